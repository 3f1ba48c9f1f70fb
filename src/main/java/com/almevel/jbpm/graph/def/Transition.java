/*
 * A named edge to a target node; name and target are fixed at construction, while the
 * package-visible from is set outside the constructor.
 */
package com.almevel.jbpm.graph.def;

import java.io.Serializable;

/**
 * A directed edge between two nodes; its name is the edge label and may be "".
 */
public class Transition implements Serializable {

  private static final long serialVersionUID = 1L;

  private long id;
  private final String name;
  Node from;
  private final Node to;

  public Transition(String name, Node to) {
    this.name = name;
    this.to = to;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public Node getFrom() {
    return from;
  }

  public Node getTo() {
    return to;
  }

  /**
   * Reaches the definition through the source node, so it depends on from being set.
   */
  public ProcessDefinition getProcessDefinition() {
    return from.getProcessDefinition();
  }
}
