/*
 * Spring REST controller for the workflow workbench. Every endpoint takes a JSON POST body and
 * hands it to one of two services. Results reach the client in one of three ways: the same request
 * object is returned after the service has filled it, a service result is passed straight back, or
 * the object is written out through sendData from BaseAction. Most button endpoints make the
 * identical workBenchButton(fm) call. The URL is never passed on, so the service can tell the
 * actions apart only from fields in the body.
 */
package com.almevel.product.wfEngine.wfOperate.action;

import com.almevel.common.annotation.SysLog;
import com.almevel.common.base.ActiveUserService;
import com.almevel.common.base.BaseAction;
import com.almevel.common.login.ActiveUser;
import com.almevel.product.wfEngine.wfHandle.model.BackListModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfHandle.service.WorkFlowHandleService;
import com.almevel.product.wfEngine.wfOperate.model.WorkBenchShowWorkUnitData;
import com.almevel.product.wfEngine.wfOperate.service.WorkBenchShowWorkUnitService;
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
 * All endpoints sit under this base path. The class extends BaseAction so that sendData is
 * available for writing a response directly.
 */
@Tag(name = "WorkBenchShowWorkUnitAction", description = "工作台信息")
@RestController
@RequestMapping("/product/wfEngine/workBenchShowWorkUnitAction")
public class WorkBenchShowWorkUnitAction extends BaseAction {

	/**
	 * Handles workbench initialisation, the shared button dispatch, user-list queries and the
	 * choose-person submit.
	 */
	@Autowired
	private WorkBenchShowWorkUnitService workBenchShowWorkUnitService;
	/**
	 * Handles back-node lookup, reassignment of task actors and the three button validations.
	 */
	@Autowired
	private WorkFlowHandleService workFlowHandleService;

	@Operation(summary = "查询工作台数据信息", description = "查询工作台数据信息")
	@ApiResponse(description = "工作台数据信息")
	@RequestMapping(value = "initData", method = RequestMethod.POST)
	public WorkBenchShowWorkUnitData initData(HttpServletResponse response,
			@RequestBody WorkBenchShowWorkUnitData fm) {
		// The current user comes from a static lookup rather than from the request body. It is the
		// only endpoint here that passes a user on to the service.
		ActiveUser activeUser = ActiveUserService.readActiveUser();
		// Any return value of workBenchInit is ignored. The response is the same fm that came in,
		// so it carries only what the service left in it.
		workBenchShowWorkUnitService.workBenchInit(fm, activeUser);
		return fm;
	}

	@Operation(summary = "查询可退回节点列表", description = "查询可退回节点列表，参数：businessinsid、soleorderid、postname")
	@ApiResponse(description = "可退回节点列表")
	@RequestMapping(value = "showBackNode", method = RequestMethod.POST)
	public List<BackListModel> showBackNode(HttpServletResponse response,
			@RequestBody WorkBenchShowWorkUnitData fm) {
		// The service takes soleorderid first and businessinsid second, which is the reverse of
		// the order in the description. Keep this order if the call is edited.
		return workFlowHandleService.getBackNode(fm.getSoleorderid(), fm.getBusinessinsid(),
				fm.getPostname());
	}

	@Operation(summary = "其他情况，查询选人列表页面数据", description = "用于未分配状态下的选人列表/发起跳岗，第一岗未配置选人按钮，且第二岗为人工指定下的选人列表，参数：businessinsid、soleorderid")
	@ApiResponse(description = "选人列表页面数据")
	@RequestMapping(value = "showUserChoose", method = RequestMethod.POST)
	public WorkBenchShowWorkUnitData showUserChoose(HttpServletResponse response,
			@RequestBody WorkBenchShowWorkUnitData fm) {
		// Results reach the client only through fields the service sets on fm, because fm itself
		// is returned.
		workBenchShowWorkUnitService.queryUndistributedUserList(fm);
		return fm;
	}

	@Operation(summary = "发起跳岗且配置选人按钮情况，查询选人列表页面数据", description = "用于发起跳岗，第一岗配置了选人按钮下的选人列表，参数：businessinsid、soleorderid、wfflowdomain")
	@ApiResponse(description = "选人列表页面数据")
	@RequestMapping(value = "startFlowShowUserChoose", method = RequestMethod.POST)
	public void startFlowShowUserChoose(HttpServletResponse response, @RequestBody WorkBenchShowWorkUnitData fm) {
		// toPerson is set before the service call here, so the service sees "true". In
		// choosebutton it is set only after the call.
		fm.setToPerson("true");
		workBenchShowWorkUnitService.workBenchButton(fm);
		// Written through sendData instead of being returned, so the method is void.
		sendData(response, fm);
	}

