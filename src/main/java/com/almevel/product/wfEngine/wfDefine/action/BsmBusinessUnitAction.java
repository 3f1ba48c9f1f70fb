/*
 * REST endpoints for business units, all delegating to BsmBusinessUnitService. The class-level
 * mapping limits every endpoint to POST, so the method-level mappings only add paths.
 * checkQuoteConfig reports which flows and nodes reference a unit, so a client can warn before a
 * save or delete affects them.
 */
package com.almevel.product.wfEngine.wfDefine.action;

import com.almevel.common.base.BaseAction;
import com.almevel.common.base.TableData;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessUnitModel;
import com.almevel.product.wfEngine.wfDefine.service.BsmBusinessUnitService;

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
 * 业务单元信息
 */
@Tag(name = "BsmBusinessUnitAction", description = "业务单元信息")
@RestController
@RequestMapping(value="product/wfEngine/bsmBusinessUnit",method = RequestMethod.POST)
public class BsmBusinessUnitAction extends BaseAction {
	@Autowired
	private BsmBusinessUnitService bsmBusinessUnitService;

	@Operation(summary = "查询业务单元列表",
			description = "查询业务单元列表"
	)
	@ApiResponse(description = "业务单元列表")
	@RequestMapping(value ="getDataList")
	public TableData<BsmBusinessUnitModel> getDataList(@RequestBody BsmBusinessUnitModel bsmBusinessUnitext,HttpServletResponse response) {
		// The posted model serves as the query condition for queryPage, and the result comes back
		// as TableData.
		return bsmBusinessUnitService.queryPage(bsmBusinessUnitext);
	}

	@Operation(summary = "删除业务单元",
			description = "删除业务单元，参数：businessunitid"
	)
	@RequestMapping(value ="delete")
	public void delete(@RequestBody BsmBusinessUnitModel bsmBusinessUnitModel, HttpServletResponse response) {
		// The single model is wrapped in a one-element Object array because the service's delete
		// takes an array, so each request deletes one unit.
		bsmBusinessUnitService.delete(new Object[]{bsmBusinessUnitModel});
	}

	@Operation(summary = "查询单个业务单元详细信息",
			description = "查询单个业务单元详细信息，参数：flowid、businessunitid、sundataEditType"
	)
	@ApiResponse(description = "业务单元详细信息")
	@RequestMapping(value ="getDetail")
	public BsmBusinessUnitModel getDetail(@RequestBody BsmBusinessUnitModel bsmBusinessUnitext,HttpServletResponse response) {
		// Per the API description, flowid, businessunitid and sundataEditType in the body steer
		// which detail is returned.
		return bsmBusinessUnitService.getDetail(bsmBusinessUnitext);
	}

	@Operation(summary = "保存业务单元",
			description = "保存业务单元"
	)
	@RequestMapping(value ="save")
	public void save(@RequestBody BsmBusinessUnitModel bsmBusinessUnitext,HttpServletResponse response) {
		bsmBusinessUnitService.save(bsmBusinessUnitext);
	}

    @Operation(summary = "业务单元删除、保存时被引用检查",
			description = "检查业务单元被哪些流程的哪些节点引用，用于防止修改业务单元后影响其他节点配置，参数：businessunitid、isDelete-是否删除操作true/false"
	)
	@ApiResponse(description = "返回Map：{key：流程代码,value：流程代码中的节点编号}")
	@RequestMapping(value ="checkQuoteConfig")
    public Map<String,String> checkQuoteConfig(@RequestBody Map<String,String> map,HttpServletResponse response) {
        // Only the businessunitid entry is passed on; other entries in the map, such as isDelete,
        // are not read here. The returned map goes from flow code to node ids in that flow.
        return bsmBusinessUnitService.checkQuoteConfig(map.get("businessunitid"));
    }
}
