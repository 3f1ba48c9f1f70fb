/*
 * REST endpoints for a flow definition's basic data and its diagram, each delegating to
 * BsmBusinessFlowService. Basic data and diagram XML are saved through separate calls: save
 * excludes the XML, and saveGraph takes the XML together with flowid.
 */
package com.almevel.product.wfEngine.wfDefine.action;

import com.almevel.common.base.BaseAction;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessFlowModel;
import com.almevel.product.wfEngine.wfDefine.service.BsmBusinessFlowService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程基本信息与流程定义
 */
@Tag(name = "BsmBusinessFlowAction", description = "流程信息")
@RestController
@RequestMapping("product/wfEngine/bsmBusinessFlow")
public class BsmBusinessFlowAction extends BaseAction {
	@Autowired
	private BsmBusinessFlowService bsmBusinessFlowService;

	@Operation(summary = "获取流程基本信息", 
			description = "获取流程基本信息，参数：prod_code、prod_version"
			)
	@ApiResponse(description = "流程基本信息")
	@RequestMapping(value = "getDetail", method = RequestMethod.POST)
	public BsmBusinessFlowModel getDetail(HttpServletResponse response,@RequestBody BsmBusinessFlowModel bsmBusinessFlowModel) {
		// The request model acts as a lookup condition; per the API description, prod_code and
		// prod_version identify the flow.
		return bsmBusinessFlowService.queryBsmBusinessFlowDetailMessageByCond(bsmBusinessFlowModel);
	}

	@Operation(summary = "保存流程基本信息", 
			description = "保存流程基本信息（不含流程图xml内容）"
			)
	@ApiResponse(description = "保存流程基本信息")
	@RequestMapping(value = "save", method = RequestMethod.POST)
	public void save(HttpServletResponse response,@RequestBody BsmBusinessFlowModel bsmBusinessFlowModel) {
		bsmBusinessFlowService.saveBsmBusinessFlow(bsmBusinessFlowModel);
	}

	@Operation(summary = "获取流程图配置", 
			parameters = {
					@Parameter(name = "flowid", description = "流程定义编号", required = true)
			})
	@RequestMapping(value = "/getGraph")
	public void getGraph(HttpServletResponse response,long flowid)throws IOException {
		// The service writes the diagram straight into the response output stream, so the body is
		// whatever it writes. flowid comes from a request parameter, not a JSON body, and as a
		// primitive long it cannot be bound when absent. The mapping names no HTTP method, so any
		// method reaches it.
		bsmBusinessFlowService.getGraph(flowid, response.getOutputStream());
	}
	
	@Operation(summary = "保存流程图配置", 
			description = "保存流程图配置，参数：flowid和xml"
			)
	@RequestMapping(value = "saveGraph", method = RequestMethod.POST)
	public void saveGraph(HttpServletResponse response,@RequestBody BsmBusinessFlowModel bbfm) {
		// flowid is turned into a String by concatenation, so 42 is passed as "42".
		bsmBusinessFlowService.saveGraphConvert(bbfm.getXml(), bbfm.getFlowid()+"");
    }
}
