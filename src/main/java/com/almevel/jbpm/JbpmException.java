/*
 * Engine failure carrying a message and optional cause; as a RuntimeException, it rolls back
 * service transactions.
 */
package com.almevel.jbpm;

/**
 * Unchecked, so engine calls need no throws clause.
 */
public class JbpmException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public JbpmException(String message) {
    super(message);
  }

  public JbpmException(String message, Throwable cause) {
    super(message, cause);
  }
}
