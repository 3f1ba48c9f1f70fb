/*
 * Represents one task given to an actor or a pool, and writes each change straight to the database
 * through beans fetched from ServiceAssistant. A new object is filled by create from its Task and
 * Token and then saved by TaskMgmtInstance. An object read by the mapper holds only row ids until
 * load resolves its process instance, token, task and pool. setActorId and setPooledActors rewrite
 * the assignment rows, and end marks the row ended before it may signal the token onward.
 */
package com.almevel.jbpm.taskmgmt.exe;

import com.almevel.common.util.ServiceAssistant;
import com.almevel.jbpm.JbpmException;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmTaskActorPoolModelMapper;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmTaskInstanceModelMapper;
import com.almevel.jbpm.autoGen.exe.service.JbpmPooledActorModelService;
import com.almevel.jbpm.autoGen.exe.service.JbpmTaskInstanceModelService;
import com.almevel.jbpm.autoGen.util.JbpmUtil;
import com.almevel.jbpm.graph.def.Node;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.graph.node.TaskNode;
import com.almevel.jbpm.taskmgmt.def.Task;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * A task given to an actor (or a pool of actors). Its id is the product's soleorderid and its
 * name the postid. Every change is written to the database at once.
 */
public class TaskInstance implements Assignable {

  private static final long serialVersionUID = 1L;

  private long id;
  private String name;
  /** Not named actorId, so that reading a row does not go through setActorId. */
  private String currentActorId;
  private String previousActorId;
  private Date create;
  private Date end;
  private int priority;
  private boolean cancelled;
  private boolean suspended;
  private boolean open;
  private boolean signalling;
  private boolean blocking;
  private Task task;
  private Token token;
  private ProcessInstance processInstance;
  private TaskMgmtInstance taskMgmtInstance;
  private Set<PooledActor> pooledActors = new HashSet<>();
  /** Row values resolved by load. */
  private long taskId;
  private long tokenId;
  private long processInstanceId;

  public TaskInstance() {
  }

  /** Fills a new task instance from its task, before it is saved. */
  void create(Task task, Token token, TaskMgmtInstance taskMgmtInstance) {
    // The id is taken from JbpmUtil.getId() here, before the row is saved, so the saved row and
    // this object share it.
    this.id = JbpmUtil.getId();
    this.name = task.getName();
    this.create = new Date();
    this.priority = task.getPriority();
    this.open = true;
    this.signalling = task.isSignalling();
    this.blocking = task.isBlocking();
    // The expression is copied unevaluated as the actor id, and previousActorId stays null.
    this.currentActorId = task.getActorIdExpression();
    this.task = task;
    this.token = token;
    this.processInstance = token.getProcessInstance();
    this.taskMgmtInstance = taskMgmtInstance;
  }

  /** Completes a row read by the mapper (once): its instance (from instances by id), token, task and pool. */
  public void load(Function<Long, ProcessInstance> instances, List<PooledActor> pool) {
    // A non-null process instance means create or an earlier load already ran, so a second call
    // changes nothing, including the pool.
    if (processInstance != null) {
      return;
    }
    // A null result from instances makes the next line throw NullPointerException.
    processInstance = instances.apply(processInstanceId);
    taskMgmtInstance = processInstance.getTaskMgmtInstance();
    // The token is searched for depth first from the root; if no token has tokenId, token stays
    // null.
    token = find(processInstance.getRootToken(), tokenId);
    // Every task of every task node is scanned without stopping, so the last task whose id equals
    // taskId wins; if none match, task stays null.
    for (Node node : processInstance.getProcessDefinition().getNodes()) {
      if (node instanceof TaskNode) {
        for (Task candidate : ((TaskNode) node).getTasks()) {
          if (candidate.getId() == taskId) {
            task = candidate;
          }
        }
      }
    }
    // Each pooled actor is linked both ways, so its instance set and this pool agree.
    for (PooledActor pooledActor : pool) {
      pooledActor.getTaskInstances().add(this);
      pooledActors.add(pooledActor);
    }
  }

