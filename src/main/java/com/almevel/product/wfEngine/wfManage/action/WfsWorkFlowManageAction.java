/*
 * REST endpoints for the process-management screen: listing instances, viewing one instance's
 * detail, stopping an instance, and moving tasks to other users. getDataList builds the filtered
 * page by copying the caller's roles and data scope from the request onto the query model before
 * calling WorkFlowManageAPIService. stopNoInvokeWorkflow reuses that same list query as a gate,
 * and stops only when the query returns rows, using WorkFlowHandleService. The other endpoints
 * pass their body straight to WorkFlowManageAPIService and return its result unchanged.
 */
package com.almevel.product.wfEngine.wfManage.action;

import com.almevel.admin.AdminUtil;
import com.almevel.common.base.ActiveUserService;
import com.almevel.common.base.BaseAction;
import com.almevel.common.base.TableData;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.product.wfEngine.wfHandle.service.WorkFlowHandleService;
import com.almevel.product.wfEngine.wfManage.model.WorkFlowManageModel;
import com.almevel.product.wfEngine.wfManage.service.WorkFlowManageAPIService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 工作流流程管理action
 */
@Tag(name = "WfsWorkFlowManageAction", description = "流程管理信息")
@RestController
@RequestMapping("product/wfEngine/wfsWorkFlowManage")
public class WfsWorkFlowManageAction extends BaseAction
{

	@Autowired
	private WorkFlowManageAPIService workFlowManageAPIService;
	@Autowired
	private WorkFlowHandleService workFlowHandleService;

	/**
	 * 功能说明：获取流程管理列表
	 *
	 * @param workFlowManageModel 流程管理实例
	 * @param request http请求
	 * @param response http回复
	 * @return 分页表格数据
	 */
    @Operation(summary = "流程管理查询列表", description = "流程管理查询列表")
    @ApiResponse(description = "流程管理查询列表")
    @RequestMapping(value = "getDataList", method = RequestMethod.POST)
    public TableData<WorkFlowManageModel> getDataList(@RequestBody WorkFlowManageModel workFlowManageModel, HttpServletRequest request, HttpServletResponse response) {
		// These three setters overwrite whatever rolelist and data-scope values the client put in
		// the body, so the query always runs with the logged-in user's own roles and data scope.
		// This step also changes the model the caller passed in, and stopNoInvokeWorkflow relies
		// on that.
		workFlowManageModel.setRolelist(ActiveUserService.readActiveUser(request).getRoleList());
		workFlowManageModel.setDataScopeAccount(AdminUtil.getDataScopeAccount(request));
		workFlowManageModel.setDataScopeOrg(AdminUtil.getDataScopeOrg(request));
		// The same model, now carrying the session-derived scope and the body's paging and filter
		// fields, is the only input to the paged query.
		return workFlowManageAPIService.queryBsmFlowListWithPage(workFlowManageModel);
	}

	/**
	 * 功能说明：流程管理终止流程
	 * @param workFlowManageModel 流程管理实例
	 * @param request http请求
	 * @param response http回复
	 */
    @Operation(summary = "流程管理终止流程", description = "流程管理终止流程，参数：businessinsid（终止人为当前登录人，流程须在其流程管理列表中）")
    @RequestMapping(value = "stopNoInvokeWorkflow", method = RequestMethod.POST)
    public void stopNoInvokeWorkflow(@RequestBody WorkFlowManageModel workFlowManageModel, HttpServletRequest request, HttpServletResponse response) {
		// The check uses the request body exactly as sent, with all its filters and paging, plus
		// the scope injected by getDataList. If that query yields zero rows, the method throws
		// before anything is stopped. If it yields at least one row, the stop goes ahead for the
		// body's businessinsid.
		if (getDataList(workFlowManageModel, request, response).getData().isEmpty()) {
			throw new ServiceException("无权终止该流程！流程实例号:" + workFlowManageModel.getBusinessinsid());
		}
		// The stopping account always comes from the session, never from the body, so the recorded
		// actor is the logged-in user.
		workFlowHandleService.stopNoInvokeWorkflow(workFlowManageModel.getBusinessinsid(), ActiveUserService.readActiveUser(request).getAccount());
	}

	/**
	 * 功能说明：流程管理查看明细
	 * @param workFlowManageModel 流程管理实例
	 * @param request http请求
	 * @param response http回复
	 * @return 明细数据
	 */
    @Operation(summary = "流程管理查看明细", description = "流程管理查看明细，参数：businessinsid")
    @ApiResponse(description = "流程管理明细数据，Map数据对象，Map:{flowid:数值型(流程定义号),curpostids:字符型(当前岗位节点编号，用于标记流程图中所处的岗位),list:WorkFlowManageModel[](当前处理人列表),list1:WfsFlowInfoManageModel[](历史轨迹列表)}")
    @RequestMapping(value = "initData", method = RequestMethod.POST)
    public Map<String, Object> initData(@RequestBody WorkFlowManageModel workFlowManageModel, HttpServletRequest request,
			HttpServletResponse response) {
        ActiveUser activeUser = ActiveUserService.readActiveUser(request);
        // The user read from the request is handed to the service along with the body. The map the
        // service returns is sent back as-is; its keys are listed in the annotation above.
        return workFlowManageAPIService.queryFlowManageDetailInit(workFlowManageModel, activeUser);
	}

	/**
	 * 功能说明：流程管理转授权人员列表
	 * @param response http回复
	 * @param map 明细实例数据
	 * @return List<Map>数据对象 Map:{pointidname:字符型(岗位名称),plaitperson:字符型(处理人账号),plaitpersonname:字符型(处理人名称),businessinsid:字符型(流程实例号),soleorderid:字符型(任务实例号),userlist:WfUserModel[](可授权的用户列表)}
	 */
    @Operation(summary = "流程管理转授权人员列表", description = "流程管理转授权人员列表，参数：businessinsid")
    @ApiResponse(description = "流程管理转授权人员列表，List<Map>数据对象，Map:{pointidname:字符型(岗位名称),plaitperson:字符型(处理人账号),plaitpersonname:字符型(处理人名称),businessinsid:字符型(流程实例号),soleorderid:字符型(任务实例号),userlist:WfUserModel[](可授权的用户列表)}")
    @RequestMapping(value = "getSublicFlowData", method = RequestMethod.POST)
    public List<Map<String, Object>> getSublicFlowData(HttpServletResponse response, @RequestBody Map<String, Object> map) {
		// If the key is missing, businessinsid is null and is passed on unchanged. A value that is
		// not a String fails this cast with ClassCastException.
		String businessinsid = (String) map.get("businessinsid");
		return workFlowManageAPIService.sublicWorkflow(businessinsid);
	}

	/**
	 * 功能说明：流程转授权操作
	 * @param response http回复
	 * @param map Map对象，包含userList: WfUserModel[]
	 */
    @Operation(summary = "流程管理转授权操作", description = "流程管理转授权操作，参数：Map对象，{userList: WfUserModel[]}")
    @RequestMapping(value = "sublicFlowDeal", method = RequestMethod.POST)
    public void sublicFlowDeal(HttpServletResponse response, @RequestBody Map<String, Object> map) {
		// The whole body map is forwarded to the service. Nothing from the session, such as the
		// current account, is added here, so the service works only from what the client sent.
		workFlowManageAPIService.sublicFlowDeal(map);
	}
}
