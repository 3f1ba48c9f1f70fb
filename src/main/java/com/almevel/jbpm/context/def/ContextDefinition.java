/*
 * Adds nothing to ModuleDefinition; GraphSession creates one for each module row with class code
 * C.
 */
package com.almevel.jbpm.context.def;

import com.almevel.jbpm.module.def.ModuleDefinition;

/**
 * Marks that the process keeps variables; each instance gets a ContextInstance.
 */
public class ContextDefinition extends ModuleDefinition {

  private static final long serialVersionUID = 1L;
}
