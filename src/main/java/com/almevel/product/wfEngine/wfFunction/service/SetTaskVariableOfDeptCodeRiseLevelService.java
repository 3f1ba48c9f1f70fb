/*
 * Replaces the token's departcode with WfEngineUtil.adjustDeptRiseLevel applied to the current
 * departcode and value(args).
 */
package com.almevel.product.wfEngine.wfFunction.service;

import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;
import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.graph.exe.Token;

import org.springframework.stereotype.Service;

/**
 * 部门升级(10003)：departcode上调参数给出的级数
 */
@Service("setTaskVariableOfDeptCodeRiseLevelService")
public class SetTaskVariableOfDeptCodeRiseLevelService extends TaskVariableNodeService {

	@Override
	protected void deal(ContextInstance ci, Token token, Object[] args) {
		// Reads and writes departcode on the same token, so the old code is replaced; a non-String
		// value fails the cast.
		ci.setVariable("departcode", WfEngineUtil.adjustDeptRiseLevel((String) ci.getVariable("departcode", token), value(args)), token);
	}
}
