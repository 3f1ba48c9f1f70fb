/*
 * Describes one parameter of a workflow method: its type, type name, order, value and remark. It
 * also carries the flow, node, method and button keys that tie it to that method. Every field is
 * set and read through accessors with no checks.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title="方法参数信息")
public class BsmWfMethodParamModel extends BasePageModel {

	
	/**
	 * 参数类型
	 */
	@Schema(title="参数类型")
	private String paramtype = "";
	/**
	 * 参数描述 
	 */
	@Schema(title="参数描述 ")
	private String remark="";
	
	/**
	 * 参数顺序号
	 */
	@Schema(title="参数顺序号")
	private String paramidx ="";
	/**
	 *参数值 
	 */
	@Schema(title="参数值")
	private String paramvalue="";
	/**
	 *参数类型名称 
	 */
	@Schema(title="参数类型名称")
	private String paramtypename="";
	
	private Long flowid=0L;
	private String postid="";
	private String methodid="";
	
	private String buttoncode="";
	private String btconfid="";
	
	
	public Long getFlowid() {
		return flowid;
	}
	public void setFlowid(Long flowid) {
		this.flowid = flowid;
	}
	public String getPostid() {
		return postid;
	}
	public void setPostid(String postid) {
		this.postid = postid;
	}
	public String getMethodid() {
		return methodid;
	}
	public void setMethodid(String methodid) {
		this.methodid = methodid;
	}
	/**
	 * The order number is kept as a string, so any ordering done on it directly is textual: "10"
	 * sorts before "2".
	 */
	public String getParamidx() {
		return paramidx;
	}
	public void setParamidx(String paramidx) {
		this.paramidx = paramidx;
	}
	
	public String getParamvalue() {
		return paramvalue;
	}
	public void setParamvalue(String paramvalue) {
		this.paramvalue = paramvalue;
	}
	public String getParamtype() {
		return paramtype;
	}
	public void setParamtype(String paramtype) {
		this.paramtype = paramtype;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getParamtypename() {
		return paramtypename;
	}
	public void setParamtypename(String paramtypename) {
		this.paramtypename = paramtypename;
	}
	public String getButtoncode() {
		return buttoncode;
	}
	public void setButtoncode(String buttoncode) {
		this.buttoncode = buttoncode;
	}
	public String getBtconfid() {
		return btconfid;
	}
	public void setBtconfid(String btconfid) {
		this.btconfid = btconfid;
	}
	
}
