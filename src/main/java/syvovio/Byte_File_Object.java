/*
 * Static helpers that move raw bytes between files, byte arrays and serialized objects. Reads can
 * load a whole file, a window at an offset, or a single byte. Writes can create a file from an
 * array or from a slice of another file, and each appendMethodA call reopens its target and writes
 * at the current end. The composite methods first create or truncate a target, then append the
 * source in chunks of up to 10 MiB. Most methods catch I/O errors and print or ignore them,
 * returning null, false or a partial result instead of throwing.
 */
package syvovio;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;

public class Byte_File_Object {

	// 从文件读取数据
	public static byte[] getBytesFromFile(String fileName) {
		File file = new File(fileName);
		try {
			FileInputStream ips = new FileInputStream(file);
			// The 1000-byte capacity is only a starting size; the stream grows as chunks are
			// written.
			ByteArrayOutputStream ops = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = ips.read(b)) != -1) {
				// read may return fewer than 1000 bytes, so only the first n bytes of b are
				// copied.
				ops.write(b, 0, n);

			}
			ips.close();
			ops.close();

			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
			// everything written.
			return ops.toByteArray();
		} catch (IOException e) {
			// A missing file or a read error yields null, not an empty array.
			return null;
		}
	}

	// 先写入obj，再把dfile从1M处开始的剩余内容追加到sfile
	public static void writefile(String sfile, byte[] obj, String dfile) {

		// sfile is created or truncated to hold exactly obj before anything is appended to it.
		getFileFromBytes(obj, sfile);
		System.out.println("path:" + obj.length);

		try {
			RandomAccessFile raf = new RandomAccessFile(dfile, "r");

			// The first 1 MiB of dfile is skipped because obj stands in for it. If dfile is
			// shorter than that, the first read returns -1 and only obj ends up in sfile.
			raf.seek(1048576L);
			byte[] buff = new byte[10485760];
			int hasRead = 0;
			int i = 0;
			// Example: a 3 MiB dfile leaves 2 MiB after the seek, which fits in one 10 MiB read,
			// so one append follows obj.
			while ((hasRead = raf.read(buff)) != -1) {
				System.out.println("append 10m" + i);
				appendMethodA(sfile, buff, 0, hasRead);
				i++;
			}
			raf.close();
		} catch (Exception e) {

		}
	}

	public static void Deletefile(String pathname) {
		File file = new File(pathname); // 输入要删除的文件位置
		if (file.exists()) {
			file.delete();
		}

	}

	/**
	 * Appends the whole of fileName to the end of fileName1 in 10 MiB chunks. It returns false
	 * only if the source cannot be opened or read, because appendMethodA reports its own errors
	 * itself.
	 */
	public static boolean getBytesFromFile(String fileName, String fileName1) {
		File file = new File(fileName);
		try {
			FileInputStream ips = new FileInputStream(file);
			byte[] b = new byte[10485760];
			int n;
			while ((n = ips.read(b)) != -1) {
				appendMethodA(fileName1, b, 0, n);

			}
			ips.close();

			return true;
		} catch (IOException e) {
			return false;
		}
	}

	// 从文件读取数据
	public static byte[] getBytesFromFile(String fileName, int offset, int len) {

		FileInputStream ips = null;

		try {
			ips = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// After skip, available() gives the bytes left in a regular file. The result array is
		// sized min(remaining, len): with len 1024, a 1500-byte file gives 1024 bytes and a
		// 600-byte file gives 600.
		int maxlen = 0;

		try {
			ips.skip(offset);
			maxlen = ips.available();
		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] b = null;
		int maxsave;
		if (maxlen < len) {
			b = new byte[maxlen];
			maxsave = maxlen;

		} else {
			b = new byte[len];
			maxsave = len;
		}
		try {
			// A single read call may fill fewer than maxsave bytes, and any unfilled tail stays
			// zero.
			ips.read(b, 0, maxsave);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			ips.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	public static byte getByte(String fileName, int offset) {

		FileInputStream ips = null;

		try {
			ips = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		byte[] b = new byte[1];

		try {
			ips.skip(offset);
			// If offset is at or past the end, read returns -1 and b[0] keeps its default value of
			// 0.
			ips.read(b, 0, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			ips.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b[0];
	}

	public static int getfilelen(String fileName) {

		FileInputStream ips = null;

		try {
			ips = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		int len = 0;

		try {
			// On a freshly opened regular file, available() reports the whole file length as an
			// int.
			len = ips.available();
			ips.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return len;
	}

	// A方法追加文件：使用RandomAccessFile
	public static void appendMethodA(String fileName, byte[] content) {
		// Mode "rw" creates the file if it is missing. Seeking to its length makes the write an
		// append. The file is opened and closed on each call, so no handle is kept between
		// appends.
		try {

			// 打开一个随机访问文件流，按读写方式
			RandomAccessFile randomFile = new RandomAccessFile(fileName, "rw");

			// 文件长度，字节数

			long fileLength = randomFile.length();
			// 将写文件指针移到文件尾。
			randomFile.seek(fileLength);
			randomFile.write(content);
			randomFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// A方法追加文件：使用RandomAccessFile
	public static void appendMethodA(String fileName, byte[] content, int start, int len) {
		try {

			// 打开一个随机访问文件流，按读写方式
			RandomAccessFile randomFile = new RandomAccessFile(fileName, "rw");

			// 文件长度，字节数

			long fileLength = randomFile.length();
			// 将写文件指针移到文件尾。
			randomFile.seek(fileLength);
			// Only content[start, start+len) is written.
			randomFile.write(content, start, len);
			randomFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// A方法追加文件：使用RandomAccessFile
	public static void appendMethodA1(String fileName, String dfile) {
		// Appends all of dfile to fileName through one open handle and prints each 10 MiB chunk
		// index as it goes.
		try {

			// 打开一个随机访问文件流，按读写方式
			RandomAccessFile randomFile = new RandomAccessFile(fileName, "rw");

			// 文件长度，字节数

			long fileLength = randomFile.length();
			// 将写文件指针移到文件尾。
			randomFile.seek(fileLength);

			File file = new File(dfile);
			FileInputStream ips = new FileInputStream(file);
			byte[] b = new byte[10485760];
			int n;
			int i = 0;
			while ((n = ips.read(b)) != -1) {
				System.out.println(i);
				randomFile.write(b, 0, n);
				i++;

			}
			ips.close();

			randomFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 从文件指定位置读取数据：使用RandomAccessFile
	public static byte[] readbuff(String fileName, int start, int len) {

		// A len-byte array is always returned. Bytes beyond the end of the file, or left unread by
		// a short read or a failed open, stay zero.
		byte[] buff = new byte[len];
		try {

			// 打开一个随机访问文件流，按只读方式
			RandomAccessFile randomFile = new RandomAccessFile(fileName, "r");

			// 将文件指针移到起始位置。
			randomFile.seek(start);

			randomFile.read(buff, 0, len);

			randomFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return buff;

	}

	// 从文件指定位置读取数据：使用RandomAccessFile
	public static byte[] writebuff(String fileName, int start, int len) {
		// This reads, exactly as readbuff does. It returns null if opening or seeking fails before
		// the array is allocated.
		byte[] buff = null;
		try {

			// 打开一个随机访问文件流，按只读方式
			RandomAccessFile randomFile = new RandomAccessFile(fileName, "r");

			// 将文件指针移到起始位置。
			randomFile.seek(start);

			buff = new byte[len];
			System.out.println(0);
			randomFile.read(buff, 0, len);

			randomFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return buff;

	}

	// 根据byte数组，生成文件
	public static File getFileFromBytes(byte[] b, String filename) {
		// FileOutputStream truncates an existing file. Closing the buffered stream in finally
		// flushes it, and the File object is returned even if writing failed.
		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(filename);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Copies fileName from byte offset to its end into a new or truncated fileName1.
	 */
	public static File getFileFromBytes(String fileName, int offset,
			String fileName1) {

		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(fileName1);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);

			// 从文件读取数据
			RandomAccessFile raf = new RandomAccessFile(fileName, "r");
			raf.seek(offset);

			byte[] buff = new byte[10485760];
			int hasRead = 0;
			while ((hasRead = raf.read(buff)) != -1) {
				stream.write(buff, 0, hasRead);
			}
			raf.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;

	}

	public static File getFileFromBytes(String fileName, int offset,
			int offsetlen, String fileName1) {

		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(fileName1);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);

			// 从文件读取数据
			RandomAccessFile raf = new RandomAccessFile(fileName, "r");
			// hasRead1 counts bytes read, and the copy stops once it reaches offsetlen. Example:
			// with offsetlen 15 MiB and a 30 MiB source, the first read writes 10 MiB, the second
			// writes min(10 MiB, 5 MiB) = 5 MiB, and the third iteration breaks.
			raf.seek(offset);

			byte[] buff = new byte[10485760];
			int hasRead = 0;
			int hasRead1 = 0;
			int i = 0;
			while ((hasRead = raf.read(buff)) != -1) {
				if (hasRead1 < offsetlen) {
					System.out.println(i);
					stream.write(buff, 0, Math.min(hasRead, offsetlen - hasRead1));
					hasRead1 += hasRead;
				} else {
					break;
				}
				i++;

			}

			raf.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;

	}

	// 根据byte数组，生成文件
	public static File getFileFromBytes(byte[] b, int offset, int len,
			String filename) {
		// Writes only b[offset, offset+len) to the file, replacing any earlier content.
		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(filename);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b, offset, len);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}

	// 根据byte数组，生成对象
	public static Object getObjectFromBytes(byte[] bytes) throws IOException,
			ClassNotFoundException {
		// Null or empty input returns null without creating a stream.
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		// bytearray to object
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		ObjectInputStream ois = new ObjectInputStream(bais);

		// Throws ClassNotFoundException if the serialized class is not on the classpath.
		return ois.readObject();
	}

	// 根据obj对象，生成byte数组
	public static byte[] getBytesFromObject(Serializable obj) throws IOException {
		// A null object gives null rather than the serialized form of null.
		if (obj == null) {
			return null;
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(obj);
		return bo.toByteArray();
	}
}
