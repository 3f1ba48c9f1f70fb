/*
 * Builds what the workflow workbench page shows for one task instance, and sends the page's button
 * actions to the workflow handler. workBenchInit drives the read path. It finds the flow id and
 * the post (the task's name) and picks the page style. Unless in detail mode, it then loads the
 * business instance and the buttons whose show conditions pass. Last, it loads the business units,
 * filling their URL placeholders from task variables. All results go into the shared
 * WorkBenchShowWorkUnitData form, which later calls read back, so workBenchButton's choose-person
 * branch must run before submitPersonChooseBtn.
 */
package com.almevel.product.wfEngine.wfOperate.service;

import com.almevel.common.base.ActiveUserService;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.common.util.DBExecutor;
import com.almevel.common.util.StringUtil;
import com.almevel.jbpm.db.GraphSession;
import com.almevel.jbpm.db.TaskMgmtSession;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmFlowunitSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskButtonSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmFlowunitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.WfUserModel;
import com.almevel.product.wfEngine.wfDefine.service.BsmTaskWorkUnitSetService;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinessinsMapper;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfHandle.service.WorkFlowHandleService;
import com.almevel.product.wfEngine.wfManage.service.WorkFlowManageAPIService;
import com.almevel.product.wfEngine.wfOperate.model.WorkBenchShowWorkUnitData;
import com.almevel.product.wfEngine.wfUtil.WfEngineConst;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton holding only injected collaborators; all per-request data travels in method
 * arguments or the form object.
 */
@Service
public class WorkBenchShowWorkUnitService {

    /**
     * 任务单元配置Service
     */
    @Autowired
    private BsmTaskWorkUnitSetService bsmTaskWorkUnitSetService;

    /**
     * 业务流程实例表Service
     */
    @Autowired
    private WfsBusinessinsMapper<WfsBusinessinsModel> wfsBusinessinsMapper;

    /**
     * 业务单元对应关系Service
     */
    @Autowired
    private BsmFlowunitSetMapper<BsmFlowunitSetModel> bsmFlowunitSetMapper;
    /**
     * 流程任务按钮设置Service
     */
    @Autowired
    private BsmTaskButtonSetMapper<BsmTaskButtonSetModel> bsmTaskButtonSetMapper;

    /**
     * 流转实例管理 API service
     */
    @Autowired
    private WorkFlowManageAPIService workFlowManageAPIService;
    /**
     * 工作流处理表service
     */
    @Autowired
    private WorkFlowHandleService workFlowHandleService;
    
    /**
     * Used only to turn the business instance id, parsed as a long, into its process definition
     * id.
     */
    @Autowired
    private GraphSession graphSession;
    
    /**
     * Supplies the task instance for soleorderid: its name serves as the post id and its variables
     * fill URL and show-condition placeholders.
     */
    @Autowired
    private TaskMgmtSession taskMgmtSession;

