/*
 * Supports administration of running workflows: a paged instance list with timeout flags and
 * allowed operations, a detail view of an instance's open tasks and the people who may handle
 * them, marking of retracted and retractable tasks, and reassignment of open tasks to another
 * user. queryFlowManageDetailInit drives the detail view: it calls queryFlowManageDetail for the
 * current tasks, which come from GraphSession and TaskMgmtSession. It then loads the finished
 * flow-info history and passes both lists to dealCuruserAndHisList, which marks them in place.
 * sublicWorkflow lists the candidate users for each open task, and sublicFlowDeal applies the
 * chosen reassignments to the flow-info table and to the task instances. Accounts are handed to
 * mapper queries already formatted as quoted SQL literals by quoteAccount.
 */
package com.almevel.product.wfEngine.wfManage.service;

import com.almevel.common.base.BaseMapper;
import com.almevel.common.base.BaseService;
import com.almevel.common.base.TableData;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.common.util.StringUtil;
import com.almevel.common.util.SystemUtil;
import com.almevel.jbpm.db.GraphSession;
import com.almevel.jbpm.db.TaskMgmtSession;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.taskmgmt.exe.PooledActor;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;
import com.almevel.product.wfEngine.wfDefine.mapper.WfUserMapper;
import com.almevel.product.wfEngine.wfDefine.model.WfUserModel;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsFlowInfoManageMapper;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfHandle.service.AWorkFlowService;
import com.almevel.product.wfEngine.wfHandle.service.WorkFlowHandleService;
import com.almevel.product.wfEngine.wfManage.mapper.WfsWorkFlowManageMapper;
import com.almevel.product.wfEngine.wfManage.model.WorkFlowManageModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineConst;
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

/**
 * 流程管理接口服务
 * 
 */
@Service
public class WorkFlowManageAPIService extends BaseService<WorkFlowManageModel> {

    /**
     * Backs the inherited BaseService operations through getMapper. It also runs the list query
     * and the task-person lookups.
     */
    @Autowired
    private WfsWorkFlowManageMapper<WorkFlowManageModel> wfsWorkFlowManageMapper;

    /**
     * Flow-info rows are keyed by business instance id plus task id (soleorderid). They are read
     * per task and updated on reassignment.
     */
    @Autowired
    private WfsFlowInfoManageMapper<WfsFlowInfoManageModel> wfsFlowInfoManageMapper;

    @Autowired
    private WfUserMapper<WfUserModel> wfUserMapper;

    @Autowired
    private WorkFlowHandleService workFlowHandleService;

    @Autowired
    private GraphSession graphSession;

    @Autowired
    private TaskMgmtSession taskMgmtSession;

    public WorkFlowManageAPIService() {
        super();
    }

    @Override
    public BaseMapper<WorkFlowManageModel> getMapper() {
        return this.wfsWorkFlowManageMapper;
    };

    /**
     * 将账号转为SQL字符串字面量（含单引号）
     */
    private static String quoteAccount(String account) {
        // String.valueOf turns a null account into the text null, so a null becomes the literal
        // 'null' instead of throwing.
        String value = String.valueOf(account);
        // MySQL treats a backslash as an escape inside string literals by default, so it is
        // doubled only there. For example, a\b becomes 'a\\b' on MySQL and stays 'a\b' elsewhere.
        if (SystemUtil.isUsingMySQL()) {
            value = value.replace("\\", "\\\\");
        }
        // A single quote is doubled, which is the standard SQL escape. For example, ab'c becomes
        // 'ab''c'.
        value = value.replace("'", "''");
        return "'" + value + "'";
    }

