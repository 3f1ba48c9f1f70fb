package com.almevel.product.wfEngine.wfHandle.service;
import com.almevel.common.base.BaseService;
import com.almevel.common.exception.NoRollbackException;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.StringUtil;
import com.almevel.jbpm.db.GraphSession;
import com.almevel.jbpm.db.TaskMgmtSession;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmFlowunitSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmFlowunitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsFlowInfoManageMapper;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessTasksModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowPublicPropertyModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowTaskModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Workflow handling service: checks before task buttons are called, task status checks, parameter
 * maps for unit and user queries, and assembly of process and task view objects from the jBPM
 * sessions and the flow-info tables.
 */
@Service
public class WorkFlowHandleService extends BaseService<WfsBusinessinsModel> {

    @Autowired
    private WfsFlowInfoManageMapper<WfsFlowInfoManageModel> wfsFlowInfoManageMapper;
    @Autowired
    private BsmFlowunitSetMapper<BsmFlowunitSetModel> bsmFlowunitSetMapper;
    @Autowired
    private GraphSession graphSession;
    @Autowired
    private TaskMgmtSession taskMgmtSession;


    // 以下是按钮调用条件检查

    /**
     * 退回按钮调用前验证
     *
     * @param wfmanagedomain
     * @return Object[0]：0：不能调用按钮 1：可以调用按钮,Object[1]:提示文字,Object[2]:可退回节点
     * @throws ServiceException
     */
    private Object[] validationButtonBack(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
        try {
            Object[] array = validationCurrentNodeIsSign(wfmanagedomain.getFlowid(), wfmanagedomain.getPostid());
            // Any first element other than "1", including null, stops the check and returns that
            // result unchanged to the caller.
            if (!"1".equals(array[0])) {
                return array;
            }
            array = validationIsExistBackNode(wfmanagedomain.getBusinessinsid(), wfmanagedomain.getSoleorderid());
            if (!"1".equals(array[0])) {
                return array;
            }
            // Keep the back-node list from the previous check now, because array is replaced with
            // a new three-element result just below.
            Object list = array[1];
            // The back and pause checks pass "0" here, while the finish check passes "1".
            String[] carray = validationButtonCommon(wfmanagedomain, "0");
            array = new Object[3];
            array[0] = carray[0];
            array[1] = carray[1];
            array[2] = list;
            return array;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("按钮调用条件检查异常!", e);
        }
    }

    /**
     * 阅毕按钮前端校验
     *
     * @param wfmanagedomain
     * @return String[0]：0：不能调用按钮 1：可以调用按钮,String[1]:提示文字
     * @throws ServiceException
     */
    public String[] validationButtonFinishJs(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
        try {
            String[] array = validateBusiUnit(wfmanagedomain, "1");
            // A null from validateBusiUnit means no objection, so the result becomes a pass with
            // the text "通过".
            if (array == null) {
                array = new String[]{"1", "通过"};
            }
            return array;
        } catch (Exception e) {
            throw new ServiceException("按钮调用条件检查异常!", e);
        }
    }

    /**
     * 阅毕按钮调用前验证
     *
     * @param wfmanagedomain
     * @return String[0]：0：不能调用按钮 1：可以调用按钮,String[1]:提示文字
     * @throws ServiceException
     */
    private String[] validationButtonFinish(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
        String[] array = new String[2];
        try {
            array = validationCurrentNodeIsSign(wfmanagedomain.getFlowid(), wfmanagedomain.getPostid());
            if (!"1".equals(array[0])) {
                return array;
            }
            array = validationButtonCommon(wfmanagedomain, "1");
            return array;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("按钮调用条件检查异常!", e);
        }
    }

    /**
     * 悬挂按钮前端校验
     *
     * @param wfmanagedomain
     * @return String[0]：0：不能调用按钮 1：可以调用按钮,String[1]:提示文字
     * @throws ServiceException
     */
    public String[] validationButtonPauseJs(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
        try {
            // This check always passes: element 0 is "1" and the prompt text stays null.
            String[] array = new String[2];
            array[0] = "1";
            return array;
        } catch (Exception e) {
            throw new ServiceException("按钮调用条件检查异常!", e);
        }
    }

