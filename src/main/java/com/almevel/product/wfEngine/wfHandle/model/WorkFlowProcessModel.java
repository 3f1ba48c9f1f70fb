/*
 * Describes one workflow run for display. It sets the latest flow definition and version, used to
 * start new runs, beside the definition and version this run is using, along with its start and
 * end times and persons, completion and error markers, a timeout flag and a time limit. Every
 * field has a non-null default, so a fresh object reads empty strings and zeros. Times and markers
 * are kept as strings, and the class does no parsing or checking of them.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import com.almevel.common.base.BasePageModel;

/**
 * 类名: WorkFlowProcessModel </br>
 * 描述:  流程实例</br>
 */

public class WorkFlowProcessModel extends BasePageModel {

    private String processname = "";    	  //流程实例名称

    /**
     * lastFlowId is an Integer while usingFlowid is a Long, so copying one into the other needs an
     * explicit conversion.
     */
    private Integer lastFlowId = 0;        //最新流程定义编号，用于发起新流程

    private String lastFlowName = ""; 	    //最新流程定义名称

    /**
     * The latest and in-use versions are independent fields; nothing here checks that usingVersion
     * is at most lastVersion.
     */
    private Integer lastVersion = 0;       //最新流程版本，用于发起新流程

    private String businessinsId = "";    //流程实例号

    private Integer usingVersion = 0;      //正在用的流程版本

    private Long usingFlowid = 0L;          //流程定义编号

    private String usingFlowName = "";     //流程定义名称

    /**
     * startTime and endTime are plain strings where empty means unset, and no date format is
     * enforced in this class.
     */
    private String startTime = "";         //流程创建时间

    private String endTime = "";           //流程结束时间

    private String objRemark = "";         //传入文件说明

    private String endPerson = "";         //流程结束处理人（任务提交人）

    private String startPerson = "";       //流程提交人

    /**
     * isFinish and isUnusual are text, not booleans, so callers compare string values and an empty
     * string is the default.
     */
    private String isFinish = "";          //流程是否完成

    private String isUnusual = "";         //流程是否异常

    /**
     * Boxed, so setTimeout accepts null despite the 0 default; values other than 0 and 1 are
     * stored as given.
     */
    private Integer timeout = 0;           //0-未超时，1-已超时；

    /**
     * Defaults to an empty string here, whereas WfsFlowInfoManageModel leaves its limittime null
     * until init runs.
     */
    private String limittime = "";         //流程任务时限

    public String getProcessname() {
        return processname;
    }
    public void setProcessname(String processname) {
        this.processname = processname;
    }

    public String getBusinessinsId() {
        return businessinsId;
    }
    public void setBusinessinsId(String businessinsId) {
        this.businessinsId = businessinsId;
    }

    public String getEndPerson() {
        return endPerson;
    }
    public void setEndPerson(String endPerson) {
        this.endPerson = endPerson;
    }

    public String getEndTime() {
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Under the bean naming rule this getter exposes a String property named isFinish, not a
     * boolean finish.
     */
    public String getIsFinish() {
        return isFinish;
    }
    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public String getIsUnusual() {
        return isUnusual;
    }
    public void setIsUnusual(String isUnusual) {
        this.isUnusual = isUnusual;
    }

    public Integer getLastFlowId() {
        return lastFlowId;
    }
    public void setLastFlowId(Integer lastFlowId) {
        this.lastFlowId = lastFlowId;
    }

    public String getLastFlowName() {
        return lastFlowName;
    }
    public void setLastFlowName(String lastFlowName) {
        this.lastFlowName = lastFlowName;
    }

    public Integer getLastVersion() {
        return lastVersion;
    }
    public void setLastVersion(Integer lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getObjRemark() {
        return objRemark;
    }
    public void setObjRemark(String objRemark) {
        this.objRemark = objRemark;
    }

    public String getStartPerson() {
        return startPerson;
    }
    public void setStartPerson(String startPerson) {
        this.startPerson = startPerson;
    }

    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Long getUsingFlowid() {
        return usingFlowid;
    }
    public void setUsingFlowid(Long usingFlowid) {
        this.usingFlowid = usingFlowid;
    }

    public String getUsingFlowName() {
        return usingFlowName;
    }
    public void setUsingFlowName(String usingFlowName) {
        this.usingFlowName = usingFlowName;
    }

    public Integer getUsingVersion() {
        return usingVersion;
    }
    public void setUsingVersion(Integer usingVersion) {
        this.usingVersion = usingVersion;
    }

    public Integer getTimeout() {
        return timeout;
    }
    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public String getLimittime() {
        return limittime;
    }
    public void setLimittime(String limittime) {
        this.limittime = limittime;
    }
}
