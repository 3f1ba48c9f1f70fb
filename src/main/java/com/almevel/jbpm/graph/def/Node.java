/*
 * Models a graph node: read fills name, description and an optional action from jPDL,
 * addLeavingTransition links nodes both ways, and enter, execute and leave move a token. enter
 * saves the token at this node before running it; without an action, leave passes the same context
 * straight to the next node's enter, so a chain of action-less nodes runs in one nested call until
 * a node with an action, or with no leaving transition, stops it.
 */
package com.almevel.jbpm.graph.def;

import com.almevel.common.util.ServiceAssistant;
import com.almevel.jbpm.JbpmException;
import com.almevel.jbpm.autoGen.exe.service.JbpmTokenModelService;
import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.instantiation.Delegation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.dom4j.Element;

/**
 * A node of the process graph. A plain node runs its action, whose handler moves the token on;
 * without an action the token leaves at once by the default (first) transition.
 */
public class Node implements Serializable {

  private static final long serialVersionUID = 1L;

  protected long id;
  protected String name;
  protected String description;
  protected ProcessDefinition processDefinition;
  protected Action action;
  protected final List<Transition> leavingTransitions = new ArrayList<>();
  /**
   * Insertion-ordered set filled only by addLeavingTransition on the source node.
   */
  protected final Set<Transition> arrivingTransitions = new LinkedHashSet<>();

  /** Reads the jPDL element; subclasses read their own attributes too. */
  protected void read(Element element) {
    name = element.attributeValue("name");
    Element descriptionElement = element.element("description");
    description = descriptionElement == null ? null : descriptionElement.getTextTrim();
    Element actionElement = element.element("action");
    if (actionElement != null) {
      // The Delegation gets the processDefinition field as it is now, so set that field before
      // read.
      action = new Action(new Delegation(actionElement.attributeValue("class"), processDefinition));
    }
  }

  public void addLeavingTransition(Transition transition) {
    // Adding also fixes the transition's source and registers it with its target, so getTo() must
    // not be null when this is called.
    transition.from = this;
    leavingTransitions.add(transition);
    transition.getTo().arrivingTransitions.add(transition);
  }

  /** The token arrives: it is placed here, saved, and the node runs. */
  public void enter(ExecutionContext executionContext) {
    Token token = executionContext.getToken();
    token.setNode(this);
    // Saved before the node runs, so the stored token shows this node even if the action throws or
    // stops here.
    tokenService().updateToken(token);
    execute(executionContext);
  }

  public void execute(ExecutionContext executionContext) {
    if (action != null) {
      action.execute(executionContext);
    } else {
      // Example: a node with no action and leaving transitions to B then C always goes on to B.
      leave(executionContext, getDefaultLeavingTransition());
    }
  }

  public void leave(ExecutionContext executionContext, Transition transition) {
    if (transition == null) {
      // Reached, for instance, when a node without an action has no leaving transitions.
      throw new JbpmException("node '" + name + "' has no leaving transition to take");
    }
    transition.getTo().enter(executionContext);
  }

  public Transition getDefaultLeavingTransition() {
    return leavingTransitions.isEmpty() ? null : leavingTransitions.get(0);
  }

  protected static JbpmTokenModelService tokenService() {
    return (JbpmTokenModelService) ServiceAssistant.getServiceBean("jbpmTokenModelService");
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

  public String getDescription() {
    return description;
  }

  public ProcessDefinition getProcessDefinition() {
    return processDefinition;
  }

  public Action getAction() {
    return action;
  }

  public List<Transition> getLeavingTransitions() {
    return leavingTransitions;
  }

  public Set<Transition> getArrivingTransitions() {
    return arrivingTransitions;
  }

  public boolean isAsync() {
    return false;
  }

  public boolean isAsyncExclusive() {
    return false;
  }
}