  /**
   * Returns the token with tokenId in the subtree under token, checking the token itself before
   * its children in map iteration order, or null when none matches.
   */
  private static Token find(Token token, long tokenId) {
    if (token.getId() == tokenId) {
      return token;
    }
    for (Token child : token.getChildren().values()) {
      Token found = find(child, tokenId);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Override
  public void setActorId(String actorId) {
    // The current actor moves to previous before the swap: with actor A, setActorId("B") gives
    // previous A and current B, and a second setActorId("B") gives previous B and current B.
    this.previousActorId = this.currentActorId;
    this.currentActorId = actorId;
    // The row is updated on every call, even when the id is unchanged.
    taskInstanceService().updateTaskInstanceActor(this);
  }

  /** Replaces the pool with these actor ids. */
  @Override
  public void setPooledActors(String[] actorIds) {
    // A fresh set replaces the pool, then the instance's pool rows are deleted, the new actors
    // saved and the instance row updated; an empty array leaves an empty pool.
    pooledActors = new HashSet<>();
    // Each id gets a new PooledActor with its own JbpmUtil id, and PooledActor keeps identity
    // equality, so an id repeated in the array yields two entries.
    for (String pooledActorId : actorIds) {
      PooledActor pooledActor = new PooledActor(pooledActorId);
      pooledActor.id = JbpmUtil.getId();
      pooledActor.getTaskInstances().add(this);
      pooledActors.add(pooledActor);
    }
    ((JbpmTaskActorPoolModelMapper) ServiceAssistant.getServiceBean("jbpmTaskActorPoolModelMapper"))
        .deleteByTaskInstance(id);
    ((JbpmPooledActorModelService) ServiceAssistant.getServiceBean("jbpmPooledActorModelService"))
        .savePooledActor(pooledActors);
    taskInstanceService().updateTaskInstanceActor(this);
  }

  /**
   * Ends the task; ending it again, through this or another copy, throws. A signalling task on a
   * task node moves its token on when the database shows no other open signalling task on it.
   */
  public void end() {
    JbpmTaskInstanceModelMapper mapper =
        (JbpmTaskInstanceModelMapper) ServiceAssistant.getServiceBean("jbpmTaskInstanceModelMapper");
    // Both the in-memory end date and the stored row are checked, so ending a second copy, loaded
    // before the first copy ended, still throws.
    if (end != null || mapper.selectByPrimaryKey(id).hasEnded()) {
      throw new JbpmException("task instance " + id + " has already ended");
    }
    // The flag is captured before being cleared: the cleared value is what gets saved, and the
    // captured one decides whether to signal.
    boolean signalToken = signalling;
    end = new Date();
    open = false;
    signalling = false;
    // The row is written before the token is signalled, so anything read from the database during
    // the signal already shows this task ended and not signalling.
    taskInstanceService().updateTaskInstanceEnd(this);
    // All three must hold: the task was signalling, the token is on a TaskNode, and that node
    // agrees; when the task was signalling, a null token throws NullPointerException.
    if (signalToken && token.getNode() instanceof TaskNode
        && ((TaskNode) token.getNode()).completionTriggersSignal(this)) {
      token.signal();
    }
  }

  /** The variables the task's token sees. */
  @SuppressWarnings("rawtypes")
  public Map getVariables() {
    // Needs processInstance, so it works only after create or load.
    return processInstance.getContextInstance().getVariables(token);
  }

  /**
   * The bean is looked up on every call rather than kept in a field.
   */
  private static JbpmTaskInstanceModelService taskInstanceService() {
    return (JbpmTaskInstanceModelService) ServiceAssistant.getServiceBean("jbpmTaskInstanceModelService");
  }

  public long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getActorId() {
    return currentActorId;
  }

  public String getPreviousActorId() {
    return previousActorId;
  }

  @SuppressWarnings("rawtypes")
  public Set getPooledActors() {
    return pooledActors;
  }

  public Date getCreate() {
    return create;
  }

  public Date getEnd() {
    return end;
  }

  /**
   * Looks only at this object's end date; end also checks the stored row.
   */
  public boolean hasEnded() {
    return end != null;
  }

  public int getPriority() {
    return priority;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public boolean isSuspended() {
    return suspended;
  }

  public boolean isOpen() {
    return open;
  }

  public boolean isSignalling() {
    return signalling;
  }

  /**
   * Changes only this object; unlike setActorId, nothing is written to the database.
   */
  public void setSignalling(boolean signalling) {
    this.signalling = signalling;
  }

  public boolean isBlocking() {
    return blocking;
  }

  public Task getTask() {
    return task;
  }

  public Token getToken() {
    return token;
  }

  public ProcessInstance getProcessInstance() {
    return processInstance;
  }

  public TaskMgmtInstance getTaskMgmtInstance() {
    return taskMgmtInstance;
  }
}
