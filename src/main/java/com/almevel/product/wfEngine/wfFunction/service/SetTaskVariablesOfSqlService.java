/*
 * Runs one query and copies columns of the single returned map into several process variables on
 * the current token, one variable per listed name.
 */
package com.almevel.product.wfEngine.wfFunction.service;

import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.DBExecutor;
import com.almevel.common.util.StringUtil;
import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.graph.exe.Token;

import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * SQL查询结果赋值给变量(10006)：参数1为逗号分隔的变量名，参数2为SQL，各变量取第一行同名(大写)列
 */
@Service("setTaskVariablesOfSqlService")
public class SetTaskVariablesOfSqlService extends TaskVariableNodeService {

	@Override
	protected void deal(ContextInstance ci, Token token, Object[] args) {
		String varnames = param(args, 1);
		// A blank name list is refused before any query runs.
		if (StringUtil.isEmpty(varnames)) {
			throw new ServiceException("自动节点的变量名为空!");
		}
		Map<String, Object> values = DBExecutor.doQueryMap(value(args));
		for (String varname : varnames.split(",")) {
			// Names are upper-cased only for the lookup, so "days" reads key DAYS but is stored as
			// "days"; a null map sets every listed variable to null.
			ci.setVariable(varname, values == null ? null : values.get(varname.toUpperCase()), token);
		}
	}
}
