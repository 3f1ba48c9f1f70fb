/*
 * A service that checks a permission and throws AccessControlException when it is denied.
 */
package com.almevel.jbpm.security;

import com.almevel.jbpm.svc.Service;

import java.security.AccessControlException;
import java.security.Permission;

public interface AuthorizationService extends Service {

  void checkPermission(Permission permission) throws AccessControlException;
}
