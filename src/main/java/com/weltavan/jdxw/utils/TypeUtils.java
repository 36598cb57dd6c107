/*
 * Converts a number, or numeric text, to an int by truncation.
 */
package com.weltavan.jdxw.utils;

public class TypeUtils {

	/**
	 * A number gives its int part; text such as "12.5" from a NumberFormat gives 12.
	 */
	public static int castToInt(Object value) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		// Commas are removed first: "1,234.9" gives 1234, and "-2.7" gives -2.
		return (int) Double.parseDouble(value.toString().replace(",", ""));
	}
}
