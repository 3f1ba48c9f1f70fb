/*
 * Describes one task of a workflow run. It records where and by whom the task is held, its
 * creation, start and end times, its state, two back-task markers, the original task id, the post
 * name, a time limit, and the next-step units taken from the flow-definition side. Every field has
 * a non-null default. It holds values only, with no checks or derivation.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import com.almevel.product.wfEngine.wfDefine.model.BsmFlowunitSetModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名: WorkFlowTaskModel </br>
 * 描述:  流程任务实体 </br>
 */
public class WorkFlowTaskModel {

	private String taskName = "";				    //任务名称

	private String taskPoint = "";  		        //所在岗位ID

    private Long soleorderid = 0L;     	            //任务实例号

    private String currentDepart = ""; 	  	        //所属部门

    private String currentAccount = ""; 	  	    //所属人

    private String taskCreateTime = "";             //任务创建时间

    private String taskStartTime = "";    	        //任务开始时间

    private String taskEndTime = "";  	            //任务结束时间

    private String taskState = ""; 	                //任务状态

    /**
     * isBackTask and isbeBacktask are separate String fields whose names differ only slightly;
     * each has its own getter and setter, and nothing syncs them.
     */
    private String isBackTask = ""; 	            //是否被退回

    private String isbeBacktask = "";                // 是否退回操作

    /**
     * Defaults to empty here, while WfsFlowInfoManageModel leaves its noretid null, so code moving
     * values between them sees different "unset" markers.
     */
    private String noretid = ""; 	                //原任务实例号

	private String postname = ""; 	                //岗位名称

	private String limittime = ""; 	                //任务时限

	/**
	 * Each task gets its own empty list; setUnitList replaces the reference and can store null,
	 * after which getUnitList returns null.
	 */
	private List<BsmFlowunitSetModel> unitList = new ArrayList<>();     //下一个环节信息

	public String getCurrentAccount() {
		return currentAccount;
	}
	public void setCurrentAccount(String currentAccount) {
		this.currentAccount = currentAccount;
	}

	public String getCurrentDepart() {
		return currentDepart;
	}
	public void setCurrentDepart(String currentDepart) {
		this.currentDepart = currentDepart;
	}

	public String getIsBackTask() {
		return isBackTask;
	}
	public void setIsBackTask(String isBackTask) {
		this.isBackTask = isBackTask;
	}

	/**
	 * This getter yields the bean property isbeBacktask, distinct from isBackTask read by
	 * getIsBackTask.
	 */
	public String getIsbeBacktask() {
		return isbeBacktask;
	}
	public void setIsbeBacktask(String isbeBacktask) {
		this.isbeBacktask = isbeBacktask;
	}

	/**
	 * A boxed Long with a 0 default; the setter accepts null, so callers that unbox it must check
	 * for null.
	 */
	public Long getSoleorderid() {
		return soleorderid;
	}
	public void setSoleorderid(Long soleorderid) {
		this.soleorderid = soleorderid;
	}

	public String getTaskCreateTime() {
		return taskCreateTime;
	}
	public void setTaskCreateTime(String taskCreateTime) {
		this.taskCreateTime = taskCreateTime;
	}

	public String getTaskEndTime() {
		return taskEndTime;
	}
	public void setTaskEndTime(String taskEndTime) {
		this.taskEndTime = taskEndTime;
	}

	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskPoint() {
		return taskPoint;
	}
	public void setTaskPoint(String taskPoint) {
		this.taskPoint = taskPoint;
	}

	public String getTaskStartTime() {
		return taskStartTime;
	}
	public void setTaskStartTime(String taskStartTime) {
		this.taskStartTime = taskStartTime;
	}

	public String getTaskState() {
		return taskState;
	}
	public void setTaskState(String taskState) {
		this.taskState = taskState;
	}

	public List<BsmFlowunitSetModel> getUnitList() {
		return unitList;
	}
	public void setUnitList(List<BsmFlowunitSetModel> unitList) {
		this.unitList = unitList;
	}

	public String getNoretid() {
		return noretid;
	}
	public void setNoretid(String noretid) {
		this.noretid = noretid;
	}

	public String getPostname() {
		return postname;
	}
	public void setPostname(String postname) {
		this.postname = postname;
	}

	public String getLimittime() {
		return limittime;
	}
	public void setLimittime(String limittime) {
		this.limittime = limittime;
	}
}
