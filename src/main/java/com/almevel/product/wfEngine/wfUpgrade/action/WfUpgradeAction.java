/*
 * Two POST endpoints for moving workflow definitions to the newer graph path layout: one lists
 * flows still needing the upgrade, the other rewrites them. Both pass the request body as a filter
 * to WfUpgradeService, which does all querying and updating.
 */
package com.almevel.product.wfEngine.wfUpgrade.action;

import com.almevel.common.base.BaseAction;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessFlowModel;
import com.almevel.product.wfEngine.wfUpgrade.service.WfUpgradeService;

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
 * 流程2代升级3代 使用
 *
 */
@Tag(name = "WfUpgradeAction", description = "流程2代升级3代使用")
@RestController
@RequestMapping("product/wfEngine/wfUpgrade")
public class WfUpgradeAction extends BaseAction {

	/**
	 * Wildcard type, as only methods that do not depend on T are called.
	 */
	@Autowired
	private WfUpgradeService<?> wfUpgradeService;

	/**
	 *
	 * 获取可以升级的流程列表
	 *
	 */
	@Operation(summary = "获取可以升级的流程列表", description = "获取可以升级的流程列表")
	@ApiResponse(description = "可以升级的流程列表")
	@RequestMapping(value = "/getBlobUprgadeData", method = RequestMethod.POST)
	public List<BsmBusinessFlowModel> getBlobUprgadeData(HttpServletResponse response,
			@RequestBody BsmBusinessFlowModel bbfm) {
		// Returns only flows whose graph data still contains ../../../, with product base info
		// filled.
		return wfUpgradeService.queryMaxVersionFlowList(bbfm);
	}
	
	/**
	 *
	 * 流程升级为3代配置
	 *
	 */
	@Operation(summary = "流程升级为3代配置", description = "流程升级为3代配置")
	@RequestMapping(value = "/blobUprgade", method = RequestMethod.POST)
	public void blobUprgade(HttpServletResponse response,
			@RequestBody BsmBusinessFlowModel bbfm)  {
		// Runs the same query with this filter and updates each match; failures surface as
		// ServiceException.
		wfUpgradeService.blobUprgade(bbfm);
	}
}