    /**
     * 列出用户流程列表
     * 
     * @param workFlowManageModel
     * @return
     */
    public TableData<WorkFlowManageModel> queryBsmFlowListWithPage(WorkFlowManageModel workFlowManageModel) {
        // Non-empty start and end bounds are passed through WfEngineUtil.addZero before querying,
        // and empty bounds are left untouched.
        if (StringUtil.isNotEmpty(workFlowManageModel.getBusstatimestart())) {
            workFlowManageModel.setBusstatimestart(WfEngineUtil.addZero(workFlowManageModel.getBusstatimestart()));
        }
        if (StringUtil.isNotEmpty(workFlowManageModel.getBusstatimeend())) {
            workFlowManageModel.setBusstatimeend(WfEngineUtil.addZero(workFlowManageModel.getBusstatimeend()));
        }
        // averagef is reset on every call so that a value left on a reused model cannot switch on
        // timeout filtering by accident.
        workFlowManageModel.setAveragef("0");
        // The filter value 2 is not sent to the query as is. It becomes averagef 1 plus
        // businessoverf 0, and it is put back at the end of the method.
        if("2".equals(workFlowManageModel.getBusinessoverf())){//此状态作为办理超时查询标识
            workFlowManageModel.setAveragef("1");
            workFlowManageModel.setBusinessoverf("0");//未办结
        }
        List<WorkFlowManageModel> dataList = null;
        if (SystemUtil.isUsingMySQL()) {
            dataList = this.wfsWorkFlowManageMapper.MySQLqueryPage(workFlowManageModel);
        } else {
            dataList = this.wfsWorkFlowManageMapper.queryPage(workFlowManageModel);
        }
        for (int i = 0; i < dataList.size(); i++) {
            WorkFlowManageModel flowManageModel = dataList.get(i);
            // Rows whose businessoverf is 1 get three operations in operstr, and every other row
            // gets only the view-details operation.
            if ("1".equals(flowManageModel.getBusinessoverf())) {
                flowManageModel.setOperstr("查看明细,终止流程,转授权");
            } else {
                flowManageModel.setOperstr("查看明细");
            }
            //业务超时判断
            if (StringUtil.isNotEmpty(flowManageModel.getBusovetimes()) && StringUtil.isNotEmpty(flowManageModel.getLimittime()) && (flowManageModel.getBusovetimes().compareTo(flowManageModel.getLimittime()) > 0)) {
                flowManageModel.setIstimeout("1");
            } else if (StringUtil.isEmpty(flowManageModel.getBusovetimes()) && StringUtil.isNotEmpty(flowManageModel.getLimittime()) && (WfEngineUtil.getData().compareTo(flowManageModel.getLimittime()) > 0)) {
                flowManageModel.setIstimeout("1");
            } else {
                flowManageModel.setIstimeout("0");
            }
        }
        // Restores the value 2 on the request model, so the model returned in the page result
        // still shows the filter the caller chose.
        if("1".equals(workFlowManageModel.getAveragef()) && "0".equals(workFlowManageModel.getBusinessoverf())){
            workFlowManageModel.setBusinessoverf("2");//办理超时
        }
        
        return this.buildPageResult(workFlowManageModel, dataList);
    }

