/*
 * Describes one task of a task node: the name and actor id expression are fixed at construction,
 * while the id, the owning TaskNode and the owning TaskMgmtDefinition are set afterwards. The
 * TaskMgmtDefinition link is package-visible so that TaskMgmtDefinition.addTask can set it, and
 * getProcessDefinition reads through it. Blocking, signalling and priority are constants rather
 * than stored values, and TaskInstance.create copies them into each new instance.
 */
package com.almevel.jbpm.taskmgmt.def;

import com.almevel.jbpm.graph.def.ProcessDefinition;
import com.almevel.jbpm.graph.node.TaskNode;

import java.io.Serializable;

/**
 * A task of a task node: its name is the postid and its actor id expression the role id that a new
 * task instance is assigned to. Tasks are signalling and not blocking, with normal priority (3).
 */
public class Task implements Serializable {

  private static final long serialVersionUID = 1L;

  private long id;
  private final String name;
  private final String actorIdExpression;
  private TaskNode taskNode;
  /**
   * Set only by TaskMgmtDefinition.addTask; until then it is null and getProcessDefinition throws
   * NullPointerException.
   */
  TaskMgmtDefinition taskMgmtDefinition;

  public Task(String name, String actorIdExpression) {
    this.name = name;
    this.actorIdExpression = actorIdExpression;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public String getActorIdExpression() {
    return actorIdExpression;
  }

  public boolean isBlocking() {
    return false;
  }

  public boolean isSignalling() {
    return true;
  }

  public int getPriority() {
    return 3;
  }

  public TaskNode getTaskNode() {
    return taskNode;
  }

  public void setTaskNode(TaskNode taskNode) {
    this.taskNode = taskNode;
  }

  public TaskMgmtDefinition getTaskMgmtDefinition() {
    return taskMgmtDefinition;
  }

  public ProcessDefinition getProcessDefinition() {
    return taskMgmtDefinition.getProcessDefinition();
  }
}
