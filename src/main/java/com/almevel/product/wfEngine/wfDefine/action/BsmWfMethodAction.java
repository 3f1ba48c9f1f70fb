/*
 * Exposes maintenance of workflow methods and their parameter lists over POST endpoints, and
 * delegates each call to BsmWfMethodService. Listing rewrites the filter's method type before the
 * paged query, and the parameter list is only fetched when the request is in update mode. Saving
 * unpacks a BsmWfMethodData wrapper into the method model and its parameter list and hands both to
 * the service together.
 */
package com.almevel.product.wfEngine.wfDefine.action;

import com.almevel.common.base.BaseAction;
import com.almevel.common.base.TableData;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodData;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodParamModel;
import com.almevel.product.wfEngine.wfDefine.service.BsmWfMethodService;
import com.almevel.product.wfEngine.wfUtil.WfEngineConst;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "BsmWfMethodAction", description="方法维护信息")
@RestController
@RequestMapping(value = "product/wfEngine/bsmWfMethod" )
public class BsmWfMethodAction extends BaseAction {

	@Autowired
	private BsmWfMethodService bsmWfMethodService;

	@Operation(summary = "查询方法列表", description="查询方法列表")
	@ApiResponse(description = "方法列表")
	@RequestMapping(value = "getDataList", method = RequestMethod.POST)
	public  TableData<BsmWfMethodModel> getDataList(@RequestBody BsmWfMethodModel bsmWfMethodModel, HttpServletResponse response){
		// The client's buttonurlflag overwrites methodtype, so any methodtype sent in the filter
		// is ignored. For example, a filter with buttonurlflag "X" and methodtype "Y" is queried
		// as methodtype "X".
		bsmWfMethodModel.setMethodtype(bsmWfMethodModel.getButtonurlflag());
		TableData<BsmWfMethodModel> datas = bsmWfMethodService.queryPage(bsmWfMethodModel);
		return datas;
	}

	//删除方法及方法参数信息
	@Operation(summary = "删除方法及方法参数信息", description="删除方法及方法参数信息，参数：methodid、buttonurlflag、flowid、postid、buttoncode")
	@RequestMapping(value = "delete",  method = RequestMethod.POST)
	public void delete(@RequestBody BsmWfMethodModel bsmWfMethodModel,HttpServletResponse response) {
		// Which rows are removed depends on the model's fields (methodid, buttonurlflag, flowid,
		// postid, buttoncode), and the service uses them to delete the method together with its
		// parameters.
		bsmWfMethodService.deleteBsmWfMethodByCond(bsmWfMethodModel);
	}

	@Operation(summary = "查询方法基本信息", description="查询方法基本信息，参数：sundataEditType、methodid、flowid")
	@ApiResponse(description = "方法基本信息")
	@RequestMapping(value = "getDetail",  method = RequestMethod.POST)
	public BsmWfMethodModel getDetail(@RequestBody BsmWfMethodModel bsmWfMethodModel, HttpServletResponse response) {
		return bsmWfMethodService.getDetail(bsmWfMethodModel);
	}

	@Operation(summary = "查询方法参数列表", description="查询方法参数列表，参数：sundataEditType、methodid、flowid、postid")
	@ApiResponse(description = "方法参数列表")
	@RequestMapping(value = "getDetailList",  method = RequestMethod.POST)
	public List<BsmWfMethodParamModel> getDetailList(@RequestBody BsmWfMethodModel bsmWfMethodModel, HttpServletResponse response) {
		// The empty list is the default reply, so callers always receive a list and never null.
		List<BsmWfMethodParamModel> list = new ArrayList<>();
		// The parameters are only loaded when the edit type equals OPERATE_UPDATE. Any other edit
		// type, or none at all, returns the empty list without calling the service.
		if(WfEngineConst.OPERATE_UPDATE.equals(bsmWfMethodModel.fetchSundataEditType())) {
			list = bsmWfMethodService.queryBsmWfMethodParamByCond(bsmWfMethodModel);
		}
		return list;
	}

	@Operation(summary = "保存方法基本信息及方法参数列表信息", description="保存方法基本信息及方法参数列表信息")
	@RequestMapping(value = "save", method = RequestMethod.POST)
	public void save(@RequestBody BsmWfMethodData model,HttpServletResponse response){
		List<BsmWfMethodParamModel> list = model.getParamlist();
		BsmWfMethodModel bsmWfMethodModel = model.getBsmWfMethodModel();
		// The method and its parameters are passed in one call, so the service handles them
		// together rather than through two separate requests.
		bsmWfMethodService.save(bsmWfMethodModel,list);
	}



}
