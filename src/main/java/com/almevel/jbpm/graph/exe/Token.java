/*
 * Tracks one path of execution through the graph and writes its changes through the token service
 * as they happen. A root token is created along with its process instance. A fork creates child
 * tokens on the parent's node, and each child is saved in its constructor. signal makes the
 * current node leave by its default transition; end closes the token and, recursively, its
 * children. For a stored token, load rebuilds the node and parent links from the row ids once the
 * instance holds its definition.
 */
package com.almevel.jbpm.graph.exe;

import com.almevel.common.util.ServiceAssistant;
import com.almevel.jbpm.JbpmException;
import com.almevel.jbpm.autoGen.exe.service.JbpmTokenModelService;
import com.almevel.jbpm.autoGen.util.JbpmUtil;
import com.almevel.jbpm.graph.def.Node;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A path of execution: the root token of an instance, or a child made by a fork. Every move and
 * end is written to the database at once.
 */
public class Token implements Serializable {

  private static final long serialVersionUID = 1L;

  private long id;
  private String name;
  private Date start;
  private Date end;
  private Date nodeEnter;
  private Node node;
  private Token parent;
  /**
   * Children keyed by name; a second child with the same name replaces the first here, which Fork
   * avoids by numbering names.
   */
  private final Map<String, Token> children = new LinkedHashMap<>();
  private ProcessInstance processInstance;
  /**
   * Starts true and is cleared only by end.
   */
  private boolean ableToReactivateParent = true;
  private boolean terminationImplicit;
  private boolean suspended;
  private int nextLogIndex;
  /** Row values resolved by load. */
  private long nodeId;
  private long parentId;

  Token() {
  }

  /** A new root token on the given node. */
  Token(ProcessInstance processInstance, Node node) {
    // This constructor saves nothing itself; only the child constructor below writes the token.
    this.id = JbpmUtil.getId();
    this.processInstance = processInstance;
    this.start = new Date();
    setNode(node);
  }

  /** A new child token on the parent's node, saved at once. */
  public Token(Token parent, String name) {
    this(parent.processInstance, parent.node);
    this.parent = parent;
    this.name = name;
    // Registered under its name first, so getChildren and getActiveChildren include it at once.
    parent.children.put(name, this);
    tokenService().saveToken(this);
  }

  /** Resolves the row's node and parent within an instance being loaded. */
  void load(ProcessInstance processInstance, Map<Long, Token> tokens) {
    this.processInstance = processInstance;
    // Scans every node without stopping at a match; if nodeId matches none, node stays null.
    for (Node candidate : processInstance.getProcessDefinition().getNodes()) {
      if (candidate.getId() == nodeId) {
        node = candidate;
      }
    }
    // A parentId with no token in the map, as for a root row, leaves parent null, so isRoot is
    // true.
    parent = tokens.get(parentId);
    if (parent != null) {
      parent.children.put(name, this);
    }
  }

  /** Leaves the current node by its default (first) transition. */
  public void signal() {
    if (end != null) {
      throw new JbpmException("token " + id + " has ended and can't be signalled");
    }
    node.leave(new ExecutionContext(this), node.getDefaultLeavingTransition());
  }

  /** Places the token on a node without running it; the next token update saves it. */
  public void setNode(Node node) {
    this.node = node;
    this.nodeEnter = new Date();
  }

  /** Ends this token and its children; open tasks on it stop signalling. */
  public void end() {
    // A second call returns here, which also keeps the recursion from revisiting a token.
    if (end != null) {
      return;
    }
    end = new Date();
    ableToReactivateParent = false;
    tokenService().updateTokenEnd(this);
    // Its open signalling tasks are detached before the children end, and each child does the same
    // for its own.
    processInstance.getTaskMgmtInstance().removeSignalling(this);
    for (Token child : children.values()) {
      child.end();
    }
  }

  public Map<String, Token> getActiveChildren() {
    Map<String, Token> active = new LinkedHashMap<>();
    for (Map.Entry<String, Token> child : children.entrySet()) {
      // Builds a new map on each call with only the children whose end is still null, in insertion
      // order; changing it leaves children untouched.
      if (child.getValue().end == null) {
        active.put(child.getKey(), child.getValue());
      }
    }
    return active;
  }

  private static JbpmTokenModelService tokenService() {
    return (JbpmTokenModelService) ServiceAssistant.getServiceBean("jbpmTokenModelService");
  }

  public long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public Date getStart() {
    return start;
  }

  public Date getEnd() {
    return end;
  }

  public Date getNodeEnter() {
    return nodeEnter;
  }

  public Node getNode() {
    return node;
  }

  public ProcessInstance getProcessInstance() {
    return processInstance;
  }

  public boolean isRoot() {
    return parent == null;
  }

  public boolean hasParent() {
    return parent != null;
  }

  public Token getParent() {
    return parent;
  }

  public Map<String, Token> getChildren() {
    return children;
  }

  public int nextLogIndex() {
    return nextLogIndex;
  }

  public boolean isAbleToReactivateParent() {
    return ableToReactivateParent;
  }

  public boolean isTerminationImplicit() {
    return terminationImplicit;
  }

  public boolean isSuspended() {
    return suspended;
  }
}
