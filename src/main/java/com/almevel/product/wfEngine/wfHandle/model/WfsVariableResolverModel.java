/*
 * Resolves expression variables by name from a map given at construction.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import com.almevel.common.base.BasePageModel;
import com.almevel.jbpm.jpdl.el.ELException;
import com.almevel.jbpm.jpdl.el.VariableResolver;

import java.util.Map;

/*
 * 按变量名从传入的变量表中取值，供表达式求值使用
 */

public class WfsVariableResolverModel extends BasePageModel implements VariableResolver {

    Map<String, Object> variables = null;
    public WfsVariableResolverModel(Map<String, Object> map){
        this.variables=map;
    }

    @Override
    public Object resolveVariable(String pName) throws ELException {
        // A name absent from the map yields null; if the map passed in was null, this throws
        // NullPointerException.
        return variables.get(pName);
    }

}
