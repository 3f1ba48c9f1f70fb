package com.almevel.product.wfEngine.wfHandle.service;
import com.almevel.common.base.BaseService;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.StringUtil;
import com.almevel.jbpm.db.GraphSession;
import com.almevel.jbpm.db.TaskMgmtSession;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmFlowunitSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmFlowunitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;
import com.almevel.product.wfEngine.wfDefine.service.BsmTaskWorkUnitSetService;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinessinsMapper;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinsunitMapper;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsFlowInfoManageMapper;
import com.almevel.product.wfEngine.wfHandle.model.BackListModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinsunitModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessTasksModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 工作流操作相关Service
 */
@Service
public class WorkFlowHandleService extends BaseService<WfsBusinessinsModel>{
	
	@Autowired
	private WfsBusinessinsMapper<WfsBusinessinsModel> wfsBusinessinsMapper;
	
	@Autowired
	private WfsBusinsunitMapper<WfsBusinsunitModel> wfsBusinsunitMapper;
	
	@Autowired
	private WfsFlowInfoManageMapper<WfsFlowInfoManageModel> wfsFlowInfoManageMapper;
	
	@Autowired
	private BsmFlowunitSetMapper<BsmFlowunitSetModel> bsmFlowunitSetMapper;
	@Autowired
	private BsmTaskWorkUnitSetService bsmTaskWorkUnitSetService;
	@Autowired
	private GraphSession graphSession;
	@Autowired
	private TaskMgmtSession taskMgmtSession;
	
	
	
	
	/** 
	 * 根据条件查询所有任务信息(已处理、未处理、保存)
	 * @param businesstypeid
	 * @param account
	 * @param departcode
	 * @param rolelist
	 * @param pg
	 * @param queryAllTaskNoFlowType	查询所有的任务(包含管理员权限的操作的任务)，不区分任务所处于的流程类型。
	 * @param wfsBusinessinsModel	需要查询的业务实例模型对象
	 * @return
	 * @throws ServiceException
	 */
	public WorkFlowProcessTasksModel queryWorkFlowAllProcessTasksByCond(String businesstypeid, String account, 
			String departcode, List<String> rolelist, boolean pg, boolean queryAllTaskNoFlowType,
			WfsBusinessinsModel wfsBusinessinsModel) throws ServiceException{
		try{
			//校验
			if(StringUtil.isEmpty(account) || StringUtil.isEmpty(departcode) || rolelist==null || rolelist.isEmpty()){	//缺少必要的业务数据
				// Missing operator, department or roles is not an error here; the caller gets an
				// empty result model.
				return new WorkFlowProcessTasksModel();
			}
			String workingTaskIds = queryWorkFlowWorkingTaskIdsByCond(account);						//已处理、保存的任务ID
			String waitingTaskIds = queryWorkFlowWaitingTaskIdsByCond(account, departcode, rolelist);	//未处理的任务ID
			String taskIds = "";
			if(StringUtil.isEmpty(workingTaskIds)){
				taskIds = waitingTaskIds;
			}else if(StringUtil.isEmpty(waitingTaskIds)){
				taskIds = workingTaskIds;
			}else{
				// Waiting task IDs come first, then working ones, joined by a comma, e.g. "3,5"
				// and "7" give "3,5,7". When both are empty, the empty list is passed on as is.
				taskIds = waitingTaskIds + "," + workingTaskIds;
			}
			return queryWorkFlowTasksByCond(businesstypeid, taskIds, pg, queryAllTaskNoFlowType, wfsBusinessinsModel);
		}catch(ServiceException e){
			// A ServiceException is rethrown unchanged so its own message survives; any other
			// failure is wrapped with the flow type and operator.
			throw e;
		}catch(Exception e){
			throw new ServiceException("查询所有任务出错!流程类型："+businesstypeid+",当前操作员号："+account, e);
		}
	}

	/**
	 * 根据任务实例中固定变量名获得工作流实例中的流程变量
	 * @param businessinsid
	 * @param soleorderid
	 * @param variablename
	 * @return
	 * @throws ServiceException
	 */
	public String queryWorkflowTaskVariable(String businessinsid, long soleorderid,
			String variablename) throws ServiceException{
		String variablevalue = "";
		Token currentToken = null;
		TaskInstance taskInstance = null;
		try{
			//查询流程信息
			taskInstance = taskMgmtSession.getTaskInstance(soleorderid);		
			if(taskInstance == null){
				// This exception is also caught by the catch below and rewrapped under the
				// variable-name message.
				throw new ServiceException("根据岗位顺序号["+soleorderid+"],查询不到任务信息!");
			}
			currentToken = taskInstance.getToken();		
			
			// The variable is read in the scope of the task's token, not the whole process. A
			// value that is not a String fails the cast, and that failure is wrapped below.
			variablevalue = (String)currentToken.getProcessInstance().getContextInstance().getVariable(variablename, currentToken);		
		}catch(Exception e){
			throw new ServiceException("查询流程变量["+variablename+"]失败!",e);
		}
		return variablevalue;
	}
	
