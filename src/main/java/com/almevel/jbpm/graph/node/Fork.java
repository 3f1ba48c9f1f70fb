/*
 * Splits one token into parallel child tokens, one per leaving transition, and sends each along
 * its own transition while the parent stays on the fork.
 */
package com.almevel.jbpm.graph.node;

import com.almevel.jbpm.graph.def.Node;
import com.almevel.jbpm.graph.def.Transition;
import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.graph.exe.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one child token per leaving transition, then sends each child along its transition; the
 * parent stays here until the matching join lets it go on.
 */
public class Fork extends Node {

  private static final long serialVersionUID = 1L;

  @Override
  public void execute(ExecutionContext executionContext) {
    Token parent = executionContext.getToken();
    List<Token> children = new ArrayList<>();
    for (Transition transition : leavingTransitions) {
      children.add(new Token(parent, childName(parent, transition)));
    }
    // All children are created and saved before any moves, so a child that reaches a join at once
    // still finds its siblings active in the database and does not release the parent early.
    for (int i = 0; i < children.size(); i++) {
      leave(new ExecutionContext(children.get(i)), leavingTransitions.get(i));
    }
  }

  /** The transition name, or the target node's name when it has none, made unique among the children. */
  private static String childName(Token parent, Transition transition) {
    // A null or empty name falls back to the target node's name; a taken name gets a number from 2
    // up, so two unnamed transitions to node b give children b and b2.
    String base = transition.getName() == null || transition.getName().isEmpty() ? transition.getTo().getName()
        : transition.getName();
    String name = base;
    for (int i = 2; parent.getChildren().containsKey(name); i++) {
      name = base + i;
    }
    return name;
  }
}
