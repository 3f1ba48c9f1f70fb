/*
 * The workflow engine runs this action on an automatic node: it finds the service bean configured
 * for the node, builds its argument array, calls it and moves the token on. The flow id comes from
 * the process definition and the node description serves as postid; together they select the
 * method bean and its parameter values. The first argument is either the execution context or the
 * process instance id, and each later one is a constant or a string whose ${name} placeholders are
 * filled from the token's variables. Any exception, including one from the called service, is
 * rethrown as a ServiceException naming the bean id.
 */
package com.almevel.product.wfEngine.wfFunction.handler;

import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.DBExecutor;
import com.almevel.common.util.ServiceAssistant;
import com.almevel.common.util.StringUtil;
import com.almevel.jbpm.graph.def.ActionHandler;
import com.almevel.jbpm.graph.def.Node;
import com.almevel.jbpm.graph.exe.ExecutionContext;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.product.wfEngine.wfPublic.service.IWorkFlowTaskNodeService;
import com.almevel.product.wfEngine.wfUtil.WfEngineConst;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 类ManageTaskAutoNodeHandler的简要描述:
 * 自动节点分配事件
 */
public class ManageTaskAutoNodeHandler implements ActionHandler {

	private static final long serialVersionUID = 1L;

	@Override
	public void execute(ExecutionContext context) throws Exception {

		long flowid = 0;
		String postid = "";
		String beanid = "";
		String unittype = "";
		String paramvalue = "";
		String paramtype = "";
		Map<String, Object> selmap = null;
		Map<String, String> varimap = null;

		List<Map<String, Object>> maplist = null;
		StringBuffer buff = new StringBuffer();
		Object[] paramArr = null;

		try {
			ProcessInstance process = context.getProcessInstance();

			flowid = process.getProcessDefinition().getId();

			Token token = context.getToken();
			// 节点
			Node node = token.getNode();
			// 节点描述中存放postid
			postid = node.getDescription();
			// 变量，用于替换方法中的参数
			varimap = process.getContextInstance().getVariables(token);

			// 查询出定义的方法
			buff.append("select b.METHODBEANID,b.UNITTYPE from BSM_WFMETHODSET a, bsm_wfmethod b where a.methodid=b.methodid and a.FLOWID="
					+ flowid + " and a.postid='" + postid + "'");
			// Only the first row is used; if the node has several method-set rows, the others are
			// ignored.
			maplist = DBExecutor.doQueryMapList(buff.toString());

			if (maplist == null || maplist.size() < 1) {
				throw new ServiceException("计算自动节点方法出错(找不到此方法)!流程定义编号(flowid)[" + flowid + "] 节点名称(postid)："
						+ "[" + postid + "] ");
			}

			unittype = (String) maplist.get(0).get("UNITTYPE");
			beanid = (String) maplist.get(0).get("METHODBEANID");

			// 如果没有值,直接报错
			if (StringUtil.isEmpty(beanid)) {
				throw new ServiceException("计算自动节点方法出错(找不到此方法)!流程定义编号(flowid)[" + flowid + "] 节点名称(postid)："
						+ "[" + postid + "] ");
			}

			// 查询出参数
			buff.setLength(0);
			buff.append(" select a.PARAMVALUE,b.PARAMTYPE ,c.UNITTYPE ")
					.append(" from BSM_AUTOFUNPARAMSET a ,BSM_WFMETHODPARAM b,BSM_WFMETHOD c ")
					.append(" where  a.flowid=" + flowid + " and a.postid='" + postid + "' and ")
					.append(" a.methodid=b.methodid and a.paramidx=b.paramidx and a.methodid=c.methodid order by a.paramidx asc ");

			// Rows come in paramidx order, so row i becomes argument i+1 after the leading context
			// or id argument.
			maplist = DBExecutor.doQueryMapList(buff.toString());

			if (maplist != null && maplist.size() > 0) {
				// Example: three parameter rows give an array of four; with none, the array holds
				// only the first argument.
				paramArr = new Object[maplist.size() + 1];
			} else {
				paramArr = new Object[1];
			}

			// 判断需要传实例ID，还是流程上下文
			if (unittype != null && Arrays.asList(WfEngineConst.METHOD_BEAN_ARR).contains(beanid)) {
				paramArr[0] = context;
			} else {
				paramArr[0] = "" + process.getId();
			}

			for (int i = 0; i < maplist.size(); i++) {

				selmap = maplist.get(i);

				paramvalue = (String) selmap.get("PARAMVALUE");
				paramtype = (String) selmap.get("PARAMTYPE");

				if (paramtype != null && paramtype.trim().equals(WfEngineConst.PARAMTYPE_CONSTANT)) {
					// 常量
					paramArr[i + 1] = paramvalue;

				} else if (paramtype != null && paramtype.trim().equals(WfEngineConst.PARAMTYPE_VARIABLE)) {
					// 变量
					if (varimap != null) {
						// Example: with variable amount=500, "${amount}" becomes "500". A null
						// variable value becomes an empty string, and placeholders naming no
						// variable stay as written.
						for (String key : varimap.keySet()) {
							paramvalue = paramvalue.replace("${" + key + "}", Objects.toString(varimap.get(key), ""));
						}
					}
					paramArr[i + 1] = paramvalue;
				} else {
					// Parameter types other than constant and variable get an empty string, which
					// keeps the argument count fixed.
					paramArr[i + 1] = "";
				}
			}

			// 按beanid获取服务
			IWorkFlowTaskNodeService iWorkFlowTaskNodeService = (IWorkFlowTaskNodeService) ServiceAssistant.getServiceBean(beanid);

			// 直接执行方法
			iWorkFlowTaskNodeService.dealOfTaskNode(paramArr);

			// 流转到下一个节点
			token.signal();

			return;
		} catch (Exception e) {
			throw new ServiceException("计算自动节点出错:" + beanid, e);
		}
	}

}