	@Operation(summary = "提交按钮指定人员提交", description = "提交按钮指定人员提交，参数：wfsbusinsdomain、sysuserlist")
	@ApiResponse(description = "选人列表页面数据")
	@RequestMapping(value = "continuex", method = RequestMethod.POST)
	public void continuex(HttpServletResponse response, @RequestBody WorkBenchShowWorkUnitData fm) {
		// The body must contain wfflowdomain, because it is used without a null check.
		WfsFlowInfoManageModel wfflowdomain = fm.getWfflowdomain();
		// The plait date is stamped on the server before the actor update, overwriting any value
		// the client sent.
		wfflowdomain.setPlaitdate(WfEngineUtil.getData());
		workFlowHandleService.updateWorkFlowTaskInstanceActorId(fm.getSysuserlist(), wfflowdomain);
	}

	@Operation(summary = "提交按钮", description = "提交流程，参数：wfflowdomain、wfsbusinsdomain")
	@ApiResponse(description = "提交流程后，后续数据")
	@RequestMapping(value = "submitbutton", method = RequestMethod.POST)
	public WorkBenchShowWorkUnitData submitbutton(HttpServletResponse response, @RequestBody WorkBenchShowWorkUnitData fm) {
		workBenchShowWorkUnitService.workBenchButton(fm);
		// The service must leave sysuserlist non-null, or size() throws. For example, three users
		// gives openUserList "true", while an empty list leaves openUserList as the client sent
		// it.
		if (fm.getSysuserlist().size() != 0) {
			fm.setOpenUserList("true");
		}
		// toPerson is always reset to "false" after the call, whatever the list held.
		fm.setToPerson("false");
		return fm;
	}

	@Operation(summary = "终审按钮", description = "终审流程，参数：wfflowdomain、wfsbusinsdomain")
	@RequestMapping(value = "finish", method = RequestMethod.POST)
	public void finish(@RequestBody WorkBenchShowWorkUnitData fm, HttpServletResponse response) {
		// The client gets no body back, only the HTTP status.
		workBenchShowWorkUnitService.workBenchButton(fm);
	}

	@Operation(summary = "暂停按钮", description = "暂停流程，参数：wfflowdomain、wfsbusinsdomain")
	@RequestMapping(value = "pause", method = RequestMethod.POST)
	public void pause(@RequestBody WorkBenchShowWorkUnitData fm, HttpServletResponse response) {
		workBenchShowWorkUnitService.workBenchButton(fm);
	}

	@Operation(summary = "撤销按钮", description = "撤销流程，参数：wfflowdomain、wfsbusinsdomain")
	@RequestMapping(value = "stop", method = RequestMethod.POST)
	@SysLog(funcName = "撤销按钮")
	public void stop(@RequestBody WorkBenchShowWorkUnitData fm, HttpServletResponse response) {
		workBenchShowWorkUnitService.workBenchButton(fm);
	}

	@Operation(summary = "退回上一节点按钮", description = "退回流程到上一岗，参数：wfflowdomain、wfsbusinsdomain")
	@RequestMapping(value = "backprevious", method = RequestMethod.POST)
	public void backprevious(@RequestBody WorkBenchShowWorkUnitData fm, HttpServletResponse response) {
		// Uses the same dispatch as backstart and backany, so the body alone decides which back
		// action is taken.
		workBenchShowWorkUnitService.workBenchButton(fm);
	}

	@Operation(summary = "退回客户经理按钮", description = "退回流程到发起岗，参数：wfflowdomain、wfsbusinsdomain")
	@RequestMapping(value = "backstart", method = RequestMethod.POST)
	public void backstart(@RequestBody WorkBenchShowWorkUnitData fm, HttpServletResponse response) {
		workBenchShowWorkUnitService.workBenchButton(fm);
	}

