/*
 * Runs EncryptGen.main on a game file, two text files and a DER private key, then decrypts the
 * resulting game.cha and splits it into tagged blocks to check each one. Other checks cover a bad
 * key, output naming and MD5 digests of a file region.
 */
package syvovio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EncryptGenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainPacksFilesIntoCha() throws Exception {
		KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		File keyFile = write("key.der", key.getPrivate().getEncoded());
		File ghid = write("ghid.txt", "GHID-1234".getBytes());
		File gsn = write("gsn.txt", "GSN-5678".getBytes());

		// A size just over 1 MiB and one of 500 bytes cover content longer and shorter than 1024
		// bytes; the 500-byte case also has a name without extension and still yields game.cha.
		for (int size : new int[] { 1048576 + 3000, 500 }) {
			byte[] origin = new byte[size];
			new Random(size).nextBytes(origin);
			File dir = tmp.newFolder();
			File file = new File(dir, size == 500 ? "game" : "game.bin");
			Files.write(file.toPath(), origin);

			EncryptGen.main(new String[] { file.getPath(), ghid.getPath(), gsn.getPath(), keyFile.getPath() });

			assertFalse(file.exists());
			assertFalse(new File(dir, "game.cha1").exists());
			assertFalse(new File(dir, "game.cha2").exists());
			File cha = new File(dir, "game.cha");
			assertTrue(cha.exists());

			// 异或可逆：再加密一次即还原
			File plain = new File(dir, "plain");
			EncryptGen.encryptFile(cha.getPath(), plain.getPath());
			byte[] data = Files.readAllBytes(plain.toPath());

			Map<Integer, byte[]> blocks = new HashMap<Integer, byte[]>();
			int pos = 0;
			while (pos < data.length) {
				// Each block is a 1-byte tag, a 4-byte length read with byteArrayToInt, then that
				// many payload bytes.
				int len = EncryptGen.byteArrayToInt(Arrays.copyOfRange(data, pos + 1, pos + 5));
				blocks.put((int) data[pos], Arrays.copyOfRange(data, pos + 5, pos + 5 + len));
				pos += 5 + len;
			}
			// The walk must end exactly at the end of the data, with no trailing bytes.
			assertEquals(pos, data.length);
			assertArrayEquals("GHID-1234".getBytes(), blocks.get(2));
			assertArrayEquals("GSN-5678".getBytes(), blocks.get(3));
			assertArrayEquals(origin, blocks.get(6));

			// Block 1 is taken to come first, so the 1024 bytes right after it are the region
			// whose digest it signs.
			int after = 5 + blocks.get(1).length;
			byte[] head = Arrays.copyOfRange(data, after, after + 1024);
			assertArrayEquals(md5(head), open(key.getPublic(), blocks.get(1)));

			// Block 4 holds a separate X.509 public key, and block 5 must open with it to the
			// digest of the first min(size, 1024) bytes of the original, all 500 bytes in the
			// small case.
			PublicKey fresh = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(blocks.get(4)));
			assertArrayEquals(md5(Arrays.copyOf(origin, Math.min(size, 1024))), open(fresh, blocks.get(5)));
		}

		// 私钥有误时原文件仍在；无目录的文件名落在当前目录
		File kept = write("kept.bin", new byte[10]);
		// The GHID text in the key position cannot be parsed as a key, so main must throw
		// InvalidKeySpecException.
		assertThrows(InvalidKeySpecException.class,
				() -> EncryptGen.main(new String[] { kept.getPath(), ghid.getPath(), gsn.getPath(), ghid.getPath() }));
		assertTrue(kept.exists());
		assertEquals(new File("game.cha").getAbsolutePath(), EncryptGen.GetPathName("game.bin"));
	}

	@Test
	public void digestsOfRegion() throws Exception {
		byte[] content = "0123456789abcdef".getBytes();
		File f = write("data", content);
		FileInfo fi = new FileInfo();
		// Start 3 and length 3 select "345" from the 16-byte content, both from memory and from
		// the file.
		fi.setStart(3);
		fi.setLen(3);
		byte[] expected = md5("345".getBytes());

		assertArrayEquals(expected, EncryptGen.MD5(fi, content));
		assertArrayEquals(expected, EncryptGen.MD5(fi, f.getPath()));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptGen.MD51("abc".getBytes()));
	}

	private File write(String name, byte[] data) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), data);
		return f;
	}

	private static byte[] md5(byte[] data) throws Exception {
		return MessageDigest.getInstance("MD5").digest(data);
	}

	/**
	 * Decrypting with the public key recovers what was encrypted with the matching private key,
	 * here a 16-byte MD5 digest.
	 */
	private static byte[] open(PublicKey key, byte[] sign) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(sign);
	}
}