    /**
     * 查询流程详细运行情况
     * 
     * @param workFlowManageModel
     * @return
     */
    public Map<String, Object> queryFlowManageDetail(WorkFlowManageModel workFlowManageModel, String realPath) throws ServiceException {
        Map<String, Object> map = new HashMap<String, Object>();
        List<String> curpostidsList = new ArrayList<String>();
        String curpostids = "";
        try {
            // 根据实例ID查询流程实例Mo
            ProcessInstance processInstance = this.graphSession.getProcessInstance(Long.parseLong(workFlowManageModel.getBusinessinsid()));
            // 根据实例流程实例mo查询任务
            List<TaskInstance> tiList = this.taskMgmtSession.findTaskInstancesByProcessInstance(processInstance);
            List<WorkFlowManageModel> list = new ArrayList<WorkFlowManageModel>();
            // The same request model is reused as the query parameter for every task. Each
            // iteration overwrites soleorderid, curpost and either account or roleid/deptcode
            // before calling the mapper.
            workFlowManageModel.setFlowid(processInstance.getProcessDefinition().getId());
            for (TaskInstance ti : tiList) {
                String departcode = (String) ti.getToken().getProcessInstance().getContextInstance().getVariable(WfEngineConst.FVAR_DEPARTCODE, ti.getToken());

                // The task id is narrowed through Integer.parseInt, so an id beyond the int range
                // throws and surfaces as the wrapped ServiceException.
                workFlowManageModel.setSoleorderid(Integer.parseInt(String.valueOf(ti.getId())));
                workFlowManageModel.setCurpost(ti.getTask().getName());
                // Node names are joined with a leading comma and deduplicated through
                // curpostidsList. Tasks named A, B, A give ,A,B here, and the leading comma is
                // stripped after the loop to give A,B.
                if (!curpostidsList.contains(workFlowManageModel.getCurpost())) {
                    curpostids = curpostids + "," + workFlowManageModel.getCurpost();
                }
                curpostidsList.add(workFlowManageModel.getCurpost());
                String accounts = "";
                // Handlers are resolved in three ways. With no actor, the pooled actors are used.
                // An actor starting with @ is a single account. An actor starting with # means the
                // task's role expression, narrowed by the department variable. Any other actor
                // adds nobody to the list.
                if (null == ti.getActorId()) {
                    Set<Object> set = ti.getPooledActors();
                    Iterator<Object> iter = set.iterator();
                    while (iter.hasNext()) {
                        PooledActor pooledActor = (PooledActor) iter.next();
                        accounts = accounts + quoteAccount(pooledActor.getActorId()) + ",";
                    }
                    // Drops the trailing comma. An empty pool leaves accounts empty, and the query
                    // still runs with that value.
                    if (accounts.length() > 0)
                        accounts = accounts.substring(0, accounts.length() - 1);
                    workFlowManageModel.setAccount(accounts);
                    list.addAll(this.wfsWorkFlowManageMapper.queryTaskPersonByAcc(workFlowManageModel));
                } else if (ti.getActorId().startsWith("@")) {
                    workFlowManageModel.setAccount(quoteAccount(ti.getActorId().substring(1)));
                    list.addAll(this.wfsWorkFlowManageMapper.queryTaskPersonByAcc(workFlowManageModel));
                } else if (ti.getActorId().startsWith("#")) {
                    workFlowManageModel.setRoleid(ti.getTask().getActorIdExpression());
                    workFlowManageModel.setDeptcode(departcode);
                    List<WorkFlowManageModel> rolePersonList = this.wfsWorkFlowManageMapper.queryTaskPersonByRole(workFlowManageModel);
                    //剔除待办列表中已经提交使用方审核列表的人员
                    if(WfEngineUtil.boderNodeSelfDeal()){
                        WfsFlowInfoManageModel ext = new WfsFlowInfoManageModel();
                        ext.setBusinessinsid(String.valueOf(processInstance.getId()));
                        ext.setSoleorderid(ti.getId());
                        WfsFlowInfoManageModel flowinfo = this.wfsFlowInfoManageMapper.queryOne(ext);
                        if(flowinfo != null){//存在流程信息
                            List<WorkFlowManageModel> temprolePersonList = new ArrayList<WorkFlowManageModel>();
                            for (WorkFlowManageModel rolePerson : rolePersonList) {
                                if(flowinfo.getBeforeplaitperson() == null || !Arrays.asList(flowinfo.getBeforeplaitperson().split(",")).contains(rolePerson.getAccount())){
                                    temprolePersonList.add(rolePerson);
                                }
                            }
                            rolePersonList = temprolePersonList;
                        }                        
                    }
                    list.addAll(rolePersonList);
                }
            }
            if (StringUtil.isNotEmpty(curpostids)) {
                curpostids = curpostids.substring(1);
            }
            // The list stored under the list key is read back by queryFlowManageDetailInit and
            // marked in place by dealCuruserAndHisList.
            map.put("flowid", workFlowManageModel.getFlowid());
            map.put("curpostids", curpostids);
            map.put("list", list);
        } catch (Exception e) {
            throw new ServiceException("查询流程当前信息失败！", e);
        } finally {
        }
        return map;
    }

    public WfsFlowInfoManageModel queryWfsFlowinfo(WfsFlowInfoManageModel flowmangedomain) throws ServiceException {
        return this.wfsFlowInfoManageMapper.selWfsBusinessFlowInfoDetail(flowmangedomain);
    }

