/*
 * Serializable hook given a task instance, its context instance and token, called once to
 * initialize task variables and once to submit them.
 */
package com.almevel.jbpm.taskmgmt.def;

import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;

import java.io.Serializable;

public interface TaskControllerHandler extends Serializable {

  void initializeTaskVariables(TaskInstance taskInstance,
      ContextInstance contextInstance, Token token);

  void submitTaskVariables(TaskInstance taskInstance,
      ContextInstance contextInstance, Token token);

}
