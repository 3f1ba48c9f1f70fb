/*
 * Creates and saves task instances for tokens of a process instance and, for an ended token, turns
 * off the signalling flag of its task instances in the database. Both methods fetch their mapper
 * and service beans from ServiceAssistant on each call, and neither keeps task instances in this
 * object.
 */
package com.almevel.jbpm.taskmgmt.exe;

import com.almevel.common.util.ServiceAssistant;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmTaskInstanceModelMapper;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmZQueriesMapper;
import com.almevel.jbpm.autoGen.exe.model.JbpmTaskInstanceModel;
import com.almevel.jbpm.autoGen.exe.service.JbpmTaskInstanceModelService;
import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.module.exe.ModuleInstance;
import com.almevel.jbpm.taskmgmt.def.Task;
import com.almevel.jbpm.taskmgmt.impl.DefaultTaskInstanceFactoryImpl;

/**
 * The task instances of a process instance.
 */
public class TaskMgmtInstance extends ModuleInstance {

  private static final long serialVersionUID = 1L;

  /** A new open task instance on the token, assigned to the task's role id and saved at once. */
  public TaskInstance createTaskInstance(Task task, Token token) {
    // The factory supplies the object, and create then sets its id, name, creation date, flags,
    // actor and links before it is saved.
    TaskInstance taskInstance = new DefaultTaskInstanceFactoryImpl().createTaskInstance(new ExecutionContext(token));
    taskInstance.create(task, token, this);
    ((JbpmTaskInstanceModelService) ServiceAssistant.getServiceBean("jbpmTaskInstanceModelService"))
        .saveTaskInstance(taskInstance);
    return taskInstance;
  }

  /** The open tasks of an ended token no longer move it. */
  public void removeSignalling(Token token) {
    JbpmZQueriesMapper queries = (JbpmZQueriesMapper) ServiceAssistant.getServiceBean("jbpmZQueriesMapper");
    JbpmTaskInstanceModelMapper mapper =
        (JbpmTaskInstanceModelMapper) ServiceAssistant.getServiceBean("jbpmTaskInstanceModelMapper");
    // Only rows whose signalling flag is set are touched. Each gets an update built from a change
    // object that holds just the id and issignalling 0. The TaskInstance objects returned by the
    // query are not changed in memory.
    for (TaskInstance open : queries.TaskMgmtSession_findTaskInstancesByTokenId(token.getId())) {
      if (open.isSignalling()) {
        JbpmTaskInstanceModel change = new JbpmTaskInstanceModel();
        change.setId(open.getId());
        change.setIssignalling(0);
        mapper.updateByPrimaryKeySelective(change);
      }
    }
  }
}
