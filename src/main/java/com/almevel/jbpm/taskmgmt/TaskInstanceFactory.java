/*
 * Serializable strategy interface that builds a TaskInstance from the current execution context.
 */
package com.almevel.jbpm.taskmgmt;

import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;

import java.io.Serializable;

/**
 * creates the TaskInstance
 */
public interface TaskInstanceFactory extends Serializable {
	
  TaskInstance createTaskInstance(ExecutionContext executionContext);
}
