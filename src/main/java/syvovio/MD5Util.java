/*
 * Computes MD5 digests of byte arrays, either as raw bytes or as lowercase hex text built from
 * them.
 */
package syvovio;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	// 计算MD5，返回16字节摘要
	public static byte[] MD5(byte[] input) {
		try {
			return MessageDigest.getInstance("MD5").digest(input);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// 计算MD5，返回32位小写十六进制字符串
	public static String MD51(byte[] input) {
		StringBuilder sb = new StringBuilder();
		for (byte b : MD5(input)) {
			// "%02x" keeps leading zeros, so byte 0x0a becomes "0a" and 16 bytes always give 32
			// characters.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
