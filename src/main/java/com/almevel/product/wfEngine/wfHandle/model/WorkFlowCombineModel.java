/*
 * Carries the parameters of a request to start a workflow run. It groups instance, task, flow and
 * starter identifiers with a status and a participant-selection flag. It is a pageable bean with
 * plain accessors only, so nothing here checks or derives any field, and callers must supply
 * consistent values.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import com.almevel.common.base.BasePageModel;

/**
 * 类名: WorkFlowCombineModel </br>
 * 描述:  启动流程请求参数 </br>
 */

public class WorkFlowCombineModel extends BasePageModel{
	
	private String businessinsid = "";    //流程实例号
    /**
     * soleorderid and flowid have no initializer, so unlike the String fields, which start empty,
     * they read null until set; callers that unbox them to long must check for null first.
     */
    private Long soleorderid;    		  //任务编号
    private Long flowid;                  //流程编号
    private String postid = "";           //岗位编号
    private String personselectflag = "";  //参与人选择标志
    private String status = "";  //状态
    private String businessinsname = "";  //流程实例名称

    private String busstaperson= "";  //发起人id

    private String businesstypeid= "";  //流程实例类别

    /**
     * No label is given here; it sits beside busstaperson, and nothing in the class keeps the id
     * and this value consistent.
     */
    private String busstapersonname= "";

    public String getBusinessinsid() {
        return businessinsid;
    }
    public void setBusinessinsid(String businessinsid) {
        this.businessinsid = businessinsid;
    }

    /**
     * Returns null when the task id was never set.
     */
    public Long getSoleorderid() {
        return soleorderid;
    }
    public void setSoleorderid(Long soleorderid) {
        this.soleorderid = soleorderid;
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

    public String getPersonselectflag() {
        return personselectflag;
    }
    public void setPersonselectflag(String personselectflag) {
        this.personselectflag = personselectflag;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public String getBusinessinsname() {
        return businessinsname;
    }
    public void setBusinessinsname(String businessinsname) {
        this.businessinsname = businessinsname;
    }

    public String getBusstaperson() {
        return busstaperson;
    }
    public void setBusstaperson(String busstaperson) {
        this.busstaperson = busstaperson;
    }

    public String getBusinesstypeid() {
        return businesstypeid;
    }
    public void setBusinesstypeid(String businesstypeid) {
        this.businesstypeid = businesstypeid;
    }

    public String getBusstapersonname() {
        return busstapersonname;
    }
    public void setBusstapersonname(String busstapersonname) {
        this.busstapersonname = busstapersonname;
    }
}
