package com.cydator.sdk.utils;

public class Base64 {

	/**
	 * Standard Base64, without line breaks.
	 */
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
