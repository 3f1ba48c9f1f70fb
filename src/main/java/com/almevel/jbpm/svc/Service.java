/*
 * Contract for a service that can be closed and must be serializable.
 */
package com.almevel.jbpm.svc;

import java.io.Serializable;

public interface Service extends Serializable {

  /**
   * Close the service.
   */
  void close();
}
