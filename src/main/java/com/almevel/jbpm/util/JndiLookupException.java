/*
 * JbpmException subtype for failed JNDI lookups, carrying a message and the underlying cause.
 */
package com.almevel.jbpm.util;

import com.almevel.jbpm.JbpmException;

public class JndiLookupException extends JbpmException {

  private static final long serialVersionUID = 1L;

  public JndiLookupException(String message, Throwable cause) {
    super(message, cause);
  }
}