    /**
     * 查询工作台与业务单元对应关系
     * 
     * @param businessinsid
     * @param soleorderid
     * @param flowid
     * @param postid
     * @param isShowDetail
     * @param activeUser
     * @return
     * @throws ServiceException
     */
    public List<BsmFlowunitSetModel> queryBsmFlowUnitSetListByCond(String businessinsid, long soleorderid, long flowid, String postid, int isShowDetail, ActiveUser activeUser)
            throws ServiceException
    {
        // Loaded at most once per call and shared by every unit in the loop, so the per-unit keys
        // put below are overwritten by each later unit.
        Map<String, String> varimap = null;
        List<BsmFlowunitSetModel> bsmflowuitlist = null;
        BsmFlowunitSetModel extend = new BsmFlowunitSetModel();
        extend.setFlowid(flowid);
        extend.setPostid(postid);
        extend.setBusinessunitid(businessinsid);
        extend.setSoleorderid(soleorderid);
        try
        {
            bsmflowuitlist = bsmFlowunitSetMapper.selBsmFlowUnitSetListByCond(extend);
            for (BsmFlowunitSetModel flowunit : bsmflowuitlist)
            {
                // The greedy pattern is only a presence test via find(); substitution below is a
                // literal replace per map key, so a placeholder with no matching key stays as is,
                // e.g. "/a?id=${soleorderid}&x=${foo}" with soleorderid 42 becomes
                // "/a?id=42&x=${foo}".
                String regEx = "\\$\\{.*\\}";
                Pattern pat = Pattern.compile(regEx);
                if (StringUtil.isNotEmpty(flowunit.getUrladdress()) && flowunit.getUrladdress().indexOf("?") == -1)
                {
                    flowunit.setUrladdress(flowunit.getUrladdress());
                }
                if (StringUtil.isNotEmpty(flowunit.getSeeurladress()) && flowunit.getSeeurladress().indexOf("?") == -1)
                {
                    flowunit.setSeeurladress(flowunit.getSeeurladress());
                }

                // In detail mode the view address replaces the edit address before substitution,
                // so its placeholders are filled too; a null view address leaves urladdress null
                // and the matcher sees an empty string.
                if (isShowDetail == 1)
                {// 查看详情时使用查看地址
                    flowunit.setUrladdress(flowunit.getSeeurladress());
                }
                // Objects.toString keeps a null address from failing; it then simply does not
                // match.
                Matcher mat = pat.matcher(Objects.toString(flowunit.getUrladdress(), ""));
                if (mat.find())
                {
                    // 查找流程变量
                    if (varimap == null)
                    {
                        // Fetched only when the first unit with a placeholder is met, so lists
                        // without placeholders never touch the task store.
                        varimap = taskMgmtSession.getTaskInstance(soleorderid).getVariables();
                    }

                    // These puts run after the task variables are loaded, so they win over task
                    // variables of the same names.
                    varimap.put("wf_roleid", flowunit.getRoleid());// 参与者角色
                    varimap.put("wf_postid", postid);// 岗位代码
                    varimap.put("wf_account", activeUser.getAccount());// 操作人账号
                    varimap.put("wf_departcode", activeUser.getCurOrgCode()); // 操作人组织机构代码
                    varimap.put("soleorderid", String.valueOf(soleorderid));
                    varimap.put("businessunitid", flowunit.getBusinessunitid());
                    if (varimap != null)
                    {
                        for (String varkey : varimap.keySet())
                        {
                            // A null variable value is substituted as an empty string rather than
                            // the text "null".
                            flowunit.setUrladdress(flowunit.getUrladdress().replace("${" + varkey + "}", Objects.toString(varimap.get(varkey), "")));
                        }
                    }
                }
            }
        }
        catch (ServiceException e)
        {
            // Lower-layer ServiceExceptions pass through with their own message; anything else is
            // wrapped with this method's message.
            throw e;
        }
        catch (Exception e)
        {
            throw new ServiceException("查询工作台与业务单元对应关系失败!", e);
        }
        return bsmflowuitlist;
    }

    /**
     * 查询业务流程实例表
     * 
     * @param businessinsid
     * @param soleorderid
     * @return
     * @throws ServiceException
     */
    public WfsBusinessinsModel queryWfsBusinessinsDetailByCond(String businessinsid, long soleorderid) throws ServiceException
    {
        // Both businessinsid and soleorderid act as query conditions; workBenchInit treats a null
        // result as no record.
        WfsBusinessinsModel busidomain = new WfsBusinessinsModel();
        busidomain.setBusinessinsid(businessinsid);
        busidomain.setSoleorderid(soleorderid);
        try
        {
            busidomain = wfsBusinessinsMapper.queryOne(busidomain);
        }
        catch (Exception e)
        {
            throw new ServiceException("查询业务流程实例表基本信息失败!", e);
        }
        return busidomain;
    }

