/*
 * List that grows on reads: get(n) past the end appends new instances of type, made with its
 * no-argument constructor, until index n exists.
 */
package com.almevel.common.util;

import com.almevel.common.exception.ServiceException;

import java.util.ArrayList;

/**
 * 按下标取值时自动补足元素的列表（表单绑定list[n].x用）
 */
public class AutoArrayList<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;

	private final Class<E> type;

	public AutoArrayList(Class<E> type) {
		this.type = type;
	}

	@Override
	public E get(int index) {
		try {
			// For example, get(2) on an empty list first adds three elements.
			while (index >= size()) {
				add(type.getDeclaredConstructor().newInstance());
			}
		} catch (ReflectiveOperationException e) {
			throw new ServiceException("无法创建" + type.getName(), e);
		}
		return super.get(index);
	}
}
