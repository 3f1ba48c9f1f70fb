/*
 * Public workflow facade for business code. Nearly every method forwards its arguments to
 * WorkFlowHandleService and returns that result unchanged. A few methods add fixed flag values,
 * turn a null WfsBusinessinsModel into an empty one, or pick a unit-state constant for the shared
 * state update. Two methods do their own work: queryReleasedFLowTypeList builds dictionary entries
 * from released products, and updateTaskunitComplete calls back into this service through a named
 * bean lookup. A flow is either started with startWorkflow and advanced with runWorkflow, or both
 * are done at once by startRunWorkflow, which the REST action calls.
 */
package com.almevel.product.wfEngine.wfPublic.service;

import com.almevel.admin.nounmanage.model.DictContent;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.common.util.ServiceAssistant;
import com.almevel.product.prodBase.model.ProductDefineModel;
import com.almevel.product.prodBase.util.ProductUtil;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessTasksModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowPublicPropertyModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowTaskModel;
import com.almevel.product.wfEngine.wfHandle.service.WorkFlowHandleService;
import com.almevel.product.wfEngine.wfUtil.WfEngineConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 工作流程公共API对外，业务开发人员直接调用
 */
@Service
public class WorkFlowPublicAPIService {

    /**
     * Every query and state change below goes through this single delegate; this class keeps no
     * state of its own.
     */
    @Autowired
    private WorkFlowHandleService workFlowHandleService; // 工作流处理功能模块Service


    /**
     * 发起流程实例
     *
     * @param businesstypeid 流程类型编号
     * @param flowremark     业务主体
     * @param startperson    发起人账号
     * @param startdepart    发起机构编号
     * @return 流程实例信息
     * @throws ServiceException
     */
    public WfsBusinessinsModel startWorkflow(String businesstypeid, String flowremark,
                                             String startperson, String startdepart) throws ServiceException {
        return workFlowHandleService.startWorkflow(businesstypeid, flowremark,
                startperson, startdepart);
    }

    /**
     * 运行流程
     *
     * @param businessinsid 流程实例号
     * @param nextdepart    办理部门编号
     * @param isSubmitNext  是否跳岗
     * @return 生成的任务信息
     * @throws ServiceException
     */
    public List<WfsFlowInfoManageModel> runWorkflow(String businessinsid, String nextdepart,
                                                    int isSubmitNext) throws ServiceException {
        // isSubmitNext is a primitive int here, so callers must supply a value; the REST path
        // substitutes 0 when the request omits it.
        return workFlowHandleService.runWorkflow(businessinsid, nextdepart, isSubmitNext);
    }


    /**
     * 根据流程实例号查询流程实例对象信息
     * @param businessinsid -- 流程实例号
     * @return 流程实例对象信息
     */
    public WorkFlowProcessModel queryWorkFlowProcessModel(String businessinsid) throws ServiceException {
        return workFlowHandleService.queryWorkFlowProcessModel(businessinsid);
    }

    /**
     * 根据流程实例号和任务实例号查询任务实例对象信息
     * @param businessinsid -- 流程实例号
     * @param soleorderid -- 任务实例号
     * @return 任务实例对象信息
     */
    public WorkFlowTaskModel queryWorkFlowTaskInstanceModel(String businessinsid, long soleorderid) throws ServiceException {
        return workFlowHandleService.queryWorkFlowTaskInstanceModel(businessinsid, soleorderid);
    }

    /**
     * 查询流程实例信息和任务实例信息
     * @param businessinsid 流程实例号
     * @return PublicPropertyModel
     * @throws ServiceException
     */
    public WorkFlowPublicPropertyModel queryWorkFlowProcessAndTaskInstanceModel(String businessinsid) throws ServiceException {
        return workFlowHandleService.queryWorkFlowProcessAndTaskInstanceModel(businessinsid);
    }