    /**
     * 标记历史列表中被撤回的任务，并为当前登录人可撤回的当前任务设置撤回操作。
     * 
     * @param curlist
     *            当前任务列表
     * @param hisList
     *            历史任务列表
     * @param activeUser
     *            当前登录人
     * @throws ServiceException
     */
    public Map<String, Object> dealCuruserAndHisList(List<WorkFlowManageModel> curlist, List<WfsFlowInfoManageModel> hisList, ActiveUser activeUser) throws ServiceException {
        Map<String, Object> map = new HashMap<String, Object>();

        for (int i = 0; i < hisList.size(); i++) {
            WfsFlowInfoManageModel wfsFlowInfoManage = hisList.get(i);
            // An entry counts as retracted only when both fields are exactly empty strings; null
            // values do not qualify. Its display fields are then replaced with placeholder text.
            if ("".equals(wfsFlowInfoManage.getPlaitperson()) && "".equals(wfsFlowInfoManage.getPlaitdate())) {// 被撤回的任务
                hisList.get(i).setIsretractTask("是");
                hisList.get(i).setCurdeptname("无（撤回）");
                hisList.get(i).setPlaitpersonname("无（撤回）");
                hisList.get(i).setPlaitdate("无（撤回）");
                hisList.get(i).setSetdate("无（撤回）");
                hisList.get(i).setStatusname("未处理");
            } else {
                hisList.get(i).setIsretractTask("否");
            }
        }

        for (int j = 0; j < curlist.size(); j++) {
            WorkFlowManageModel curWfsFlowInfoManage = curlist.get(j);

            // History is scanned from the last entry backward. The first match sets the retract
            // operation and stops the scan, and every non-matching entry clears operstr on the
            // way. If the history is empty, the inner loop never runs and operstr keeps whatever
            // value it arrived with.
            for (int i = hisList.size() - 1; i >= 0; i--) {
                WfsFlowInfoManageModel hisWfsFlowInfoManage = hisList.get(i);
                // Apart from the token match and the history entry's signature flag, every
                // condition depends only on the current task and the user. So for a given task,
                // the result turns on whether some history entry shares its token and is unsigned.
                if (((int) hisWfsFlowInfoManage.getToken() == curWfsFlowInfoManage.getTokenid())// 是不是同一节点
                        && WfEngineConst.FLOWINFO_STATUS_UNPROCESS.equals(curWfsFlowInfoManage.getStatus())// 当前节点未处理
                        && activeUser.getAccount().equals(curWfsFlowInfoManage.getBeforeplaitperson())// 前一处理人是登录人
                        && !WfEngineConst.BSM_TASKWORKUNITSET_ISSIGNATURE_Y.equals(curWfsFlowInfoManage.getIssignature())
                        && !WfEngineConst.BSM_TASKWORKUNITSET_ISSIGNATURE_Y.equals(hisWfsFlowInfoManage.getIssignature())
                        && WfEngineUtil.isShowRetrack()) {// 是否显示撤回
                    curlist.get(j).setOperstr("撤回任务");
                    break;
                } else {
                    curlist.get(j).setOperstr("");
                }
            }
        }
        map.put("curlist", curlist);
        map.put("hisList", hisList);
        return map;
    }

    public Map<String, Object> queryFlowManageDetailInit(WorkFlowManageModel workFlowManageModel, ActiveUser activeUser) {

        String realPath = SystemUtil.getWebRootPath();
        // SystemUtil may report the path as null or as the text null, and both fall back to
        // WfEngineUtil's path.
        if (realPath == null || "null".equals(realPath)) {
            realPath = WfEngineUtil.getWebRootPath();
        }
        Map<String, Object> map = this.queryFlowManageDetail(workFlowManageModel, realPath);

        @SuppressWarnings("unchecked")
        List<WorkFlowManageModel> list = (List<WorkFlowManageModel>) map.get("list");
        WfsFlowInfoManageModel wfsFlowInfoManageModel = new WfsFlowInfoManageModel();
        wfsFlowInfoManageModel.setBusinessinsid(workFlowManageModel.getBusinessinsid());
        // The first current task's id becomes the soleorderid condition of the history query. When
        // there is no current task, Long.MAX_VALUE is used instead, so the condition still has a
        // value.
        if (list != null && list.size() > 0) {
            wfsFlowInfoManageModel.setSoleorderid(Long.parseLong(String.valueOf(list.get(0).getSoleorderid())));
        } else {
            wfsFlowInfoManageModel.setSoleorderid(Long.MAX_VALUE);
        }
        // Only flow-info rows with the finished status are loaded as history.
        wfsFlowInfoManageModel.setStatus(WfEngineConst.FLOWINFO_STATUS_OVER);
        List<WfsFlowInfoManageModel> hisList = this.workFlowHandleService.queryWfsFlowInfoManageListByCond(wfsFlowInfoManageModel);
        map.put("list1", hisList);
        // 标记撤回任务及当前登录人可撤回的任务
        dealCuruserAndHisList(list, hisList, activeUser);

        return map;
    }

