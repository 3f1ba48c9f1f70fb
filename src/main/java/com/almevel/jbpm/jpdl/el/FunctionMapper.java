/*
 * Lets expressions call static methods under a prefix.
 */
package com.almevel.jbpm.jpdl.el;

import java.lang.reflect.Method;

/**
 * Maps prefix:name in an expression to a static method.
 */
public interface FunctionMapper {

  Method resolveFunction(String prefix, String localName);
}
