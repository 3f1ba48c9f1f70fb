/*
 * Sets a token variable whose name is param(args, 1) to value(args), both read from the node's
 * arguments.
 */
package com.almevel.product.wfEngine.wfFunction.service;

import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.graph.exe.Token;

import org.springframework.stereotype.Service;

/**
 * 赋值(10001)：参数1为变量名，参数2为值
 */
@Service("setTaskVariableOfConstantService")
public class SetTaskVariableOfConstantService extends TaskVariableNodeService {

	@Override
	protected void deal(ContextInstance ci, Token token, Object[] args) {
		ci.setVariable(param(args, 1), value(args), token);
	}
}
