/*
 * Common base for the parts of a process instance, with an id and a back reference;
 * ProcessInstance sets both when it stores the part under its class name.
 */
package com.almevel.jbpm.module.exe;

import com.almevel.jbpm.graph.exe.ProcessInstance;

import java.io.Serializable;

/**
 * A part of a process instance, kept in ProcessInstance.getInstances() under its class name.
 */
public abstract class ModuleInstance implements Serializable {

  private static final long serialVersionUID = 1L;

  private long id;
  private ProcessInstance processInstance;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public ProcessInstance getProcessInstance() {
    return processInstance;
  }

  public void setProcessInstance(ProcessInstance processInstance) {
    this.processInstance = processInstance;
  }
}