    /**
     * 查询流程任务按钮信息
     * 
     * @param flowid
     * @param postid
     * @param soleorderid
     * @return
     * @throws ServiceException
     */
    public List<BsmTaskButtonSetModel> queryBsmTaskButtonSetListByCond(long flowid, String postid, Long soleorderid) throws ServiceException
    {
        // Filled once from the task's variables plus soleorderid and reused for every button's
        // condition.
        Map<String, String> varimap = null;
        List<BsmTaskButtonSetModel> bsmtaskbuttonlist = null;
        BsmTaskButtonSetModel bsmtaskdomain = new BsmTaskButtonSetModel();
        bsmtaskdomain.setFlowid(flowid);
        bsmtaskdomain.setPostid(postid);
        try
        {
            // Buttons are matched on flowid and postid; a button with an empty show condition is
            // always kept.
            bsmtaskbuttonlist = bsmTaskButtonSetMapper.selBsmTaskButtonSetListByCond(bsmtaskdomain);
            // Rejected buttons are collected and removed after the loop, because removing from the
            // list while iterating it would fail.
            List<BsmTaskButtonSetModel> removeList = new ArrayList<BsmTaskButtonSetModel>();
            for (BsmTaskButtonSetModel btdomain : bsmtaskbuttonlist)
            {
                if (StringUtil.isNotEmpty(btdomain.getShowcond()))
                {
                    String showcond = btdomain.getShowcond();
                    // The show condition is an SQL statement; bindVariables turns its placeholders
                    // into bound parameters collected in params, which are then passed to
                    // DBExecutor.doQuery.
                    List<Object> params = new ArrayList<Object>();
                    // 流程变量处理：变量值作为SQL参数传入
                    String regEx = "\\$\\{.*\\}";
                    Pattern pat = Pattern.compile(regEx);
                    Matcher mat = pat.matcher(showcond);
                    if (mat.find())
                    {
                        if (varimap == null)
                        {
                            varimap = taskMgmtSession.getTaskInstance(soleorderid).getVariables();
                            varimap.put("soleorderid", String.valueOf(soleorderid));
                        }
                        showcond = WfEngineUtil.bindVariables(showcond, varimap, params);
                    }
                    // 显示条件查询结果不为"1"时不显示该按钮
                    if (!"1".equals(DBExecutor.doQuery(showcond, params.toArray())))
                    {
                        // Only a query result of exactly the string "1" keeps the button; "0", any
                        // other value or null hides it.
                        removeList.add(btdomain);
                    }
                }
            }
            bsmtaskbuttonlist.removeAll(removeList);
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new ServiceException("查询流程任务按钮信息失败!", e);
        }
        return bsmtaskbuttonlist;
    }

    /**
     * 工作台展示任务单元
     * 
     * @param businessinsid
     * @param soleorderid
     * @return
     */
    public BsmTaskWorkUnitSetModel queryBsmTaskWorkUnitSetDetailByCond(String businessinsid, long soleorderid) throws ServiceException
    {
        // Defaults stay in place only if the lookups below throw, in which case the exception
        // escapes anyway.
        long flowid = 0;
        String postid = "";
        BsmTaskWorkUnitSetModel extend = new BsmTaskWorkUnitSetModel();
        try
        {
            // 查询流程ID
            flowid = graphSession.getProcessInstance(Long.parseLong(businessinsid)).getProcessDefinition().getId();
            // 查询当前岗位
            postid = taskMgmtSession.getTaskInstance(soleorderid).getName();
            // The task instance's name is used as the post id in the configuration lookup.
            extend = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(postid, flowid);

            // No configuration means the classic workbench page, with only flow, post, page and
            // type set; autosave and refresh stay unset.
            if (extend == null)
            {
                extend = new BsmTaskWorkUnitSetModel();
                extend.setFlowid(flowid);
                extend.setPostid(postid);
                extend.setOperatt("workBenchShowWorkUnit"); // 设置页面信息
                extend.setWorkunittype(WfEngineConst.WORKUNITTYPE_WORKBENCH);
            }
            else
            {
                // 去掉字段在查询中的引用
                extend = extend.clone();
                // Horizontal tab and vertical types get their own pages; any other type, including
                // null, falls back to the classic page.
                if (WfEngineConst.WORKUNITTYPE_WORKBENCH_TAB.equals(extend.getWorkunittype()))
                {
                    // 水平
                    extend.setOperatt("workBenchTab");
                }
                else if (WfEngineConst.WORKUNITTYPE_WORKBENCH_Vertical.equals(extend.getWorkunittype()))
                {
                    // 垂直
                    extend.setOperatt("workBenchVertical");
                }
                else
                {
                    // 原样式
                    extend.setOperatt("workBenchShowWorkUnit"); // 设置页面信息
                }
            }
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new ServiceException("查询工作台样式信息失败!", e);
        }
        return extend;
    }

