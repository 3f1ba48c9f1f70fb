/*
 * Replaces the token's departcode with WfEngineUtil.adjustDeptToLevel applied to the current
 * departcode and value(args).
 */
package com.almevel.product.wfEngine.wfFunction.service;

import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;
import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.graph.exe.Token;

import org.springframework.stereotype.Service;

/**
 * 固化部门级别(10004)：departcode改为其参数给出级别的上级机构
 */
@Service("setTaskVariableOfDeptCodeArriveLevelService")
public class SetTaskVariableOfDeptCodeArriveLevelService extends TaskVariableNodeService {

	@Override
	protected void deal(ContextInstance ci, Token token, Object[] args) {
		// Reads and writes departcode on the same token, so the old code is replaced; a non-String
		// value fails the cast.
		ci.setVariable("departcode", WfEngineUtil.adjustDeptToLevel((String) ci.getVariable("departcode", token), value(args)), token);
	}
}
