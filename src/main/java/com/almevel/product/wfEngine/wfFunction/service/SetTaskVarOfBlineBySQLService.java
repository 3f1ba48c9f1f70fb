/*
 * Sets the token's bline variable to the result of running the SQL given by value(args).
 */
package com.almevel.product.wfEngine.wfFunction.service;

import com.almevel.common.util.DBExecutor;
import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.graph.exe.Token;

import org.springframework.stereotype.Service;

/**
 * 执行结果赋值给bline(10007)：bline取参数SQL的结果
 */
@Service("setTaskVarOfBlineBySQLService")
public class SetTaskVarOfBlineBySQLService extends TaskVariableNodeService {

	@Override
	protected void deal(ContextInstance ci, Token token, Object[] args) {
		// The SQL text runs with no bound parameters, and whatever doQuery returns is stored as
		// is.
		ci.setVariable("bline", DBExecutor.doQuery(value(args)), token);
	}
}
