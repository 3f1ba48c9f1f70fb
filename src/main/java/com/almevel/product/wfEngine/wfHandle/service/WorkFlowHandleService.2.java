package com.almevel.product.wfEngine.wfHandle.service;
import com.almevel.common.base.ActiveUserService;
import com.almevel.common.base.BaseService;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.common.util.LogUtil;
import com.almevel.common.util.StringUtil;
import com.almevel.jbpm.db.GraphSession;
import com.almevel.jbpm.db.TaskMgmtSession;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.taskmgmt.def.Task;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;
import com.almevel.jbpm.taskmgmt.exe.TaskMgmtInstance;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.WfUserModel;
import com.almevel.product.wfEngine.wfDefine.service.BsmTaskWorkUnitSetService;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinessinsMapper;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsFlowInfoManageMapper;
import com.almevel.product.wfEngine.wfHandle.model.MessageDataModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinsunitModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkFlowHandleService extends BaseService<WfsBusinessinsModel>
{

    @Autowired
	private WfsBusinessinsMapper<WfsBusinessinsModel> wfsBusinessinsMapper;
	
	@Autowired
	private WfsFlowInfoManageMapper<WfsFlowInfoManageModel> wfsFlowInfoManageMapper;

    @Autowired
	private BsmTaskWorkUnitSetService bsmTaskWorkUnitSetService;
	
	@Autowired
	private GraphSession graphSession;
	
	@Autowired
	private TaskMgmtSession taskMgmtSession;
    /** <b>逻辑处理枚举类</b><br/> */
    public enum DefaultFourthArg{
    	TRUE("true"),
        FALSE("false");
        private String name;
        private DefaultFourthArg(String name){
        	this.name=name;
        }
        /**
         * toString yields the lowercase text "true" or "false", not the constant name.
         */
        public String toString(){
        	return this.name;
        }
    }
	
    /**
	 * 待办事项提交流程(处理人员选择、更新待办事项表状态、纯流转)
	 * @param wfmanagedomain 流程信息表数据模型
	 * @param activeUser 当前用户
	 * @param userlist 受理人员信息
	 * @param taskintancelist 任务实例信息
	 * @param toPerson 不为null时表示已指定处理人，不按任务配置选人，也不发送消息
	 * @throws ServiceException 异常
	 */
	private void submitWorkflow(WfsFlowInfoManageModel wfmanagedomain, ActiveUser activeUser,List<WfUserModel> userlist,List<TaskInstance> taskintancelist, String toPerson) throws ServiceException  
	{
		try {
			//1、按钮权限检查验证(待办事项按钮 ) 
			String[] array = this.validationButtonCommon(wfmanagedomain,"1");
            // array[0] of "1" means the button check passed. Otherwise array[1] holds the message
            // shown to the caller.
            if(!"1".equals(array[0])){
                throw new ServiceException(array[1]);
            }
          //2、调用业务接口方法
			if (toPerson == null) {
				workflowInvokeWfMethod(wfmanagedomain, activeUser);
			} else {
				workflowInvokeWfMethodOfChoosePerson(wfmanagedomain, activeUser,
						DefaultFourthArg.FALSE);
			}
			
			//3、获取库中任务信息
			TaskInstance taskinstance = taskMgmtSession.getTaskInstance(wfmanagedomain.getSoleorderid());
			if(taskinstance==null){
				throw new ServiceException("当前任务实例不存在。流程实例号["+wfmanagedomain.getBusinessinsid()+"],岗位顺序号["+wfmanagedomain.getSoleorderid()+"]!");
			}
			// Token and post name are read before submitTask, because the next tasks are found
			// through this token and compared against this name.
			Token currentToken = taskinstance.getToken();
			String postid = taskinstance.getName();
			//4、提交	
			this.submitTask(taskinstance, wfmanagedomain.getPlaitdate());
			//5、初始化受理人员信息
			if(userlist==null){
				userlist = new ArrayList<WfUserModel>();
			}
			//6、获取新待办事项
			if(taskintancelist==null){
				taskintancelist = new ArrayList<TaskInstance>();
			}
			//查询下一岗位，新岗位tokenId应该与当前岗位tokenId一致，直接使用findTaskInstancesByToken
			taskintancelist.addAll(taskMgmtSession.findTaskInstancesByToken(currentToken.getId()));
			if (taskintancelist != null) {
				//聚合网关 路由后看下一岗位数量，大于1时直接返回
				if (taskintancelist.size() > 1) {
					return;
				} else if (taskintancelist.size() == 1 && taskintancelist.get(0).getName().equals(postid)) {
					// 下一岗位仍为当前岗位时直接返回
					return;
				}
			}
			//8、判断流程是否已结束，已结束则更新结束标志
			//根据业务实例ID获得流程实例
			ProcessInstance process=graphSession.getProcessInstance(Long.parseLong(wfmanagedomain.getBusinessinsid()));
			// An ended process only marks the business instance finished ("0") with the submit
			// date and user, then returns without creating any task rows.
			if(process.hasEnded()){
				//更新业务实例表
				WfsBusinessinsModel business =new  WfsBusinessinsModel();
				business.setBusinessinsid(wfmanagedomain.getBusinessinsid());
				business.setBusinessoverf("0");
				business.setBusovetime(wfmanagedomain.getPlaitdate());
				business.setBusoveperson(activeUser.getAccount());
				wfsBusinessinsMapper.update(business);
				return;
			}
			//9、功能开始 提交后，处理taskintancelist,并返回获取的待办事项	
			List<WfsFlowInfoManageModel> flowList = new ArrayList<WfsFlowInfoManageModel>();//流程信息表
			List<WfsBusinsunitModel> unitList = new ArrayList<WfsBusinsunitModel>();//工作单元表
			Map<String, String> prePersonMap = getPreviousPerson(taskinstance,wfmanagedomain.getBusinessinsid());
			String previousPersons = prePersonMap.get("previousPersons");
			String previousSqlPersons = prePersonMap.get("previousSqlPersons");
			String [] temp = null;
			TaskInstance newti = null;
			List<TaskInstance> newtilist = new ArrayList<TaskInstance>();
			// The token-based list was only for the fork and same-post checks. It is replaced by
			// the full task list for the process before rows are built.
			taskintancelist.clear();
			taskintancelist.addAll(getAllTaskList(currentToken, process));
			List<MessageDataModel> taskList = new ArrayList<MessageDataModel>();
			for (int k = 0; k < taskintancelist.size(); k++) 
			{
				newti = (TaskInstance) taskintancelist.get(k);
				//获取信息( 流程定义ID与节点name岗位) 、 任务配置表 </begin>
				BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(newti.getName(),wfmanagedomain.getFlowid());
				if (bsmtaskdomain == null) {
					throw new ServiceException("任务配置存在问题。流程实例号["+ wfmanagedomain.getBusinessinsid() + "],任务编号[" + newti.getName() + "]!");
				}
				// The toPerson overrides below change only this clone, not the object the query
				// returned.
				bsmtaskdomain = bsmtaskdomain.clone();
				//增加参数，判断是否指定处理人，未指定根据任务配置处理
				if(toPerson!=null){
					//处理人员选择
					bsmtaskdomain.setPersonselectflag("0");
					//是否会签
					bsmtaskdomain.setIssignature("0");
					//是否部门直达
					bsmtaskdomain.setIssbmdirect("0");
				}
				//获取信息(岗位、 部门、单位对应人员) </begin>
				HashMap<String, ?> personMap = (HashMap<String, ?>) getPersonList(bsmtaskdomain, newti,previousSqlPersons);
				temp = (String[]) personMap.get("personArray");
				//有受理人员信息时记录
				if(personMap.get("userlist")!=null){
					userlist.add((WfUserModel) personMap.get("userlist"));
				}
				
				//赋值,并过一遍过程
				Map<String, List<?>> taskMap = processNode(wfmanagedomain.getBusinessinsid(), newti,temp, bsmtaskdomain,previousPersons,wfmanagedomain.getPlaitdate(),activeUser.getAccount());
				flowList.addAll((List<WfsFlowInfoManageModel>) taskMap.get("flowList"));
				unitList.addAll((List<WfsBusinsunitModel>) taskMap.get("unitList"));
				newtilist.add(newti);
				//生成消息信息
				if(toPerson==null){
					MessageDataModel messageData = makeMessageData(wfmanagedomain.getBusinessinsid(), newti.getId(), 
							bsmtaskdomain.getPostid(), 
							wfmanagedomain.getWfsbusinsdomain().getBusstapersonname(), 
							bsmtaskdomain.getBusinesstypename(),
							flowList.get(0).getStatus(), 
							bsmtaskdomain.getPersonselectflag(),
							bsmtaskdomain.getMsgconfcode(), 
							new ArrayList<String>(Arrays.asList(((String[])personMap.get("personArray")))));
					taskList.add(messageData);
				}
			}
			
			//10、写数据库表
			if(taskintancelist.size()>0){
				// 退回特殊设置
				processGobackByLine(taskinstance, newtilist, flowList);
				insFlowManage(flowList);
				insUnit(unitList);
				//是否签收，如需要签收，在签收方法中调用接收，不需要签收，则调用afterToPostBeforeReceive
				this.receiveWorkflowAfterAssignTask(flowList);
			}
			//11、发送信息(消息模版)
			if(toPerson==null){
				sendMessage(wfmanagedomain.getWfsbusinsdomain().getBusinesstypeid(),activeUser.getAccount(),taskList,false);
			}
		} catch (ServiceException e) {
			throw e;
		}catch (Exception e) {
			throw new ServiceException("流程提交出现问题，请联系管理员！",e);
		}
	}
	
	/**
	 * 提交后，相关服务入口(代办中调用)
	 * @param flowList
	 */
	private void receiveWorkflowAfterAssignTask(List<WfsFlowInfoManageModel> flowList){
		//判断是否需要签收
		AWorkFlowService workFlowService = this.getFeaturesService(flowList.get(0).getBusinessinsid());
		// With no feature service for this business instance, no receive or sign-in hooks run at
		// all.
		if(workFlowService == null){return;}
		for (WfsFlowInfoManageModel wfimm : flowList) {
			BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(wfimm.getPostid(),wfimm.getFlowid());
			//是否签收 -启动接收数据库表
			if("0".equals(bsmtaskdomain.getIssignature())){
				workFlowService.afterToPostBeforeReceive(wfimm.getBusinessinsid(),wfimm.getSoleorderid(),wfimm.getPostid());
			}
			//调用接收逻辑
			if(!"0".equals(wfimm.getStatus())){
				this.invokeReceiveWorkflowLogic(wfimm.getBusinessinsid(), wfimm.getPlaitperson(), workFlowService, wfimm.getSoleorderid());
			}	
		}
	}
   
      /**
     * 根据系统用户对其进行托管
     * @param sysuserlist 选择的系统用户
     * @param wfs 流程信息表领域对象
     * @return 托管是否成功
     * @throws ServiceException 异常
     */
    public boolean updateWorkFlowTaskInstanceActorId(List<WfUserModel> sysuserlist,WfsFlowInfoManageModel wfs) throws ServiceException
	{
        try{
            //1 基本校验
            if(sysuserlist==null||sysuserlist.size()==0){
                // An empty or null selection is rejected before anything is changed.
                throw new ServiceException("前台信息接收有误,任务已提交默认岗位");
            }
            //2、系统用户设置为任务托管
            List<MessageDataModel> taskList = new ArrayList<MessageDataModel>();
            MessageDataModel messageData=null; 
            WfsBusinessinsModel busidomain = getBusiDetail(wfs.getBusinessinsid(),wfs.getSoleorderid());
            for (WfUserModel userdomain : sysuserlist) 
            {
                List<WfUserModel> userlist = userdomain.getUserlist();
                if (userlist==null||userlist.isEmpty()) {
                    continue;
                }
                //2.1、记录托管信息、状态信息	
                List<WfUserModel> chooseUserList = new ArrayList<WfUserModel>();
                List<String> pooledActors = new ArrayList<String>();
                //去重
                for (WfUserModel userAccountdomain : userlist) {
                    if(!StringUtil.isNotEmpty(userAccountdomain.getAccount())){
                        continue;
                    }
                    if(pooledActors.contains(userAccountdomain.getAccount())){
                        continue;
                    }
                    chooseUserList.add(userAccountdomain);
                    pooledActors.add(userAccountdomain.getAccount());
                }
                // If every account was empty or repeated, this group is skipped with no update and
                // no message.
                if(chooseUserList.isEmpty()){
                    continue;          
                }
                TaskInstance taskinstance = taskMgmtSession.getTaskInstance( userdomain.getSoleorderid());
                //任务不处于打开状态，则不进行后续处理
                if(!taskinstance.isOpen()){
                	LogUtil.logger.info("updateWorkFlowTaskInstanceActorId  任务已经完成不进行后续逻辑 Soleorderid=  "+userdomain.getSoleorderid());
                	// Returns at once. Later entries in sysuserlist are not processed, and
                	// messages already in taskList are not sent.
                	return true;
                }
                String bline=null; 
                // bline is read from the token scope. It stays null if unset and is copied into
                // every sub-task row created below.
                if(taskinstance.getToken().getProcessInstance().getContextInstance().hasVariable("bline", taskinstance.getToken()))
                {
                	bline=(String) taskinstance.getToken().getProcessInstance().getContextInstance().getVariable("bline", taskinstance.getToken()); 
                }
                
                //2.2、调用 服务 wflogic 层选人后逻辑
                //获取业务处理类
                AWorkFlowService workFlowService = this.getFeaturesService(wfs.getBusinessinsid());
                //查询岗位表信息
                BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(taskinstance.getName(),wfs.getFlowid());
                if(bsmtaskdomain == null){
                    throw new ServiceException("查询岗位配置信息出错！岗位名称[postid]:"+taskinstance.getName()+",流程定义号[flowid]:"+wfs.getFlowid());
                }
                // Operator precedence groups this as (exactly one chosen user and
                // department-direct set) or (issignature not "1"). When it holds, a message for
                // all pooled actors is queued and messageData is set, which the single-user branch
                // below relies on.
                if(chooseUserList.size()==1&&"1".equals(bsmtaskdomain.getIssbmdirect())||!"1".equals(bsmtaskdomain.getIssignature())){
                    messageData = makeMessageData(wfs.getBusinessinsid(), userdomain.getSoleorderid(), userdomain.getPostid(),
                            busidomain.getBusstapersonname(), busidomain.getBusinessinsname(), 
                            "0", bsmtaskdomain.getPersonselectflag(),   
                            bsmtaskdomain.getMsgconfcode(), pooledActors);
                     //发送消息
                     taskList.add(messageData);
                }
                if(chooseUserList.size()==1&&"1".equals(bsmtaskdomain.getIssbmdirect())){
                    WfsFlowInfoManageModel manage = new WfsFlowInfoManageModel();
                    manage.setBusinessinsid(wfs.getBusinessinsid());
                    manage.setSoleorderid(taskinstance.getId());
                    //指定任务状态
                    this.assignTask(chooseUserList.get(0).getAccount(), wfs.getPlaitdate(),manage, taskinstance);
                    //更新库
                    int n = wfsFlowInfoManageMapper.update(manage);
                    // No row updated for the task instance counts as failure, and the whole
                    // operation is aborted.
                    if(n <= 0){
                        throw new ServiceException("选择人员后，只有一人时，更新任务实例表出错!流程实例号:"+wfs.getBusinessinsid()+";岗位顺序号:"+taskinstance.getId());
                    }
                    //调用服务
                    this.invokeReceiveWorkflowLogic(wfs.getBusinessinsid(), chooseUserList.get(0).getAccount(), workFlowService, manage.getSoleorderid());
                    //生成消息信息
                    messageData.setTaskstatus(manage.getStatus());
                } 
                else if("1".equals(bsmtaskdomain.getIssignature())){
                    WfsFlowInfoManageModel manage = new WfsFlowInfoManageModel();
                    manage.setBusinessinsid(wfs.getBusinessinsid());
                    manage.setSoleorderid(taskinstance.getId());
                    //指定任务状态
                    this.assignTask(chooseUserList.get(0).getAccount(), wfs.getPlaitdate(),manage, taskinstance);
                    //更新库
                    int n = wfsFlowInfoManageMapper.update(manage);
                    if(n <= 0){
                        throw new ServiceException("选择人员后，会签节点更新任务实例表处理人和处理时间出错!流程实例号:"+wfs.getBusinessinsid()+";岗位顺序号:"+taskinstance.getId());
                    }
                    //调用服务
                    this.invokeReceiveWorkflowLogic(wfs.getBusinessinsid(), chooseUserList.get(0).getAccount(), workFlowService, manage.getSoleorderid());
                    
                    //2.3、创建子任务		
                    List<WfsFlowInfoManageModel> flowList = new ArrayList<WfsFlowInfoManageModel>();//流程信息表
                    List<WfsBusinsunitModel> unitList = new ArrayList<WfsBusinsunitModel>();//工作单元表
                    Token token = taskinstance.getToken();
                    Task task = taskinstance.getTask();
                    TaskMgmtInstance taskmgm = taskinstance.getTaskMgmtInstance();
                    // This row supplies beforeplaitperson and returnflag1, which are copied to
                    // each created sub-task.
                    WfsFlowInfoManageModel temp = (WfsFlowInfoManageModel) wfsFlowInfoManageMapper.queryOne(wfs);
                    
                    //选第一个人 发消息
                    List<String> personList = new ArrayList<String>();
                    personList.add(chooseUserList.get(0).getAccount());
                    messageData= makeMessageData(wfs.getBusinessinsid(), userdomain.getSoleorderid(), bsmtaskdomain.getPostid(),
                            busidomain.getBusstapersonname(), busidomain.getBusinessinsname(), 
                            manage.getStatus(),
                            bsmtaskdomain.getPersonselectflag(),
                            bsmtaskdomain.getMsgconfcode(), personList);
                    
                   //发送消息
                    taskList.add(messageData);              
                    // Starts at 1 because the first chosen user was assigned the existing task
                    // instance above. Each further user gets a new task instance on the same token
                    // and task, with its own flow row, work unit row and message. For example,
                    // three users give one reused task plus two created ones.
                    for (int j=1;j<chooseUserList.size();j++) 
                    {
                        TaskInstance createTask = taskmgm.createTaskInstance(task, token);	
                        long soleorderid = createTask.getId();
                        WfsFlowInfoManageModel wfFlowModel = new WfsFlowInfoManageModel();
                        wfFlowModel.init(userdomain.getBusinessinsid(), userdomain.getRoleid(), soleorderid, userdomain.getDeptcode(),
                            createTask.getToken().getId(), createTask.getTask().getName(), temp.getBeforeplaitperson(),bline,bsmtaskdomain.getLimittimedays());
                        wfFlowModel.setReturnflag1(temp.getReturnflag1());
                        wfFlowModel.setFlowid(wfs.getFlowid());
                        this.assignTask(chooseUserList.get(j).getAccount(), wfs.getPlaitdate(),wfFlowModel, createTask);
                        flowList.add(wfFlowModel);

                        WfsBusinsunitModel wfsUnitDm = new WfsBusinsunitModel();
                        wfsUnitDm.init(userdomain.getBusinessinsid(),soleorderid,bsmtaskdomain.getFlowid(),bsmtaskdomain.getPostid());
                        unitList.add(wfsUnitDm);
                        
                        //选第j个人 发消息
                        personList = new ArrayList<String>();
                        personList.add(chooseUserList.get(j).getAccount());
                        messageData= makeMessageData(wfs.getBusinessinsid(), createTask.getId(), userdomain.getPostid(),
                                busidomain.getBusstapersonname(), busidomain.getBusinessinsname(), 
                                manage.getStatus(),
                                bsmtaskdomain.getPersonselectflag(),
                                bsmtaskdomain.getMsgconfcode(), personList);
                        
                       //发送消息
                        taskList.add(messageData);
                    }
                    //子任务写表
                    if(flowList !=null && flowList.size()>0 ){
                        insFlowManage(flowList);
                    }
                    if(unitList !=null && unitList.size()>0 ){
                        insUnit(unitList);
                    }
                    //是否签收-启动接收数据库表
                    if(flowList !=null && flowList.size()>0 ){
                        this.receiveWorkflowAfterAssignTask(flowList);
                    }
                }	
                else if("0".equals(bsmtaskdomain.getPersonselectflag())){
                	//不需要选择处理人员时不做处理
                	continue;
                }
                else {
                    // In the pooled case the row is reset to status "0", and its person, date and
                    // department are set to a single space. The task gets all deduplicated
                    // accounts as pooled actors and no single actor.
                    WfsFlowInfoManageModel wfsflow = new WfsFlowInfoManageModel();
                    wfsflow.setBusinessinsid(wfs.getBusinessinsid());
                    wfsflow.setSoleorderid(taskinstance.getId());
                    wfsflow.setStatus("0");
                    wfsflow.setPlaitperson(" ");
                    wfsflow.setPlaitdate(" ");
                    wfsflow.setCurdeptcode(" ");
                    int n = wfsFlowInfoManageMapper.update(wfsflow);
                    if(n<=0){
                        throw new ServiceException("选人后提交失败，岗位顺序号:"+wfs.getSoleorderid());
                    }
                    //分配多个托管人员，不指定处理人
                    taskinstance.setPooledActors(pooledActors.toArray(new String[]{}));
                    taskinstance.setActorId(null);
                }
            }
            //3、发送信息
            ActiveUser activeUser = ActiveUserService.readActiveUser();
            this.sendMessage(busidomain.getBusinesstypeid(), activeUser.getAccount(),taskList, false);
            return true;
        } catch (ServiceException e) {
			throw e;
		}catch (Exception e) {
			throw new ServiceException("选择人员后，进行的处理出错!",e);
		}
	}
}
