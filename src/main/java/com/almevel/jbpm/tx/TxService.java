/*
 * Carries a rollback-only flag between services: it starts false and, once set, stays true for the
 * life of this instance.
 */
package com.almevel.jbpm.tx;

import com.almevel.jbpm.svc.Service;

/**用于Service之间传递回滚标示（rollbackonly）
 */
public class TxService implements Service {

  private static final long serialVersionUID = 1L;
  boolean isRollbackOnly=false;

  @Override
  public void close() {
  }
  
  public boolean isRollbackOnly(){
	return isRollbackOnly;  
  }
  
  public void setRollbackOnly(){
	isRollbackOnly = true;
  }
}
