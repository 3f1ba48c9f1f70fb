/*
 * JbpmException subtype that wraps an XML-related failure with a message and its cause.
 */
package com.almevel.jbpm.util;

import com.almevel.jbpm.JbpmException;

public class XmlException extends JbpmException {

  private static final long serialVersionUID = 1L;

  public XmlException(String message, Throwable cause) {
    super(message, cause);
  }

}
