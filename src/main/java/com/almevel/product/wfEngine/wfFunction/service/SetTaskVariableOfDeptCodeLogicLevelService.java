/*
 * Sets the token's departcode to the result of running the SQL given by value(args).
 */
package com.almevel.product.wfEngine.wfFunction.service;

import com.almevel.common.util.DBExecutor;
import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.graph.exe.Token;

import org.springframework.stereotype.Service;

/**
 * 变量查询(10005)：departcode取参数SQL的结果
 */
@Service("setTaskVariableOfDeptCodeLogicLevelService")
public class SetTaskVariableOfDeptCodeLogicLevelService extends TaskVariableNodeService {

	@Override
	protected void deal(ContextInstance ci, Token token, Object[] args) {
		// The SQL runs with no bound parameters, and the previous departcode is overwritten even
		// when the query returns nothing.
		ci.setVariable("departcode", DBExecutor.doQuery(value(args)), token);
	}
}