    /**
     * 根据流程实例号和任务实例号查询任务对应的工作单元集合的路由URL，以及相关信息
     * @param businessinsId 流程实例号
     * @param soleorderid 任务实例号
     * @return Map表
     * @throws ServiceException
     */
    public Map<String, Object> queryBsmTaskWorkUnitSetURLByCond(String businessinsId, long soleorderid) throws ServiceException {
        return workFlowHandleService.queryBsmTaskWorkUnitSetURLByCond(businessinsId, soleorderid);
    }

    /**
     * 查询当前用户待办任务集合
     * @param businesstypeid 流程类型编号
     */
    public WorkFlowProcessTasksModel queryWorkFlowWaitingTasksByCond(String businesstypeid, String account, String departcode, List<String> rolelist) throws ServiceException {
        // Same call shape as the "all" and "working" queries except for the fixed trailing
        // arguments: this one passes false, true and no model.
        return workFlowHandleService.queryWorkFlowWaitingTasksByCond(businesstypeid, account, departcode, rolelist, false, true, null);
    }

    /**
     * 查询当前用户在办任务集合
     */
    public WorkFlowProcessTasksModel queryWorkFlowWorkingTasksByCond(String businesstypeid, String account) throws ServiceException {
        // Filters only by flow type and account; no department or role list is passed, and the
        // fixed arguments are false, false, null.
        return workFlowHandleService.queryWorkFlowWorkingTasksByCond(businesstypeid, account, false, false, null);
    }

    /**
     * 查询当前登录用户可办任务列表
     */
    public WorkFlowProcessTasksModel queryWorkFlowAllProcessTasksByCond(String businesstypeid, String account, String departcode, List<String> rolelist) throws ServiceException {
        // Same arguments as the waiting-task query except that the second fixed flag is false
        // instead of true.
        return workFlowHandleService.queryWorkFlowAllProcessTasksByCond(businesstypeid, account, departcode, rolelist, false, false, null);
    }

    /**
     * 接收任务
     *
     * @param businessinsid -- 流程实例号
     * @param taskinstanceid -- 任务实例号
     * @param accept_account -- 接收人帐号
     * @return 处理结果状态值
     */
    public int receiveWorkflow(String businessinsid, long taskinstanceid, String accept_account) throws ServiceException {
        return workFlowHandleService.receiveWorkflow(businessinsid, taskinstanceid, accept_account);
    }

    /**
     * 撤回任务
     * @param businessinsid -- 流程实例号
     * @param soleorderid -- 任务实例号
     * @param account -- 撤销人帐号
     * @return 处理结果状态值
     */
    public int cancelWorkflow(String businessinsid, long soleorderid, String account) throws ServiceException {
        return workFlowHandleService.cancelWorkflow(businessinsid, soleorderid, account);
    }


    /**
     * 获取任务参数的值
     * @param businessinsid 流程实例号
     * @param soleorderid 任务实例号
     * @param variablename 任务参数名称
     * @return 任务参数的值
     */
    public String queryWorkflowTaskVariable(String businessinsid, long soleorderid, String variablename) throws ServiceException {
        return workFlowHandleService.queryWorkflowTaskVariable(businessinsid, soleorderid, variablename);
    }


    /**
     * 工作流程公共接口，设置任务中业务单元完成状态
     * @param businessinsid 流程实例号
     * @param soleorderid 任务实例号
     * @param taskunitpath 业务单元编号
     * @return 成功失败状态值
     * @throws ServiceException
     */
    public int updateWorkFlowTaskUnitComplete(String businessinsid, long soleorderid, String taskunitpath) throws ServiceException {
        // Complete and processing share one update method and differ only in the state constant;
        // taskunitpath is forwarded as the unit identifier.
        return workFlowHandleService.updateWorkFlowTaskUnitState(businessinsid, soleorderid, taskunitpath, WfEngineConst.WFS_BUSINSUNIT_UNITOVERF_OVER);
    }