	/**
	 * 设置当前岗位业务单元监控完成状态
	 * @return
	 * @throws ServiceException 
	 */
	public int updateWorkFlowTaskUnitState(String businessinsid, long soleorderid, 
			String businessunitid, String state) throws ServiceException{
		int n = 0;
		try{
			WfsFlowInfoManageModel wfsflow = new WfsFlowInfoManageModel();
			wfsflow.setBusinessinsid(businessinsid);
			wfsflow.setSoleorderid(soleorderid);
			wfsflow = wfsFlowInfoManageMapper.queryOne(wfsflow);
			if(wfsflow == null){
				throw new ServiceException("当前任务实例不存在!"
						+"流程实例号["+businessinsid+"],岗位顺序号["+soleorderid+"]");
			}else if(!"1".equals(wfsflow.getStatus())){
				throw new ServiceException("当前任务未处于处理中状态，不允许设置业务单元状态!"
						+"流程实例号["+businessinsid+"],岗位顺序号["+soleorderid+"]");
			}
			
			WfsBusinsunitModel unitdomain = new WfsBusinsunitModel();
			unitdomain.setBusinessinsid(businessinsid);
			unitdomain.setSoleorderid(soleorderid);
			unitdomain.setBusinessunitid(businessunitid);
			unitdomain.setUnitoverf(state);
			n = wfsBusinsunitMapper.updWfsBusinsunitBycond(unitdomain);
			// If no unit row was updated, this is tolerated unless the unit's configured Nesorsel
			// is "0". A missing config row ends in the generic wrapped error.
			if(n <= 0){
				BsmFlowunitSetModel flowUnitModel = new BsmFlowunitSetModel();
				flowUnitModel.setFlowid(wfsflow.getFlowid());
				flowUnitModel.setPostid(wfsflow.getPostid());
				flowUnitModel.setBusinessunitid(businessunitid);
				flowUnitModel = bsmFlowunitSetMapper.queryOne(flowUnitModel);
				if("0".equals(flowUnitModel.getNesorsel())){
					throw new ServiceException("更新业务单元信息出错!"
							+"流程实例号["+businessinsid+"],岗位顺序号["+soleorderid+"],业务单元编号["+businessunitid+"]");
				}
			}
		}catch(ServiceException e){ throw e;
		}catch(Exception e){
			throw new ServiceException("设置当前岗位业务单元是否完成出错!", e);
		}
		return n;
	}
	
	/**
	 * 根据工作流实例编号、岗位顺序号、业务单元编号查询业务单元当前状态
	 * @param ext
	 * @throws ServiceException
	 */
	public String queryWfsBusinsunitUnitoverfBycond(WfsBusinsunitModel ext) throws ServiceException{
		try{
			WfsBusinsunitModel data = wfsBusinsunitMapper.queryWfsBusinsunitBycond(ext);
			if(data == null){
				//查询当前任务实例信息
				WfsFlowInfoManageModel wfsflow = new WfsFlowInfoManageModel();
				wfsflow.setBusinessinsid(ext.getBusinessinsid());
				wfsflow.setSoleorderid(ext.getSoleorderid());
				wfsflow = wfsFlowInfoManageMapper.queryOne(wfsflow);
				
				//业务单元是否为非必需操作的
				BsmFlowunitSetModel flowUnitModel = new BsmFlowunitSetModel();
				flowUnitModel.setFlowid(wfsflow.getFlowid());
				flowUnitModel.setPostid(wfsflow.getPostid());
				flowUnitModel.setBusinessunitid(ext.getBusinessunitid());
				flowUnitModel = bsmFlowunitSetMapper.queryOne(flowUnitModel);
				if("0".equals(flowUnitModel.getNesorsel())){
					throw new ServiceException("没有查询到业务单元信息!"
							+"流程实例号[businessinsid]:"+ext.getBusinessinsid()
							+",岗位顺序号[soleorderid]："+ext.getSoleorderid()
							+",业务单元编号[businessunit]:"+ext.getBusinessunitid());
				}
				// "-1" means no unit row exists and the unit's config does not mark it "0". A
				// missing task row or config row fails with the wrapped error below.
				return "-1";
			}
			return data.getUnitoverf();
		}catch(ServiceException e){
			throw e;
		}catch(Exception e){
			throw new ServiceException("查询业务单元完成状态失败!"
					+"流程实例号[businessinsid]:"+ext.getBusinessinsid()
					+",岗位顺序号[soleorderid]："+ext.getSoleorderid()
					+",业务单元编号[businessunit]:"+ext.getBusinessunitid(),e);
		}
	}
	
