package com.almevel.product.wfEngine.wfHandle.service;
import com.almevel.common.base.BaseService;
import com.almevel.common.base.TableData;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.common.util.DBExecutor;
import com.almevel.common.util.ServiceAssistant;
import com.almevel.common.util.StringUtil;
import com.almevel.jbpm.db.TaskMgmtSession;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmFlowunitSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.WfDepartmentMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmFlowunitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodModel;
import com.almevel.product.wfEngine.wfDefine.model.WfDepartmentModel;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinessinsMapper;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsFlowInfoManageMapper;
import com.almevel.product.wfEngine.wfHandle.model.BackListModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessTasksModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessTasksTypeModel;
import com.almevel.product.wfEngine.wfPublic.service.IWorkFlowPersonNodeService;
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
	private WfsBusinessinsMapper<WfsBusinessinsModel> wfsBusinessinsMapper;
	@Autowired
	private WfsFlowInfoManageMapper<WfsFlowInfoManageModel> wfsFlowInfoManageMapper;
	@Autowired
    private BsmFlowunitSetMapper<BsmFlowunitSetModel> bsmFlowunitSetMapper;
	@Autowired
	private WfDepartmentMapper<WfDepartmentModel> wfDepartmentMapper;
	@Autowired
	private BsmWfMethodMapper<BsmWfMethodModel> bsmWfMethodMapper;
	@Autowired
	private TaskMgmtSession taskMgmtSession;
	

	/**
	 * 查询待领取任务ID列表字符串(部分匹配)
	 * @param account
	 * @param departcode
	 * @param rolelist
	 * @return
	 * @throws ServiceException
	 */
	private String queryWorkFlowWaitingTaskIdsByCond(String account,String departcode, List<String> rolelist)throws ServiceException {
		List<String> actoridlist = new ArrayList<String>();
		String bline="";
		try {
			
			WfDepartmentModel sysdepartment = new WfDepartmentModel();
			sysdepartment.setDeptcode(departcode);
			// The lookup result is used without a null check. An unknown department code ends in
			// the generic wrapped ServiceException.
			sysdepartment=(WfDepartmentModel)wfDepartmentMapper.selSysdepartmentDeptByType(sysdepartment);
			bline=sysdepartment.getBline();
			
			// If the looked-up department has a different code from the one passed in, actor ids
			// are built for both codes. Each role gives a plain "#code+role" id and a "*bline" id,
			// so three roles and two codes give twelve ids.
			if(!departcode.equals(sysdepartment.getDeptcode())){
				for(int i=0;i<rolelist.size();i++){
					actoridlist.add("#"+sysdepartment.getDeptcode()+rolelist.get(i));
					actoridlist.add("#"+sysdepartment.getDeptcode()+rolelist.get(i)+"*"+bline);
				}
			}
			
			for(int i=0;i<rolelist.size();i++){
				actoridlist.add("#"+departcode+rolelist.get(i));
				actoridlist.add("#"+departcode+rolelist.get(i)+"*"+bline);
			}
			
			List<TaskInstance> taskslist = taskMgmtSession.findTaskInstances(actoridlist);//查询待领取任务实体列表
			if(taskslist==null){
				taskslist=new ArrayList<TaskInstance>();
			}
			List<TaskInstance> taskpoollist = taskMgmtSession.findPooledTaskInstances(account);//查询待领取任务实体列表
			// Pooled tasks are appended without removing duplicates, so an id can appear twice in
			// the result.
			if(taskpoollist!=null && taskpoollist.size()>=1){
				taskslist.addAll(taskpoollist);
			}
			return getWaitingOrders(taskslist, account);
		}catch(ServiceException e){
			throw e;
		}catch (Exception e) {
			throw new ServiceException("查询待领取任务ID列表字符串出错!",e);
		}
	}	
	/**
	 * 获取代办顺序号,如果是终结节点则需要进行筛选（自己下发的不能领取）
	 * @param taskslist
	 * @param account
	 * @return
	 * @throws Exception
	 */
	private String getWaitingOrders(List<TaskInstance> taskslist,String account)throws Exception{
		if(taskslist==null || taskslist.isEmpty()){
			return "";
		}
		StringBuffer buffer=new StringBuffer(getTaskIdListStr(taskslist));
		// When boderNodeSelfDeal is on, tasks whose BEFOREPLAITPERSON comma list contains this
		// account are dropped, so a user cannot claim work they sent. A null column becomes the
		// text "null" and the task is kept.
		if(WfEngineUtil.boderNodeSelfDeal() && StringUtil.isNotEmpty(buffer.toString())){
			// The ids go straight into the IN list. They come from getTaskIdListStr, so this is a
			// comma list of task ids and is never empty here.
			List<Map<String, Object>> list=DBExecutor.doQueryMapList("select t.BEFOREPLAITPERSON,t.SOLEORDERID from WFS_FLOWINFOMANAGE t where t.SOLEORDERID in ("+buffer+")");
			buffer.delete(0, buffer.length());
			for(Map<String, Object> temp:list){
				String beforePerson=String.valueOf(temp.get("BEFOREPLAITPERSON"));
				if(!Arrays.asList(beforePerson.split(",")).contains(account)){
					buffer.append(","+temp.get("SOLEORDERID"));
				}
			}
			// Drops the leading comma. For ids 12,15,20 with 15 filtered out, ",12,20" becomes
			// "12,20". If every task was filtered out, the buffer is empty, nothing is deleted and
			// "" is returned.
			buffer.delete(0, 1);
		}
		return buffer.toString();
	}
	
	/**
	 * 通过一组TaskInstance，获取TaskID的拼接字符串
	 * @param taskslist
	 * @return
	 */
	private String getTaskIdListStr(List<TaskInstance> taskslist){
		if(taskslist==null || taskslist.isEmpty()){
			return "";
		}
		
		StringBuffer buffer=new StringBuffer();
		for (int i = 0; i < taskslist.size(); i++) {
			TaskInstance taskinstance=taskslist.get(i);
			buffer.append(","+taskinstance.getId());
		}
		// Removes the leading comma, so ids 3 and 7 give "3,7".
		buffer.delete(0,1);
		return buffer.toString();
	}
	
	
	/**
	 * 根据条件查询工作流任务信息列表
	 * @param businesstypeid 业务类型ID
	 * @param taskIdListStr 工单任务顺序号ID字符串
	 * @param pg 是否分页
	 * @param queryAllTaskNoFlowType 是否查询所有工作流任务(不带业务类型)
	 * @param wfsBusinessinsModel
	 * @return
	 * @throws ServiceException
	 */
	private WorkFlowProcessTasksModel queryWorkFlowTasksByCond(String businesstypeid,String taskIdListStr,
			boolean pg,boolean queryAllTaskNoFlowType,WfsBusinessinsModel wfsBusinessinsModel)throws ServiceException {
		List<WorkFlowProcessTasksTypeModel> typeList=null;
		WorkFlowProcessTasksModel processTasks = new WorkFlowProcessTasksModel();
		try {
			if(StringUtil.isNotEmpty(taskIdListStr)){
				WfsBusinessinsModel bussinessdomain=new WfsBusinessinsModel();
				bussinessdomain.setSoleorderidbuff(taskIdListStr);
				List<String> soidList=getsoidList(bussinessdomain.getSoleorderidbuff());
				bussinessdomain.setOrderidList(soidList);
				processTasks.setProcessTypeList(wfsBusinessinsMapper.selWfsBusinessinsListTypeBySoleorderId(bussinessdomain));// 获取业务流程分类任务列表信息
				
				
				// An explicit business type wins. Otherwise, unless all types are requested, the
				// first type in the type list filters the tasks. With queryAllTaskNoFlowType set,
				// no type filter is applied.
				if(StringUtil.isNotEmpty(businesstypeid)){
					bussinessdomain.setBusinesstypeid(businesstypeid);
				}else if(!queryAllTaskNoFlowType){
					typeList=processTasks.getProcessTypeList();
					// Returns the type list only; the task list stays unset.
					if(typeList==null || typeList.size()<1){//无待领取工单
						return processTasks;
					}
					bussinessdomain.setBusinesstypeid(typeList.get(0).getTypeid());
				}
				
				processTasks.setProcessTasksList(queryWfsBusinessinsListBySoleorderId(bussinessdomain,pg,wfsBusinessinsModel));
			}
			
			return processTasks;
		}catch(ServiceException e){
			throw e;
		}catch (Exception e) {
			throw new ServiceException("查询任务信息列表出错!",e);
		}
	}

	/**
	 * 查询流程待领取任务列表
	 * 
	 * @param ext 流程业务信息实体
	 * 	 		- businesstypeid : 业务类型ID
	 * 			- orderidList :  工作流业务关联顺序号ID列表
	 * @param pg 是否分页
	 * @param wfsBusinessinsModel 分页检索条件及分页参数
	 * @return 流程业务响应实体的一个List
	 * @throws ServiceException
	 */
	private List<WfsBusinessinsModel> queryWfsBusinessinsListBySoleorderId(WfsBusinessinsModel ext,boolean pg,WfsBusinessinsModel wfsBusinessinsModel)
			throws ServiceException {
		try {
			List<WfsBusinessinsModel> list = new ArrayList<WfsBusinessinsModel>();
			if (pg) { //分页获取流程待领取任务列表信息
				//分页检索条件
				ext.setBusinesssubjectname(wfsBusinessinsModel.getBusinesssubjectname());
				ext.setBusstapersonname(wfsBusinessinsModel.getBusstapersonname());
				ext.setBusstatime(wfsBusinessinsModel.getBusstatime());
				ext.setBusstatimeend(wfsBusinessinsModel.getBusstatimeend());
				ext.setPlaitdate(wfsBusinessinsModel.getPlaitdate());
				ext.setPlaitdateend(wfsBusinessinsModel.getPlaitdateend());
				//分页参数
				ext.setCurrent(wfsBusinessinsModel.getCurrent());
				ext.setPageSize(wfsBusinessinsModel.getPageSize());
				ext.setTotal(wfsBusinessinsModel.getTotal());
				
				TableData<WfsBusinessinsModel> jsonMap = queryPage(ext);
				list = jsonMap.getData();
				// The total is written back onto the caller's model, which is how paged callers
				// receive it.
				wfsBusinessinsModel.setTotal(jsonMap.getTotal());
			} else {
				list = wfsBusinessinsMapper.selWfsBusinessinsListBySoleorderId(ext);
			}

			 for(WfsBusinessinsModel wbd: list){
				 // Timeout is a string comparison of the current time against limittime. An empty
				 // limit never times out.
				 if (StringUtil.isNotEmpty(wbd.getLimittime()) && (WfEngineUtil.getData().compareTo(wbd.getLimittime())) > 0) {
					 wbd.setIstimeout("1");
				 }else{
					 wbd.setIstimeout("0");
				 }
				 
				 // Status 0 offers claim, status 1 or 3 offers process. Cancel claim is added only
				 // for status 1 with its flag set, and revoke only with the delete flag set. Other
				 // statuses keep whatever operstr they had.
				 if ("0".equals(wbd.getStatus())) { //领取操作
					 wbd.setOperstr("领取");
				 } else if ("1".equals(wbd.getStatus()) || "3".equals(wbd.getStatus())) { //处理操作
					 wbd.setOperstr("处理");
					 if("1".equals(wbd.getCdrawshowflag()) && !"3".equals(wbd.getStatus()))
						 wbd.setOperstr(wbd.getOperstr() + ",取消领取");
					 if("1".equals(wbd.getDeleteshowflag()))
						 wbd.setOperstr(wbd.getOperstr() + ",撤销");
				}
				 wbd.setFuncOper(wbd.getOperstr());
				
			 }
			 

			return list;
		} catch (Exception e) {
			throw new ServiceException("查询流程待领取任务列表失败!",
					e);
		}
	}
	
	/**
	 * 根据条件查询流程正在处理任务ID字符串
	 * @param account
	 * @return
	 * @throws ServiceException
	 */
	private String queryWorkFlowWorkingTaskIdsByCond(String account)throws ServiceException {
		List<TaskInstance> taskslist;
		try {
			// Tasks being handled are looked up under "@"+account, while waiting tasks use
			// "#"-prefixed ids.
			taskslist=taskMgmtSession.findTaskInstances("@"+account);//查询正在处理任务实体列表
			return getTaskIdListStr(taskslist);
		}catch (Exception e) {
			throw new ServiceException("查询处理中任务ID列表字符串出错!",e);
		}
	}
	
	/**
	 * 业务方法:校验当前岗位退回节点是否合适
	 *  
	 * @param businessinsid 流程业务实例ID
	 * @param soleorderid 岗位顺序号ID
	 * @return
	 * @throws ServiceException
	 */
	private Object[] validationIsExistBackNode(String businessinsid,long soleorderid)throws ServiceException{
		// array[0] is "1" with the list of back nodes in array[1], or "0" with a message when none
		// exist.
		Object[] array=new Object[2];
		try {
			array[0]="1";
			TaskInstance ti = taskMgmtSession.getTaskInstance(soleorderid);

			List<BackListModel> list = getTaskListExceptName(ti.getName(),
					businessinsid,ti.getToken().getId());
			if(list==null || list.size()==0){
				array[0]="0";
				array[1]="没有合适的退回节点,无法进行退回操作!";
			}else{
				array[1]=list;
			}
		}catch (Exception e) {
			throw new ServiceException("检验当前岗位退回出错!流程实例号[businessinsid]:"+businessinsid+",岗位顺序号[soleorderid]:"+soleorderid,e);
		}
		return array;
	}
	
	/**
	 * 以下为工作流服务方法
	 * 
	 */
	
	/**
	 * 工作流常用方法调用(业务方法)
	 * @param ext 业务管理实体
	 * 						btconfid:按钮配置ID				postid:岗位ID
	 * 						flowid:流程ID						businessinsid:业务流程ID
	 * 						soleorderid：岗位顺序号ID   buttoncode:按钮代码   plaitdate:下一环节处理时限
	 * @param activeUser
	 * @throws ServiceException
	 */
	private void workflowInvokeWfMethod(WfsFlowInfoManageModel ext,ActiveUser activeUser)throws ServiceException {
		try {
			// Order matters. The button check runs first, then the common flow action, then the
			// configured personalised logic. That last step is skipped when no button config comes
			// back.
			BsmTaskButtonSetModel buttondomain = checkButtonLogicValid(ext);//检验按钮逻辑是否正确
			
			//通用逻辑处理
			Map<String, String> varimap = commonLogicDeal(ext,activeUser);
			
			//个性化逻辑处理
			if(buttondomain!=null){
				individualLogicDeal(ext, buttondomain, varimap, activeUser,null);
			}
		}catch (ServiceException e) {
			throw e;
		}catch (Exception e) {
			throw new ServiceException("处理业务逻辑出错",e);
		}
	}
	
	/**
	 * 工作流：驱动流程走向
	 * @param ext 业务管理实体
	 * 						btconfid:按钮配置ID				postid:岗位ID
	 * 						flowid:流程ID						businessinsid:业务流程ID
	 * 						soleorderid：岗位顺序号ID	buttoncode:按钮代码   plaitdate:下一环节处理时限
	 * @param activeUser
	 * @param varOrLogic
	 * @return
	 * @throws ServiceException
	 */
	private Map<String,Object> workflowInvokeWfMethodOfChoosePerson(WfsFlowInfoManageModel ext,ActiveUser activeUser,DefaultFourthArg varOrLogic)throws ServiceException {
		Map<String,Object> resultMap = new HashMap<String,Object>();
		try {
			BsmTaskButtonSetModel buttondomain = checkButtonLogicValid(ext);//检验按钮逻辑是否正确
			
			//通用逻辑处理
			Map<String, String> varimap = commonLogicDeal(ext,activeUser);
			
			// Without a button config the result is an empty map, never null.
			if(buttondomain!=null){
				//个性化逻辑处理
				resultMap=(Map<String, Object>)individualLogicDeal(ext, buttondomain, varimap, activeUser,varOrLogic);
			}
		}catch (ServiceException e) {
			throw e;
		}catch (Exception e) {
			throw new ServiceException("处理业务逻辑出错",e);
		}
		return resultMap;
	}
	
	public enum DefaultFourthArg{
		TRUE("true"),FALSE("false");
		private String name;
		DefaultFourthArg(String name) {
			this.name = name;
		}
		@Override
		public String toString() {
			// Yields the lowercase text "true" or "false", not the constant name.
			return name;
		}
	}
	
	/**
	 * 工作流：个性化逻辑处理
	 * 
	 * @param ext 业务管理实体
	 * 						btconfid:按钮配置ID				postid:岗位ID
	 * 						flowid:流程ID						businessinsid:业务流程ID
	 * 						soleorderid：岗位顺序号ID   buttoncode:按钮代码
	 * @param buttondomain 按钮独立逻辑配置实体
	 * @param varimap 跟踪变量值集合
	 * @param activeUser
	 * @param defaultFourthArg
	 * @return
	 * @throws Exception
	 */
	private Object individualLogicDeal(WfsFlowInfoManageModel ext,BsmTaskButtonSetModel buttondomain,Map<String, String> varimap,ActiveUser activeUser,DefaultFourthArg defaultFourthArg) throws Exception {
		BsmWfMethodModel bsmmethoddomain = new BsmWfMethodModel();
		bsmmethoddomain.setFlowid(ext.getFlowid()); //流程ID
		bsmmethoddomain.setButtoncode(ext.getButtoncode());//按钮代码
		bsmmethoddomain.setPostid(ext.getPostid());
		bsmmethoddomain.setBtconfid(ext.getBtconfid());
		// For "workBenchRepeal", the method lookup uses the button config's btconfid instead of
		// the passed one.
		if("workBenchRepeal".equals(ext.getBtconfid()))
			bsmmethoddomain.setBtconfid(buttondomain.getBtconfid());
		bsmmethoddomain.setMethodid(buttondomain.getButtonlogic());//Service方法ID
		
		List<BsmWfMethodModel> list = bsmWfMethodMapper.selBsmWfMethodAndParamListByCond(bsmmethoddomain);
		
		/*参数数组：第一个参数流程实例号，第二个参数岗位顺序号，第三个参数当前用户；传入defaultFourthArg时第四个参数为其布尔值，第五个参数为人员账号列表；其后为配置的方法参数 */
		
		int paramLength=3;
		// The layout is three fixed slots, two more when defaultFourthArg is given, then the
		// configured params. With the flag and two params the array has 7 slots, and the params
		// land at indexes 5 and 6.
		if(defaultFourthArg!=null) paramLength+=2;
		Object[] paValueArray = null;//方法传递参数数组 
		if(list==null || list.size()==0)
			paValueArray =new Object[paramLength];
		else {
			paValueArray =new Object[list.size()+paramLength];
		}
	
		paValueArray[0] = ext.getBusinessinsid().toString(); //流程实例号
		paValueArray[1] = (ext.getSoleorderid() + "").toString(); 
		paValueArray[2] = activeUser;
		if(DefaultFourthArg.TRUE.equals(defaultFourthArg)){
			paValueArray[3] = true;
			paValueArray[4]=ext.getAccountList();
		}else if(DefaultFourthArg.FALSE.equals(defaultFourthArg)){
			paValueArray[3] = false;
			paValueArray[4]=ext.getAccountList();
		}
		
		if(list!=null && list.size()>=1){
			for (int i = 0; i < list.size(); i++) {
				BsmWfMethodModel wfmethoddomain = (BsmWfMethodModel)list.get(i);
				String paramvalue = wfmethoddomain.getParamvalue();
				String paramtype = wfmethoddomain.getParamtype();
				// Type "0" passes the value as is. Type "1" replaces each ${key} with the matching
				// tracked variable. Any other type passes "".
				if(paramtype!=null && paramtype.trim().equals("0")){
					paValueArray[i+paramLength] = paramvalue;
				}else if(paramtype!=null && paramtype.trim().equals("1")){
					
					if(varimap!=null){
						for (String key : varimap.keySet()) {
							paramvalue = paramvalue.replaceAll("\\$\\{"+key+"\\}", varimap.get(key));
						}
					}
					
					paValueArray[i+paramLength] = paramvalue;
					
				}else{
					paValueArray[i+paramLength]="";
				}
			}
		}
		
		Object retobj = null;
		IWorkFlowPersonNodeService iWorkFlowPersonNodeService=(IWorkFlowPersonNodeService) ServiceAssistant.getServiceBean(buttondomain.getMethodbeanid());
		try{
			retobj = iWorkFlowPersonNodeService.dealOfPersonNode(paValueArray);
		} catch (Exception e) {
			// ServiceExceptions from the node service reach the caller unchanged; anything else is
			// wrapped.
			if (e instanceof ServiceException) {
				throw e;
			}else{
				throw new ServiceException("个性化逻辑处理失败！", e);
			}
		}
		return retobj;
	}

	/**
	 * 工作流：通用逻辑处理	
	 * @param ext 业务管理实体
	 * 						btconfid:按钮配置ID				postid:岗位ID
	 * 						flowid:流程ID						businessinsid:业务流程ID
	 * 						soleorderid：岗位顺序号ID
	 * 						buttoncode:按钮代码   		plaitdate:下一环节处理时限
	 * @param activeUser 用户信息
	 * @return 跟踪变量值集合
	 * @throws ServiceException
	 */
	private Map<String,String> commonLogicDeal(WfsFlowInfoManageModel ext,ActiveUser activeUser) throws ServiceException {
		TaskInstance taskinstance = taskMgmtSession.getTaskInstance(ext.getSoleorderid());
		Token token = taskinstance.getToken();
		Map<String, String> varimap = token.getProcessInstance().getContextInstance().getVariables(token);
		// Overwrites any "soleorderid" variable on the token with this task's id, so
		// ${soleorderid} placeholders resolve to the current task.
		varimap.put("soleorderid", taskinstance.getId()+"");
		
		// Choose-person calls skip the timeout check. Otherwise the given plaitdate is compared
		// with the stored limit time as strings, so both must use the same sortable format.
		if(!ext.isChoosePerson()){
			String limittime = ((WfsFlowInfoManageModel) wfsFlowInfoManageMapper.queryOne(ext)).getLimittime();
			if(StringUtil.isNotEmpty(limittime) && (ext.getPlaitdate().compareTo(limittime)>0)){
				ext.setIstimeout("1");
			}else{
				ext.setIstimeout("0");
			}
		}
		
		//工作流功能逻辑调用
		AWorkFlowService workFlowService = getFeaturesService(ext.getBusinessinsid());
		// With no feature service for this business instance, no flow action runs, but the
		// variables are still returned and the personalised logic still runs.
		if(workFlowService!=null){
			if("10000".equals(ext.getButtoncode())){//提交
				workFlowService.submitWorkflow(ext, activeUser, varimap);
			}else if("10002".equals(ext.getButtoncode())){//结束
				workFlowService.finishWorkflow(ext, activeUser, varimap);
			}else if("10006".equals(ext.getButtoncode())){//挂起
				workFlowService.pauseWorkflow(ext, activeUser, varimap);
			}else if("10003".equals(ext.getButtoncode())){//终止
				workFlowService.stopWorkflow(ext, activeUser, varimap);
			}else if("10005".equals(ext.getButtoncode())){//任意退
				workFlowService.backAnyWorkflow(ext, activeUser, varimap);
			}else if("10001".equals(ext.getButtoncode())){//前一步退
				workFlowService.backPreviousWorkflow(ext, activeUser, varimap);
			}else if("10004".equals(ext.getButtoncode())){//退回起点
				workFlowService.backStartWorkflow(ext, activeUser, varimap);
			}else if(ext.isRetractTask()){
				workFlowService.retractWorkflow(ext, activeUser, varimap);
			}else if("10007".equals(ext.getButtoncode())){
				workFlowService.submitWorkflowChoosePerson(ext, activeUser, varimap);
			}
		}
		return varimap;
	}
	
	String[] validateBusiUnit(WfsFlowInfoManageModel wfmanagedomain , String isCheckUnit){
		// Checks only when isCheckUnit is "1". Returns null when there is nothing to block,
		// otherwise {"0", message} naming the unfinished units.
		if("1".equals(isCheckUnit)){
			String[] array=new String[2];
			BsmFlowunitSetModel bsmflow = new BsmFlowunitSetModel();
        	bsmflow.setFlowid(wfmanagedomain.getFlowid());
        	bsmflow.setPostid(wfmanagedomain.getPostid());
        	bsmflow.setBusinessunitid(wfmanagedomain.getBusinessinsid());
        	bsmflow.setSoleorderid(wfmanagedomain.getSoleorderid());
        	bsmflow.setNesorsel("0");
        	bsmflow.setUnitoverf("1");
        	List<?> bsmflowList = bsmFlowunitSetMapper.selBsmFlowUnitSetListByCond(bsmflow);  
        	if(bsmflowList!=null &&bsmflowList.size()>=1){
        		String unfinishedTask = "";
        		for (int i = 0; i < bsmflowList.size(); i++) {
        			BsmFlowunitSetModel bsmFlowunit = (BsmFlowunitSetModel)bsmflowList.get(i);
					unfinishedTask = unfinishedTask+","+bsmFlowunit.getBusinessunitname();
				}
        		
        		array[0]="0";
        		// substring(1) drops the leading comma added before the first unit name.
        		array[1]="【"+unfinishedTask.substring(1)+"】为必做任务，没有完成，不允许此操作!";
    			return array;
        	}
        }
		return null;
	}
}
