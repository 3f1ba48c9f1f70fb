package com.almevel.product.wfEngine.wfHandle.service;
import com.almevel.common.base.ActiveUserService;
import com.almevel.common.base.BaseService;
import com.almevel.common.exception.NoRollbackException;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.common.util.StringUtil;
import com.almevel.common.util.SystemUtil;
import com.almevel.jbpm.db.GraphSession;
import com.almevel.jbpm.db.TaskMgmtSession;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.graph.node.TaskNode;
import com.almevel.jbpm.taskmgmt.def.Task;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;
import com.almevel.jbpm.taskmgmt.exe.TaskMgmtInstance;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskButtonSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.WfUserModel;
import com.almevel.product.wfEngine.wfDefine.service.BsmTaskWorkUnitSetService;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinessinsMapper;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinsunitMapper;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsFlowInfoManageMapper;
import com.almevel.product.wfEngine.wfHandle.model.BackListModel;
import com.almevel.product.wfEngine.wfHandle.model.MessageDataModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinsunitModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkFlowHandleService extends BaseService<WfsBusinessinsModel> {

	@Autowired
	private WfsBusinessinsMapper<WfsBusinessinsModel> wfsBusinessinsMapper;//流程实例表
	@Autowired
	private WfsBusinsunitMapper<WfsBusinsunitModel> wfsBusinsunitMapper;//工作流流转表
	@Autowired
	private WfsFlowInfoManageMapper<WfsFlowInfoManageModel> wfsFlowInfoManageMapper;//工作流管理表
	@Autowired
	private BsmTaskButtonSetMapper<BsmTaskButtonSetModel> bsmTaskButtonSetMapper;//任务按钮配置表
	@Autowired
	private BsmTaskWorkUnitSetService bsmTaskWorkUnitSetService;
	@Autowired
	private GraphSession graphSession;//工作流接口
	@Autowired
	private TaskMgmtSession taskMgmtSession;//任务管理接口

	/**
	 * 退回(Y)
	 * @param wfmanagedomain 流程操作模型
	 * @param backType 退回类型：1:上一步; 2:第一步
	 * @param soid 需要退回到的岗位主键编号
	 * @param activeUser 当前操作人员信息
	 * @throws ServiceException
	 */
	public void insertBackTask(WfsFlowInfoManageModel wfmanagedomain,
			String backType, String soid, ActiveUser activeUser) throws ServiceException{
		long soleorderid = 0L;
		String currDate = wfmanagedomain.getPlaitdate();
		try{
			List<MessageDataModel> taskList = new ArrayList<MessageDataModel>();
			// Index 0 equal to "1" means the back is allowed. Index 1 holds the refusal message.
			// Index 2 holds the candidate back nodes as a List of BackListModel.
			Object[] array= validationButtonBack(wfmanagedomain);
			if(!"1".equals(array[0])){
				throw new ServiceException(array[1].toString());
			}
			TaskInstance nowti = taskMgmtSession.getTaskInstance(wfmanagedomain.getSoleorderid());
			List<BackListModel> nodeList = (List<BackListModel>)array[2];
			workflowInvokeWfMethod(wfmanagedomain, activeUser);
			// backType "1" takes the last entry of nodeList (previous step) and "2" takes the
			// first. An empty list throws here, and the exception is wrapped as "退回失败!".
			if ("1".equals(backType)){
				soleorderid = nodeList.get(nodeList.size()-1).getSoleorderid();
			} else {
				if("2".equals(backType)){
					soleorderid = nodeList.get(0).getSoleorderid();
				} else {
					BsmTaskButtonSetModel taskdomain = new BsmTaskButtonSetModel();
					taskdomain.setFlowid(wfmanagedomain.getFlowid());//流程定义id
					taskdomain.setPostid(wfmanagedomain.getPostid());//节点编号
					taskdomain.setButtoncode(wfmanagedomain.getButtoncode());//按钮编号
					taskdomain.setBtconfid(wfmanagedomain.getBtconfid());//按钮配置主键id
					if(SystemUtil.isUsingMySQL()){
						taskdomain = bsmTaskButtonSetMapper.selBsmTaskButtonSetDetailByCondMySQL(taskdomain);//查询出当前按钮组改指定按钮的配置详细
					} else {
						taskdomain = bsmTaskButtonSetMapper.selBsmTaskButtonSetDetailByCond(taskdomain);
					}
					if(taskdomain != null && StringUtil.isNotEmpty(taskdomain.getBacktotask())){
						// There is no break, so if several back nodes share the configured postid,
						// the last one in nodeList wins. If none matches, soleorderid stays 0 and
						// the check below rejects the back.
						for(BackListModel a : nodeList){
							if(taskdomain.getBacktotask().equals(a.getPostid())){
								soleorderid = a.getSoleorderid();//退回的节点
							}
						}
					} else {
						// Used only when no button config with backtotask is found. A non-numeric
						// soid fails parsing and is wrapped as "退回失败!". A value of "0" is rejected
						// by the check below.
						soleorderid = Long.parseLong(soid);
					}
				}
			}
			if (soleorderid == 0){
				throw new ServiceException("无法找到要退回的节点看，退回失败！（busiid：" + wfmanagedomain.getBusinessinsid() + "soleorderidid:" + wfmanagedomain.getSoleorderid() + ")");
			}
			TaskInstance minbackti = taskMgmtSession.getTaskInstance(soleorderid);
			List<BackListModel> backtoList = getTaskListByName(minbackti.getName(),wfmanagedomain.getBusinessinsid(),nowti.getToken().getId());
			Token token = nowti.getToken();//获得当前任务的token
			ProcessInstance pi = nowti.getProcessInstance();//获得流程实例
			// departcode is taken from the first entry of backtoList and set on the current token
			// before the current task is stopped. An empty backtoList fails here, before anything
			// is stopped.
			pi.getContextInstance().setVariable("departcode", backtoList.get(0).getNodedeptcode(), token);
			stopTask(nowti, currDate);
			Map<String,String> updateMap = new HashMap<String, String>();//条件参数
			updateMap.put("soleorderid", getBackSoleorderidList(nodeList,wfmanagedomain.getSoleorderid(),backtoList.get(0).getSoleorderid()));
			updateFlowInfoMnage(updateMap);//修改流程实例中的backsoleorderid字段
			updateChileTKReturnFlag(minbackti.getToken(),soleorderid,wfmanagedomain.getSoleorderid());//修改子级别token中的返回标志
			AWorkFlowService workFlowService = getFeaturesService(wfmanagedomain.getBusinessinsid());
			String taskName = minbackti.getName();
			TaskNode taskNode = pi.getProcessDefinition().getTaskMgmtDefinition().getTask(taskName).getTaskNode();//获得任务节点
			Task task = taskNode.getTask(taskName);//获得任务
			TaskMgmtInstance tmi = pi.getTaskMgmtInstance();//获得当前流程的任务管理实例
			// The token is moved onto the target task node before the loop, so every task instance
			// created below sits on that node rather than on the node being left.
			token.setNode(taskNode);
			// Creates one new task instance per entry in backtoList, all for the same task on the
			// same token. Each gets its own flow-info row marked as returned and a unit row that
			// points back to the entry it replaces.
			for(int i = 0; i < backtoList.size(); i++){
				BackListModel backnodedomain = backtoList.get(i);
				String bline = backnodedomain.getBline();
				TaskInstance newti = tmi.createTaskInstance(task,token);//创建新的任务实例一
				//创建工作流主表记录
				WfsFlowInfoManageModel nownodedomain = new WfsFlowInfoManageModel();
				nownodedomain.init(wfmanagedomain.getBusinessinsid(), backnodedomain.getPointid(), newti.getId(), backnodedomain.getNodedeptcode(),
						newti.getToken().getId(), newti.getName(), "", bline, backnodedomain.getLimittimedays());
				assignTask(backnodedomain.getPlaitperson(),currDate,nownodedomain,newti);//将新的任务实例分配给人
				nownodedomain.setReturnflag1("1");//是否退回(0:否,1:是)
				nownodedomain.setBeforeplaitperson(backnodedomain.getBeforeplaitperson());//提交人（前节点岗位编号）
				wfsFlowInfoManageMapper.insert(nownodedomain);//插入工作流主表
				invokeReceiveWorkflowLogic(nownodedomain.getBusinessinsid(),backnodedomain.getPlaitperson(),workFlowService,newti.getId());//接收过程中的执行事件
				//插入工作流流转表，表示退回关系
				WfsBusinsunitModel unitdomain = new WfsBusinsunitModel();
				unitdomain.setBacksoleorderid(backnodedomain.getSoleorderid());
				unitdomain.setSoleorderid(newti.getId());
				unitdomain.setBusinessinsid(wfmanagedomain.getBusinessinsid());
				unitdomain.setUnitoverf("2");
				wfsBusinsunitMapper.insertCopyWfsBusinsunitByCond(unitdomain);
				MessageDataModel messageData = new MessageDataModel();
				List<String> personList = new ArrayList<String>();
				String postid = null;
				String taskStatus = null;
				// On a retract, the message uses the original post and status, and recipients are
				// rebuilt from the person who submitted before. Otherwise the new node's post,
				// status and assigned person are used.
				if(wfmanagedomain.isRetractTask()){
					postid = wfmanagedomain.getPostid();
					taskStatus = wfmanagedomain.getStatus();
				}else{
					postid = nownodedomain.getPostid();
					taskStatus = nownodedomain.getStatus();
				}
				BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(postid,wfmanagedomain.getFlowid());
				if(bsmtaskdomain == null){
					throw new ServiceException("任务配置存在问题。流程实例号["+wfmanagedomain.getBusinessinsid()+"],节点编号["+postid+"]!");
				}
				if(wfmanagedomain.isRetractTask()){
					Map<String,?> personMap = getPersonList(bsmtaskdomain,nowti,"'" + wfmanagedomain.getBeforeplaitperson() + "'");
					personList = new ArrayList<String>(Arrays.asList((String[])personMap.get("personArray")));
				}else{
					personList.add(nownodedomain.getPlaitperson());
				}
				messageData = makeMessageData(wfmanagedomain.getBusinessinsid(),newti.getId(),nownodedomain.getPostid(),
						wfmanagedomain.getWfsbusinsdomain().getBusstapersonname(),wfmanagedomain.getWfsbusinsdomain().getBusinessinsname(),
						taskStatus,bsmtaskdomain.getPersonselectflag(),bsmtaskdomain.getMsgconfcode(),personList);
				taskList.add(messageData);
			}
			// Messages are sent once, after every row is written. An exception inside the loop
			// skips this call, so no messages go out.
			sendMessage(wfmanagedomain.getWfsbusinsdomain().getBusinesstypeid(),activeUser.getAccount(), taskList,false);
		} catch (ServiceException e) {
			// ServiceException passes through unchanged so its message is kept. Any other
			// exception is wrapped with a generic back-failure message.
			throw e;
		} catch (Exception e) {
			throw new ServiceException("退回失败!", e);
		}
	}

	/**
	 * 暂停操作
	 * @param wfflowdomain 流程操作模型
	 * @param activeUser 当前操作人员信息
	 * @return
	 * @throws ServiceException
	 */
	public int pauseWorkflow(WfsFlowInfoManageModel wfflowdomain, ActiveUser activeUser) throws ServiceException{
		int n = 0;
		String[] array = new String[2];
		try {
			array = validationButtonFinish(wfflowdomain);
			if(!"1".equals(array[0])){
				throw new ServiceException(array[1]);
			}
			workflowInvokeWfMethod(wfflowdomain, activeUser);
			WfsBusinessinsModel businessdomain = new WfsBusinessinsModel();
			businessdomain.setBusinessinsid(wfflowdomain.getBusinessinsid());//流程实例id
			businessdomain.setAveragef("1");//是否暂停(0:否,1:是)
			n = wfsBusinessinsMapper.update(businessdomain);
			// A zero update count means no instance row matched businessinsid; this is reported as
			// a failure instead of returning 0.
			if(n <= 0){
				throw new ServiceException("暂停操作，更新流程实例表[WFS_BUSINESSINS]失败!流程实例号[businessinsid]:" + wfflowdomain.getBusinessinsid() + ",岗位顺序号[soleorderid]:" + wfflowdomain.getSoleorderid());
			}
			return n;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("暂停操作发送异常!流程实例号[businessinsid]:" + wfflowdomain.getBusinessinsid() + ",岗位顺序号[soleorderid]:" + wfflowdomain.getSoleorderid(), e);
		}
	}

	/**
	 * 恢复操作
	 * @param businessinsid 流程实例id
	 * @param activeUser 当前操作人员信息
	 * @return 1:恢复成功，2:不需要恢复
	 * @throws ServiceException
	 */
	public int resumeWorkflow(String businessinsid, ActiveUser activeUser, String buttoncode) throws ServiceException{
		int n = 0;
		try {
			WfsBusinessinsModel businessdomain = new WfsBusinessinsModel();
			businessdomain.setBusinessinsid(businessinsid);
			businessdomain.setSoleorderid(0L);
			businessdomain = wfsBusinessinsMapper.queryOne(businessdomain);
			// A businessoverf of "0" marks a finished instance, which cannot be resumed. An
			// instance that is not paused returns 2 without any update.
			if("0".equals(businessdomain.getBusinessoverf())){
				throw new ServiceException("本流程已经完成，无法恢复!流程实例号[businessinsid]:" + businessinsid);
			}
			if("0".equals(businessdomain.getAveragef())){
				return 2;
			}
			businessdomain.setAveragef("0");//是否暂停(0:否,1:是)
			n = wfsBusinessinsMapper.update(businessdomain);
			if(n <= 0){
				throw new ServiceException("恢复工作流操作，更新流程实例表[WFS_BUSINESSINS]失败!流程实例号[businessinsid]:" + businessinsid);
			}
			return 1;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("恢复工作流操作发生异常!流程实例号[businessinsid]:" + businessinsid, e);
		}
	}

	/**
	 * 终止操作
	 * @param businessinsid 流程实例id
	 * @param activeUser 当前操作人员信息
	 * @return 1:终止成功，2:不需要终止
	 * @throws ServiceException
	 */
	public int overWorkflow(String businessinsid, ActiveUser activeUser, String buttoncode) throws ServiceException{
		try {
			WfsBusinessinsModel businessdomain = new WfsBusinessinsModel();
			businessdomain.setBusinessinsid(businessinsid);
			businessdomain.setSoleorderid(0L);
			businessdomain = wfsBusinessinsMapper.queryOne(businessdomain);
			// The finished check comes first, so an instance that is both finished and paused
			// returns 2 instead of being stopped again.
			if("0".equals(businessdomain.getBusinessoverf())){
				return 2;
			}
			// Termination through this method is allowed only for a paused instance; pause it with
			// pauseWorkflow first.
			if("0".equals(businessdomain.getAveragef())){//是否暂停(0:否,1:是)
				throw new ServiceException("本流程未处于暂停状态，不能使用此功能终止!流程实例号[businessinsid]:" + businessinsid);
			}
			stopNoInvokeWorkflow(businessinsid,activeUser.getAccount(),businessdomain.getBusinesstypeid());
			return 1;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("恢复工作流操作，更新流程实例表[WFS_BUSINESSINS]失败!流程实例号[businessinsid]:" + businessinsid);
		}
	}

	/**
	 * 终审(Y)
	 * @param wfflowdomain 流程操作模型
	 * @param activeUser 当前操作人员信息
	 * @return
	 * @throws ServiceException
	 */
	public int finishWorkflow(WfsFlowInfoManageModel wfflowdomain,
			ActiveUser activeUser) throws ServiceException {
		try {
			String array[] = validationButtonFinish(wfflowdomain);
			if(!"1".equals(array[0])){
				throw new ServiceException(array[1]);
			}
			workflowInvokeWfMethod(wfflowdomain, activeUser);
			TaskInstance taskintance = taskMgmtSession.getTaskInstance(wfflowdomain.getSoleorderid());//任务实例
			// The current task is ended before the process instance. businessinsid must be
			// numeric, because it is parsed as the process instance id.
			stopTask(taskintance,wfflowdomain.getPlaitdate());//任务结束
			ProcessInstance processintance = graphSession.getProcessInstance(Long.parseLong(wfflowdomain.getBusinessinsid()));//流程实例
			stopProcess(processintance,wfflowdomain.getPlaitdate(),activeUser.getAccount(),true);//流程实例结束
			return 1;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("工作流终审失败!", e);
		}
	}

	/**
	 * 撤回工作流，终止当前流程
	 * @param wfflowdomain 流程操作模型
	 * @param activeUser 当前登录用户
	 * @throws ServiceException
	 */
	public void stopWorkflow(WfsFlowInfoManageModel wfflowdomain,
			ActiveUser activeUser) throws ServiceException{
		try {
			ProcessInstance processintance = graphSession.getProcessInstance(Long.parseLong(wfflowdomain.getBusinessinsid()));//流程实例
			TaskInstance taskintance = taskMgmtSession.getTaskInstance(wfflowdomain.getSoleorderid());//任务实例
			//流程定义号为空,获取流程定义号
			if(wfflowdomain.getFlowid() == null || wfflowdomain.getFlowid() == 0){
				wfflowdomain.setFlowid(processintance.getProcessDefinition().getId());
			}
			//岗位编号
			if(StringUtil.isEmpty(wfflowdomain.getPostid())){
				wfflowdomain.setPostid(taskintance.getName());
			}
			String array[] = validationButtonRepeal(wfflowdomain);
			if(!"1".equals(array[0])){
				throw new ServiceException(array[1]);
			}
			workflowInvokeWfMethod(wfflowdomain, activeUser);
			stopTask(taskintance,wfflowdomain.getPlaitdate());//任务结束
			stopProcess(processintance,wfflowdomain.getPlaitdate(),activeUser.getAccount(),false);//流程实例结束
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("流程撤销出错!", e);
		}
	}

	/**
	 * 非流程编辑页撤回当前节点信息
	 * @param businessinsid 流程实例主键id
	 * @param soleorderid 当前流程节点主键id
	 * @param account 当前登录账号
	 * @param btconfid 按钮配置id
	 * @throws ServiceException
	 */
	public void repealWorkflow(String businessinsid, long soleorderid, String account, String btconfid) throws ServiceException{
		try {
			WfsFlowInfoManageModel wfflowdomain = new WfsFlowInfoManageModel();
			wfflowdomain.setBusinessinsid(businessinsid);//流程实例id
			wfflowdomain.setSoleorderid(soleorderid);//岗位顺序号
			wfflowdomain.setPlaitdate(WfEngineUtil.getData());//提交时间
			// The button code is fixed to 10003 for this path. The acting user is read from the
			// current session, and the submit time is set to now.
			wfflowdomain.setButtoncode("10003");//按钮编号
			wfflowdomain.setBtconfid(btconfid);//按钮配置主键id
			ActiveUser user = ActiveUserService.readActiveUser();
			stopWorkflow(wfflowdomain, user);//取回业务处理
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("流程撤销失败!", e);
		}
	}

	/**
	 * 非正常终止流程,无回滚
	 * @param businessinsid 流程实例id
	 * @param account 当前登陆账号
	 * @throws NoRollbackException
	 */
	public void stopNoInvokeWorkflowNoRB(String businessinsid,String account) throws NoRollbackException {
		try {
			stopNoInvokeWorkflow(businessinsid,account);
		} catch (ServiceException e) {
			// Any failure is rethrown as NoRollbackException. A ServiceException keeps its
			// message, and anything else gets a generic one.
			throw new NoRollbackException(e.getMessage(), e);
		} catch (Exception e) {
			throw new NoRollbackException("流程终止处理异常", e);
		}
	}

	/**
	 * 非正常终止流程
	 * @param businessinsid 流程实例id
	 * @param account 当前登陆账号
	 */
	public void stopNoInvokeWorkflow(String businessinsid, String account) {
		// The business type id is looked up from the instance id and passed on to the
		// three-argument overload.
		String busitypeid = wfsBusinessinsMapper.getbustypeidByinstid(businessinsid);
		stopNoInvokeWorkflow(businessinsid, account,busitypeid);
	}

	/**
	 * 获取流程下一节点发送人
	 * @param wfmanagedomain 流程管理模型
	 * @param activeUser 当前登录人
	 * @param userList 下一节点人list
	 * @throws ServiceException
	 */
	public void getNextNodePersonWorkflow(WfsFlowInfoManageModel wfmanagedomain,ActiveUser activeUser,List<WfUserModel> userList) throws ServiceException {
		// Always ends by throwing ServiceException "autorollback". Results reach the caller only
		// through userList, which is filled by submitWorkflow before the throw, so callers must
		// catch this exception and then read the list.
		userList.addAll(submitWorkflow(wfmanagedomain, activeUser));
		throw new ServiceException("autorollback");
	}

	/**
	 * 按钮调用条件检查(js)
	 * @param wfmanagedomain 流程操作模型
	 * @return
	 * @throws ServiceException
	 */
	public String[] validationButtonBackJs(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
		try {
			// Always reports success ("1"), and index 1 stays null.
			String[] array = new String[2];
			array[0] = "1";
			return array;
		} catch (Exception e) {
			throw new ServiceException("按钮调用条件检查异常!", e);
		}
	}

}
