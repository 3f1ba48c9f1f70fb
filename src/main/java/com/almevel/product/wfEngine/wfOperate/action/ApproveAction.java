/*
 * Serves the approval page over POST with three endpoints, each handing its work to
 * ApproveUnitService: the prior-step trail of a business instance, the approval opinion to show,
 * and saving that opinion. getDetail returns the stored opinion when the service finds one.
 * Otherwise it fills the request body with the logged-in user's account and the value of
 * WfEngineUtil.getData(), and returns it, so the page always gets a model to edit before
 * saveApprove sends it back.
 */
package com.almevel.product.wfEngine.wfOperate.action;

import com.almevel.common.base.ActiveUserService;
import com.almevel.common.base.BaseAction;
import com.almevel.common.login.ActiveUser;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfOperate.model.ApproveModel;
import com.almevel.product.wfEngine.wfOperate.service.ApproveUnitService;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 审核页面手轨迹信息
 *
 */
@Tag(name = "ApproveAction", description = "审核页面信息")
@RestController
@RequestMapping("product/wfEngine/approveAction")
public class ApproveAction extends BaseAction {
	
	@Autowired
	private ApproveUnitService approveUnitService;
	
	@Operation(summary = "审核页面前手轨迹", description = "审核页面前手轨迹")
	@ApiResponse(description = "前手轨迹列表")
	@RequestMapping(value = "getDataList", method = RequestMethod.POST)
	public List<WfsFlowInfoManageModel> getDataList(HttpServletResponse response,
			@RequestBody ApproveModel approveModel) {
		
		// Only businessinsid is read from the body; every other field of ApproveModel is ignored
		// by this endpoint.
		return approveUnitService.getFlowList(approveModel.getBusinessinsid());
	}
	
	@Operation(summary = "查询审核意见信息", description = "查询审核意见信息")
	@ApiResponse(description = "审核意见信息")
	@RequestMapping(value = "getDetail", method = RequestMethod.POST)
	public ApproveModel getDetail(HttpServletResponse response, 
			@RequestBody ApproveModel approveModel) {
		
		// The whole request model is passed as the query, and a null result means no stored
		// opinion matched it.
		ApproveModel apdomain=approveUnitService.queryApprove(approveModel);
		if(apdomain != null) {
			approveModel=apdomain;
		}else {
			// The request object itself is filled in and returned, so any fields the client sent
			// stay in the response alongside the defaults.
			apdomain=approveModel;
			ActiveUser activeUser = ActiveUserService.readActiveUser();
			apdomain.setOperator(activeUser.getAccount());
			apdomain.setOperTime(WfEngineUtil.getData());
		}
		
		return apdomain;
	}

	@Operation(summary = "保存审核意见信息", description = "保存审核意见信息")
	@RequestMapping(value = "saveApprove", method = RequestMethod.POST)
	public void saveApprove(HttpServletResponse response,@RequestBody ApproveModel approveModel){
		
		// The full body goes to the service unchanged, and the endpoint returns nothing, so
		// success shows only as a response without an error.
		approveUnitService.updateApprove(approveModel);
	}
}
