/*
 * Exposes two POST endpoints for trying out a workflow. initData fills a TestFlowModel with the
 * caller's identity and product details through TestFlowService. startFlow stamps the same
 * identity on the model and hands it to the service to launch the flow. Both read the current user
 * per request, so starter fields sent in the body are overwritten.
 */
package com.almevel.product.wfEngine.wfTest.action;

import com.almevel.common.base.ActiveUserService;
import com.almevel.common.base.BaseAction;
import com.almevel.common.login.ActiveUser;
import com.almevel.product.wfEngine.wfTest.model.TestFlowModel;
import com.almevel.product.wfEngine.wfTest.service.TestFlowService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * 流程测试
 * 
 */
@Tag(name = "TestFlowAction", description = "流程测试")
@RestController
@RequestMapping("product/wfEngine/testFlowAction")
public class TestFlowAction extends BaseAction {

	@Autowired
	private TestFlowService testFlowService;

	
	/**
	 * 流程发起初始化
	 */
	@Operation(summary = "流程发起初始化", description = "流程发起初始化")
	@ApiResponse(description = "流程发起初始化")
	@RequestMapping(value = "initData", method = RequestMethod.POST)
	public TestFlowModel initData(HttpServletResponse response, @RequestBody TestFlowModel testFlowModel) {
		ActiveUser activeUser = ActiveUserService.readActiveUser();
		// The service changes this same model in place and throws ServiceException when the
		// product state is modifying or verifying.
		testFlowService.initData(testFlowModel,activeUser);
		// Returns the request object itself, now carrying the filled fields.
		return testFlowModel;
	}
	
	/**
	 * 流程发起
	 */
	@Operation(summary = "流程发起", description = "流程发起")
	@ApiResponse(description = "流程发起响应数据")
	@RequestMapping(value = "startFlow", method = RequestMethod.POST)
	public Map<String, Object> startFlow(HttpServletResponse response, @RequestBody TestFlowModel testFlowModel) {
		ActiveUser activeUser = ActiveUserService.readActiveUser();
		// Set here because startWorkflow reads the starter straight from the model and sets
		// nothing itself.
		testFlowModel.setStartperson(activeUser.getAccount());
		testFlowModel.setStartdepart(activeUser.getOrgCode());
		testFlowModel.setStartdepartname(activeUser.getOrgName());
		return testFlowService.startWorkflow(testFlowModel);
	}

}