    /*
     * 转授权：查询流程实例各当前任务可转授权的用户
     * 
     * @param: businessinsid 流程实例号
     * 
     * @return: 各任务的转授权信息
     */
    public List<Map<String, Object>> sublicWorkflow(String businessinsid) {

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            // 根据实例ID查询流程实例Model
            ProcessInstance processInstance = this.graphSession.getProcessInstance(Long.parseLong(businessinsid));
            // 根据实例流程实例mo查询任务
            List<TaskInstance> tiList = this.taskMgmtSession.findTaskInstancesByProcessInstance(processInstance);
            for (TaskInstance ti : tiList) {
                WfsFlowInfoManageModel flowMngModel = new WfsFlowInfoManageModel();
                flowMngModel.setBusinessinsid(businessinsid);
                flowMngModel.setSoleorderid(ti.getId());
                // If queryOne finds no row, the null result fails on the next line, and the catch
                // below reports it as a ServiceException.
                flowMngModel = this.wfsFlowInfoManageMapper.queryOne(flowMngModel);

                String pointid = flowMngModel.getPointid();
                String pointidname = flowMngModel.getPointidname();
                String departcode = flowMngModel.getNodedeptcode();
                String plaitperson = flowMngModel.getPlaitperson();
                // 如果没有认领人，即当前为撤回记录，跳过此节点。
                if (StringUtil.isEmpty(plaitperson)) {
                    continue;
                }
                String plaitpersonname = flowMngModel.getPlaitpersonname();
                // bline is read from the task token's process variables and passed with the role,
                // department and current handler to pick candidate users.
                String bline = (String) ti.getToken().getProcessInstance().getContextInstance().getVariable(WfEngineConst.FVAR_BLINE, ti.getToken());

                WfUserModel wfUserModel = new WfUserModel();
                wfUserModel.setRoleid(pointid);
                wfUserModel.setDeptcode(departcode);
                // The current handler goes into the user query as a quoted literal, in the same
                // format as the detail queries.
                wfUserModel.setAccount(quoteAccount(plaitperson));
                wfUserModel.setBline(bline);
                // 查询此角色下用户
                List<WfUserModel> userlist = wfUserMapper.selSysUserListByCond(wfUserModel);

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("pointidname", pointidname);
                map.put("plaitperson", plaitperson);
                // The display name shows the user's name followed by the account, for example
                // name(acc1).
                map.put("plaitpersonname", plaitpersonname + "(" + plaitperson + ")");
                map.put("businessinsid", businessinsid);
                map.put("soleorderid", ti.getId());
                map.put("userlist", userlist);
                list.add(map);
            }

        } catch (Exception e) {
            throw new ServiceException("查询转授权用户列表失败！", e);
        } finally {
        }

        return list;

    }

    public void sublicFlowDeal(Map<String, Object> map) {
        try {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> userList = (List<Map<String, Object>>) map.get("userList");

            WfsFlowInfoManageModel model = new WfsFlowInfoManageModel();
            for (Map<String, Object> tmpMap : userList) {
                String businessinsid = (String) tmpMap.get("businessinsid");
                // soleorderid must arrive as an Integer. Any other numeric type throws a
                // ClassCastException, which is reported as 任务转授权失败.
                Long soleorderid = Long.valueOf((Integer) tmpMap.get("soleorderid"));
                String newplaitperson = (String) tmpMap.get("newplaitperson");
                String oldplaitperson = (String) tmpMap.get("oldplaitperson");

                // 更新转授权人,状态
                model.setBusinessinsid(businessinsid);
                model.setSoleorderid(soleorderid);
                model.setPlaitperson(newplaitperson);
                model.setStatus(WfEngineConst.FLOWINFO_STATUS_PROCESS);
                // The flow-info row is updated before the task is checked, so whether that update
                // survives a later exception depends on the transaction handling around this
                // service.
                wfsFlowInfoManageMapper.update(model);

                // 更改任务参与人
                TaskInstance taskinstance = this.taskMgmtSession.getTaskInstance(soleorderid);

                if (null == taskinstance) {
                    throw new ServiceException("流程任务实例不存在!流程实例号:" + businessinsid + " 岗位顺序号:" + soleorderid);
                }
                if (taskinstance.hasEnded()) {
                    throw new ServiceException("此任务已结束!流程实例号:" + businessinsid + " 岗位顺序号:" + soleorderid);
                }
                // 更换任务执行人,添加@符
                taskinstance.setActorId("@" + newplaitperson);

                // A business-specific service may also be told about the reassignment, with both
                // the old and the new account. A null result means no such service exists and the
                // step is skipped.
                AWorkFlowService workFlowService = this.workFlowHandleService.getFeaturesService(businessinsid);
                if (null != workFlowService) {
                    workFlowService.sublicWorkflow(businessinsid, soleorderid, oldplaitperson, newplaitperson);
                }

            }

        } catch (ServiceException e) {
            // ServiceException is rethrown unchanged so that the specific not-found or
            // already-ended message reaches the caller. Any other exception is wrapped with a
            // generic message.
            throw e;
        } catch (Exception e) {
            throw new ServiceException("任务转授权失败!", e);
        } finally {
        }
    }
}
