/*
 * Describes one callable method bound to a workflow node. It holds the flow and node it belongs
 * to, its identity and owning module, and the bean that implements it. It also holds the button
 * configuration that triggers it and a single inline parameter type and value. All fields are
 * plain values set and read through accessors with no validation.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Every String field starts as "" and flowid as 0, so a fresh instance never returns null from a
 * getter. As a result, an empty string cannot be told apart from a value that was never supplied.
 */
@Schema(title="方法基本信息")
public class BsmWfMethodModel extends BasePageModel {

	/** 流程定义编号*/
	@Schema(title="流程定义编号")
	private Long flowid = 0L;
	/** 节点编号*/
	@Schema(title="节点编号")
	private String postid = "";
	/** 节点名称*/
	@Schema(title="节点名称")
	private String postname = "";

	/**
	 * 方法编号
	 */
	@Schema(title="方法编号")
	private String methodid = "";
	/**
	 * 所属模块编号
	 */
	@Schema(title="所属模块编号，_public-公共模块")
	private String unittype = "";

	@Schema(title="所属模块名称")
	private String unittypename = "";

	/**
	 * 方法实例对象
	 */
	@Schema(title="方法实例对象，对应Spring的Service的ID")
	private String methodbeanid = "";
	/**
	 * 方法描述
	 */
	@Schema(title="方法描述")
	private String remark = "";
	/**
	 * 按钮类型编号
	 */
	@Schema(title="按钮类型编号（人工/会签节点后续个性化逻辑调用方法时使用）")
	private String buttoncode = "";
	
	/**
	 * 按钮配置ID
	 */
	@Schema(title="按钮配置ID，用于区分同一流程同一岗位配置2个及以上相同的按钮种类（人工/会签节点后续个性化逻辑调用方法时使用）")
	private String btconfid = "";
	/**
	 * 方法调用标识 0-自动节点调用 1-人工节点调用
	 */
	@Schema(title="方法列表、维护页面被调用标识 0-自动节点调用 1-人工节点调用")
	private String buttonurlflag = "0";
	/**
	 * 方法类型
	 */
	private String methodtype = "";
	/** 参数类型*/
	private String paramtype = "";
	/** 参数值*/
	private String paramvalue = "";

	public String getPostname() {
		return postname;
	}

	public void setPostname(String postname) {
		this.postname = postname;
	}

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

	public String getButtoncode() {
		return buttoncode;
	}

	public void setButtoncode(String buttoncode) {
		this.buttoncode = buttoncode;
	}

	public String getParamtype() {
		return paramtype;
	}

	public void setParamtype(String paramtype) {
		this.paramtype = paramtype;
	}

	public String getParamvalue() {
		return paramvalue;
	}

	public void setParamvalue(String paramvalue) {
		this.paramvalue = paramvalue;
	}

	public String getUnittypename() {
		return unittypename;
	}

	public void setUnittypename(String unittypename) {
		this.unittypename = unittypename;
	}

	public String getBtconfid() {
		return btconfid;
	}
	public void setBtconfid(String btconfid) {
		this.btconfid = btconfid;
	}
	public String getMethodid() {
		return methodid;
	}
	public void setMethodid(String methodid) {
		this.methodid = methodid;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getUnittype() {
		return unittype;
	}
	public void setUnittype(String unittype) {
		this.unittype = unittype;
	}
	public String getMethodtype() {
		return methodtype;
	}
	public void setMethodtype(String methodtype) {
		this.methodtype = methodtype;
	}
	/**
	 * Defaults to "0", which the field comment maps to calls from automatic nodes. The setter
	 * accepts any string, so values other than 0 and 1 are stored as given.
	 */
	public String getButtonurlflag() {
		return buttonurlflag;
	}
	public void setButtonurlflag(String buttonurlflag) {
		this.buttonurlflag = buttonurlflag;
	}
	public String getMethodbeanid() {
		return methodbeanid;
	}
	public void setMethodbeanid(String methodbeanid) {
		this.methodbeanid = methodbeanid;
	}
}