    /**
     * 工作台初始化接口
     * 
     * @param fm
     * @param activeUser
     * @throws ServiceException
     */
    public void workBenchInit(WorkBenchShowWorkUnitData fm, ActiveUser activeUser)
    {
        // Every later step uses the flow id and post resolved here, so a failure in this lookup
        // aborts the whole initialisation.
        BsmTaskWorkUnitSetModel extend = queryBsmTaskWorkUnitSetDetailByCond(fm.getBusinessinsid(), fm.getSoleorderid());
        fm.setFlowid(extend.getFlowid());
        fm.setPostid(extend.getPostid());
        // 非查看模式时显示按钮信息
        if (fm.getIsShowDetail() == 0)
        {
            // Buttons and the business instance are loaded only when isShowDetail is 0; any other
            // value gives a read-only page.
            WfsBusinessinsModel busidomain = queryWfsBusinessinsDetailByCond(fm.getBusinessinsid(), fm.getSoleorderid());
            if (busidomain != null)
            {
                // The current operator's account overwrites the stored current person before the
                // record reaches the form.
                busidomain.setCurperson(activeUser.getAccount());
                fm.setWfsbusinsdomain(busidomain);
            }
            List<BsmTaskButtonSetModel> bsmtaskbuttonlist = queryBsmTaskButtonSetListByCond(extend.getFlowid(), extend.getPostid(), fm.getSoleorderid());
            // An empty button list is not written, so the form keeps whatever it already held.
            if (bsmtaskbuttonlist != null && bsmtaskbuttonlist.size() > 0)
            {
                fm.setBsmtaskbuttonlist(bsmtaskbuttonlist);
            }
        }
        // 查询工作台模块信息
        List<BsmFlowunitSetModel> bsmflowunitlist = queryBsmFlowUnitSetListByCond(fm.getBusinessinsid(), fm.getSoleorderid(), extend.getFlowid(), extend.getPostid(), fm.getIsShowDetail(),
            activeUser);
        // As with buttons, an empty unit list leaves the form's previous value untouched.
        if (bsmflowunitlist != null && bsmflowunitlist.size() > 0)
        {
            fm.setBsmflowunitlist(bsmflowunitlist);
        }
        fm.setWorkunittype(extend.getWorkunittype());
        // 是否暂存数据
        fm.setIsautosave(extend.getIsautosave());
        // 是否控制页面的刷新重置
        fm.setIsrefresh(extend.getIsrefresh());
    }

    /**
     * 查询待分配用户列表
     * 
     * @param fm
     */
    public void queryUndistributedUserList(WorkBenchShowWorkUnitData fm)
    {
        // 读取操作人的账号
        ActiveUser activeUser = ActiveUserService.readActiveUser();

        // 查询实例表
        WfsFlowInfoManageModel wfs = new WfsFlowInfoManageModel();
        // The flow info is looked up by business instance and task id and kept in the form so the
        // later person-choice submit can reuse it.
        wfs.setBusinessinsid(fm.getBusinessinsid());
        wfs.setSoleorderid(fm.getSoleorderid());
        wfs = workFlowManageAPIService.queryWfsFlowinfo(wfs);
        fm.setWfflowdomain(wfs);

        List<WfUserModel> list = workFlowHandleService.getUserList(wfs, activeUser.getAccount());

        // An empty candidate list is an error, so the page never offers an empty choice.
        if (list == null || list.size() == 0)
        {
            throw new ServiceException("查询下一岗的人员为空！");
        }

        fm.setSysuserlist(list);
    }

    /**
     * 待分配用户提交按钮操作
     * 
     * @param fm
     * @param toPerson
     */
    public void submitPersonChooseBtn(WorkBenchShowWorkUnitData fm, String toPerson)
    {
        // 读取操作人的账号
        ActiveUser activeUser = ActiveUserService.readActiveUser();
        // Works on the flow domain and user list that the form carries from the earlier
        // choose-person step; the date is stamped at submit time.
        WfsFlowInfoManageModel wfflowdomain = fm.getWfflowdomain();
        wfflowdomain.setPlaitdate(WfEngineUtil.getData());
        // tempVariable was escaped by the choose-person branch, turning each double quote into
        // backslash-quote; the call below reverses that, e.g. {"a":"1"} travels as {\'a\':\'1\'}
        // and arrives restored.
        wfflowdomain.setWfsbusinsdomain(fm.getWfsbusinsdomain());
        // 按钮操作调用接口
        workFlowHandleService.submitToPersonWorkflow(wfflowdomain, activeUser, fm.getSysuserlist(), fm.getTempVariable().replaceAll("\\\\'", "\""), toPerson);
    }

