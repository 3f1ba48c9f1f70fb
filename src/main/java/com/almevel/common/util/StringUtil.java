/*
 * Blank checks on any object through its toString, where whitespace-only counts as empty.
 */
package com.almevel.common.util;

/**
 * 字符串工具
 */
public class StringUtil {

	private StringUtil() {
	}

	/** null、空串或仅含空白时为空 */
	public static boolean isEmpty(Object str) {
		return str == null || str.toString().trim().isEmpty();
	}

	public static boolean isNotEmpty(Object str) {
		return !isEmpty(str);
	}
}
