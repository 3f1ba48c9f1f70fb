/*
 * Serializable callback that persists a process instance, given the surrounding jbpm context.
 */
package com.almevel.jbpm.svc.save;

import com.almevel.jbpm.JbpmContext;
import com.almevel.jbpm.graph.exe.ProcessInstance;

import java.io.Serializable;

public interface SaveOperation extends Serializable {

  void save(ProcessInstance processInstance, JbpmContext jbpmContext);
}
