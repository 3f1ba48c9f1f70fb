/*
 * Indexes task definitions by name in a hash map and, on adding, links each task back to this
 * definition so Task.getProcessDefinition can reach the process.
 */
package com.almevel.jbpm.taskmgmt.def;

import com.almevel.jbpm.module.def.ModuleDefinition;

import java.util.HashMap;
import java.util.Map;

/**
 * Every task of the process, by task name (the postid).
 */
public class TaskMgmtDefinition extends ModuleDefinition {

  private static final long serialVersionUID = 1L;

  private final Map<String, Task> tasks = new HashMap<>();

  public Task getTask(String taskName) {
    return tasks.get(taskName);
  }

  public void addTask(Task task) {
    // A second task with the same name replaces the first in the map, but the replaced task keeps
    // its link here.
    tasks.put(task.getName(), task);
    task.taskMgmtDefinition = this;
  }
}
