package com.almevel.product.wfEngine.wfHandle.service;

import com.almevel.admin.AdminUtil;
import com.almevel.common.base.BaseService;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.DBExecutor;
import com.almevel.common.util.StringUtil;
import com.almevel.common.util.SystemUtil;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmAutoFunParamSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskButtonSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmAutoFunParamSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessTypeModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodSetModel;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinessinsMapper;
import com.almevel.product.wfEngine.wfHandle.model.MessageDataModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessTasksModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkFlowHandleService extends BaseService<WfsBusinessinsModel> {
	@Autowired()
	private WfsBusinessinsMapper<WfsBusinessinsModel> wfsBusinessinsMapper;
	@Autowired()
	private BsmTaskButtonSetMapper<BsmTaskButtonSetModel> bsmTaskButtonSetMapper;
	@Autowired()
	private BsmAutoFunParamSetMapper<BsmAutoFunParamSetModel> bsmAutoFunParamSetMapper;
	@Autowired()
	private BsmWfMethodSetMapper<BsmWfMethodSetModel> bsmWfMethodSetMapper;

	/**
	 * 逻辑说明: 1.按照流程编号，岗位编号设置自动节点变量. <br>
	 * 注意: 1.方法编号 methodid：<br>
	 * 赋值：10001 <br>
	 * SQL计算： 10002 <br>
	 * 部门升级：10003 <br>
	 * 固化部门级别：10004 <br>
	 * 变量查询：10005 <br>
	 * SQL查询结果赋值给变量：10006 <br>
	 * 执行结果赋值给bline： 10007 <br>
	 * bline置空： 10008 <br>
	 * 
	 * @param flowid
	 * @param postid
	 * @param varmap
	 */
	public void getAutoNodeVariable(Long flowid, String postid, Map<String, Object> varmap) {
		BsmWfMethodSetModel bwmsModel = new BsmWfMethodSetModel();
		bwmsModel.setFlowid(flowid);
		bwmsModel.setPostid(postid);
		bwmsModel = bsmWfMethodSetMapper.queryOne(bwmsModel);
		String methodid = bwmsModel.getMethodid();

		List<String> methodList = new ArrayList<String>();
		methodList.add("10001");
		methodList.add("10002");
		methodList.add("10003");
		methodList.add("10004");
		methodList.add("10005");
		methodList.add("10006");
		methodList.add("10007");
		methodList.add("10008");
		if (methodList.contains(methodid)) {
			if ("10008".equals(methodid)) {
				// 将bline置空
				varmap.put("bline", null);
			} else {
				BsmAutoFunParamSetModel model = new BsmAutoFunParamSetModel();
				model.setFlowid(flowid);
				model.setPostid(postid);
				model.setMethodid(methodid);
				List<BsmAutoFunParamSetModel> autoParamList = bsmAutoFunParamSetMapper
						.selBsmAutoFunParamSetByCond(model);
				if (autoParamList.size() == 0) {
					throw new ServiceException("自动节点编号为【" + postid + "】的节点编号为空！");
				}
				String paramvalue = "";
				String paramtype = "";
				if (autoParamList.size() > 1) {

					paramvalue = autoParamList.get(1).getParamvalue();
					paramtype = autoParamList.get(1).getParamtype();
				} else {
					paramvalue = autoParamList.get(0).getParamvalue();
					paramtype = autoParamList.get(0).getParamtype();
				}
				if ("10001".equals(methodid)) {// 赋值
					varmap.put(autoParamList.get(0).getParamvalue(), getParamValue(paramvalue, paramtype, varmap));
				} else if ("10002".equals(methodid)) {// sql计算
					varmap.put(autoParamList.get(0).getParamvalue(),
							DBExecutor.doQuery(getParamValue(paramvalue, paramtype, varmap)));
				} else if ("10003".equals(methodid)) {// 部门升级
					String departcode = WfEngineUtil.adjustDeptRiseLevel((String) varmap.get("departcode"),
							getParamValue(paramvalue, paramtype, varmap));
					varmap.put("departcode", departcode);
				} else if ("10004".equals(methodid)) {// 固化部门级别
					String departcode = WfEngineUtil.adjustDeptToLevel((String) varmap.get("departcode"),
							getParamValue(paramvalue, paramtype, varmap));
					varmap.put("departcode", departcode);
				} else if ("10005".equals(methodid)) {// 变量查询
					varmap.put("departcode", DBExecutor.doQuery(getParamValue(paramvalue, paramtype, varmap)));
				} else if ("10006".equals(methodid)) {
					// 用于将SQL查询结果赋值给变量名
					String varnames = autoParamList.get(0).getParamvalue();// 逗号分隔
					if (StringUtil.isEmpty(varnames)) {
						throw new ServiceException("自动节点编号为【" + postid + "】的变量值为空！");
					}
					Map<String, Object> varvalues = DBExecutor.doQueryMap(getParamValue(paramvalue, paramtype, varmap));
					if (varvalues == null) {
						varvalues = new HashMap<String, Object>();
					}
					
					String[] vnames = varnames.split(",");
					for (String varname : vnames) {
						varmap.put(varname, varvalues.get(varname.toUpperCase()));
					}
				} else if ("10007".equals(methodid)) {
					// 返回参数bline为执行之后的结果
					varmap.put("bline", DBExecutor.doQuery(getParamValue(paramvalue, paramtype, varmap)));
				}
			}
		}
	}

	/**
	 * 在值类型为1的情况下，将参数中的变量值替换为对应的value 例如:参数值带有${}的变量， 那么将${}该变量名对应的变量值获取出来
	 * 
	 * @param varmap
	 * @return
	 */
	private String getParamValue(String paramvalue, String paramtype, Map<String, Object> varmap) {
		if (paramtype.equals("1") && varmap != null) {
			for (String key : varmap.keySet()) {
				paramvalue = paramvalue.replaceAll("\\$\\{" + key + "\\}", (String) varmap.get(key));
			}
		}
		return paramvalue;
	}

	/**
	 * 判断按钮是否配置了有效的按钮逻辑，有则返回按钮配置，否则返回null
	 * 
	 * @param ext
	 * @throws ServiceException
	 */
	private BsmTaskButtonSetModel checkButtonLogicValid(WfsFlowInfoManageModel ext) throws ServiceException {
		if (ext.isRetractTask()) {
			return null;
		}
		BsmTaskButtonSetModel buttondomain = new BsmTaskButtonSetModel();
		buttondomain.setButtoncode(ext.getButtoncode());
		buttondomain.setFlowid(ext.getFlowid());
		buttondomain.setPostid(ext.getPostid());
		buttondomain.setBtconfid(ext.getBtconfid());
		if (SystemUtil.isUsingMySQL()) {
			buttondomain = bsmTaskButtonSetMapper.selBsmTaskButtonSetMethodDetailByCondMySQL(buttondomain);
		} else {
			buttondomain = bsmTaskButtonSetMapper.selBsmTaskButtonSetMethodDetailByCond(buttondomain);
		}

		/**
		 * 如果是工作台的撤销按钮 则不做校验
		 */
		if (buttondomain == null && "workBenchRepeal".equals(ext.getBtconfid())) {
			return null;
		}

		if (buttondomain == null) {
			throw new ServiceException(
					"工作台未配置按钮" + ext.getButtoncode() + "!流程定义编号[flowid]:" + ext.getFlowid() + "," + "岗位编号[postid]:" + ext.getPostid());
		}

		if (buttondomain.getButtonlogic() == null || buttondomain.getButtonlogic().trim().equals("")) {
			return null;
		}
		return buttondomain;
	}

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

	/**
	 * 按钮配置的js方法，选择登录人员窗口的调用 <br>
	 * 
	 * @param wfmanagedomain
	 * @return
	 * @throws ServiceException
	 */
	public String[] valiButChoosePersonJs(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
		try {
			return this.validationButtonCommon(wfmanagedomain, "1");
		} catch (Exception e) {
			throw new ServiceException("按钮调用条件检查异常!",e);
		}

	}

	/**
	 * 通用回退验证
	 * 
	 * @param wfmanagedomain
	 * @return
	 * @throws ServiceException
	 */
	private String[] validationButtonRepeal(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
		String[] array = new String[2];
		try {
			// 校验当前节点是否已签收
			array = this.validationCurrentNodeIsSign(wfmanagedomain.getFlowid(), wfmanagedomain.getPostid());
			if ("1".equals(array[0])) {
			} else {
				return array;
			}
			array = this.validationButtonCommon(wfmanagedomain, "0");
			return array;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("按钮调用条件检查异常!",e);
		}
	}

	public WorkFlowProcessTasksModel queryWorkFlowTasksByCond(String businesstypeid, String account,
			String departcode, List<String> rolelist, String taskstatus, boolean pg,
			WfsBusinessinsModel wfsBusinessinsModel) throws ServiceException {
		if (!("0".equals(taskstatus) || "1".equals(taskstatus) || "2".equals(taskstatus))) {
			throw new ServiceException("任务查询失败，不识别任务状态！");
		}
		WorkFlowProcessTasksModel taskData = null;
		// 待办任务返回值
		if ("0".equals(taskstatus)) {
			taskData = queryWorkFlowWaitingTasksByCond(businesstypeid, account, departcode, rolelist, pg, true,
					wfsBusinessinsModel);
		} else if ("1".equals(taskstatus)) {
			// 在办任务返回值
			taskData = queryWorkFlowWorkingTasksByCond(businesstypeid, account, pg, true, wfsBusinessinsModel);
		} else if ("2".equals(taskstatus)) {
			// 全部任务返回值
			taskData = queryWorkFlowAllProcessTasksByCond(businesstypeid, account, departcode, rolelist, pg, true,
					wfsBusinessinsModel);
		}
		return taskData;
	}

	/**
	 * 按操作员账号分页查询已完成任务列表
	 * 
	 * @return
	 * @throws ServiceException
	 */
	public WorkFlowProcessTasksModel queryFinishedTasksByPg(String account, WfsBusinessinsModel wfsBusinessinsModel)
			throws ServiceException {
		if (StringUtil.isEmpty(account)) {
			throw new ServiceException("查询已完成任务列表失败，操作员账号不可为空！");
		}
		wfsBusinessinsModel.setPlaitperson(account);
		WorkFlowProcessTasksModel workFlowProcessTasksModel = new WorkFlowProcessTasksModel();
	
		List<WfsBusinessinsModel> finishedTasksList = wfsBusinessinsMapper
				.queryFinishedTasksByCondqueryPage(wfsBusinessinsModel);
		workFlowProcessTasksModel.setFinishedTasksList(finishedTasksList);
		
		return workFlowProcessTasksModel;

	}

	private MessageDataModel makeMessageData(String businessinsid, long soleorderid, String postid,
			String busstapersonname, String businessinsname, String taskstatus, String personselectflag,
			String msgconfcode, List<String> personList) throws ServiceException {
		MessageDataModel messageData = new MessageDataModel();
		messageData.setBusinessinsid(businessinsid);
		messageData.setSoleorderid(soleorderid);
		messageData.setPostid(postid);
		messageData.setBusstapersonname(busstapersonname);
		messageData.setBusinessinsname(businessinsname);
		messageData.setTaskstatus(taskstatus);
		messageData.setPersonselectflag(personselectflag);
		messageData.setMsgconfcode(msgconfcode);
		messageData.setPersonlist(personList);
		return messageData;
	}
	
	private void sendMessage(String businesstypeid, String currentAccount,
			List<MessageDataModel> taskList, boolean isFirstPost) {
		Map<String, Object> map = new HashMap<String, Object>();
		BsmBusinessTypeModel bsmtype = queryBsmBusinessType(businesstypeid);
		if (bsmtype == null) {
			throw new ServiceException("流程发送消息失败，失败原因：业务流程编号：" + businesstypeid
					+ " 没有对应的流程信息");
		}
		try {
			bsmtype = bsmtype.clone();
		} catch (Exception e) {
			throw new ServiceException("流程发送消息失败，失败原因：复制流程信息对象出错！",e);
		}

		if (StringUtil.isEmpty(bsmtype.getMsgconfcode())) {
			bsmtype.setMsgconfcode(WfEngineUtil.getDefaultMsgConfCode());
		}
		for (MessageDataModel mdatadomain : taskList) {
			if (("3").equals(mdatadomain.getTaskstatus())) {
				continue;
			}
			if (StringUtil.isEmpty(mdatadomain.getMsgconfcode())) {
				mdatadomain.setMsgconfcode(bsmtype.getMsgconfcode());
			}
			if (!AdminUtil.isSendMessage(mdatadomain.getMsgconfcode())) {
				continue;
			}
			AWorkFlowService workflwoService = this.getServiceByType(businesstypeid);
			if (workflwoService != null) {
				Object busiobj = workflwoService.getMessBusiData(mdatadomain.getBusinessinsid(),
						mdatadomain.getSoleorderid(), mdatadomain.getPostid());
				mdatadomain.setObject(busiobj);
			}
			List<String> personList = mdatadomain.getPersonlist();
			if ("1".equals(mdatadomain.getPersonselectflag()) || isFirstPost) {
				personList.remove(currentAccount);
			}
			map.put("businessinsid", mdatadomain.getBusinessinsid());
			map.put("businessinsname", mdatadomain.getBusinessinsname());
			map.put("busstapersonname", mdatadomain.getBusstapersonname());
			map.put("taskstatusname", mdatadomain.getTaskstatusname());
			if (mdatadomain.getObject() != null) {
				map.put("obj", mdatadomain.getObject());
			}
			AdminUtil.sendMessage(mdatadomain.getBusinessinsid(), mdatadomain.getMsgconfcode(), personList, map);
		}
	}

}
