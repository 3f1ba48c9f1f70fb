/*
 * Detects the database type from the spring.datasource.url prefix, compared in lower case; a
 * missing URL becomes "" and matches no type.
 */
package com.almevel.common.util;

import java.util.Locale;

/**
 * 系统环境：数据库类型、Web根路径
 */
public class SystemUtil {

	private SystemUtil() {
	}

	private static String dbUrl() {
		return ServiceAssistant.getContext().getEnvironment().getProperty("spring.datasource.url", "").toLowerCase(Locale.ROOT);
	}

	public static boolean isUsingMySQL() {
		return dbUrl().startsWith("jdbc:mariadb:") || dbUrl().startsWith("jdbc:mysql:");
	}

	public static boolean isUsingDB2() {
		return dbUrl().startsWith("jdbc:db2:");
	}

	/** 以jar运行时没有Web根目录，返回null，由调用方改用自己的路径 */
	public static String getWebRootPath() {
		// Always null, so callers must handle null.
		return null;
	}
}
