/*
 * Brings the children of a fork back together: each arriving child is ended, and the child that
 * leaves no active sibling in the database moves the parent here and on.
 */
package com.almevel.jbpm.graph.node;

import com.almevel.common.util.ServiceAssistant;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmTokenModelMapper;
import com.almevel.jbpm.graph.def.Node;
import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.graph.exe.Token;

/**
 * Ends each arriving child token; when the database shows no active sibling left, the parent
 * moves here and goes on by the default transition.
 */
public class Join extends Node {

  private static final long serialVersionUID = 1L;

  @Override
  public void execute(ExecutionContext executionContext) {
    Token token = executionContext.getToken();
    Token parent = token.getParent();
    // A token with no parent has nothing to wait for and passes straight through by the default
    // transition.
    if (parent == null) {
      leave(executionContext, getDefaultLeavingTransition());
      return;
    }
    // The child's end is written first, so the count below no longer includes it.
    token.end();
    JbpmTokenModelMapper tokenMapper = (JbpmTokenModelMapper) ServiceAssistant.getServiceBean("jbpmTokenModelMapper");
    if (tokenMapper.countActiveChildren(parent.getId()) == 0) {
      // The parent's new node is stored before it leaves, as setNode alone saves nothing.
      parent.setNode(this);
      tokenService().updateToken(parent);
      leave(new ExecutionContext(parent), getDefaultLeavingTransition());
    }
  }
}
