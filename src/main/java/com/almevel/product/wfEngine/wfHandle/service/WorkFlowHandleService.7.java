package com.almevel.product.wfEngine.wfHandle.service;
import com.almevel.common.base.BaseService;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.StringUtil;
import com.almevel.jbpm.db.GraphSession;
import com.almevel.jbpm.db.TaskMgmtSession;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;
import com.almevel.product.prodBase.util.ProductUtil;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmBusinessFlowMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.WfUserMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessFlowModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessTypeModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.WfUserModel;
import com.almevel.product.wfEngine.wfDefine.service.BsmTaskWorkUnitSetService;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinessinsMapper;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsFlowInfoManageMapper;
import com.almevel.product.wfEngine.wfHandle.model.BackListModel;
import com.almevel.product.wfEngine.wfHandle.model.MessageDataModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinsunitModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkFlowHandleService extends BaseService<WfsBusinessinsModel> {

    @Autowired
    private WfsBusinessinsMapper<WfsBusinessinsModel> wfsBusinessinsMapper;
    @Autowired
    private WfsFlowInfoManageMapper<WfsFlowInfoManageModel> wfsFlowInfoManageMapper;
    @Autowired
    private WfUserMapper<WfUserModel> wfUserMapper;
    @Autowired
    private BsmBusinessFlowMapper<BsmBusinessFlowModel> bsmBusinessFlowMapper;
    @Autowired
    private BsmTaskWorkUnitSetService bsmTaskWorkUnitSetService;

    @Autowired
    private GraphSession graphSession;

    @Autowired
    private TaskMgmtSession taskMgmtSession;


    /**
     * 分派任务，更改数据库相关信息
     *
     * @param account
     * @param curDate
     * @param firstWfManaDm
     * @param taskinstance
     * @throws ServiceException
     */
    private void assignTask(String account, String curDate, WfsFlowInfoManageModel firstWfManaDm, TaskInstance taskinstance) throws ServiceException {

        // The actor id is the account prefixed with "@".
        taskinstance.setActorId("@" + account);
        firstWfManaDm.setStatus("1");
        firstWfManaDm.setPlaitperson(account);
        firstWfManaDm.setPlaitdate(curDate);
        WfUserModel sysUserDomain = new WfUserModel();
        // The account is passed wrapped in single quotes, not as the bare value.
        sysUserDomain.setAccount("'" + account + "'");
        sysUserDomain = wfUserMapper.selSysUserListByAccount(sysUserDomain);
        firstWfManaDm.setCurdeptcode(sysUserDomain.getDeptcode());
    }


    /**
     * 调用接受流程事件
     *
     * @param businessinsid     流程实例id
     * @param account           指派人
     * @param aWorkFlowService
     * @param soleorderid
     * @throws ServiceException
     */
    private void invokeReceiveWorkflowLogic(String businessinsid, String account, AWorkFlowService aWorkFlowService, Long soleorderid ) throws ServiceException {
        // Without a workflow service the receive event is skipped.
        if (aWorkFlowService != null) {
            // The arguments go in the order instance id, soleorderid, account, which differs from
            // this method's parameter order.
            aWorkFlowService.receiveWorkflow(businessinsid, soleorderid, account);
        }
    }

    /**
     * instruction:完成任务实例
     *
     * @param businessinsid
     * @param soleorderid
     * @param datetime
     * @throws ServiceException
     */
    private void finishTask(Long businessinsid, Long soleorderid, String datetime) throws ServiceException {

        WfsFlowInfoManageModel wfmanagedomain = new WfsFlowInfoManageModel();
        wfmanagedomain.setBusinessinsid(String.valueOf(businessinsid));
        wfmanagedomain.setSoleorderid(soleorderid);
        wfmanagedomain.setReturnflag("0");
        List<WfsFlowInfoManageModel> list = queryWfsFlowInfoManageListByCond(wfmanagedomain);
        // The ids are comma-joined with the trailing comma trimmed, e.g. ids 11 and 15 give
        // "11,15". No rows leave noretid empty.
        String noretid = "";
        for (WfsFlowInfoManageModel flowInfo : list) {
            noretid += flowInfo.getSoleorderid() + ",";
        }
        if (StringUtil.isNotEmpty(noretid)) {
            noretid = noretid.substring(0, noretid.length() - 1);
        }
        WfsFlowInfoManageModel flowdomain = new WfsFlowInfoManageModel();
        flowdomain.setBusinessinsid(businessinsid.toString());
        flowdomain.setSoleorderid(soleorderid);
        flowdomain.setStatus("2");
        flowdomain.setSetdate(datetime);
        flowdomain.setNoretid(noretid);
        int updatedCount = wfsFlowInfoManageMapper.update(flowdomain);
        // A zero-row update means the task row is missing, and it aborts the finish.
        if (updatedCount <= 0) {
            throw new ServiceException("终审操作，更新任务实例表[WFS_FLOWINFOMANAGE]失败!流程实例号[businessinsid]:" + businessinsid + ",岗位顺序号[soleorderid]:" + soleorderid);
        }
    }


    /**
     * 查询流程列表对象
     *
     * @param ext
     * @return
     */
    public List<WfsFlowInfoManageModel> queryWfsFlowInfoManageListByCond(WfsFlowInfoManageModel ext) {
        List<WfsFlowInfoManageModel> list = null;
        try {
            // A null or zero soleorderid skips the token scope, so the query is not limited to
            // related tokens.
            if (ext.getSoleorderid() != null && ext.getSoleorderid() != 0L) {
                TaskInstance ti = taskMgmtSession.getTaskInstance(ext.getSoleorderid());
                if (ti != null) {
                    Token currentToken = ti.getToken();
                    ext.setTokens(getAlltoken(currentToken));
                }
            }
            list = wfsFlowInfoManageMapper.selWfsFlowInfoManageListByCond(ext);
        } catch (Exception e) {
            throw new ServiceException("流程查询出现问题，请联系管理员！", e);
        }
        return list;
    }

    private String getAlltoken(Token currentToken) {
        String tokens = "";
        // The result lists the descendants first, then the ancestors, then the current token's own
        // id last with no trailing comma. For example, current 5 with child 7, grandchild 9 and
        // parent 3 gives "7,9,3,5".
        tokens = getAllChildtoken(currentToken) + getAllParenttoken(currentToken);
        tokens += currentToken.getId();
        return tokens;
    }

    private String getAllChildtoken(Token currentToken) {
        String tokens = "";
        Map<String, Token> childTokenMap = currentToken.getChildren();
        if (childTokenMap != null && childTokenMap.size() > 0) {
            Set<String> set = childTokenMap.keySet();
            for (Iterator<String> iter = set.iterator(); iter.hasNext(); ) {
                // Depth-first, so each child is followed directly by all of its descendants.
                Token token = childTokenMap.get((String) iter.next());
                tokens += token.getId() + ",";
                String ctoken = getAllChildtoken(token);
                if (StringUtil.isNotEmpty(ctoken)) {
                    tokens += ctoken;
                }
            }
        }
        return tokens;
    }

    private String getAllParenttoken(Token currentToken) {
        String tokens = "";
        if (currentToken.hasParent()) {
            Token token = currentToken.getParent();
            // Nearest parent first, then its ancestors, each followed by a comma. Parent 3 under
            // root 1 gives "3,1,".
            String ptoken = getAllParenttoken(token);
            tokens += token.getId() + ",";
            if (StringUtil.isNotEmpty(ptoken)) {
                tokens += ptoken;
            }

        }
        return tokens;
    }


    /**
     * instruction:终止任务实例
     *
     * @param taskinstance
     * @param datetime
     */
    private void stopTask(TaskInstance taskinstance, String datetime) throws ServiceException {
        // The flow record is updated before the task is ended; if that update fails, the task is
        // not ended.
        finishTask(taskinstance.getProcessInstance().getId(), taskinstance.getId(), datetime);
        // With signalling off, ending this task does not move its token on. submitTask leaves
        // signalling as it is, so there the token may advance.
        taskinstance.setSignalling(false);
        taskinstance.end();
    }

    /**提交任务
     * @param taskinstance
     * @param datetime
     * @throws ServiceException
     */
    private void submitTask(TaskInstance taskinstance, String datetime) throws ServiceException {
        finishTask(taskinstance.getProcessInstance().getId(), taskinstance.getId(), datetime);
        taskinstance.end();
    }

    /**
     * 处理按线回退
     *
     * @param oldti
     * @param newtilist
     * @param flowList
     * @throws ServiceException
     */
    private void processGobackByLine(TaskInstance oldti, List<TaskInstance> newtilist, List<WfsFlowInfoManageModel> flowList) throws ServiceException {
        String businessid = String.valueOf(oldti.getProcessInstance().getId());
        List<WfsFlowInfoManageModel> flowinfoList = new ArrayList<WfsFlowInfoManageModel>();
        for (TaskInstance ti : newtilist) {
            WfsFlowInfoManageModel temp = isBackOper(businessid, ti.getName());
            if (temp != null) {
                flowinfoList.add(temp);
            }
        }
        // When no new task matches an earlier record, nothing is rolled back or flagged.
        if (flowinfoList != null && flowinfoList.size() > 0) {
            // Only the first matching record sets the target soleorderid; the others are used only
            // for the return-flag update below.
            WfsFlowInfoManageModel newtiOldFlowinfo = flowinfoList.get(0);
            long childoid = newtiOldFlowinfo.getSoleorderid();
            //确定可以回退到的任务列表
            List<BackListModel> nodeList = getTaskListByToken(businessid, oldti.getToken().getId());
            long minsoleorderid = 0L;
            if (oldti.getToken().getId() != newtilist.get(0).getToken().getId()) { //当前节点是否和流程节点在同一分支上，或是否是最前面的节点
                for (BackListModel bld : nodeList) {
                    // The first reachable node after the target becomes the lower bound. If none
                    // qualifies, minsoleorderid stays 0.
                    if (bld.getSoleorderid() > childoid) { //如果当前可以回退到的节点soleorderid大于 要回退到的目标节点soleorderid
                        minsoleorderid = bld.getSoleorderid();
                        break;
                    }
                }
            } else {
                minsoleorderid = childoid;
            }
            Map<String, String> updateMap = new HashMap<String, String>();
            updateMap.put("soleorderid", getBackSoleorderidList(nodeList, oldti.getId(), minsoleorderid));
            //更新WFS_FLOWINFOMANAGE
            updateFlowInfoMnage(updateMap);
            //更新TK_MAIN标记
            for (WfsFlowInfoManageModel wfinfo : flowinfoList) {
                updateChileTKReturnFlag(oldti.getToken(), wfinfo.getSoleorderid(), oldti.getId());
            }
            for (int i = 0; i < flowList.size(); i++) {
                WfsFlowInfoManageModel wfd = flowList.get(i);
                // Only the in-memory models are flagged here; this method writes nothing for them.
                wfd.setReturnflag1("1");
            }
        }

    }

    private WfsFlowInfoManageModel isBackOper(String businessInsId, String taskName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ID", businessInsId);
        map.put("NAME", taskName);
        return wfsFlowInfoManageMapper.isBackOper(map);
    }


    /**
     * 流程提交事件
     * 提交时，条件判断
     * 1-当前节点是否在工作流会签单元配置表中，如果找不到唯一的处理人，则不能提交
     * 2-当一个节点配置的处理人大于等于两个，判断是否配置会签标志，决定可否继续执行
     * 3-找不到处理人信息不能提交流程，进行提示
     * <p>
     * 说明：
     * isSubmitNext为0时：派工并发送消息
     * isSubmitNext为1时：自动提交
     *
     * @param businessinsid 流程实例id
     * @param isSubmitNext  提交标记 1：提交
     * @param isToNext      流转方向 1：顺向流转
     * @return
     * @throws ServiceException
     */
    private List<WfsFlowInfoManageModel> runWorkflowOfManageTaskInstance(String businessinsid, int isSubmitNext, List<TaskInstance> til, int isToNext) throws ServiceException {
        boolean hasChooseButton = false;
        boolean isFirstPost = true; // 是否首岗发送消息
        try {
            ProcessInstance process = graphSession.getProcessInstance(Long.parseLong(businessinsid));
            List<TaskInstance> taskintancelist = taskMgmtSession.findTaskInstancesByProcessInstance(process);
            //taskintancelist为null时，可能上一人提交后下一环节没有人
            if (taskintancelist == null || taskintancelist.size() == 0) {
                // A null return, not an empty list, means no task is pending after the previous
                // submit; callers must allow for it.
                return null;
            }
            List<WfsFlowInfoManageModel> flowList = new ArrayList<WfsFlowInfoManageModel>();
            List<WfsBusinsunitModel> unitList = new ArrayList<WfsBusinsunitModel>();
            WfsBusinessinsModel wfsBusinessins = new WfsBusinessinsModel();
            wfsBusinessins.setBusinessinsid(businessinsid);
            wfsBusinessins = wfsBusinessinsMapper.queryOne(wfsBusinessins);
            List<MessageDataModel> taskList = new ArrayList<MessageDataModel>();
            for (int i = 0; i < taskintancelist.size(); i++) {
                // Each task takes its own timestamp, so dates can differ across tasks in one call.
                String curDate = WfEngineUtil.getData();

                TaskInstance taskinstance = taskintancelist.get(i);
                //-查询当前任务的任务单元信息
                BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(taskinstance.getName(), process.getProcessDefinition().getId());
                // Every pending task must have a work unit configured for this process definition,
                // or the whole run fails.
                if (bsmtaskdomain == null) {
                    throw new ServiceException("任务配置存在问题。流程实例号[" + businessinsid + "]," + "任务编号[" + taskinstance.getName() + "]!");
                }

                //-处理节点事件，并生成流程轨迹记录
                String previousPersons = "";//候选人
                String previousSqlPersons = "";//候选人的账户，为了判断候选人中是否有流程发起人
                if (til != null) {
                    for (TaskInstance ti : til) {
                        // Previous persons come only from the earlier task on the same token;
                        // tasks on other branches leave them empty.
                        if (ti.getToken().getId() == taskinstance.getToken().getId()) {
                            Map<String, String> prePersonMap = getPreviousPerson(ti, businessinsid);
                            previousPersons = (String) prePersonMap.get("previousPersons");
                            previousSqlPersons = (String) prePersonMap.get("previousSqlPersons");
                            break;
                        }
                    }
                }
                Map<String, ?> personMap = getPersonList(bsmtaskdomain, taskinstance, previousSqlPersons);

                //-检查处理人是否冲突(自动提交条件:处理人只有一个，或是会签任务)
                canRunWorkflow((String[]) personMap.get("personArray"), bsmtaskdomain, isSubmitNext);
                String actorid = "isFirstNode";
                if (isToNext == 1) { //若转派为顺向流转,取对应线上一人会签时使用，以及默认信签
                    String[] personArray = previousPersons.split(",");
                    // Takes the last name in the comma list, e.g. "a,b,c" gives "c". An empty
                    // previousPersons splits to one empty element, so actorid becomes "" rather
                    // than "isFirstNode".
                    actorid = personArray[personArray.length - 1];
                }
                Map<String, List<?>> taskMap = processNode(businessinsid, taskinstance, (String[]) personMap.get("personArray"), bsmtaskdomain, previousPersons, curDate, actorid);
                flowList.addAll((List<WfsFlowInfoManageModel>) taskMap.get("flowList"));
                unitList.addAll((List<WfsBusinsunitModel>) taskMap.get("unitList"));

                if (isSubmitNext == 1) { //isSubmitNext 为 0时，自动派工，需要后续处理
                    List<BsmTaskButtonSetModel> bsmTaskBtnlist = queryBsmTaskButtonSet(bsmtaskdomain.getPostid(), bsmtaskdomain.getFlowid(), "10007");
                    if (null != bsmTaskBtnlist && bsmTaskBtnlist.size() > 0) {
                        // Once set, hasChooseButton stays true for all later tasks in the loop. It
                        // also suppresses the recursive auto-submit after the loop.
                        hasChooseButton = true;
                    }
                    // This marks every unit gathered so far, including those from earlier tasks in
                    // the loop, not only this task's units.
                    for (WfsBusinsunitModel tempbud : unitList) {
                        tempbud.setUnitoverf("1");
                    }
                    if (!hasChooseButton) {
                        for (WfsFlowInfoManageModel tempwfmd : flowList) {
                            tempwfmd.setSetdate(curDate);
                            tempwfmd.setStatus("2");
                        }
                        // All task instances on this token are ended, not just the current one.
                        List<TaskInstance> tmptasklist = taskMgmtSession.findTaskInstancesByToken(taskinstance.getToken().getId());
                        for (TaskInstance ti : tmptasklist) {
                            ti.end();
                        }
                    }
                }else {
                    MessageDataModel messageData = makeMessageData(businessinsid,
                            taskinstance.getId(),
                            bsmtaskdomain.getPostid(),
                            wfsBusinessins.getBusstapersonname(),
                            wfsBusinessins.getBusinessinsname(),
                            flowList.get(0).getStatus(),
                            bsmtaskdomain.getPersonselectflag(),
                            bsmtaskdomain.getMsgconfcode(),
                            new java.util.ArrayList<String>(Arrays.asList((String[]) personMap.get("personArray"))));
                    taskList.add(messageData);
                }
            }

            //-创建任务实例
            insFlowManage(flowList);

            //-创建任务单元
            insUnit(unitList);

            //-调用接受流程事件
            receiveWorkflowAfterAssignTask(flowList);

            if (isSubmitNext == 1 && !hasChooseButton) {
                // Auto-submit re-enters once for the tasks the ended tokens moved on to. It passes
                // this round's tasks as til and 1 as isToNext, so the next round assigns by the
                // last previous person. Its result replaces flowList.
                flowList = runWorkflowOfManageTaskInstance(businessinsid, 0, taskintancelist, 1);
            }
            if (isToNext == 1) {
                isFirstPost = false;
            }
            // 发送消息
            if (isSubmitNext == 0) {
                sendMessage(wfsBusinessins.getBusinesstypeid(), wfsBusinessins.getBusstaperson(), taskList, isFirstPost);
            }
            return flowList;
        } catch (Exception e) {
            throw new ServiceException("处理流程任务实例出错!(" + e.getMessage() + ")", e);
        }
    }


    /**
     * 检查处理人是否冲突(自动提交条件:处理人只有一个，或是会签任务)
     *
     * @param personArray
     * @param bsmtaskdomain
     * @param isSubmitNext
     * @throws ServiceException
     */
    private void canRunWorkflow(String[] personArray, BsmTaskWorkUnitSetModel bsmtaskdomain, int isSubmitNext) throws ServiceException {
        //*****************************************************************
        //-自动提交条件:处理人只有一个
        //  行数<1, 错误提示
        //  行数=1, 按照任务单元定义，判断是否提交下一环节
        //  行数>1，按照任务单元定义，判断是否是会签
        //*****************************************************************
        if (personArray.length == 1 && !"1".equals(bsmtaskdomain.getIssbmdirect()) && isSubmitNext == 1) { //提交时处理人为一人时，判断是否可以自动提交，不能提交则抛异常。
            throw new ServiceException("未选择\"只有一人时直接派发\"，无法自动提交!节点名称:" + bsmtaskdomain.getDesname());
        }
        if (personArray.length > 1 && !"1".equals(bsmtaskdomain.getIssignature()) && isSubmitNext == 1) {
            throw new ServiceException("非会签节点且处理人数大于1，无法自动提交!节点名称:" + bsmtaskdomain.getDesname());
        }
        if (personArray.length < 1 && isSubmitNext == 1) {
            throw new ServiceException("未找到处理人，无法自动提交!节点名称:" + bsmtaskdomain.getDesname());
        }
    }


    /**
     * 根据流程实例id 取流程实例大对象
     * @param businessinsid 当前流程实例id
     *
     * @return
     * @throws ServiceException
     */
    public WorkFlowProcessModel queryWorkFlowProcessModel(String businessinsid) throws ServiceException{
        WorkFlowProcessModel processdomain = new WorkFlowProcessModel();
        try {
            processdomain.setBusinessinsId(businessinsid);
            // 取流程开始人、开始时间、结束人、结束时间
            WfsBusinessinsModel wfbusinessdomain = new WfsBusinessinsModel();
            wfbusinessdomain.setBusinessinsid(businessinsid);
            // The instance header row is the one with soleorderid 0.
            wfbusinessdomain.setSoleorderid(0L);
            wfbusinessdomain = wfsBusinessinsMapper.queryOne(wfbusinessdomain);
            processdomain.setStartPerson(wfbusinessdomain.getBusstaperson());
            processdomain.setStartTime(wfbusinessdomain.getBusstatime());
            processdomain.setEndPerson(wfbusinessdomain.getBusoveperson());
            processdomain.setEndTime(wfbusinessdomain.getBusovetime());
            processdomain.setObjRemark(wfbusinessdomain.getBusinesssubjectname());
            processdomain.setIsFinish(wfbusinessdomain.getBusinessoverf());
            processdomain.setIsUnusual(wfbusinessdomain.getAveragef()); //流程是否异常结束
            processdomain.setUsingFlowid(wfbusinessdomain.getFlowid());

            /**配置信息的处理*/
            BsmBusinessFlowModel flowdomain = new BsmBusinessFlowModel();
            flowdomain.setFlowid(processdomain.getUsingFlowid());
            flowdomain = bsmBusinessFlowMapper.selBsmBusinessFlowDetailByCond(flowdomain);
            ProductUtil.fillProdBaseInfo(flowdomain);
            processdomain.setUsingFlowName(flowdomain.getProd_name());
            processdomain.setUsingVersion(flowdomain.getProd_version());

            BsmBusinessTypeModel businesstype = new BsmBusinessTypeModel();
            // fillProdBaseInfo is applied to the clone, so the object returned by
            // queryBsmBusinessType is not modified through it.
            businesstype = queryBsmBusinessType(flowdomain.getProd_code()).clone(); // 这里直接使用流程的code
            ProductUtil.fillProdBaseInfo(businesstype);
            processdomain.setLastFlowId(businesstype.getFlowid().intValue());
            processdomain.setLastFlowName(businesstype.getProd_name());
            processdomain.setLastVersion(businesstype.getProd_version());
            processdomain.setLimittime(wfbusinessdomain.getLimittime());

        } catch (Exception ex) {
            // Any failure, including missing configuration rows, is reported with the instance id.
            throw new ServiceException("查询流程大对象(流程实例对象)出错!流程实例号:" + businessinsid, ex);
        }
        return processdomain;
    }


}
