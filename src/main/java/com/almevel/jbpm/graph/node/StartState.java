/*
 * Marks where a new root token begins; execute does nothing, so a token here waits until signal
 * moves it on.
 */
package com.almevel.jbpm.graph.node;

import com.almevel.jbpm.graph.def.Node;
import com.almevel.jbpm.graph.exe.ExecutionContext;

/**
 * Where a new root token waits until it is signalled.
 */
public class StartState extends Node {

  private static final long serialVersionUID = 1L;

  @Override
  public void execute(ExecutionContext executionContext) {
    // a wait state
  }
}
