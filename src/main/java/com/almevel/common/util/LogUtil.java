/*
 * Holds one shared SLF4J logger, named almevel, for static helpers.
 */
package com.almevel.common.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公共日志
 */
public class LogUtil {

	public static final Logger logger = LoggerFactory.getLogger("almevel");

	private LogUtil() {
	}
}