    /**
     * 工作流程公共接口，设置任务中业务单元为进行中状态（还原）
     * @param businessinsid 流程实例号
     * @param soleorderid 任务实例号
     * @param taskunitpath 业务单元编号
     * @return 成功失败状态值
     * @throws ServiceException
     */
    public int updateWorkFlowTaskUnitProcessing(String businessinsid, long soleorderid, String taskunitpath) throws ServiceException {
        // Sets the unit back to the processing constant, reversing updateWorkFlowTaskUnitComplete
        // for the same instance, task and unit.
        return workFlowHandleService.updateWorkFlowTaskUnitState(businessinsid, soleorderid, taskunitpath, WfEngineConst.WFS_BUSINSUNIT_UNITOVERF_PROCESSING);
    }


    /**
     * 根据登录相关信息获取所有任务列表
     * @param account       登录帐号
     * @param departcode    所属机构编号
     * @param rolelist      用户角色集合
     * @return 所有符合条件的任务
     * @throws ServiceException
     */
    public WorkFlowProcessTasksModel queryAllProcessTasks(String account,
                                                          String departcode, List<String> rolelist) throws ServiceException {
        return workFlowHandleService.queryAllProcessTasks(account, departcode, rolelist);
    }

    /**
     * 撤销解锁流程
     * @param businessinsid 流程实例号
     * @param taskinstanceid 任务实例号
     * @param account 帐号
     * @param buttoncode 按钮编号
     * @throws ServiceException
     */
    public void repealWorkflow(String businessinsid, long taskinstanceid, String account, String buttoncode)
            throws ServiceException {
        // Unlike the forced variant below, this needs the task instance id and button code and
        // declares ServiceException.
        workFlowHandleService.repealWorkflow(businessinsid, taskinstanceid, account, buttoncode);
    }

    /**
     * 强制撤销流程
     * @param businessinsid -- 流程实例号
     * @param account -- 帐号
     */
    public void foreceRepealWorkflow(String businessinsid, String account) {
        // Forwards to stopNoInvokeWorkflow rather than repealWorkflow, needs only the instance id
        // and account, and declares no checked exception.
        workFlowHandleService.stopNoInvokeWorkflow(businessinsid, account);
    }


    /**
     * 发起、运行流程
     *
     * @param businesstypeid 流程类型编号
     * @param flowremark     业务主体
     * @param startperson    发起人帐号
     * @param startdepart    发起机构编号
     * @param isSubmitNext  是否跳岗
     * @param BusinessJSONData 业务数据
     * @return 打开工作台或选人列表需要的数据对象
     */
    public Map<String, Object> startRunWorkflow(String businesstypeid, String flowremark, String startperson,
                                                String startdepart, int isSubmitNext, Object BusinessJSONData) throws ServiceException{
        // BusinessJSONData may be either the raw JSON string or the parsed object from the
        // request, depending on what the action chose; it is forwarded untouched.
        return workFlowHandleService.startRunWorkflow(businesstypeid, flowremark, startperson, startdepart, isSubmitNext, BusinessJSONData);
    }

    /**
     * 流程业务单元完成任务出口处理
     * @param mapBusiness 参数：businessinsid 流程实例号，soleorderid 任务实例号，businessunitid 业务单元编号
     */
    @SuppressWarnings("all")
    public List<Map<String, Object>> updateTaskunitComplete(Map<String,String> mapBusiness) throws Exception {

        // The update goes through the bean registered as "workFlowPublicAPIService" instead of
        // through this; if the lookup returned null, the next line would throw
        // NullPointerException.
        WorkFlowPublicAPIService workFlowPublicAPIService =  (WorkFlowPublicAPIService)ServiceAssistant.getServiceBean("workFlowPublicAPIService");

        // All three values come from the string map. soleorderid must parse as a long, so "1024"
        // becomes 1024L, while a missing key or text such as "abc" throws NumberFormatException;
        // businessunitid is passed as the task unit path.
        workFlowPublicAPIService.updateWorkFlowTaskUnitComplete(mapBusiness.get("businessinsid"),
                Long.parseLong(mapBusiness.get("soleorderid")), mapBusiness.get("businessunitid"));

        // The status int from the update is discarded, and callers always receive a new, empty,
        // mutable list.
        return new ArrayList<Map<String, Object>>();
    }

