/*
 * Holds one run of a process definition: its times, its root token and its variable and task
 * module instances, kept under their class names. The public constructor builds a new run in
 * memory for the caller to save. A stored run comes through the package-private constructor and is
 * completed by load, which needs every token row of the instance. end finishes the token tree
 * first and then writes the end time through the process instance service.
 */
package com.almevel.jbpm.graph.exe;

import com.almevel.common.util.ServiceAssistant;
import com.almevel.jbpm.autoGen.exe.service.JbpmProcessInstanceModelService;
import com.almevel.jbpm.autoGen.util.JbpmUtil;
import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.db.GraphSession;
import com.almevel.jbpm.graph.def.ProcessDefinition;
import com.almevel.jbpm.module.exe.ModuleInstance;
import com.almevel.jbpm.taskmgmt.exe.TaskMgmtInstance;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One run of a process definition, with its token tree, variables (ContextInstance) and tasks
 * (TaskMgmtInstance). Its id is the product's businessinsid.
 */
public class ProcessInstance implements Serializable {

  private static final long serialVersionUID = 1L;

  private long id;
  private Date start;
  private Date end;
  private boolean suspended;
  private ProcessDefinition processDefinition;
  private Token rootToken;
  /**
   * Module instances keyed by class name; getContextInstance and getTaskMgmtInstance look them up
   * by that key, so each class appears once.
   */
  private final Map<String, ModuleInstance> instances = new LinkedHashMap<>();
  /** Row values resolved by load. */
  private long processDefinitionId;
  private long rootTokenId;
  private long contextInstanceId;
  private long taskMgmtInstanceId;

  ProcessInstance() {
  }

  /** A new instance, not yet saved, with its root token on the start state. */
  public ProcessInstance(ProcessDefinition processDefinition) {
    // The instance and each module instance take separate ids from JbpmUtil.getId.
    this.id = JbpmUtil.getId();
    this.start = new Date();
    this.processDefinition = processDefinition;
    this.rootToken = new Token(this, processDefinition.getStartState());
    addInstance(new ContextInstance(), JbpmUtil.getId());
    addInstance(new TaskMgmtInstance(), JbpmUtil.getId());
  }

  /**
   * Completes a row read by the mapper: its definition, module instances and token tree.
   * An object already completed is one MyBatis handed out again within the session; it stays as is.
   */
  public void load(GraphSession graphSession, List<Token> tokens) {
    // processDefinition is only set by the constructor or by load itself, so non-null means the
    // object is already complete.
    if (processDefinition != null) {
      return;
    }
    processDefinition = graphSession.loadProcessDefinition(processDefinitionId);
    addInstance(new ContextInstance(), contextInstanceId);
    addInstance(new TaskMgmtInstance(), taskMgmtInstanceId);
    // Every token goes into the map before any token is loaded, because a token finds its parent
    // by id here and the parent may come later in the list.
    Map<Long, Token> byId = new HashMap<>();
    for (Token token : tokens) {
      byId.put(token.getId(), token);
    }
    for (Token token : tokens) {
      token.load(this, byId);
    }
    // If no listed token has rootTokenId, rootToken stays null.
    rootToken = byId.get(rootTokenId);
  }

  private void addInstance(ModuleInstance moduleInstance, long moduleInstanceId) {
    moduleInstance.setId(moduleInstanceId);
    moduleInstance.setProcessInstance(this);
    instances.put(moduleInstance.getClass().getName(), moduleInstance);
  }

  /** Ends the root token and all its children, and the instance. */
  public void end() {
    // The whole token tree is closed, including signalling tasks, while end is still null, so
    // hasEnded reports false until this finishes.
    rootToken.end();
    end = new Date();
    ((JbpmProcessInstanceModelService) ServiceAssistant.getServiceBean("jbpmProcessInstanceModelService"))
        .updateProcessInstanceEnd(this);
  }

  public boolean hasEnded() {
    return end != null;
  }

  public ContextInstance getContextInstance() {
    return (ContextInstance) instances.get(ContextInstance.class.getName());
  }

  public TaskMgmtInstance getTaskMgmtInstance() {
    return (TaskMgmtInstance) instances.get(TaskMgmtInstance.class.getName());
  }

  public long getId() {
    return id;
  }

  public Date getStart() {
    return start;
  }

  public Date getEnd() {
    return end;
  }

  public boolean isSuspended() {
    return suspended;
  }

  public ProcessDefinition getProcessDefinition() {
    return processDefinition;
  }

  public Token getRootToken() {
    return rootToken;
  }

  public Map<String, ModuleInstance> getInstances() {
    return instances;
  }
}
