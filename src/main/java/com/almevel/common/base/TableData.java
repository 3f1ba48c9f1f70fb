/*
 * Page result handed to callers: the rows of one page, plus the total, current page and page size
 * that BaseService.buildPageResult copies from the request model.
 */
package com.almevel.common.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果
 */
public class TableData<T> {

	/**
	 * The list starts empty, so a result with no rows serialises as an empty array rather than
	 * null.
	 */
	private List<T> data = new ArrayList<>();

	private Long total = 0L;

	private Integer current;

	private Integer pageSize;

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public Integer getCurrent() {
		return current;
	}

	public void setCurrent(Integer current) {
		this.current = current;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
