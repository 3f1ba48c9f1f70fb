/*
 * Runs the query picked by value(args) and stores its result as a process variable on the current
 * token, under the name given in parameter 1.
 */
package com.almevel.product.wfEngine.wfFunction.service;

import com.almevel.common.util.DBExecutor;
import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.graph.exe.Token;

import org.springframework.stereotype.Service;

/**
 * SQL计算(10002)：参数1为变量名，参数2为SQL，取第一行第一列
 */
@Service("setTaskVariableOfSqlService")
public class SetTaskVariableOfSqlService extends TaskVariableNodeService {

	@Override
	protected void deal(ContextInstance ci, Token token, Object[] args) {
		ci.setVariable(param(args, 1), DBExecutor.doQuery(value(args)), token);
	}
}
