/*
 * Clears the bline variable by setting it to null on the token, ignoring all arguments.
 */
package com.almevel.product.wfEngine.wfFunction.service;

import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.graph.exe.Token;

import org.springframework.stereotype.Service;

/**
 * bline置空(10008)
 */
@Service("setTaskVarOfNoBlineService")
public class SetTaskVarOfNoBlineService extends TaskVariableNodeService {

	@Override
	protected void deal(ContextInstance ci, Token token, Object[] args) {
		ci.setVariable("bline", null, token);
	}
}