    /**
     * <p>恢复流程</p>
     * @param businessinsid -- 流程实例号
     * @param userInfo -- 当前用户信息
     * @param buttoncode 按钮编号
     * @return 结果
     */
    public int resumeWorkflow(String businessinsid, ActiveUser userInfo, String buttoncode) throws ServiceException{
        // Passes the ActiveUser object itself rather than an account string, together with the
        // button code.
        return workFlowHandleService.resumeWorkflow(businessinsid, userInfo, buttoncode);
    }

    /**
     * <p>结束流程</p>
     * @param businessinsid 流程实例号
     * @param userInfo -- 当前用户信息
     * @param buttoncode 按钮编号
     * @return 结果
     */
    public int overWorkflow(String businessinsid, ActiveUser userInfo, String buttoncode) throws ServiceException {
        // Same argument shape as resumeWorkflow; the int result from the handle service is
        // returned unchanged.
        return workFlowHandleService.overWorkflow(businessinsid, userInfo, buttoncode);
    }

    /**
     * <p>查询当前用户任务集合</p>
     * @param businesstypeid 流程类型编号
     * @param taskstatus    当前用户任务集合状态
     * @param wfsBusinessinsModel 可以为null
     */
    public WorkFlowProcessTasksModel queryWorkFlowTasksByCond(String businesstypeid, String account, String departcode, List<String> rolelist, String taskstatus, WfsBusinessinsModel wfsBusinessinsModel) throws ServiceException {
        // A null wfsBusinessinsModel is replaced by a new empty model, so the handle service
        // always receives an object; the fixed flag passed here is true.
        return workFlowHandleService.queryWorkFlowTasksByCond(businesstypeid, account, departcode, rolelist, taskstatus, true, wfsBusinessinsModel == null ? new WfsBusinessinsModel() : wfsBusinessinsModel);
    }

    /**
     * 获取已经发布的工作流列表
     */
    public List<DictContent> queryReleasedFLowTypeList(){
        // Converts released products of type WfEngineConst.PRODTYPE into id/text pairs for
        // selection lists; if none are released, the list stays empty.
        List<DictContent> retList = new ArrayList<DictContent>();
        List<ProductDefineModel> flowTypeList = ProductUtil.queryReleaseProd(WfEngineConst.PRODTYPE);
        for(ProductDefineModel model : flowTypeList){
            DictContent dict = new DictContent();
            // Mapping: prod_code becomes the id and prod_name becomes the display text, so a
            // product with code "A01" and name "Leave" becomes id "A01", text "Leave".
            dict.setId(model.getProd_code());
            dict.setText(model.getProd_name());
            // Entries are appended one per product in the order ProductUtil returned them; no
            // filtering or de-duplication happens here.
            retList.add(dict);
        }
        return retList;
    }



	/**
	 * 查询当前用户已办任务
	 * @param account 帐号
	 * @param wfsBusinessinsModel 可以为null
	 * @return  WorkFlowProcessTasksModel 任务列表
	 * @throws ServiceException 异常
	 */
	public WorkFlowProcessTasksModel queryFinishedTasksByPg(String account, WfsBusinessinsModel wfsBusinessinsModel) throws ServiceException{
		// The same null-to-empty-model substitution as queryWorkFlowTasksByCond; the account is
		// the only other filter.
		return workFlowHandleService.queryFinishedTasksByPg(account, wfsBusinessinsModel == null ? new WfsBusinessinsModel() : wfsBusinessinsModel);
	}
}
