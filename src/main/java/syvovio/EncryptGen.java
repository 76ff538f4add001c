/*
 * Command-line packer that writes a ".cha" file next to its input. It sends the input's first 1024
 * bytes through MD5Util.MD5 and encrypts the digest with the private half of a freshly generated
 * RSA pair. It then writes tag/length records into a ".cha1" temp file: tags 0x2 and 0x3 for two
 * input files, 0x4 for the new public key, 0x5 for the encrypted digest and 0x6 for the input's
 * contents. A 0x1 record, made from the temp file's first 1024 bytes with the supplied PKCS#8 key,
 * is put ahead of those records in ".cha2". The first 1 MiB of that result is XORed with a
 * repeating key and the rest copied unchanged into ".cha". Byte_File_Object does all file I/O.
 */
package syvovio;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

public class EncryptGen {
	/**
	 * Key bytes come from String.getBytes() in the platform default charset. encryptFile cycles
	 * through them.
	 */
	private static byte[] xorKey = "%%^&5(j.&@j.&6^)(0-=+^&o(*0)$Y@*GpG@=+@j%6^)(9-p35@%3#4S!4S0)$Y!#O@*GpG@=+"
			.getBytes();

	// 用法：originfile ghidfile gsnfile privatekeyfile
	public static void main(String[] args) throws Exception {
		// Fewer than four arguments end in ArrayIndexOutOfBoundsException.
		CreateNewFile(args[0], args[1], args[2], args[3]);
	}

	// 加密genkey keyfile input or originfile inputsize output
	public static void CreateNewFile(String originfile, String ghidinput,
			String gsnkinput, String genkeyinput) throws NoSuchAlgorithmException, InvalidKeySpecException {

		// 先读私钥，私钥有误时原文件不动
		PrivateKey privateKey = GetPrivteKey(genkeyinput);

		// 1. 计算MD5
		byte[] md5 = MD5(originfile);

		// 2. 签名
		// 生成RSA公私密钥
		RSAUtil rsautil = new RSAUtil();
		// A new key pair is made on every run. Its public half goes into the 0x4 record and its
		// private half produces the 0x5 record.
		rsautil.genRSAKeyPair();
		byte[] pubkey = rsautil.GetPublickey();

		// 生成签名
		RSAPrivateKey rprivateKey = (RSAPrivateKey) rsautil.keyPair.getPrivate();
		byte[] encMd5 = RSAUtil.rsaPriEncrypt(rprivateKey, md5, 1);

		// 3. GHID & GSN & PublicKey {HASHTAG or 1 byte}[0x1,2,3,4,5]
		// {DX or 4 byte}[len] {GHID or len byte}
		byte[] filedata1 = Byte_File_Object.getBytesFromFile(ghidinput);
		byte[] filedata2 = Byte_File_Object.getBytesFromFile(gsnkinput);

		// Each record is a tag byte, a 4-byte big-endian length, then the data. Example: a
		// 300-byte GHID file becomes 305 bytes starting 0x02 00 00 01 2C.
		byte[] ghiddata = filelen((byte) 0x2, filedata1);
		byte[] gsndata = filelen((byte) 0x3, filedata2);
		byte[] pubkeydata = filelen((byte) 0x4, pubkey);
		byte[] signdata = filelen((byte) 0x5, encMd5);
		// Copies originfile behind a 5-byte 0x6 header into the .cha2 path, deletes originfile and
		// returns that path. This is why the MD5 of originfile is taken above, before this line.
		String filepath = filelen((byte) 0x6, originfile);

		String tempfilename1 = GetPathName1(originfile);

		Byte_File_Object.getFileFromBytes(ghiddata, tempfilename1);
		Byte_File_Object.appendMethodA(tempfilename1, gsndata);

		byte[] test1 = Byte_File_Object.getBytesFromFile(tempfilename1);
		// The temp file always has at least 10 bytes here, since it holds two 5-byte headers.
		System.out.println("333sss:" + test1[test1.length - 2]);

		Byte_File_Object.appendMethodA(tempfilename1, pubkeydata);
		Byte_File_Object.appendMethodA(tempfilename1, signdata);
		// Appends the 0x6 record file to the temp file after the 0x2 to 0x5 records.
		Byte_File_Object.getBytesFromFile(filepath, tempfilename1);

		// 4. 用私钥文件对临时文件前1024字节的MD5签名，标记为0x1，放在文件头
		byte[] md5sum = MD5(tempfilename1);
		byte[] md5sumdata = filelen((byte) 0x1, RSAUtil.rsaPriEncrypt(
				(RSAPrivateKey) privateKey, md5sum, 1));

		String tempfilename2 = GetPathName2(originfile);

		// The .cha2 path is truncated and reused: it gets the 0x1 record, then the whole .cha1
		// file, so the records run from 0x1 to 0x6.
		Byte_File_Object.getFileFromBytes(md5sumdata, tempfilename2);
		Byte_File_Object.getBytesFromFile(tempfilename1, tempfilename2);

		encryptFile(tempfilename2, GetPathName(originfile));

		Byte_File_Object.Deletefile(tempfilename2);
		Byte_File_Object.Deletefile(tempfilename1);

	}

