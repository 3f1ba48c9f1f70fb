/*
 * Wraps the token being moved and reaches the process instance through that token rather than
 * storing it separately.
 */
package com.almevel.jbpm.graph.exe;

/**
 * The token being moved, handed to nodes and action handlers.
 */
public class ExecutionContext {

  private final Token token;

  public ExecutionContext(Token token) {
    this.token = token;
  }

  public Token getToken() {
    return token;
  }

  public ProcessInstance getProcessInstance() {
    return token.getProcessInstance();
  }
}
