/*
 * Authorization service that grants every permission: checkPermission returns normally whatever it
 * is given, and close has no resources to release.
 */
package com.almevel.jbpm.security.authorization;

import com.almevel.jbpm.security.AuthorizationService;

import java.security.AccessControlException;
import java.security.Permission;

public class IdentityAuthorizationService implements AuthorizationService {

  private static final long serialVersionUID = 1L;

  @Override
  public void checkPermission(Permission permission) throws AccessControlException {
  // Do nothing
  }

  @Override
  public void close() {
  // Do nothing
  }
}
