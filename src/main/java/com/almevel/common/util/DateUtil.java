/*
 * Date helpers built on SimpleDateFormat and Calendar; each call creates its own formatter.
 */
package com.almevel.common.util;

import com.almevel.common.exception.ServiceException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	private DateUtil() {
	}

	/** 解析yyyy-MM-dd HH:mm:ss（只有日期时按yyyy-MM-dd） */
	public static Date strToDateTime(String str) {
		try {
			// A string longer than 10 characters uses the date-time pattern. A 10-character
			// date-only string parses as midnight in the default time zone, and null throws
			// NullPointerException.
			return new SimpleDateFormat(str.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(str);
		} catch (ParseException e) {
			throw new ServiceException("日期格式错误：" + str, e);
		}
	}

	public static String dateToStr(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/** 加减天数 */
	public static Date calDay(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// A negative days value moves backwards, rolling over month and year as needed.
		c.add(Calendar.DATE, days);
		return c.getTime();
	}
}
