/*
 * Keeps the class name of a user class from the process definition and creates objects of it on
 * demand.
 */
package com.almevel.jbpm.instantiation;

import com.almevel.jbpm.JbpmException;
import com.almevel.jbpm.graph.def.ProcessDefinition;

import java.io.Serializable;

/**
 * A user class named in the definition, made through its no-arg constructor when it runs.
 */
public class Delegation implements Serializable {

  private static final long serialVersionUID = 1L;

  private long id;
  private String className;
  private ProcessDefinition processDefinition;

  Delegation() {
  }

  public Delegation(String className, ProcessDefinition processDefinition) {
    this.className = className;
    this.processDefinition = processDefinition;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getClassName() {
    return className;
  }

  public ProcessDefinition getProcessDefinition() {
    return processDefinition;
  }

  public Object getInstance() {
    try {
      // Every call creates a new object through the declared no-arg constructor. A missing class,
      // a missing or inaccessible constructor, or a constructor that throws all end in
      // JbpmException carrying the cause.
      return Class.forName(className).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new JbpmException("couldn't instantiate delegation class '" + className + "'", e);
    }
  }
}
