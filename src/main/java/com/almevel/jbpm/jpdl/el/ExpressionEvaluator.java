/*
 * Defines the evaluation entry point; Decision calls it through the jakarta.el-backed
 * ExpressionEvaluatorImpl.
 */
package com.almevel.jbpm.jpdl.el;

public abstract class ExpressionEvaluator {

  /**
   * Evaluates a ${...} expression, coerced to expectedType, reading top-level names through the
   * resolver. functions may be null.
   */
  public abstract Object evaluate(String expression, Class<?> expectedType, VariableResolver resolver,
      FunctionMapper functions) throws ELException;
}
