/*
 * Thin wrappers over one shared Jackson ObjectMapper that turn JSON failures into
 * ServiceException.
 */
package com.almevel.common.util;

import com.almevel.common.exception.ServiceException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * JSON工具（Jackson）
 */
public class JsonUtil {

	/**
	 * An ObjectMapper is thread-safe once configured, so one static instance serves every call.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private JsonUtil() {
	}

	public static String toJSONString(Object obj) {
		try {
			return MAPPER.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			throw new ServiceException("JSON转换失败", e);
		}
	}

	public static <T> T analJSONString(String json, Class<T> type) {
		try {
			return MAPPER.readValue(json, type);
		} catch (JsonProcessingException e) {
			throw new ServiceException("JSON解析失败", e);
		}
	}

	/** 空串返回空Map */
	public static Map<Object, Object> jsonToMap(String json) {
		// Null, empty or blank input gives a new empty map rather than a parse error.
		if (StringUtil.isEmpty(json)) {
			return new java.util.LinkedHashMap<>();
		}
		try {
			// The anonymous TypeReference keeps the Map type at runtime; nested objects come back
			// as maps and arrays as lists.
			return MAPPER.readValue(json, new TypeReference<Map<Object, Object>>() {
			});
		} catch (JsonProcessingException e) {
			throw new ServiceException("JSON解析失败", e);
		}
	}
}
