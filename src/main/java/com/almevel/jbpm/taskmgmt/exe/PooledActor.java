/*
 * Records one actor id of a task instance's pool, together with the task instances that list it;
 * TaskInstance sets the package-visible id and fills the instance set when it builds or loads a
 * pool.
 */
package com.almevel.jbpm.taskmgmt.exe;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * One actor id of a task's pool.
 */
public class PooledActor implements Serializable {

  private static final long serialVersionUID = 1L;

  long id;
  private String actorId;
  private final Set<TaskInstance> taskInstances = new HashSet<>();

  PooledActor() {
  }

  public PooledActor(String actorId) {
    this.actorId = actorId;
  }

  public long getId() {
    return id;
  }

  public String getActorId() {
    return actorId;
  }

  public Set<TaskInstance> getTaskInstances() {
    return taskInstances;
  }
}