    /**
     * 悬挂按钮调用前验证
     *
     * @param wfmanagedomain
     * @return String[0]：0：不能调用按钮 1：可以调用按钮,String[1]:提示文字
     * @throws ServiceException
     */
    private String[] validationButtonPause(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
        String[] array = new String[2];
        try {
            // The fork check runs first, so its rejection message wins over the sign check's
            // message.
            array = validationCurrentNodeIsFork(wfmanagedomain.getSoleorderid());
            if (!"1".equals(array[0])) {
                return array;
            }
            array = validationCurrentNodeIsSign(wfmanagedomain.getFlowid(), wfmanagedomain.getPostid());
            if (!"1".equals(array[0])) {
                return array;
            }
            array = validationButtonCommon(wfmanagedomain, "0");
            return array;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("按钮调用条件检查异常!", e);
        }
    }

    // 以下是附加方法

    /**
     * 验证岗位任务是否被认领或分配
     *
     * @return String[0]：1:正常 0:不允许处理 3:待分配,String[1]:提示文字
     * @throws ServiceException
     */
    public String[] validationTaskInstanceIsWorking(String businessinsid, long soleorderid, String account) throws ServiceException {
        String[] array = new String[2];
        try {
            // If no rule below matches, the result is "1" with a null prompt text.
            array[0] = "1";
            WfsFlowInfoManageModel flowmangedomain = new WfsFlowInfoManageModel();
            flowmangedomain.setBusinessinsid(businessinsid);
            flowmangedomain.setSoleorderid(soleorderid);
            flowmangedomain = wfsFlowInfoManageMapper.queryOne(flowmangedomain);
            // A missing flow-info row is an error, not a "0" result.
            if (flowmangedomain == null) {
                throw new ServiceException("当前岗位任务不存在,请联系系统管理员!流程实例号[businessinsid]:" + businessinsid + ",岗位顺序号[soleorderid]:" + soleorderid);
            }
            // The order of these branches matters. A finished task ("2") or an unclaimed task
            // ("0") is rejected before ownership is checked. Status "3" gives "3" only when
            // account is empty or equals the assigned person; otherwise the ownership branch
            // answers "0" first.
            if ("2".equals(flowmangedomain.getStatus())) {
                array[0] = "0";
                array[1] = "当前任务已处理完成，不允许再次处理";
            } else if ("0".equals(flowmangedomain.getStatus())) {
                array[0] = "0";
                array[1] = "当前任务尚未领取，不允许进行处理";
            } else if (StringUtil.isNotEmpty(account) && !account.equals(flowmangedomain.getPlaitperson())) {
                array[0] = "0";
                array[1] = "当前任务已经属于操作员【" + flowmangedomain.getPlaitpersonname() + "(" + flowmangedomain.getPlaitperson() + ")】，不允许进行处理";
            }else if("3".equals(flowmangedomain.getStatus())){
                array[0] = "3";
                array[1] = "当前任务尚未分配，不允许进行处理";
            }

            return array;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("检验任务状态出错!流程实例号[businessinsid]:" + businessinsid + ",岗位顺序号[soleorderid]:" + soleorderid);
        }
    }

    /**
     * 组装任务工作单元查询所需的参数
     *
     * @throws ServiceException
     */
    public Map<String, Object> queryBsmTaskWorkUnitSetURLByCond(String businessinsid, long soleorderid)
            throws ServiceException {
        // These key names are what the consumer of this map reads, so do not rename them.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("businessinsid", businessinsid);
        map.put("soleorderid", soleorderid);
        return map;
    }

    /**
     * 人员通用查询列表
     *
     * @throws ServiceException
     */
    public Map<String, Object> queryUserList(String businessinsid, long soleorderid, BsmTaskButtonSetModel bsmTaskBtn)
            throws ServiceException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("businessinsid", businessinsid);
        map.put("soleorderid", soleorderid);
        // isSubmitNext is always "1" in this map.
        map.put("isSubmitNext", "1");

        // The wfflowdomain entry is present only when a button is given, so readers of the map
        // must handle its absence.
        if (null != bsmTaskBtn) {
            WfsFlowInfoManageModel wfflowdomain = new WfsFlowInfoManageModel();
            wfflowdomain.setBusinessinsid(businessinsid);
            wfflowdomain.setSoleorderid(soleorderid);
            wfflowdomain.setFlowid(bsmTaskBtn.getFlowid());
            wfflowdomain.setPostid(bsmTaskBtn.getPostid());
            wfflowdomain.setButtoncode(bsmTaskBtn.getButtoncode());
            wfflowdomain.setBtconfid(bsmTaskBtn.getBtconfid());
            map.put("wfflowdomain", wfflowdomain);
        }

