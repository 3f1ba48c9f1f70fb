/*
 * Adapts the engine's untyped call for built-in automatic-node methods. dealOfTaskNode casts
 * args[0] to the execution context and passes the process's context instance, the current token
 * and the raw args to the subclass's deal. Subclasses read their parameters through param and
 * value, which index args from 1.
 */
package com.almevel.product.wfEngine.wfFunction.service;

import com.almevel.common.exception.ServiceException;
import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.product.wfEngine.wfPublic.service.IWorkFlowTaskNodeService;

/**
 * 内置自动节点方法(WfEngineConst.METHOD_BEAN_ARR)的基类。
 * args[0]为流程上下文，其后为按参数序号排列的参数值；变量设在当前令牌上。
 */
public abstract class TaskVariableNodeService implements IWorkFlowTaskNodeService {

	@Override
	public void dealOfTaskNode(Object[] args) {
		ExecutionContext context = (ExecutionContext) args[0];
		deal(context.getProcessInstance().getContextInstance(), context.getToken(), args);
	}

	protected abstract void deal(ContextInstance ci, Token token, Object[] args);

	/** 第i个参数值(从1起)，缺少时为空串 */
	protected static String param(Object[] args, int i) {
		return i < args.length && args[i] != null ? args[i].toString() : "";
	}

	/** 取值参数：有两个及以上参数时取第二个，否则取第一个；没有参数时报错 */
	protected static String value(Object[] args) {
		if (args.length < 2) {
			throw new ServiceException("自动节点方法缺少参数!");
		}
		// Tracing the choice: args [ctx, name, sql] has length 3 and reads index 2; args [ctx, x]
		// has length 2 and reads index 1.
		return param(args, args.length > 2 ? 2 : 1);
	}
}
