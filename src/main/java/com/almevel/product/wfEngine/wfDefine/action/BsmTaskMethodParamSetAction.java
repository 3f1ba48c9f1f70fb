/*
 * REST endpoints for configuring the method attached to a workflow node. They read the method's
 * basic settings and its parameter list, save both in one call, and check that an automatic node's
 * id is unique within its flow. Reads and saves go to BsmTaskMethodParamSetService, and the
 * uniqueness check goes to BsmAutoFunParamSetService.
 */
package com.almevel.product.wfEngine.wfDefine.action;

import com.almevel.common.base.BaseAction;
import com.almevel.product.wfEngine.wfDefine.model.BsmAutoFunParamSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodParamModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodSetData;
import com.almevel.product.wfEngine.wfDefine.service.BsmAutoFunParamSetService;
import com.almevel.product.wfEngine.wfDefine.service.BsmTaskMethodParamSetService;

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
 * 方法配置信息（选择方法后的处理逻辑）
 */
@Tag(name = "BsmTaskMethodParamSetAction", description = "方法配置信息（选择方法后的处理逻辑）")
@RestController
@RequestMapping("product/wfEngine/bsmTaskMethodParamSet")
public class BsmTaskMethodParamSetAction extends BaseAction {
	@Autowired
    private BsmTaskMethodParamSetService bsmTaskMethodParamSetService;
	@Autowired
    private BsmAutoFunParamSetService bsmAutoFunParamSetService;

	@Operation(summary = "获取方法配置基本信息",
			description = "获取方法配置基本信息，用于自动节点和人工节点后续个性化逻辑，参数：flowid、postid、postname、methodid"
	)
	@ApiResponse(description = "方法配置基本信息")
    @RequestMapping(value = "/getDetail", method = RequestMethod.POST)
    public BsmWfMethodModel getDetail(HttpServletResponse response,@RequestBody BsmWfMethodModel bwmext) {
		// Per the API description, the body's flowid, postid, postname and methodid identify the
		// node and method to look up.
		return bsmTaskMethodParamSetService.queryBsmWfMethodDetailByCond(bwmext);
    }

	@Operation(summary = "获取方法配置参数列表信息",
			description = "获取方法配置参数列表信息"
	)
	@ApiResponse(description = "方法配置参数列表信息")
	@RequestMapping(value = "/getData", method = RequestMethod.POST)
	public List<BsmWfMethodParamModel> getData(HttpServletResponse response,@RequestBody BsmWfMethodModel bwmext) {
		// This takes the same BsmWfMethodModel shape as getDetail, so a client can post one body
		// to both endpoints to fill the settings form and its parameter grid.
		return bsmTaskMethodParamSetService.queryBsmParamSetListByCond(bwmext);
	}

	@Operation(summary = "保存方法配置基本信息和参数列表信息",
			description = "保存方法配置基本信息和参数列表信息"
	)
    @RequestMapping(value = "/save", method = RequestMethod.POST)
    public void save(HttpServletResponse response,@RequestBody BsmWfMethodSetData bsmWfMethodSetData) {
		// The wrapper's three parts (basic settings, paramslist and autoparamslist) are unpacked
		// and handed to the service in a single call, so they are saved together.
		bsmTaskMethodParamSetService.saveBsmParamSetByCond(bsmWfMethodSetData.getBwmext(), bsmWfMethodSetData.getParamslist(), bsmWfMethodSetData.getAutoparamslist());
    }

	@Operation(summary = "自动节点编号唯一性校验",
			description = "自动节点编号唯一性校验，参数：flowid和postid"
	)
	@ApiResponse(description = "true表示不存在，校验通过；false表示存在，校验不通过，前台给出提示信息；节点编号更改时调用，不影响保存操作！")
	@RequestMapping(value = "isNotExist", method = RequestMethod.POST)
	public boolean isNotExist(HttpServletResponse response, @RequestBody BsmAutoFunParamSetModel bafparam) {
		// A true result means the flowid/postid pair is not yet used. The check is advisory and
		// meant for when the node id changes; save does not depend on it.
		return bsmAutoFunParamSetService.isNotExist(bafparam);
	}
}
