package com.almevel.jbpm.graph.node;

import com.almevel.common.util.ServiceAssistant;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmZQueriesMapper;
import com.almevel.jbpm.graph.def.Node;
import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.taskmgmt.def.Task;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Element;

/**
 * Creates a task instance per task when a token enters and waits. With signal "last" (the
 * default) or "last-wait" the token leaves when its last open signalling task ends; "last" also
 * leaves at once when no task was created.
 */
public class TaskNode extends Node {

  private static final long serialVersionUID = 1L;

  /** Signal modes by their stored number. */
  private static final List<String> SIGNALS = Arrays.asList("unsynchronized", "never", "first", "first-wait",
      "last", "last-wait");
  private static final int SIGNAL_UNSYNCHRONIZED = 0;
  private static final int SIGNAL_FIRST = 2;
  private static final int SIGNAL_FIRST_WAIT = 3;
  private static final int SIGNAL_LAST = 4;
  private static final int SIGNAL_LAST_WAIT = 5;

  private int signal = SIGNAL_LAST;
  private boolean createTasks = true;
  private boolean endTasks;
  private final Set<Task> tasks = new LinkedHashSet<>();

  @Override
  protected void read(Element element) {
    super.read(element);
    String signalText = element.attributeValue("signal");
    if (signalText != null) {
      signal = SIGNALS.indexOf(signalText);
    }
    createTasks = !"false".equals(element.attributeValue("create-tasks"));
    endTasks = "true".equals(element.attributeValue("end-tasks"));
    for (Element taskElement : element.elements("task")) {
      Element assignment = taskElement.element("assignment");
      addTask(new Task(taskElement.attributeValue("name"), assignment == null ? null : assignment.attributeValue("actor-id")));
    }
  }

  public void addTask(Task task) {
    tasks.add(task);
    task.setTaskNode(this);
    processDefinition.getTaskMgmtDefinition().addTask(task);
  }

  @Override
  public void execute(ExecutionContext executionContext) {
    Token token = executionContext.getToken();
    boolean created = false;
    if (createTasks) {
      for (Task task : tasks) {
        token.getProcessInstance().getTaskMgmtInstance().createTaskInstance(task, token);
        created = true;
      }
    }
    if (signal == SIGNAL_UNSYNCHRONIZED || (!created && (signal == SIGNAL_LAST || signal == SIGNAL_FIRST))) {
      leave(executionContext, getDefaultLeavingTransition());
    }
  }

  /** Whether ending this (signalling) task instance moves its token on; asks the database for open tasks. */
  public boolean completionTriggersSignal(TaskInstance taskInstance) {
    if (signal == SIGNAL_FIRST || signal == SIGNAL_FIRST_WAIT) {
      return true;
    }
    if (signal != SIGNAL_LAST && signal != SIGNAL_LAST_WAIT) {
      return false;
    }
    JbpmZQueriesMapper queries = (JbpmZQueriesMapper) ServiceAssistant.getServiceBean("jbpmZQueriesMapper");
    for (TaskInstance open : queries.TaskMgmtSession_findTaskInstancesByTokenId(taskInstance.getToken().getId())) {
      if (open.isSignalling()) {
        return false;
      }
    }
    return true;
  }

  public int getSignal() {
    return signal;
  }

  public boolean getCreateTasks() {
    return createTasks;
  }

  public boolean isEndTasks() {
    return endTasks;
  }

  public Set<Task> getTasks() {
    return tasks;
  }

  public Task getTask(String taskName) {
    for (Task task : tasks) {
      if (task.getName().equals(taskName)) {
        return task;
      }
    }
    return null;
  }
}
