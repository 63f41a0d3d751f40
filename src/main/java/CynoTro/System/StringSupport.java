package CynoTro.System;

import java.util.Objects;

public class StringSupport {

	/**
	 * True when both are null or both hold the same characters.
	 */
	public static boolean equals(String a, String b) {
		return Objects.equals(a, b);
	}

	/**
	 * Removes leading and trailing white space.
	 */
	public static String Trim(String s) {
		return s.trim();
	}

	/**
	 * Joins the strings in order with sep between them.
	 */
	public static String join(String[] strings, String sep) {
		return String.join(sep, strings);
	}

	/**
	 * Joins the strings in iteration order with sep between them; a Stack goes bottom first.
	 */
	public static String join(Iterable<String> strings, String sep) {
		return String.join(sep, strings);
	}
}
