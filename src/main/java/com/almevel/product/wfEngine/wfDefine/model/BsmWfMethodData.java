/*
 * Carries one method's basic record and its list of parameter records together as a single save
 * payload. The list is read and written through accessors with different names.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title="方法维护保存数据对象")
public class BsmWfMethodData {
	@Schema(title="方法基本信息")
	private BsmWfMethodModel bsmWfMethodModel;
	@Schema(title="方法参数列表")
	private List<BsmWfMethodParamModel> paramlist;

	/**
	 * @return bsmWfMethodModel
	 */
	public BsmWfMethodModel getBsmWfMethodModel() {
		return bsmWfMethodModel;
	}
	/**
	 * @param bsmWfMethodModel the bsmWfMethodModel to set
	 */
	public void setBsmWfMethodModel(BsmWfMethodModel bsmWfMethodModel) {
		this.bsmWfMethodModel = bsmWfMethodModel;
	}

	/**
	 * @return paramlist
	 */
	public List<BsmWfMethodParamModel> getParamlist() {
		return paramlist;
	}
	/**
	 * Named setList rather than setParamlist. JavaBeans introspection therefore treats it as a
	 * write-only property called list and finds no setter to pair with getParamlist.
	 */
	public void setList(List<BsmWfMethodParamModel> paramlist) {
		this.paramlist = paramlist;
	}
	@Override
	public String toString() {
		return "BsmWfMethodForm [bsmWfMethodModel=" + bsmWfMethodModel + ", paramlist=" + paramlist + "]";
	}

}
