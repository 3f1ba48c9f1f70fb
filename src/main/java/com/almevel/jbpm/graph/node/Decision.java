/*
 * Chooses the leaving transition at run time by evaluating an expression over the token's
 * variables. read takes the expression attribute. execute evaluates it to a String and leaves by
 * the first transition with that name, and fails when none matches.
 */
package com.almevel.jbpm.graph.node;

import com.almevel.jbpm.JbpmException;
import com.almevel.jbpm.graph.def.Node;
import com.almevel.jbpm.graph.def.Transition;
import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.jpdl.el.impl.ExpressionEvaluatorImpl;

import java.util.Map;

import org.dom4j.Element;

/**
 * Evaluates its #{...} expression over the token's variables and leaves by the transition with
 * the resulting name.
 */
public class Decision extends Node {

  private static final long serialVersionUID = 1L;

  private String decisionExpression;

  @Override
  protected void read(Element element) {
    super.read(element);
    decisionExpression = element.attributeValue("expression");
  }

  @Override
  public void execute(ExecutionContext executionContext) {
    Map<?, ?> variables = executionContext.getProcessInstance().getContextInstance()
        .getVariables(executionContext.getToken());
    // #{ is rewritten to ${ for jakarta.el; with amount = 150, #{amount > 100 ? 'high' : 'low'}
    // gives "high". Unknown variable names resolve to null.
    Object result = new ExpressionEvaluatorImpl().evaluate(decisionExpression.replace("#{", "${"), String.class,
        variables::get, null);
    for (Transition transition : leavingTransitions) {
      if (result.equals(transition.getName())) {
        leave(executionContext, transition);
        return;
      }
    }
    throw new JbpmException("decision '" + name + "' has no transition named '" + result + "'");
  }

  public String getDecisionExpression() {
    return decisionExpression;
  }
}
