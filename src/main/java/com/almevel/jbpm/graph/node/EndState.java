/*
 * Ends an arriving token: a child token is ended alone, while the root token ends the whole
 * instance through ProcessInstance.end, which ends every token.
 */
package com.almevel.jbpm.graph.node;

import com.almevel.jbpm.graph.def.Node;
import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.graph.exe.Token;

/**
 * Ends the arriving token; the root token arriving ends the whole process instance.
 */
public class EndState extends Node {

  private static final long serialVersionUID = 1L;

  @Override
  public void execute(ExecutionContext executionContext) {
    Token token = executionContext.getToken();
    if (token.isRoot()) {
      token.getProcessInstance().end();
    } else {
      token.end();
    }
  }
}