	/**
	 * 查询所有待办理,待签收和处理中(已保存)的任务  
	 * @param account
	 * @param departcode
	 * @param rolelist
	 * @throws ServiceException
	 */
	public WorkFlowProcessTasksModel queryAllProcessTasks(String account, String departcode,
			List<String> rolelist) throws ServiceException {
		WorkFlowProcessTasksModel processTasks = new WorkFlowProcessTasksModel();
		try{
			//校验
			if(StringUtil.isEmpty(account) || StringUtil.isEmpty(departcode) || rolelist==null || rolelist.isEmpty()){	//缺少必要的业务数据
				return processTasks;
			}			
			// Unlike the combined query, the in-process and waiting ID lists are kept separate
			// here.
			processTasks.setSoleorderidsForProcess(queryWorkFlowWorkingTaskIdsByCond(account));	//处理中的任务
			processTasks.setSoleorderidsForWait(queryWorkFlowWaitingTaskIdsByCond(account, departcode, rolelist));	//待办理,待签收的任务
		}catch(Exception e){
			throw new ServiceException("查询所有任务ID出错!",e);
		}
		
		return processTasks;
	}
	
	/**
	 * 查询可以回退的步骤
	 * @param soleorderid
	 * @param busiinsid
	 * @param postname
	 * @throws ServiceException
	 */
	public List<BackListModel> getBackNode(long soleorderid, String busiinsid,String postname) throws ServiceException{
		List<BackListModel> dataList = null;
		try{
			TaskInstance ti = taskMgmtSession.getTaskInstance(soleorderid);
			// These keys are the parameter names used by getBackNodeList. An unknown task ID fails
			// on ti and is reported as the generic back-list error.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("TASKNAME", ti.getName());
			map.put("BUSIINSID", busiinsid);
			map.put("TOKEN", ti.getToken().getId());
			map.put("DELSELF", "1");
			map.put("POSTNAME", postname);
		    dataList = wfsFlowInfoManageMapper.getBackNodeList(map);			
		}catch(Exception e){
			throw new ServiceException("获取回退任务列表失败!",e);
		}
		return dataList;
	}
	

	/**
	 * 强制停止工作流(状态为1表示阅后即焚，0表示正常结束) \<br\>
	 * 
	 * @param businessinsid
	 * @param account
	 * @param busitypeid
	 * @throws ServiceException
	 */
	private void stopNoInvokeWorkflow(String businessinsid, String account,String busitypeid){
		try{
			String curDate = WfEngineUtil.getData();	//系统当前日期
			//调用用户实现的强制终止方法
			AWorkFlowService workFlowService = getServiceByType(busitypeid);
			if(workFlowService != null){
				workFlowService.forcedStopWorkflow(businessinsid, account);	
			}
			
			//停止任务
			ProcessInstance processintance = graphSession.getProcessInstance(Long.parseLong(businessinsid));
			List<TaskInstance> taskintancelist = taskMgmtSession.findTaskInstancesByProcessInstance(processintance);
			if(!(taskintancelist==null || taskintancelist.size()<1)){
				for(int i=0; i<taskintancelist.size(); ++i){
					 TaskInstance taskintance = (TaskInstance)taskintancelist.get(i);
					 stopTask(taskintance, curDate);	//停止任务
				}
			}
			//停止流程
			stopProcess(processintance, curDate, account, false);
		}catch(ServiceException e){
			throw e;
		}catch(Exception e){
			throw new ServiceException("工作流强制终止错误!",e);
		}
	}
	/**
	 * 停止流程
	 * @param processintance
	 * @param curDate
	 * @param account
	 * @param isNormal	是否正常停止
	 * @throws ServiceException 
	 */
	private void stopProcess(ProcessInstance processintance, 
			String curDate, String account, boolean isNormal) throws ServiceException{	
		//结束主流程
		if(!processintance.hasEnded()) {
			processintance.end();
		}
		
		//修改业务实例表中的跟踪字段
		WfsBusinessinsModel businessdomain = new WfsBusinessinsModel();
		// The business instance row is keyed by the process instance ID as a string.
		businessdomain.setBusinessinsid(processintance.getId()+"");
		businessdomain.setBusinessoverf("0");		//业务流程结束跟踪标志	
		businessdomain.setBusovetime(curDate);	//业务流程结束时间	
		businessdomain.setBusoveperson(account);	//业务流程结束者帐号
		if(isNormal){
			businessdomain.setAveragef("0");	//是否阅后即焚	
		}else{
			businessdomain.setAveragef("1");	//是否阅后即焚	
		}
		int n = wfsBusinessinsMapper.update(businessdomain);
		// If no business instance row matches, the stop is reported as failed even though the
		// process has already ended.
		if(n <= 0){
			throw new ServiceException("停止工作流操作，更新流程实例表[WFS_BUSINESSINS]失败!"
					+"流程实例号[businessinsid]:"+processintance.getId());
		}
	}

	
	/**
	 * 验证当前节点是否为并发节点
	 * @param soleorderid
	 * @throws ServiceException
	 */
	private String[] validationCurrentNodeIsFork(long soleorderid) 
			throws ServiceException{	
		// Result contract: [0] is "1" when the check passes and "0" when it fails, with the
		// message in [1]. [1] stays null on pass.
		String[] array = new String[2];
		try{
			array[0] = "1";
			//获取工作任务实例
			TaskInstance taskintance = taskMgmtSession.getTaskInstance(soleorderid);		
			//判断当前流程是否处于主干流程上。即不是并发节点(fork/join)
			Token currentToken = taskintance.getToken();
			// Only the root token is on the main path; a child token means the task sits inside a
			// fork/join branch.
			if(currentToken.isRoot()) {	//主干流程
				return array;
			}
			array[0] = "0";
			array[1] = "流程处于并发节点，不允许此操作!";
		}catch(Exception e){
			throw new ServiceException("检验任务是否为fork并发节点出错!"
					+"岗位顺序号[soleorderid]:"+soleorderid,e);
		}
		return array;
	}
	/**
	 * 是否为会签节点
	 * @param flowid
	 * @param postid
	 * @throws ServiceException
	 */
	private String[] validationCurrentNodeIsSign(Long flowid, String postid) 
			throws ServiceException{	
		String[] array = new String[2];
		try{
			array[0] = "1";
			//获取当前岗位的属性信息
			BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(postid, flowid);
			if(bsmtaskdomain == null){
				throw new ServiceException("查询不到工作台配置信息!"
						+"流程定义编号[flowid]:"+flowid
						+"、当前岗位编号[postid]:"+postid);
			}
			// Only Issignature equal to "1" blocks the operation; any other value, including null,
			// passes.
			if(!"1".equals(bsmtaskdomain.getIssignature())){
				return array;
			}
			
			array[0] = "0";
			array[1] = "流程处于会签节点，不允许此操作!";
		}catch(ServiceException e){
			throw e;
		}catch(Exception e){
			throw new ServiceException("检验任务是否为会签节点出错！"
					+"当前岗位编号[postid]:"+postid);
		}
		return array;
	}
	
