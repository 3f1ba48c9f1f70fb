/*
 * Groups task data for a listing: running tasks, finished tasks, a list of task types, and two
 * strings of task ids for waiting and in-process tasks. Unlike most of the neighbouring models it
 * does not extend BasePageModel. All five fields start non-null.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名: WorkFlowProcessTasksModel </br>
 * 描述:  流程信息</br>
 */

public class WorkFlowProcessTasksModel {
	
	private List<WfsBusinessinsModel> processTasksList = new ArrayList<>();

	private List<WorkFlowProcessTasksTypeModel> processTypeList = new ArrayList<>();

	/**
	 * Both id strings default to empty; the separator and order inside them are set by whoever
	 * fills them, not by this class.
	 */
	private String soleorderidsForWait = "";

	private String soleorderidsForProcess = "";

    //已完成任务列表
    private List<WfsBusinessinsModel> finishedTasksList = new ArrayList<>();

	public String getSoleorderidsForProcess() {
		return soleorderidsForProcess;
	}
	public void setSoleorderidsForProcess(String soleorderidsForProcess) {
		this.soleorderidsForProcess = soleorderidsForProcess;
	}
	/**
	 * Returns the held list itself, so entries added through it change this object; the setter
	 * swaps the reference and may store null.
	 */
	public List<WfsBusinessinsModel> getProcessTasksList() {
		return processTasksList;
	}

	public void setProcessTasksList(List<WfsBusinessinsModel> processTasksList) {
		this.processTasksList = processTasksList;
	}

	public List<WorkFlowProcessTasksTypeModel> getProcessTypeList() {
		return processTypeList;
	}

	public void setProcessTypeList(List<WorkFlowProcessTasksTypeModel> processTypeList) {
		this.processTypeList = processTypeList;
	}

	public String getSoleorderidsForWait() {
		return soleorderidsForWait;
	}

	public void setSoleorderidsForWait(String soleorderidsForWait) {
		this.soleorderidsForWait = soleorderidsForWait;
	}

	public List<WfsBusinessinsModel> getFinishedTasksList() {
		return finishedTasksList;
	}

	public void setFinishedTasksList(List<WfsBusinessinsModel> finishedTasksList) {
		this.finishedTasksList = finishedTasksList;
	}
}
