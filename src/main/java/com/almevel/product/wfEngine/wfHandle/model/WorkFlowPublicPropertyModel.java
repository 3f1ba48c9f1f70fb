/*
 * Pairs one process description with its task list. Both start as new empty objects, and the
 * getters return those same instances, so edits made through them stay in this model.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名: WorkFlowPublicPropertyModel </br>
 * 描述:  流程公共属性</br>
 */

public class WorkFlowPublicPropertyModel {

    private List<WorkFlowTaskModel> taskList = new ArrayList<>();

    private WorkFlowProcessModel process = new WorkFlowProcessModel();

	public WorkFlowProcessModel getProcess() {
		return process;
	}

	public void setProcess(WorkFlowProcessModel process) {
		this.process = process;
	}

	public List<WorkFlowTaskModel> getTaskList() {
		return taskList;
	}

	public void setTaskList(List<WorkFlowTaskModel> taskList) {
		this.taskList = taskList;
	}
	
	
}
