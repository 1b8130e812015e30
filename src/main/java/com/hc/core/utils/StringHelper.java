package com.hc.core.utils;

import java.util.regex.Pattern;

/**
 * String helpers used by the JSP and number helpers.
 */
public class StringHelper {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Replaces every occurrence of find, taken literally.
	 */
	public static String findAndReplace(String text, String find, String replacement) {
		return text.replace(find, replacement);
	}

	/**
	 * Splits text at each delimiter, taken literally; an empty text gives an empty array.
	 */
	public static String[] stringToStringArray(String text, String delimiter) {
		if (isEmpty(text)) {
			return new String[0];
		}
		return text.split(Pattern.quote(delimiter), -1);
	}
}
