/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a 16-character key
 * and a fixed IV shared by both directions, and carries ciphertext as Base64 text. Both methods
 * return null instead of throwing when the key is rejected or any step fails, so callers must
 * check for null. main builds a key from an order id and a game key and decrypts a sample.
 */
package com.privoto.plugin;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypt {
	public static final String userKey = "";
	public static final String requestKey = "";
	public static final String defaultKey = "";
	/**
	 * Fixed IV used by both methods; if encryption and decryption used different bytes, the first
	 * block would come out wrong.
	 */
	public static final String IV = "LieBao7881AESIVF";

	//加密 Encrypt string to string
	public static String Encrypt(String str, String key) {

		String ret = null;
		if (key == null) {
			key = defaultKey;
		}
		// AES-128 needs a 16-byte key, so any other length returns null before the cipher is
		// built.
		if (key.length() != 16) {
			return ret;
		}
		try {
			byte[] raw = key.getBytes();

			SecretKeySpec skey = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec ivParameterSpec = new IvParameterSpec(IV.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, skey, ivParameterSpec);

			// Any exception here, including a null str, is swallowed and leaves ret null.
			byte[] d = cipher.doFinal(str.getBytes());
			ret = new BASE64Encoder().encode(d);
		} catch (Exception e) {
		}
		return ret;

	}

	//解密 Decrypt string to string
	public static String decrypt(String cipherstr, String key) {
		if (key == null) {
			return null;
		}
		if (key.length() != 16) {
			return null;
		}
		try {
			byte[] raw = key.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			IvParameterSpec ivParameterSpec = new IvParameterSpec(IV.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

			BASE64Decoder decoder = new BASE64Decoder();
			// Base64 text is turned back into raw ciphertext; a wrong key usually fails the
			// padding check in doFinal, which ends as null below.
			byte[] d = decoder.decodeBuffer(cipherstr);
			byte[] original = cipher.doFinal(d);
			return new String(original);
		} catch (Exception e) {
		}
		return null;
	}

	public static void main(String[] args) throws Exception {
		String str = "yohKEvwjFJ9IcgpMsM+HLTVML3Q+DTT5/iwW+8DEGHdlF+kl/5QE4VekqUel+ehwZmVDpF1O4+iU\n" +
				"965781KkpPlNAsevQz0Dy9rAl8cswcqIzxaQ6eiQexVc6GhOtIOZOntewHsSxsDoj0upwcPX2TCV\n" +
				"fcFO/w4VS1jnTCzqAkLjaKFXd2h/sHMrq+9szzaHi8M6TbXRb2C45JN3VOW0tc5VrlogKX/hTsvF\n" +
				"KLvPqU8Q1tMxvTmCd4XqW5oOTU9Qu/2MUGgQ25ZzfzihD4iySny0nZ3VTlVcFap32fQD7tXG+DH3\n" +
				"2V8dNUfWDn9ROLBGdlrjzxCc8HSMwjFqhZWM2xpgmZG/zg22qDjjHbdf3EeQU9SR1SYhqIOb/ArC\n" +
				"zjhXRh4C8YTee2gvByFO3zl5ig==";

		String orderId = "551484875556323017970001";
		String gameKey = "1dlmama";
		// substring(8, 17) takes nine characters, here 555632301, and gameKey adds seven, giving
		// the 16-character key 5556323011dlmama.
		String key = orderId.substring(8, 17) + gameKey;
		String ret = AESEncrypt.decrypt(str, key);
		System.out.println(ret);

	}
}
