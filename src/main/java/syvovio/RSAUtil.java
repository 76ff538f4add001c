/*
 * Holds one RSA key pair generated on demand and exposes its encoded public key, plus a static
 * helper that encrypts data with a given private key using PKCS#1 padding.
 */
package syvovio;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;

import javax.crypto.Cipher;

public class RSAUtil {
	/**
	 * Null until genRSAKeyPair runs, so calling GetPublickey first throws NullPointerException.
	 */
	public KeyPair keyPair;

	// 生成RSA公私密钥对
	public void genRSAKeyPair() throws NoSuchAlgorithmException {
		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
		keyPairGen.initialize(2048);
		keyPair = keyPairGen.generateKeyPair();
	}

	// 公钥（X.509编码）
	public byte[] GetPublickey() {
		return keyPair.getPublic().getEncoded();
	}

	// 私钥加密（签名），type 1：PKCS#1填充
	public static byte[] rsaPriEncrypt(RSAPrivateKey key, byte[] data, int type) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS#1 v1.5 padding takes 11 bytes, so with a 2048-bit key data may be at most 256 -
			// 11 = 245 bytes; a 16-byte MD5 digest fits.
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
