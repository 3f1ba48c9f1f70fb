package com.almevel.jbpm;

/**
 * Passed to a SaveOperation along with the process instance; the engine keeps no state in it.
 */
public class JbpmContext {
}