	public static String GetPathName2(String filename) {
		File file = new File(filename);// 将文件名转换为文件对象

		String name = file.getName();
		// Drops everything from the first dot onward. "a.b.bin" becomes "a" and then "a.cha2", in
		// the input's absolute parent directory. A name without a dot is kept whole.
		String name1 = name.indexOf(".") < 0 ? name : name.substring(0, name.indexOf("."));
		String name2 = name1 + ".cha2";
		String newfilename = file.getAbsoluteFile().getParent() + File.separator + name2;// 相同路径的新文件

		return newfilename;

	}

	public static String GetPathName1(String filename) {
		File file = new File(filename);// 将文件名转换为文件对象

		String name = file.getName();
		// Same as GetPathName2, with the suffix ".cha1".
		String name1 = name.indexOf(".") < 0 ? name : name.substring(0, name.indexOf("."));
		String name2 = name1 + ".cha1";
		String newfilename = file.getAbsoluteFile().getParent() + File.separator + name2;// 相同路径的新文件

		return newfilename;

	}

	public static String GettempName(String filename) {
		File file = new File(filename);// 将文件名转换为文件对象

		String name = file.getName();
		// Same derivation, with the suffix ".temp".
		String name1 = name.indexOf(".") < 0 ? name : name.substring(0, name.indexOf("."));
		String name2 = name1 + ".temp";
		String newfilename = file.getAbsoluteFile().getParent() + File.separator + name2;// 相同路径的新文件

		return newfilename;

	}

	public static String GetPathName(String filename) {
		File file = new File(filename);// 将文件名转换为文件对象

		String name = file.getName();
		// Same derivation, with the suffix ".cha" for the final output.
		String name1 = name.indexOf(".") < 0 ? name : name.substring(0, name.indexOf("."));
		String name2 = name1 + ".cha";
		String newfilename = file.getAbsoluteFile().getParent() + File.separator + name2;// 相同路径的新文件

		return newfilename;

	}

	// 读取私钥
	public static PrivateKey GetPrivteKey(String keyfile)
			throws NoSuchAlgorithmException, InvalidKeySpecException {

		byte[] keyBytes = Byte_File_Object.getBytesFromFile(keyfile);

		// The file must hold raw DER PKCS#8 bytes. Other content makes generatePrivate throw
		// InvalidKeySpecException.
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

		return privateKey;
	}

	// 格式：1字节标记 + 4字节长度 + 数据
	public static byte[] filelen(byte tag, byte[] data) {
		byte[] newdata = new byte[5 + data.length];

		newdata[0] = tag;
		byte[] temp = intToByteArray(data.length);
		// Reading the last byte makes an empty data array throw ArrayIndexOutOfBoundsException.
		System.out.println("len" + data.length + "1111:"
				+ data[data.length - 1]);
		newdata[1] = temp[0];
		newdata[2] = temp[1];
		newdata[3] = temp[2];
		newdata[4] = temp[3];
		System.arraycopy(data, 0, newdata, 5, data.length);

		for (int i = 0; i < temp.length; i++) {
			System.out.print(temp[i]);
		}

		return newdata;

	}

	// 在文件内容前加上1字节标记和4字节长度，写入新文件并删除原文件
	public static String filelen(byte tag, String file) {

		FileInputStream ips = null;
		int len = 0;
		try {
			ips = new FileInputStream(file);
			// If the file cannot be opened, len silently stays 0 and the header records a length
			// of 0.
			len = ips.available();
			ips.close();
		} catch (Exception e) {
		}

		byte[] newdata = new byte[5];

		newdata[0] = tag;
		byte[] temp = intToByteArray(len);

		newdata[1] = temp[0];
		newdata[2] = temp[1];
		newdata[3] = temp[2];
		newdata[4] = temp[3];
		// Writes the header to the .cha2 path, appends the whole file after it, then deletes the
		// original file.
		String temp1_pathname = GetPathName2(file);
		Byte_File_Object.getFileFromBytes(newdata, temp1_pathname);
		Byte_File_Object.getBytesFromFile(file, temp1_pathname);

		Byte_File_Object.Deletefile(file);

		return temp1_pathname;

	}

