/*
 * Carries an expression failure message together with its underlying cause.
 */
package com.almevel.jbpm.jpdl.el;

/**
 * Unchecked, so callers that evaluate expressions need no throws clause.
 */
public class ELException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public ELException(String message, Throwable cause) {
    super(message, cause);
  }
}
