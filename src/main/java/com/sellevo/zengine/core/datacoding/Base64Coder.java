package com.sellevo.zengine.core.datacoding;

import java.util.Base64;

public class Base64Coder {

	/**
	 * Decodes Base64 text; line breaks and other whitespace are skipped.
	 */
	public static byte[] decode(String s) {
		return Base64.getMimeDecoder().decode(s);
	}
}