	/**
	 * 校验基础条件,包括:
	 * 1)校验任务实例的合法性
	 * 2)校验业务单元
	 * 3)校验任务按钮配置限制条件(业务逻辑层面上的校验)
	 * @param wfmanagedomain
	 * @param isCheckUnit
	 * @return
	 * @throws ServiceException
	 */
	private String[] validationButtonCommon(WfsFlowInfoManageModel wfmanagedomain, String isCheckUnit) throws ServiceException{
		String[] array = new String[2];
		try{
			/***************1.校验任务实例的合法性*******************/
			if(wfmanagedomain.isRetractTask()){
				array[0] = "1";
				return array;		//拾回操作不需要校验。
			}
			array = validationTaskInstanceIsWorking(wfmanagedomain.getBusinessinsid(), 
					wfmanagedomain.getSoleorderid(), wfmanagedomain.getPlaitperson());
			if(!"1".equals(array[0])){
				return array;
			}
			/***************2.校验业务单元*******************/
			String[] unitarray = validateBusiUnit(wfmanagedomain, isCheckUnit);
			// A null result means the business units passed; any other array is the failure to
			// report.
			if(unitarray != null){
				return unitarray;
			}
			
			/*** 3.校验任务按钮配置(业务逻辑层面上)**/
			Token token = taskMgmtSession.getTaskInstance(wfmanagedomain.getSoleorderid()).getToken();
			Map<String, String> varimap = token.getProcessInstance().getContextInstance().getVariables(token);
			// The task's soleorderid is added as a string so the button rule check can see it
			// alongside the process variables.
			varimap.put("soleorderid", ""+wfmanagedomain.getSoleorderid());
			
			BsmTaskButtonSetModel taskdomain = new BsmTaskButtonSetModel();
			taskdomain.setFlowid(wfmanagedomain.getFlowid());
			taskdomain.setPostid(wfmanagedomain.getPostid());
			taskdomain.setButtoncode(wfmanagedomain.getButtoncode());
			taskdomain.setBtconfid(wfmanagedomain.getBtconfid());
			array = validationBsmTaskButtonSetOfLogic(varimap, taskdomain);
		}catch(ServiceException e){
			throw e;
		}catch(Exception e){
			throw new ServiceException("检验按钮能够调用业务逻辑失败!",e);
		}
		return array;
	}	
}
