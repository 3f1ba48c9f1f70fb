/*
 * Default factory that ignores the execution context and returns a new, default-constructed
 * TaskInstance, so none of the context's data is copied into it.
 */
package com.almevel.jbpm.taskmgmt.impl;

import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.taskmgmt.TaskInstanceFactory;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;

public class DefaultTaskInstanceFactoryImpl implements TaskInstanceFactory {

  private static final long serialVersionUID = 1L;

  @Override
  public TaskInstance createTaskInstance(ExecutionContext executionContext) {
    return new TaskInstance();
  }
}