	public static byte[] MD5(FileInfo fi, byte[] buffer) {

		int maxlen = fi.getLen();

		byte[] md5input = null;

		// Only min(len, 1024) bytes starting at fi.getStart() are hashed, so buffer must hold at
		// least that many bytes from the start offset.
		if (maxlen < 1024) {
			md5input = new byte[maxlen];
			System.arraycopy(buffer, fi.getStart(), md5input, 0, maxlen);

			return MD5Util.MD5(md5input);
		} else {
			md5input = new byte[1024];

			System.arraycopy(buffer, fi.getStart(), md5input, 0,
					1024);
			return MD5Util.MD5(md5input);

		}

	}

	public static byte[] MD5(FileInfo fi, String pathname) {

		int maxlen = fi.getLen();

		byte[] md5input = null;

		// Same 1024-byte cap, with the bytes read from the file through readbuff.
		if (maxlen < 1024) {
			md5input = Byte_File_Object.readbuff(pathname, fi.getStart(), maxlen);

			return MD5Util.MD5(md5input);
		} else {

			md5input = Byte_File_Object.readbuff(pathname, fi.getStart(),
					1024);

			return MD5Util.MD5(md5input);

		}

	}

	public static byte[] intToByteArray(int a) {
		byte[] b = new byte[4];
		int j = 0;
		for (int i = b.length - 1; i >= 0; i--) {
			// i<<3 gives shifts of 24, 16, 8 and 0, so the output is big-endian: 300 becomes {0,
			// 0, 1, 44}.
			b[j++] = (byte) (a >>> (i << 3));
		}
		return b;
	}

	public static final int byteArrayToInt(byte src[]) {
		// src[0] needs no mask because shifting left by 24 discards its sign-extended bits. This
		// reverses intToByteArray.
		return (src[0] << 24) + ((src[1] & 0xff) << 16)
				+ ((src[2] & 0xff) << 8) + (src[3] & 0xff);
	}

	public static byte[] ConvertInt2ToBytes(int value) {
		// Produces the same big-endian bytes as intToByteArray.
		byte[] buf = new byte[4];
		for (int i = 0; i < 4; i++) {
			buf[i] = (byte) (value >>> ((4 - i - 1) << 3));
		}

		return buf;
	}

	public static byte[] MD5(byte[] buffer) {

		int maxlen = buffer.length;

		byte[] md5input = null;

		// Hashes only the first min(length, 1024) bytes of buffer.
		if (maxlen < 1024) {
			md5input = new byte[maxlen];
			for (int i = 0; i < maxlen; i++) {
				md5input[i] = buffer[i];
			}

			return MD5Util.MD5(md5input);
		} else {
			md5input = new byte[1024];

			for (int i = 0; i < 1024; i++) {
				md5input[i] = buffer[i];
			}

			return MD5Util.MD5(md5input);

		}

	}

	public static byte[] MD5(String filename) {

		// The window read caps the hashed input at the file's first 1024 bytes, or fewer for a
		// shorter file.
		byte[] buffer = Byte_File_Object.getBytesFromFile(filename, 0,
				1024);

		return MD5Util.MD5(buffer);

	}

	public static String MD51(byte[] buffer) {

		int maxlen = buffer.length;

		byte[] md5input = null;

		// Same 1024-byte prefix as MD5(byte[]), but returns MD5Util.MD51's String form.
		if (maxlen < 1024) {
			md5input = new byte[maxlen];
			for (int i = 0; i < maxlen; i++) {
				md5input[i] = buffer[i];
			}

			return MD5Util.MD51(md5input);

		} else {

			md5input = new byte[1024];

			for (int i = 0; i < 1024; i++) {
				md5input[i] = buffer[i];
			}

			return MD5Util.MD51(md5input);

		}

	}

	// 对前1M字节做异或加密，其余内容原样追加
	public static void encryptFile(String filename, String newfilename) {
		int i = 0;
		int j = 0;

		int len = xorKey.length;

		int maxwrite = 0;

		byte[] by1 = Byte_File_Object.getBytesFromFile(filename, 0,
				1048576);

		// The window read already caps by1 at 1 MiB, so maxwrite always equals by1.length.
		if (by1.length < 1048576) {
			maxwrite = by1.length;
		} else {
			maxwrite = 1048576;
		}

		System.out.println("count:" + maxwrite);

		while (i < maxwrite) {
			// j wraps at the key length, so byte i is XORed with xorKey[i % len].
			by1[i] ^= xorKey[j];
			j++;
			if (j == len) {
				j = 0;
			}
			i++;

		}
		System.out.println("filebyte len is" + by1.length);
		// Writes the XORed prefix, then appends filename from 1 MiB onward, so the output has the
		// input's length. Example: for a 3 MiB file, 1 MiB is XORed and 2 MiB is copied as is.
		Byte_File_Object.writefile(newfilename, by1, filename);

	}
}
