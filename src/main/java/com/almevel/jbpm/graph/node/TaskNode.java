/*
 * Holds the tasks declared for a node and turns them into task instances for each arriving token.
 * read takes the create-tasks flag and the task elements. addTask registers each task both here
 * and in the definition's TaskMgmtDefinition. execute only creates task instances and never
 * leaves, so the token waits; completionTriggersSignal decides, when a task instance ends, whether
 * the token may move on.
 */
package com.almevel.jbpm.graph.node;

import com.almevel.common.util.ServiceAssistant;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmZQueriesMapper;
import com.almevel.jbpm.graph.def.Node;
import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.taskmgmt.def.Task;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;

import java.util.LinkedHashSet;
import java.util.Set;

import org.dom4j.Element;

/**
 * Creates a task instance per task when a token enters and waits until its last open signalling
 * task ends. The diagrams write countersign nodes with signal "last-wait" and other task nodes
 * without a signal; every task node there has a task, so both wait the same way.
 */
public class TaskNode extends Node {

  private static final long serialVersionUID = 1L;

  /** The stored number of the signal mode "last-wait". */
  private static final int SIGNAL_LAST_WAIT = 5;

  private boolean createTasks = true;
  private final Set<Task> tasks = new LinkedHashSet<>();

  @Override
  protected void read(Element element) {
    super.read(element);
    // Only the exact value "false" turns task creation off; a missing attribute or any other value
    // keeps it on.
    createTasks = !"false".equals(element.attributeValue("create-tasks"));
    for (Element taskElement : element.elements("task")) {
      Element assignment = taskElement.element("assignment");
      // A task without an assignment element gets a null actor.
      addTask(new Task(taskElement.attributeValue("name"), assignment == null ? null : assignment.attributeValue("actor-id")));
    }
  }

  public void addTask(Task task) {
    tasks.add(task);
    task.setTaskNode(this);
    // Needs processDefinition set and its TaskMgmtDefinition registered beforehand, which
    // parseParZipInputStream arranges.
    processDefinition.getTaskMgmtDefinition().addTask(task);
  }

  @Override
  public void execute(ExecutionContext executionContext) {
    Token token = executionContext.getToken();
    if (createTasks) {
      for (Task task : tasks) {
        token.getProcessInstance().getTaskMgmtInstance().createTaskInstance(task, token);
      }
    }
  }

  /** Whether ending this (signalling) task instance moves its token on; asks the database for open tasks. */
  public boolean completionTriggersSignal(TaskInstance taskInstance) {
    JbpmZQueriesMapper queries = (JbpmZQueriesMapper) ServiceAssistant.getServiceBean("jbpmZQueriesMapper");
    // Any open signalling task on the same token keeps it waiting; an empty result, or only
    // non-signalling tasks, gives true.
    for (TaskInstance open : queries.TaskMgmtSession_findTaskInstancesByTokenId(taskInstance.getToken().getId())) {
      if (open.isSignalling()) {
        return false;
      }
    }
    return true;
  }

  public int getSignal() {
    // Always the same mode, whatever the element said.
    return SIGNAL_LAST_WAIT;
  }

  public boolean getCreateTasks() {
    return createTasks;
  }

  /** The diagrams never ask to end open tasks when the node is left. */
  public boolean isEndTasks() {
    return false;
  }

  public Set<Task> getTasks() {
    return tasks;
  }

  public Task getTask(String taskName) {
    // Linear search in insertion order; null when no task has that name.
    for (Task task : tasks) {
      if (task.getName().equals(taskName)) {
        return task;
      }
    }
    return null;
  }
}
