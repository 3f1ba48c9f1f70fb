/*
 * Supplies values for bare names in an expression, one lookup per name.
 */
package com.almevel.jbpm.jpdl.el;

/**
 * Gives the value of a top-level name in an expression; null when the name is unknown.
 */
public interface VariableResolver {

  Object resolveVariable(String name) throws ELException;
}