    /**
     * 按钮提交，调用业务引擎的相关操作
     * 
     * @param fm
     */
    public void workBenchButton(WorkBenchShowWorkUnitData fm)
    {
        // 读取操作人的账号
        ActiveUser activeUser = ActiveUserService.readActiveUser();
        // The flow domain comes from the submitted form; its date and business record are
        // refreshed before any branch runs.
        WfsFlowInfoManageModel wfflowdomain = fm.getWfflowdomain();
        wfflowdomain.setPlaitdate(WfEngineUtil.getData());
        wfflowdomain.setWfsbusinsdomain(fm.getWfsbusinsdomain());

        // Button codes are fixed strings; any code not listed, including null, falls through to
        // the retract branch.
        String buttoncode = wfflowdomain.getButtoncode();
        if ("10000".equals(buttoncode))// 提交到下一岗
        {
            // Submission may return next-post users; they are stored only when at least one is
            // returned.
            List<WfUserModel> list = workFlowHandleService.submitWorkflow(wfflowdomain, activeUser);
            if (list != null && list.size() >= 1)
            {
                fm.setSysuserlist(list);
            }
        }
        else if ("10001".equals(buttoncode))// 退回上一岗
        {
            workFlowHandleService.insertBackTask(wfflowdomain, WfEngineConst.BACKTYPE_BACKPREVIOUS, "", activeUser);
        }
        else if ("10002".equals(buttoncode))// 结束流程
        {
            workFlowHandleService.finishWorkflow(wfflowdomain, activeUser);
        }
        else if ("10003".equals(buttoncode))// 流程终止
        {
            workFlowHandleService.stopWorkflow(wfflowdomain, activeUser);
        }
        else if ("10004".equals(buttoncode))// 退回起草岗
        {
            workFlowHandleService.insertBackTask(wfflowdomain, WfEngineConst.BACKTYPE_BACKSTART, "", activeUser);
        }
        else if ("10005".equals(buttoncode))// 退回顺序岗位
        {
            // The target task id for a return to an arbitrary post comes from bsoleorderid on the
            // form's flow domain.
            workFlowHandleService.insertBackTask(wfflowdomain, WfEngineConst.BACKTYPE_BACKANY, wfflowdomain.getBsoleorderid().toString(), activeUser);
        }
        else if ("10006".equals(buttoncode))// 暂停流程
        {
            workFlowHandleService.pauseWorkflow(wfflowdomain, activeUser);
        }
        else if ("10007".equals(buttoncode))// 选人岗提交
        {
            // The handler returns a map whose "userlist" entry holds candidate users and whose
            // "tempVariable" entry holds the flow variables text.
            Map<String, Object> map = workFlowHandleService.choosePersonWorkflow(wfflowdomain, activeUser);
            List<WfUserModel> list = (List<WfUserModel>) map.get("userlist");
            if (list == null || list.size() == 0)
            {
                throw new ServiceException("查询下一岗的人员为空！");
            }
            // Double quotes are escaped before the text goes back to the page, and
            // submitPersonChooseBtn undoes this on the way back.
            String tempVariable = (String) map.get("tempVariable");
            // 流程变量特殊字符处理
            fm.setTempVariable(tempVariable.replaceAll("\"", "\\\\'"));
            fm.setSysuserlist(list);
        }
        else
        {// 撤销按钮（默认）
            // 查询实例表
            wfflowdomain = workFlowManageAPIService.queryWfsFlowinfo(wfflowdomain);
            // 设置业务信息实例表
            WfsBusinessinsModel wfsBusDomain = queryWfsBusinessinsDetailByCond(wfflowdomain.getBusinessinsid(), wfflowdomain.getSoleorderid());
            // The reload above replaced the form's flow domain, so the business record and date
            // are set again on the fresh object.
            wfflowdomain.setWfsbusinsdomain(wfsBusDomain);
            // Same back-to-previous call as code 10001, but flagged as a retraction of the
            // operator's own task.
            wfflowdomain.setRetractTask(true);
            wfflowdomain.setPlaitdate(WfEngineUtil.getData());

            workFlowHandleService.insertBackTask(wfflowdomain, WfEngineConst.BACKTYPE_BACKPREVIOUS, "", activeUser);
        }
    }
}
