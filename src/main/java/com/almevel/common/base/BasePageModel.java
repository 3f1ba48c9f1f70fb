/*
 * Superclass for request models. It carries the paging inputs current and pageSize, the total that
 * PageInterceptor writes back, and the edit type that BaseService.isInsert reads.
 */
package com.almevel.common.base;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * 模型基类：分页参数及编辑类型
 */
public class BasePageModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@Schema(title = "当前页，从1开始")
	private Integer current = 1;

	@Schema(title = "每页条数")
	private Integer pageSize = 10;

	@Schema(title = "总条数")
	private Long total = 0L;

	@Schema(title = "编辑类型，update-修改已有记录，其他-新增")
	private String sundataEditType;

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

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	/**
	 * This is not a get-prefixed accessor, so Jackson's default bean introspection does not output
	 * it as a property.
	 */
	public String fetchSundataEditType() {
		return sundataEditType;
	}

	public void setSundataEditType(String sundataEditType) {
		this.sundataEditType = sundataEditType;
	}
}
