/*
 * Exposes the human and countersign node settings of a workflow definition over POST endpoints,
 * and hands every request straight to BsmTaskWorkUnitSetService. Saving and syncing both take a
 * BsmTaskWorkUnitData wrapper holding the node settings, a unit list and a button list, and pass
 * those three parts to the service separately. The three query endpoints take a
 * BsmTaskWorkUnitSetModel as the filter and return whatever the service gives back. Only the sync
 * endpoint writes an explicit reply, through BaseAction's sendSuccessMessage.
 */
package com.almevel.product.wfEngine.wfDefine.action;

import com.almevel.common.base.BaseAction;
import com.almevel.product.wfEngine.wfDefine.model.BsmFlowunitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitData;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;
import com.almevel.product.wfEngine.wfDefine.service.BsmTaskWorkUnitSetService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "BsmTaskWorkUnitSetAction", description="人工/会签节点配置信息")
@RestController
@RequestMapping(value = "product/wfEngine/bsmTaskWorkUnitSet")
public class BsmTaskWorkUnitSetAction extends BaseAction{

	@Autowired
	private BsmTaskWorkUnitSetService bsmTaskWorkUnitSetService;

	/**
	 * 人工/会签节点配置信息保存
	 * @param response
	 * @param request
	 */
	@Operation(summary = "保存人工/会签节点配置信息", description="保存人工/会签节点配置信息")
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	public void save(HttpServletResponse response,HttpServletRequest request,
					 @RequestBody BsmTaskWorkUnitData btwuslink){
		// The wrapper is unpacked into its node settings, unit list and button list, and the
		// service gets them as separate arguments; nothing is written to the response here, so the
		// caller gets no body back.
		bsmTaskWorkUnitSetService.saveBsmTaskWorkUnitSet(btwuslink.getBsmTaskWorkUnitSetModel(),btwuslink.getBsmflowunitlist(),btwuslink.getBsmtaskbuttonlist());
	}

	/**
	 * 同步人工/会签节点配置到已发布流程
	 * @param response
	 */
	@Operation(summary = "同步人工/会签节点配置到已发布流程", description="所有版本的发布流程都会被同步")
	@RequestMapping(value = "/sysnReleasedFlow", method = RequestMethod.POST)
	public void sysnReleasedFlow(HttpServletResponse response,
							   @RequestBody BsmTaskWorkUnitData btwuslink){
		// An empty button model goes to the service and is later put into the reply as "btbsext".
		// It is the same object the service received, so any field the service sets on it reaches
		// the client.
		BsmTaskButtonSetModel btbsext = new BsmTaskButtonSetModel();
		// Despite the endpoint's description, this method does no filtering by version itself;
		// which published flows get synced is left entirely to the service.
		bsmTaskWorkUnitSetService.sysnReleasedFlow(btwuslink.getBsmTaskWorkUnitSetModel(),btbsext,btwuslink.getBsmflowunitlist(),
				btwuslink.getBsmtaskbuttonlist());
		// The reply map holds the request wrapper and its two lists under the key names the client
		// reads. These are the same list objects that went to the service, so any change the
		// service makes to them shows in the reply.
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("btwuslink", btwuslink);
		context.put("btbsext", btbsext);
		context.put("wfsflowunitset", btwuslink.getBsmflowunitlist());
		context.put("taskbuttonset", btwuslink.getBsmtaskbuttonlist());
		sendSuccessMessage(response,  context);
	}

	@Operation(summary = "查询人工/会签节点基本信息", description="查询人工/会签节点基本信息，参数：flowid、postid、postname、roleid、issignature")
	@ApiResponse(description = "人工/会签节点基本信息")
	@RequestMapping(value = "/getBaseDetail", method = RequestMethod.POST)
	public BsmTaskWorkUnitSetModel getBaseDetail(HttpServletResponse response,
		 								 @RequestBody BsmTaskWorkUnitSetModel btwuslink){
		// The service returns the node's base settings found by the fields set on the posted
		// model, such as flowid and postid.
		return bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSetManageByCond(btwuslink);
	}

	@Operation(summary = "查询人工/会签节点业务单元列表", description="查询人工/会签节点业务单元列表，参数：flowid和postid")
	@ApiResponse(description = "人工/会签节点业务单元列表")
	@RequestMapping(value = "/getUnitConfig", method = RequestMethod.POST)
	public List<BsmFlowunitSetModel> getUnitConfig(HttpServletResponse response,
												@RequestBody BsmTaskWorkUnitSetModel btwuslink){
		// This returns the unit configuration for the flow and node named in the posted model.
		return bsmTaskWorkUnitSetService.queryBsmFlowUnitSetListManageByCond(btwuslink);
	}
	@Operation(summary = "查询人工/会签节点按钮配置列表", description="查询人工/会签节点按钮配置列表，参数：flowid和postid")
	@ApiResponse(description = "人工/会签节点按钮配置列表")
	@RequestMapping(value = "/getButtonConfig", method = RequestMethod.POST)
	public List<BsmTaskButtonSetModel> getButtonConfig(HttpServletResponse response,
												   @RequestBody BsmTaskWorkUnitSetModel btwuslink){
		// This returns the button configuration for the same flow and node filter.
		return bsmTaskWorkUnitSetService.queryBsmButtonInfoListManageBycond(btwuslink);
	}


}
