/*
 * Factory that opens a new DefaultAuthenticationService on every call; closing the factory
 * releases nothing because it holds no state.
 */
package com.almevel.jbpm.security.authentication;

import com.almevel.jbpm.svc.Service;
import com.almevel.jbpm.svc.ServiceFactory;

public class DefaultAuthenticationServiceFactory implements ServiceFactory {

  private static final long serialVersionUID = 1L;

  @Override
  public Service openService() {
    return new DefaultAuthenticationService();
  }

  @Override
  public void close() {
    // Do nothing
  }

}
