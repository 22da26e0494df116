package com.galrivio.il.commons.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.galrivio.ap.global.exception.BaseException;

public final class URLUtils {

	private URLUtils() {
	}

	/**
	 * Encodes a value for a URL in UTF-8 (a space becomes +).
	 *
	 * @throws BaseException when the encoding is not supported
	 */
	public static String encode(String value) throws BaseException {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new BaseException("Could not encode " + value, e);
		}
	}
}
