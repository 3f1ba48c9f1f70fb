package com.almevel.product.wfEngine.wfHandle.service;
import com.almevel.common.base.BaseService;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.common.util.DBExecutor;
import com.almevel.common.util.JsonUtil;
import com.almevel.common.util.StringUtil;
import com.almevel.jbpm.db.TaskMgmtSession;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.jpdl.el.ExpressionEvaluator;
import com.almevel.jbpm.jpdl.el.VariableResolver;
import com.almevel.jbpm.jpdl.el.impl.ExpressionEvaluatorImpl;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;
import com.almevel.product.wfEngine.wfDefine.mapper.WfDepartmentMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.WfRoleMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.WfUserMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.WfDepartmentModel;
import com.almevel.product.wfEngine.wfDefine.model.WfRoleModel;
import com.almevel.product.wfEngine.wfDefine.model.WfUserModel;
import com.almevel.product.wfEngine.wfDefine.service.BsmTaskWorkUnitSetService;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinessinsMapper;
import com.almevel.product.wfEngine.wfHandle.model.BackListModel;
import com.almevel.product.wfEngine.wfHandle.model.JNodeModel;
import com.almevel.product.wfEngine.wfHandle.model.JTransitionModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsVariableResolverModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkFlowHandleService extends BaseService<WfsBusinessinsModel> {

	// 默认第四参数枚举
	public enum DefaultFourthArg {
		TRUE("true"), FALSE("false");

		private String name;

		private DefaultFourthArg(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	@Autowired
	private WfsBusinessinsMapper<WfsBusinessinsModel> wfsBusinessinsMapper;
	@Autowired
	private WfDepartmentMapper<WfDepartmentModel> wfDepartmentMapper;
	@Autowired
	private WfUserMapper<WfUserModel> wfUserMapper;
	@Autowired
	private WfRoleMapper<WfRoleModel> wfRoleMapper;
	@Autowired
	private BsmTaskWorkUnitSetService bsmTaskWorkUnitSetService;

	@Autowired
	private TaskMgmtSession taskMgmtSession;

	// 将SOID按每1000个一组拼接
	private List<String> getsoidList(String soids) {
		String[] allSoid = soids.split(",");
		List<String> list = new ArrayList<String>();
		String temp = "";
		for (int i = 0; i < allSoid.length; i++) {
			temp += allSoid[i] + ",";
			if ((i + 1) % 1000 == 0) {
				temp = temp.substring(0, temp.length() - 1);
				list.add(temp);
				temp = "";
			}
		}
		if (StringUtil.isNotEmpty(temp)) {
			temp = temp.substring(0, temp.length() - 1);
			list.add(temp);
		}
		return list;
	}

	public List<WfUserModel> getUserList(WfsFlowInfoManageModel flowmanagedomain, String loginAccount) throws ServiceException {
		List<WfUserModel> userlist = new ArrayList<WfUserModel>();
		try {
			TaskInstance taskinstance = taskMgmtSession.getTaskInstance(flowmanagedomain.getSoleorderid());
			String previousSqlPersons = (String) getPreviousPerson(taskinstance, flowmanagedomain.getBusinessinsid()).get("previousSqlPersons");
			BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(taskinstance.getName(), flowmanagedomain.getFlowid());
			if (bsmtaskdomain == null) {
				throw new ServiceException("任务配置存在问题。流程实例号[" + flowmanagedomain.getBusinessinsid() + "],任务编号[" + taskinstance.getName() + "]!");
			}
			Map<String, ?> personMap = getPersonList(bsmtaskdomain, taskinstance, previousSqlPersons);
			if (personMap.get("userlist") != null) {
				userlist.add((WfUserModel) personMap.get("userlist"));
			}
		} catch (Exception e) {
			throw new ServiceException("获取人员逻辑出错!");
		}
		return userlist;
	}

	private WfsBusinessinsModel getBusiDetail(String busiid, Long soleorderid) {
		WfsBusinessinsModel busidomain = new WfsBusinessinsModel();
		busidomain.setBusinessinsid(busiid);
		busidomain.setSoleorderid(soleorderid);
		busidomain = wfsBusinessinsMapper.queryOne(busidomain);
		return busidomain;
	}

	// 流程选人 （辅助方法）

	public Map<String, Object> choosePersonWorkflow(WfsFlowInfoManageModel wfmanagedomain, ActiveUser activeUser) throws ServiceException {
		String choosePersonDept = "";
		String bline = "";
		List<WfUserModel> userlist = new ArrayList<WfUserModel>();
		Map<String, Object> rsMap = new HashMap<String, Object>();
		try {
			wfmanagedomain.setChoosePerson(true);
			// 流转方法调用之前-流程选人
			Map<String, Object> map = workflowInvokeWfMethodOfChoosePerson(wfmanagedomain, activeUser, DefaultFourthArg.TRUE);
			if (map == null) {
				map = new HashMap<String, Object>();
			}
			// 获取当前任务实例
			TaskInstance taskinstance = taskMgmtSession.getTaskInstance(wfmanagedomain.getSoleorderid());
			if (taskinstance == null) {
				throw new ServiceException("当前任务实例不存在。流程实例号[" + wfmanagedomain.getBusinessinsid() + "],岗位顺序号[" + wfmanagedomain.getSoleorderid() + "]!");
			}
			Token currentToken = taskinstance.getToken();
			Token rootToken = currentToken.getProcessInstance().getRootToken();
			// 获取流程实例变量
			Map<String, Object> varimap = currentToken.getProcessInstance().getContextInstance().getVariables(currentToken);
			varimap.putAll(map);

			// 依据流程实例号以及岗位顺序号获取下一任务信息
			List<BsmTaskWorkUnitSetModel> list = getNextTask(Long.valueOf(wfmanagedomain.getBusinessinsid()), wfmanagedomain.getSoleorderid(), varimap, rootToken);

			choosePersonDept = (String) varimap.get("departcode");
			bline = (String) varimap.get("bline");
			// 遍历选择所有可能的人
			for (BsmTaskWorkUnitSetModel bsm : list) {
				BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(bsm.getPostid(), wfmanagedomain.getFlowid());
				if (bsmtaskdomain == null) {
					throw new ServiceException("任务配置存在问题。流程实例号[" + wfmanagedomain.getBusinessinsid() + "],任务编号[" + bsm.getPostid() + "]!");
				}
				// 获取上一岗位执行人
				String previousSqlPersons = (String) getPreviousPerson(taskinstance, wfmanagedomain.getBusinessinsid()).get("previousSqlPersons");
				for (String key : map.keySet()) {
					if (key != null && key.equals(bsm.getPostid())) {
						// 流转方法调用之前-流程选人
						if (map.get(key) instanceof Map) {
							if (((Map<?, ?>) map.get(key)).get("departcode") != null) {
								Map<String, Object> deptMap = (Map<String, Object>) map.get(key);
								// 流转方法指定的部门
								choosePersonDept = (String) deptMap.get("departcode");
								bline = (String) deptMap.get("bline");
								break;
							}
						}
					}
				}
				// 表中分配指定的部门
				if (StringUtil.isNotEmpty(bsm.getDepartcode())) {
					choosePersonDept = bsm.getDepartcode();
					bline = bsm.getBline();
				}

				WfUserModel sysuser = new WfUserModel();
				sysuser.setRoleid(bsm.getRoleid());
				sysuser.setDeptcode(choosePersonDept);
				sysuser.setBline(bline);
				// 边界节点是否走自办流程
				if (WfEngineUtil.boderNodeSelfDeal()) {
					sysuser.setAccount(previousSqlPersons);
				}
				// 获取机构下对应人
				List<WfUserModel> roleuserlist = wfUserMapper.selSysUserListByCond(sysuser);
				// 选人规则为2:系统逻辑选人处理
				if ("2".equals(bsmtaskdomain.getPersonselectflag())) {
					List<String> accountList = new ArrayList<String>();
					if (roleuserlist.size() > 0) {
						for (int j = 0; j < roleuserlist.size(); j++) {
							accountList.add(roleuserlist.get(j).getAccount());
						}
					}

					// 获取人员关系逻辑
					String[] accountArr = getPersonLogicList(taskinstance, bsmtaskdomain.getLogicalperson(), accountList, previousSqlPersons);
					String accountStr = "";
					for (int i = 0; i < accountArr.length; i++) {
						accountStr += ",'" + accountArr[i] + "'";
					}
					sysuser.setAccountstr(accountStr.substring(1));
					// 不验证角色
					if (!WfEngineUtil.checkLogicRole()) {
						sysuser.setRoleid(null);
					}
					roleuserlist = wfUserMapper.selSysUserListByCond(sysuser);
				}
				if (null == roleuserlist || roleuserlist.size() == 0) {
					WfDepartmentModel extend = new WfDepartmentModel();
					extend.setDeptcode(sysuser.getDeptcode());
					extend = wfDepartmentMapper.selSysDepartmentDetailByCond(extend);
					WfRoleModel ext = new WfRoleModel();
					ext.setRoleid(sysuser.getRoleid());
					ext = wfRoleMapper.queryList(ext).get(0);
					throw new ServiceException("配置出错了：下一岗配置的角色下人员不存在,请联系系统管理员进行配置! (机构编号:" + sysuser.getDeptcode()//
							+ "机构名称:" + (extend == null ? "" : extend.getDeptname()) + "角色编号:" + sysuser.getRoleid()//
							+ "角色名称:" + (ext == null ? "" : ext.getRolename()) + ")");
				}
				sysuser.setRolename(bsm.getDesname());
				sysuser.setPostid(bsm.getPostid());
				sysuser.setSoleorderid(wfmanagedomain.getSoleorderid());
				sysuser.setBusinessinsid(wfmanagedomain.getBusinessinsid());
				sysuser.setUserlist(roleuserlist);
				sysuser.setPersonselectflag(bsmtaskdomain.getPersonselectflag());
				userlist.add(sysuser);
			}
			rsMap.put("userlist", userlist);
			rsMap.put("tempVariable", JsonUtil.toJSONString(map));
			return rsMap;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("流程选人出现问题，请联系管理员！", e);
		}
	}

	// 提交逻辑时带逻辑选人的提交接口
	public void submitToPersonWorkflow(WfsFlowInfoManageModel wfmanagedomain, ActiveUser activeUser, List<WfUserModel> sysuserlist, String tempVariable, String toPerson) throws ServiceException {
		List<WfUserModel> userList = new ArrayList<WfUserModel>();
		try {
			// 获取当前任务实例
			Token currentToken = taskMgmtSession.getTaskInstance(wfmanagedomain.getSoleorderid()).getToken();
			Map<Object, Object> jsonObj = JsonUtil.jsonToMap(tempVariable);
			// 处理流转方法中的流程变量
			for (Object key : jsonObj.keySet()) {
				if (!(jsonObj.get(key) instanceof Map)) {
					currentToken.getProcessInstance().getContextInstance().setVariable((String) key, jsonObj.get(key), currentToken);
				}
			}
			// 如果直接选人直接取人
			List<String> accountList = new ArrayList<String>();
			for (WfUserModel userdomain : sysuserlist) {
				List<WfUserModel> userlist = userdomain.getUserlist();
				if (userlist != null && !userlist.isEmpty()) {
					for (WfUserModel accountdomain : userlist) {
						if (StringUtil.isNotEmpty(accountdomain.getAccount()) && !accountList.contains(accountdomain.getAccount())) {
							accountList.add(accountdomain.getAccount());
						}
					}
				}
			}
			wfmanagedomain.setAccountList(accountList);
			// 确定任务节点下一岗位
			List<TaskInstance> taskintancelist = new ArrayList<TaskInstance>();
			// 流转流程
			submitWorkflow(wfmanagedomain, activeUser, userList, taskintancelist, toPerson);

			TaskInstance taskinstance = null;
			for (int k = 0; k < taskintancelist.size(); k++) {
				taskinstance = taskintancelist.get(k);
				// 加载人员列表字段
				for (WfUserModel user : sysuserlist) {
					if (StringUtils.equals(taskinstance.getName(), user.getPostid())) {
						user.setSoleorderid(taskinstance.getId());
						break;
					}
				}
				// 处理流程选择器的变量
				Token temptoken = taskinstance.getToken();
				if (jsonObj.get(taskinstance.getName()) instanceof Map) {
					Map<String, Object> deptMap = (Map<String, Object>) jsonObj.get(taskinstance.getName());
					for (Object key : deptMap.keySet()) {
						if (key != null && deptMap.get(key) != null) {
							temptoken.getProcessInstance().getContextInstance().createVariable(key.toString(), deptMap.get(key), temptoken);
						}
					}
					if (deptMap.get("departcode") != null) {
						String departcode = (String) deptMap.get("departcode");
						int n = DBExecutor.doModify("UPDATE WFS_FLOWINFOMANAGE SET NODEDEPTCODE='" + escapeSqlLiteral(departcode) + "' WHERE BUSINESSINSID='" + escapeSqlLiteral(wfmanagedomain.getBusinessinsid()) + "' AND SOLEORDERID=" + taskinstance.getId());
						if (n <= 0) {
							throw new ServiceException("机构更新出错!流程实例号:" + wfmanagedomain.getBusinessinsid() + " 岗位顺序号:" + taskinstance.getId());
						}
					}
				}
			}
			updateWorkFlowTaskInstanceActorId(sysuserlist, wfmanagedomain);
		} catch (ServiceException se) {
			throw se;
		} catch (Exception e) {
			throw new ServiceException("提交逻辑出错!(" + e.getMessage() + ")", e);
		}
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSqlLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	// 获取上一岗位执行人
	private Map<String, String> getPreviousPerson(TaskInstance taskinstance, String businessinsid) throws ServiceException {
		Map<String, String> map = new HashMap<String, String>();
		// 上一执行人
		String previousPersons = "";
		// 上一执行人(拼接SQL用的带引号账号)
		String previousSqlPersons = "";
		List<BackListModel> nodeList = getTaskListByName(taskinstance.getName(), businessinsid, taskinstance.getToken().getId());
		// 上一执行人
		for (BackListModel bld : nodeList) {
			previousPersons += "," + bld.getPlaitperson();
			previousSqlPersons += ",'" + bld.getPlaitperson() + "'";
		}
		map.put("previousPersons", previousPersons.substring(1));
		map.put("previousSqlPersons", previousSqlPersons.substring(1));
		return map;
	}

	public List<BsmTaskWorkUnitSetModel> getNextTask(Long busiinstid, Long soorderid, Map<String, Object> varmap, Token rootToken) {
		Long nodeid = wfsBusinessinsMapper.getJbpmNodeId(soorderid);
		List<JTransitionModel> transitionList = wfsBusinessinsMapper.getJbpmTransitions(busiinstid);
		List<JNodeModel> nodest = wfsBusinessinsMapper.getNodes(busiinstid);
		return getNextNode(nodeid, transitionList, nodest, null, varmap, rootToken);
	}

	private List<BsmTaskWorkUnitSetModel> getNextNode(Long nodeid, List<JTransitionModel> transitionList, List<JNodeModel> nodest, String linename, Map<String, Object> varmap, Token rootToken) {
		// 任务列表
		List<BsmTaskWorkUnitSetModel> list = new ArrayList<BsmTaskWorkUnitSetModel>();
		for (JTransitionModel transiton : transitionList) {
			if (transiton.getFrom_().equals(nodeid) && (linename == null || linename.equals(transiton.getName_()))) {
				Long to = transiton.getTo_();
				// 来源节点类型为F时,取根令牌中的机构与条线变量
				if ("F".equals(transiton.getFrom_class_())) {
					String departcode = (String) rootToken.getProcessInstance().getContextInstance().getVariables(rootToken).get("departcode");
					String bline = (String) rootToken.getProcessInstance().getContextInstance().getVariables(rootToken).get("bline");
					varmap.put("departcode", departcode);
					varmap.put("bline", bline);
				}
				// 来源节点类型为J时,改用根令牌的全部变量
				if ("J".equals(transiton.getFrom_class_())) {
					varmap = rootToken.getProcessInstance().getContextInstance().getVariables(rootToken);
				}
				for (JNodeModel node : nodest) {
					if (node.getId() == to.longValue()) {
						// 目标节点是任务节点
						if ("K".equals(node.getClass_())) {
							BsmTaskWorkUnitSetModel d = new BsmTaskWorkUnitSetModel();
							d.setPostid(node.getPostid());
							d.setRoleid(node.getActoridexpression());
							d.setDesname(node.getDescname());
							d.setDepartcode((String) varmap.get("departcode"));
							d.setBline((String) varmap.get("bline"));
							list.add(d);
							break;
						}
						String tlinename = null;
						// 目标节点是决策
						if ("D".equals(node.getClass_())) {
							VariableResolver pResolver = new WfsVariableResolverModel(varmap);
							ExpressionEvaluator evaluator = new ExpressionEvaluatorImpl();
							tlinename = (String) evaluator.evaluate(translateExpressionToDollars(node.getDecisionexpression()), Object.class, pResolver, null);
						}
						// 目标节点是node
						if ("N".equals(node.getClass_())) {
							getAutoNodeVariable(node.getFlowid(), node.getPostid(), varmap);
						}
						list.addAll(getNextNode(to, transitionList, nodest, tlinename, varmap, rootToken));
					}
				}
			}
		}
		return list;
	}

	// 将表达式中的"#{"替换为"${"
	String translateExpressionToDollars(String expression) {
		char[] chars = expression.toCharArray();

		int index = 0;
		while (index != -1) {
			index = expression.indexOf("#{", index);
			if (index != -1) {
				chars[index] = '$';

				index++;
			}
		}

		return new String(chars);
	}

}
