/*
 * Opens a fresh IdentityAuthorizationService per call, so no instance is shared between callers;
 * closing the factory does nothing.
 */
package com.almevel.jbpm.security.authorization;

import com.almevel.jbpm.svc.Service;
import com.almevel.jbpm.svc.ServiceFactory;

public class IdentityAuthorizationServiceFactory implements
    ServiceFactory {

  private static final long serialVersionUID = 1L;

  @Override
  public Service openService() {
    return new IdentityAuthorizationService();
  }

  @Override
  public void close() {
    // do nothing
  }
}
