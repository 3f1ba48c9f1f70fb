/*
 * Common base for the parts of a process definition, with an id and a back reference.
 * ProcessDefinition.addDefinition sets that reference and stores the part under its class name,
 * one part per class.
 */
package com.almevel.jbpm.module.def;

import com.almevel.jbpm.graph.def.ProcessDefinition;

import java.io.Serializable;

/**
 * A part of a process definition, kept in ProcessDefinition.getDefinitions() under its class name.
 */
public abstract class ModuleDefinition implements Serializable {

  private static final long serialVersionUID = 1L;

  private long id;
  private ProcessDefinition processDefinition;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public ProcessDefinition getProcessDefinition() {
    return processDefinition;
  }

  public void setProcessDefinition(ProcessDefinition processDefinition) {
    this.processDefinition = processDefinition;
  }
}
