/*
 * Wraps a Delegation and, on execute, casts the object it supplies to ActionHandler and runs it,
 * turning checked exceptions into JbpmException.
 */
package com.almevel.jbpm.graph.def;

import com.almevel.jbpm.JbpmException;
import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.instantiation.Delegation;

import java.io.Serializable;

/**
 * Runs the ActionHandler its delegation names.
 */
public class Action implements Serializable {

  private static final long serialVersionUID = 1L;

  private long id;
  private Delegation actionDelegation;

  Action() {
  }

  public Action(Delegation actionDelegation) {
    this.actionDelegation = actionDelegation;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  /**
   * Fixed answers: propagation is always allowed and the action is never asynchronous.
   */
  public boolean isPropagationAllowed() {
    return true;
  }

  public boolean isAsync() {
    return false;
  }

  public Delegation getActionDelegation() {
    return actionDelegation;
  }

  public void execute(ExecutionContext executionContext) {
    try {
      ((ActionHandler) actionDelegation.getInstance()).execute(executionContext);
    } catch (RuntimeException e) {
      // Unchecked exceptions pass through unchanged, so callers see the handler's own type.
      throw e;
    } catch (Exception e) {
      // A checked one, say an IOException from the handler, becomes a JbpmException naming the
      // delegated class, with the original as cause.
      throw new JbpmException("action '" + actionDelegation.getClassName() + "' failed", e);
    }
  }
}
