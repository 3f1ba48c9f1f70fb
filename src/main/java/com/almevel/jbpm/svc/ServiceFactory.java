/*
 * Contract for serializable factories that open Service instances and can be closed.
 */
package com.almevel.jbpm.svc;

import java.io.Serializable;

public interface ServiceFactory extends Serializable {

  Service openService();

  void close();
}