	@Operation(summary = "退回任一节点按钮", description = "退回流程到选择的任一岗，参数：wfflowdomain、wfsbusinsdomain")
	@RequestMapping(value = "backany", method = RequestMethod.POST)
	public void backany(@RequestBody WorkBenchShowWorkUnitData fm, HttpServletResponse response) {
		// The target node is taken from the body, presumably one of the entries returned by
		// showBackNode.
		workBenchShowWorkUnitService.workBenchButton(fm);
	}

	@Operation(summary = "选人按钮，查询选人列表", description = "选人按钮，打开选人列表，参数：wfflowdomain、wfsbusinsdomain")
	@ApiResponse(description = "选人列表")
	@RequestMapping(value = "choosebutton", method = RequestMethod.POST)
	public WorkBenchShowWorkUnitData choosebutton(HttpServletResponse response,
			@RequestBody WorkBenchShowWorkUnitData fm) {
		workBenchShowWorkUnitService.workBenchButton(fm);
		// Set after the call, so it only marks the response. The service does not see it.
		fm.setToPerson("true");
		return fm;
	}

	@Operation(summary = "选人按钮打开选人列表提交到指定人", description = "人按钮打开选人列表提交到指定人，参数：wfflowdomain、wfsbusinsdomain、sysuserlist、tempVariable")
	@RequestMapping(value = "submitPerson", method = RequestMethod.POST)
	public void submitPerson(@RequestBody WorkBenchShowWorkUnitData fm, HttpServletResponse response) {
		// The literal "true" is the fixed second argument for this endpoint.
		workBenchShowWorkUnitService.submitPersonChooseBtn(fm, "true");
	}

	@Operation(summary = "撤回任务", description = "撤回任务，参数：wfflowdomain、wfsbusinsdomain")
	@RequestMapping(value = "retractTask", method = RequestMethod.POST)
	public void retractTask(@RequestBody WorkBenchShowWorkUnitData fm, HttpServletResponse response) {
		// Void, like the other button endpoints, so there is no response body.
		workBenchShowWorkUnitService.workBenchButton(fm);
	}

	@Operation(summary = "工作台终审按钮校验", description = "工作台终审按钮校验，参数：businessinsid、soleorderid、flowid、postid")
	@ApiResponse(description = "校验结果，长度为2的字符数组：第1位是状态标识位，1-校验通过 其他-校验失败；第2位是提示信息，校验失败的提示信息。")
	@RequestMapping(value = "validationButtonFinishJs", method = RequestMethod.POST)
	public String[] validationButtonFinishJs(HttpServletResponse response,
			@RequestBody WfsFlowInfoManageModel wfmanagedomain) {
		// The body binds directly to WfsFlowInfoManageModel, so its fields are top-level in the
		// JSON rather than nested under wfflowdomain.
		return workFlowHandleService.validationButtonFinishJs(wfmanagedomain);
	}

	@Operation(summary = "工作台提交按钮校验", description = "工作台提交按钮校验，参数：businessinsid、soleorderid、flowid、postid")
	@ApiResponse(description = "校验结果，长度为2的字符数组：第1位是状态标识位，1-校验通过 其他-校验失败；第2位是提示信息，校验失败的提示信息。")
	@RequestMapping(value = "validationButtonSubmitJs", method = RequestMethod.POST)
	public String[] validationButtonSubmitJs(HttpServletResponse response,
			@RequestBody WfsFlowInfoManageModel wfmanagedomain) {
		// Passes the two-element result through unchanged. Its first element is the pass flag
		// described above.
		return workFlowHandleService.validationButtonSubmitJs(wfmanagedomain);
	}

	@Operation(summary = "工作台选人按钮校验", description = "工作台选人按钮校验，参数：businessinsid、soleorderid、plaitperson、flowid、postid、buttoncode、btconfid")
	@ApiResponse(description = "校验结果，长度为2的字符数组：第1位是状态标识位，1-校验通过 其他-校验失败；第2位是提示信息，校验失败的提示信息。")
	@RequestMapping(value = "valiButChoosePersonJs", method = RequestMethod.POST)
	public String[] valiButChoosePersonJs(HttpServletResponse response,
			@RequestBody WfsFlowInfoManageModel wfmanagedomain) {
		// Also binds the bare model, and expects the extra buttoncode and btconfid fields listed
		// in the description.
		return workFlowHandleService.valiButChoosePersonJs(wfmanagedomain);
	}

}