        return map;
    }

    /**
     * 以下是流程大对象查询
     *
     * 查询指定任务实例对象
     *
     * @throws ServiceException
     */
    public WorkFlowTaskModel queryWorkFlowTaskInstanceModel(String businessinsid, long soleorderid) throws ServiceException {
        WorkFlowTaskModel taskdomain = new WorkFlowTaskModel();
        try {
            WfsFlowInfoManageModel flowdManageModel = new WfsFlowInfoManageModel();
            flowdManageModel.setBusinessinsid(businessinsid);
            flowdManageModel.setSoleorderid(soleorderid);
            flowdManageModel = wfsFlowInfoManageMapper.selWfsBusinessFlowInfoDetail(flowdManageModel);
            // No detail row is reported as "task already handled", not as a lookup failure.
            if (flowdManageModel == null) {
                throw new ServiceException("查询流程大对象(任务实例对象)出错,任务已经被处理!流程实例号:" + businessinsid + ",任务实例号:" + soleorderid);
            }
            taskdomain.setTaskPoint(flowdManageModel.getPointid());
            taskdomain.setSoleorderid(soleorderid);
            taskdomain.setCurrentAccount(flowdManageModel.getPlaitperson());
            taskdomain.setCurrentDepart(flowdManageModel.getNodedeptcode());
            taskdomain.setTaskStartTime(flowdManageModel.getPlaitdate());
            taskdomain.setTaskEndTime(flowdManageModel.getSetdate());
            taskdomain.setTaskState(flowdManageModel.getStatus());
            taskdomain.setIsBackTask(flowdManageModel.getReturnflag());
            taskdomain.setIsbeBacktask(flowdManageModel.getReturnflag1());
            // Here taskName holds the postid. The process-level query below uses the jBPM task
            // name instead.
            taskdomain.setTaskName(flowdManageModel.getPostid());
            taskdomain.setNoretid(flowdManageModel.getNoretid());
            taskdomain.setPostname(flowdManageModel.getDesname());
            taskdomain.setLimittime(flowdManageModel.getLimittime());
            final long flowid = flowdManageModel.getFlowid();
            final String postid = flowdManageModel.getPostid();
            // The unit list is loaded only when both postid and flowid are set; otherwise unitList
            // keeps the model's default.
            if (StringUtil.isNotEmpty(postid) && flowid != 0) {
                BsmFlowunitSetModel bsmflowdomain = new BsmFlowunitSetModel();
                bsmflowdomain.setFlowid(flowid);
                bsmflowdomain.setPostid(postid);
                taskdomain.setUnitList(bsmFlowunitSetMapper.queryBsmFlowUnitSetListByCond(bsmflowdomain));
            }

        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("查询流程大对象(流程实例对象)出错!流程实例号:" + businessinsid
                    + ",岗位顺序号:" + soleorderid, e);
        }
        return taskdomain;
    }

    /**
     * 查询流程实例及其任务实例对象
     *
     * @throws ServiceException
     */
    public WorkFlowPublicPropertyModel queryWorkFlowProcessAndTaskInstanceModel(String businessinsid) throws ServiceException {
        WorkFlowPublicPropertyModel publicdomain = new WorkFlowPublicPropertyModel();
        try {
            // A non-numeric businessinsid makes parseLong throw NumberFormatException, which the
            // last catch turns into a ServiceException.
            ProcessInstance process = graphSession.getProcessInstance(Long.parseLong(businessinsid));
            if (process == null) {
                throw new ServiceException(
                        "查询流程大对象出错,流程实例对象不存在，请检当前流程是否处于流程中!流程实例号:" + businessinsid);
            }
            WorkFlowProcessModel processdomain = queryWorkFlowProcessModel(businessinsid);
            publicdomain.setProcess(processdomain);
            List<TaskInstance> tasklist = taskMgmtSession.findTaskInstancesByProcessInstance(process);
            // With no task list, the result carries only the process and an empty task list.
            if (tasklist == null) {
                return publicdomain;
            }
            WorkFlowTaskModel taskdomain = null;
            // Keyed by the jBPM task instance id, which is matched against the flow-info
            // soleorderid below.
            Map<Long, WorkFlowTaskModel> taskmap = new HashMap<Long, WorkFlowTaskModel>();
            TaskInstance taskinstance = null;
            for (int i = 0, size = tasklist.size(); i < size; i++) {
                taskinstance = tasklist.get(i);
                taskdomain = new WorkFlowTaskModel();
                taskdomain.setTaskName(taskinstance.getName());
                taskdomain.setTaskCreateTime(WfEngineUtil.getDateTimeStr(taskinstance.getCreate()));
                taskmap.put(taskinstance.getId(), taskdomain);
            }
            WfsFlowInfoManageModel extend = new WfsFlowInfoManageModel();
            extend.setBusinessinsid(businessinsid);
            // A null soleorderid asks for every flow-info row of this process instance.
            extend.setSoleorderid(null);
            List<WfsFlowInfoManageModel> list = wfsFlowInfoManageMapper.selWfsFlowInfoManageListByCond(extend);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    extend = list.get(i);
                    // Flow-info rows with no matching task are skipped, and tasks with no row are
                    // never added. The result's order follows the flow-info rows, not the jBPM
                    // task list.
                    taskdomain = taskmap.get(extend.getSoleorderid());
                    if (taskdomain != null) {
                        taskdomain.setTaskPoint(extend.getPointid());
                        taskdomain.setSoleorderid(extend.getSoleorderid());
                        taskdomain.setCurrentAccount(extend.getPlaitperson());
                        taskdomain.setCurrentDepart(extend.getNodedeptcode());
                        taskdomain.setTaskStartTime(extend.getPlaitdate());
                        taskdomain.setTaskEndTime(extend.getSetdate());
                        taskdomain.setTaskState(extend.getStatus());
                        taskdomain.setIsBackTask(extend.getReturnflag());
                        taskdomain.setIsbeBacktask(extend.getReturnflag1());
                        taskdomain.setNoretid(extend.getNoretid());
                        taskdomain.setPostname(extend.getDesname());
                        taskdomain.setLimittime(extend.getLimittime());
                        publicdomain.getTaskList().add(taskdomain);
                    }
                }
            }
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("查询流程大对象出错!流程实例号:" + businessinsid, e);
        }
        return publicdomain;
    }

    public WorkFlowProcessTasksModel queryWorkFlowWaitingTasksByCond(String businesstypeid, String account, String departcode,List<String> rolelist,boolean pg, boolean queryAllTaskNoFlowType, WfsBusinessinsModel wfsBusinessinsModel) throws ServiceException {
        try {
            // Without an account, a department or at least one role, an empty result is returned
            // and no query is run.
            if (StringUtil.isEmpty(account) || StringUtil.isEmpty(departcode) || rolelist == null || rolelist.isEmpty()) {
                return new WorkFlowProcessTasksModel();
            }
            String taskIds = queryWorkFlowWaitingTaskIdsByCond(account,departcode,rolelist);
            return queryWorkFlowTasksByCond(businesstypeid,taskIds,pg, queryAllTaskNoFlowType,wfsBusinessinsModel);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("查询待处理任务出错!流程类型："+businesstypeid+",当前操作员号："+account,e);
        }
    }

    public WorkFlowProcessTasksModel queryWorkFlowWorkingTasksByCond(String businesstypeid, String account,boolean pg, boolean queryAllTaskNoFlowType, WfsBusinessinsModel wfsBusinessinsModel) throws ServiceException {
        try {
            // Without an account, an empty result is returned and no query is run.
            if (StringUtil.isEmpty(account)) {
                return new WorkFlowProcessTasksModel();
            }
            String taskIds = queryWorkFlowWorkingTaskIdsByCond(account);
            return queryWorkFlowTasksByCond(businesstypeid,taskIds,pg, queryAllTaskNoFlowType,wfsBusinessinsModel);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("查询处理中任务出错!流程类型："+businesstypeid+",当前操作员号："+account,e);
        }
    }

    /**
     * 查询待办理任务列表
     * @return WorkFlowProcessTasksModel
     * @throws NoRollbackException
     */
    public WorkFlowProcessTasksModel queryWorkFlowAllProcessTasksByCondNoRB(String businesstypeid,String account,String departcode,
                                                                            List<String> rolelist, boolean pg,
                                                                            boolean queryAllTaskNoFlowType, WfsBusinessinsModel wfsBusinessinsModel)
            throws NoRollbackException {
        try{
            // Every failure reaches the caller as a NoRollbackException. A ServiceException keeps
            // its own message and is attached as the cause.
            return queryWorkFlowAllProcessTasksByCond(businesstypeid, account, departcode, rolelist,pg, queryAllTaskNoFlowType, wfsBusinessinsModel);
        }catch(ServiceException e){
            throw new NoRollbackException(e.getMessage(),e);
        }catch(Exception e){
            throw new NoRollbackException("查询待领取及处理中任务列表异常！",e);
        }
    }

}
