/*
 * Turns strings or bytes into lowercase hexadecimal MD5 digests, encoding strings with a given or
 * default charset first. Every failure or empty input gives an empty string rather than an
 * exception, so callers cannot tell the two apart.
 */
package com.special.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	/**
	 * 16进制字符集 用于16进制转换
	 */
	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 转换为MD5码：先转换为默认编码的字节 在调用转换字节的方法
	 */
	public static String md5(String s) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		return md5WithCharset(s, null);
	}

	/**
	 * 转换为MD5码： 先将字符串转换为给定编码的字节 再调用转换字节的方法
	 */
	public static String md5WithCharset(String s, String charset) {
		try {

			byte[] btInput;
			if (TextUtils.isEmpty(charset)) {
				btInput = s.getBytes();
			} else {
				// An unknown charset name throws UnsupportedEncodingException, caught below as an
				// empty result.
				btInput = s.getBytes(charset);
			}
			return md5Bytes(btInput);
		} catch (Exception e) {
			System.err.print(Md5Util.class.getName() + ":\nException:\n"
					+ e.getMessage());
			e.printStackTrace();
			return "";
		}
	}

	public static String md5Bytes(byte[] btInput) {
		if (btInput == null || btInput.length <= 0) {
			return "";
		}
		// 获得MD5摘要算法的 MessageDigest 对象
		MessageDigest mdInst = null;
		try {
			mdInst = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			System.err.print(Md5Util.class.getName()
					+ ":\nNoSuchAlgorithmException:\n" + e.getMessage());
			e.printStackTrace();
			return "";
		}
		// 使用指定的字节更新摘要
		mdInst.update(btInput);
		// 获得摘要
		byte[] md = mdInst.digest();
		// 把摘要转换成十六进制的字符串形式
		return toHex(md);
	}

	/**
	 * 将字节数组转化为16进制字符串
	 */
	public static String toHex(byte[] md) {
		int j = md.length;
		char str[] = new char[j * 2];
		int k = 0;
		for (int i = 0; i < j; i++) {
			byte byte0 = md[i];
			// The shift works on the sign-extended int, so the mask is needed: byte 0xAB becomes
			// 0xFFFFFFAB, shifted and masked to 0xA, then 0xB, giving "ab"; an MD5 digest yields
			// 32 characters.
			str[k++] = hexDigits[byte0 >>> 4 & 0xf];
			str[k++] = hexDigits[byte0 & 0xf];
		}
		return new String(str);
	}
}
