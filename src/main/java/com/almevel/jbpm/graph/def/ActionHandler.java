/*
 * One-method callback that Action.execute calls with the current execution context; it may throw
 * any exception.
 */
package com.almevel.jbpm.graph.def;

import com.almevel.jbpm.graph.exe.ExecutionContext;

import java.io.Serializable;

/**
 * User code run when a token enters a node with an action; it moves the token on itself.
 */
public interface ActionHandler extends Serializable {

  void execute(ExecutionContext executionContext) throws Exception;
}
