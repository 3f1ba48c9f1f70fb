/*
 * Opens a new TxService on each call, so every service it opens starts with the rollback flag
 * cleared.
 */
package com.almevel.jbpm.tx;

import com.almevel.jbpm.svc.Service;
import com.almevel.jbpm.svc.ServiceFactory;

public class TxServiceFactory implements ServiceFactory {

  private static final long serialVersionUID = 1L;

  @Override
  public Service openService() {
    return new TxService();
  }

  @Override
  public void close() {
    // do nothing
  }

}
