/*
 * Implements the Service contract with a close that does nothing, so closing it never releases or
 * changes any state.
 */
package com.almevel.jbpm.security.authentication;

import com.almevel.jbpm.svc.Service;

public class DefaultAuthenticationService implements Service {

  private static final long serialVersionUID = 1L;

  @Override
  public void close() {
    // Do nothing
  }
}
