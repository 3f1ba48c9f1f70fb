/*
 * Evaluates expressions through jakarta.el. Each call builds a fresh StandardELContext and adds a
 * resolver that sends bare names to the caller's VariableResolver. It also plugs in the caller's
 * function mapper when one is given. Failures from jakarta.el come back as this package's
 * ELException.
 */
package com.almevel.jbpm.jpdl.el.impl;

import com.almevel.jbpm.jpdl.el.ELException;
import com.almevel.jbpm.jpdl.el.ExpressionEvaluator;
import com.almevel.jbpm.jpdl.el.FunctionMapper;
import com.almevel.jbpm.jpdl.el.VariableResolver;

import jakarta.el.ELContext;
import jakarta.el.ELResolver;
import jakarta.el.ExpressionFactory;
import jakarta.el.StandardELContext;

import java.lang.reflect.Method;

/**
 * Evaluates expressions with jakarta.el; top-level names come from the VariableResolver, so a
 * String variable compares with a number as EL coerces it (e.g. "150" &gt; 100).
 */
public class ExpressionEvaluatorImpl extends ExpressionEvaluator {

  /**
   * One factory serves all calls; only the context is built per evaluation.
   */
  private static final ExpressionFactory FACTORY = ExpressionFactory.newInstance();

  @Override
  public Object evaluate(String expression, Class<?> expectedType, VariableResolver resolver,
      FunctionMapper functions) throws ELException {
    try {
      StandardELContext context = new StandardELContext(FACTORY) {
        @Override
        public jakarta.el.FunctionMapper getFunctionMapper() {
          // With no mapper given, the context's own default function mapper is kept.
          return functions == null ? super.getFunctionMapper() : new jakarta.el.FunctionMapper() {
            @Override
            public Method resolveFunction(String prefix, String localName) {
              return functions.resolveFunction(prefix, localName);
            }
          };
        }
      };
      // This resolver handles only names with no base object; property access on their values
      // stays with the context's other resolvers.
      context.addELResolver(new VariableELResolver(resolver));
      return FACTORY.createValueExpression(context, expression, expectedType).getValue(context);
    } catch (jakarta.el.ELException e) {
      throw new ELException(e.getMessage(), e);
    }
  }

  /** Resolves names that stand alone (no base object) through the VariableResolver. */
  private static class VariableELResolver extends ELResolver {
    private final VariableResolver resolver;

    VariableELResolver(VariableResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    public Object getValue(ELContext context, Object base, Object property) {
      // Returning null without marking the property resolved hands a.b style lookups on to the
      // next resolver.
      if (base != null) {
        return null;
      }
      // Marked resolved even when the lookup returns null, so an unknown name evaluates to null
      // instead of raising a not-found error.
      context.setPropertyResolved(true);
      return resolver.resolveVariable(String.valueOf(property));
    }

    @Override
    public Class<?> getType(ELContext context, Object base, Object property) {
      return null;
    }

    @Override
    public void setValue(ELContext context, Object base, Object property, Object value) {
    }

    /**
     * Variables can't be assigned through expressions; setValue above ignores writes.
     */
    @Override
    public boolean isReadOnly(ELContext context, Object base, Object property) {
      return true;
    }

    @Override
    public Class<?> getCommonPropertyType(ELContext context, Object base) {
      // Bare names are typed as String; properties of objects are left to other resolvers.
      return base == null ? String.class : null;
    }
  }
}
