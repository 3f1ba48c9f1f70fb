/*
 * Serves task-list actions over POST: a paged query handled by TaskListService, plus claiming,
 * releasing, repealing and status-checking a task. The last four read businessinsid and
 * soleorderid from a TaskParam body and pass them, together with the account of the session's
 * active user, to the workflow services. The user is always taken from the session through
 * currentAccount, never from the body, so a caller can act only as itself. The class type
 * parameter T is used only to type TaskListService.
 */
package com.almevel.product.wfEngine.wfOperate.action;

import com.almevel.common.base.ActiveUserService;
import com.almevel.common.base.BaseAction;
import com.almevel.common.base.TableData;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.service.WorkFlowHandleService;
import com.almevel.product.wfEngine.wfOperate.service.TaskListService;
import com.almevel.product.wfEngine.wfPublic.service.WorkFlowPublicAPIService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 任务列表的相关操作
 */
@Tag(name = "TaskListAction", description = "任务列表信息")
@RestController
@RequestMapping("/product/wfEngine/taskListAction")
public class TaskListAction<T> extends BaseAction {

	/**
	 * Takes the controller's own type parameter, so it only ties the service's type to this class.
	 */
	@Autowired
	private TaskListService<T> taskListService;

	@Autowired
	private WorkFlowPublicAPIService workFlowPublicAPIService;

	@Autowired
	private WorkFlowHandleService workFlowHandleService;

	@Operation(summary = "任务列表分页查询",description = "任务列表分页查询")
	@ApiResponse(description = "分页任务列表")
	@RequestMapping(value = "getmoreDataList", method = RequestMethod.POST)
	public TableData<WfsBusinessinsModel> getmoreDataList(HttpServletResponse response,
														  @RequestBody WfsBusinessinsModel wfsBusinessinsModel) {
		// Paging and filter values both come from the same WfsBusinessinsModel body, and the
		// service builds the TableData page from them.
		return this.taskListService.queryMoreDataList(wfsBusinessinsModel);
	}

	@Operation(summary = "任务列表领取任务",description = "任务列表领取任务，参数：businessinsid、soleorderid")
	@ApiResponse(description = "领取状态，返回值>=1领取任务成功； 返回值=0任务被其他人领取 ；返回值<0领取任务失败，其中-2代表任务已被自己领取")
	@RequestMapping(value = "receiveWorkflow", method = RequestMethod.POST)
	public int receiveWorkflow(HttpServletResponse response,
							   @RequestBody TaskParam taskParam) {
		// The service's int code is returned unchanged; for example, a client that gets -2 already
		// holds the task and should not treat the response as a new claim.
		return this.workFlowPublicAPIService.receiveWorkflow(taskParam.businessinsid, taskParam.soleorderid, currentAccount());
	}

	@Operation(summary = "任务列表取消领取任务",description = "任务列表取消领取任务，参数：businessinsid、soleorderid")
	@RequestMapping(value = "cancelWorkflow", method = RequestMethod.POST)
	public void cancelWorkflow(HttpServletResponse response,
							   @RequestBody TaskParam taskParam) {
		this.workFlowPublicAPIService.cancelWorkflow(taskParam.businessinsid, taskParam.soleorderid, currentAccount());
	}

	@Operation(summary = "任务列表撤销任务",description = "任务列表撤销任务，参数：businessinsid、soleorderid")
	@RequestMapping(value = "repealWorkflow", method = RequestMethod.POST)
	public void repealWorkflow(HttpServletResponse response,
							   @RequestBody TaskParam taskParam) {
		// The fourth argument is a fixed literal, so every repeal made through this endpoint
		// passes the service the same value.
		this.workFlowPublicAPIService.repealWorkflow(taskParam.businessinsid, taskParam.soleorderid, currentAccount(), "workBenchRepeal");
	}

	@Operation(summary = "任务列表检查任务状态",description = "任务列表检查任务状态，参数：businessinsid、soleorderid")
	@ApiResponse(description = "检查结果，长度为2的字符数组：第1位是状态标识位，1-校验通过 其他-校验失败；第2位是提示信息，校验失败的提示信息。")
	@RequestMapping(value = "validationTaskInstanceIsWorking", method = RequestMethod.POST)
	public String[] validationTaskInstanceIsWorking(HttpServletResponse response,
													@RequestBody TaskParam taskParam){

		// The two-element array is returned as is: a first element of "1" means the task passed
		// the check, and any other value means the second element carries the failure message.
		return this.workFlowHandleService.validationTaskInstanceIsWorking(taskParam.businessinsid, taskParam.soleorderid, currentAccount());
	}

	/**
	 * Reads the account from the session on every call instead of trusting TaskParam.account, so
	 * all four task actions are recorded against the logged-in user.
	 */
	private String currentAccount() {
		return ActiveUserService.readActiveUser().getAccount();
	}

	@Schema(title = "任务列表的操作按钮参数")
	public static class TaskParam{
		public String businessinsid;
		/**
		 * Because this is a primitive long, a request body that leaves it out binds it as 0 rather
		 * than null.
		 */
		public long soleorderid;
		/**
		 * None of the endpoints in this class read this field; the account they pass on always
		 * comes from currentAccount.
		 */
		public String account;
	}
}
