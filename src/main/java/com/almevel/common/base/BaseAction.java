/*
 * Base for controllers that write a value straight to the HTTP response as UTF-8 JSON. The value
 * is written either as it is, or wrapped in an object with success set to true and the value under
 * data.
 */
package com.almevel.common.base;

import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.JsonUtil;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Action基类：向响应写UTF-8 JSON
 */
public class BaseAction {

	protected void sendData(HttpServletResponse response, Object data) {
		write(response, JsonUtil.toJSONString(data));
	}

	protected void sendSuccessMessage(HttpServletResponse response, Object data) {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("success", true);
		map.put("data", data);
		write(response, JsonUtil.toJSONString(map));
	}

	private void write(HttpServletResponse response, String json) {
		// The encoding is set before getWriter is first called; set afterwards, it would not
		// affect the writer.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json;charset=UTF-8");
		try {
			response.getWriter().write(json);
			response.getWriter().flush();
		} catch (IOException e) {
			throw new ServiceException("写入响应失败", e);
		}
	}
}
