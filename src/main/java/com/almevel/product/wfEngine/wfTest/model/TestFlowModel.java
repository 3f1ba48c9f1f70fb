/*
 * Request body for the workflow test endpoints; it extends ProductDefineModel so the product
 * fields used by ProductUtil travel with the flow fields. The starter fields are filled from the
 * logged-in user. businesstypeid, flowremark, startperson, startdepart, isSubmitNext and the
 * parsed jsonStr are what reach startRunWorkflow, while state picks the product version in
 * initData.
 */
package com.almevel.product.wfEngine.wfTest.model;

import com.almevel.product.prodBase.model.ProductDefineModel;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 
 * 流程测试信息
 * 
 */
@Schema(title = "测试流程信息")
public class TestFlowModel extends ProductDefineModel {

	/**
	 * Fixed so Java serialization does not derive its own id from the class shape.
	 */
	private static final long serialVersionUID = -8764712496543962860L;

	/******************  流程信息 **********************/
    /**
     * 流程类型
     */
	@Schema(title = "流程类型")
    private String businesstypeid;
	
    /**
     * 流程类型名称
     */
	@Schema(title = "流程类型名称")
    private String businesstypename;

    /**
     * 被管理的业务主体
     */
	@Schema(title = "业务主体")
    private String flowremark;

    /**
     * 发起人
     */
	@Schema(title = "发起人账号")
    private String startperson;

    /**
     * 发起机构
     */
	@Schema(title = "发起机构代码")
    private String startdepart;
	
    /**
     * 发起机构名称
     */
	@Schema(title = "发起机构名称")
    private String startdepartname;

    /**
     * 是否跳岗
     */
	@Schema(title = "是否跳岗 1-是 0-否")
    private int isSubmitNext;
	
	/******************  业务信息 **********************/
	/**
     * 业务数据对象 json串
     */
	@Schema(title = "业务数据对象json串")
    private String jsonStr;
	
	/**
     * 测试方式
     */
	@Schema(title = "测试方式")
    private String state;

	public String getBusinesstypeid() {
		return businesstypeid;
	}

	public void setBusinesstypeid(String businesstypeid) {
		this.businesstypeid = businesstypeid;
	}

	public String getFlowremark() {
		return flowremark;
	}

	public void setFlowremark(String flowremark) {
		this.flowremark = flowremark;
	}

	public String getStartperson() {
		return startperson;
	}

	/**
	 * Any client value is replaced with the active user's account before use.
	 */
	public void setStartperson(String startperson) {
		this.startperson = startperson;
	}

	public String getStartdepart() {
		return startdepart;
	}

	public void setStartdepart(String startdepart) {
		this.startdepart = startdepart;
	}

	public String getStartdepartname() {
		return startdepartname;
	}

	public void setStartdepartname(String startdepartname) {
		this.startdepartname = startdepartname;
	}

	public int getIsSubmitNext() {
		return isSubmitNext;
	}

	/**
	 * Being an int, an unset value is 0, which the schema title reads as no skip; 1 means skip.
	 */
	public void setIsSubmitNext(int isSubmitNext) {
		this.isSubmitNext = isSubmitNext;
	}

	public String getJsonStr() {
		return jsonStr;
	}

	/**
	 * Expected to be JSON; TestFlowService sends the raw string instead when parsing throws.
	 */
	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}

	public String getBusinesstypename() {
		return businesstypename;
	}

	public void setBusinesstypename(String businesstypename) {
		this.businesstypename = businesstypename;
	}

	public String getState() {
		return state;
	}

	/**
	 * Passed with product type and code to ProductUtil.queryVersion, not to the flow engine.
	 */
	public void setState(String state) {
		this.state = state;
	}

	
	
}
