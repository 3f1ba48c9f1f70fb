/*
 * Backs the workflow test endpoints. initData stamps the user's account and organisation on the
 * model, looks up and fills product details, and refuses products in the modifying or verifying
 * state. startWorkflow turns the business data string into an object and passes it with the flow
 * fields to startRunWorkflow, returning that map unchanged.
 */
package com.almevel.product.wfEngine.wfTest.service;

import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.common.util.JsonUtil;
import com.almevel.product.prodBase.util.ProductUtil;
import com.almevel.product.wfEngine.wfPublic.service.WorkFlowPublicAPIService;
import com.almevel.product.wfEngine.wfTest.model.TestFlowModel;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 流程测试
 * 
 */
@Service
public class TestFlowService {

	@Autowired
	private WorkFlowPublicAPIService workFlowPublicAPIService;

	/**
	 * 流程发起
	 * 
	 * @param testFlowModel
	 *            流程发起参数
	 * @return 返回结果
	 */
	public Map<String, Object> startWorkflow(TestFlowModel testFlowModel) {
		// 解析数据对象
		Object jsonObject = null;
		try {
			// If parsing throws, the raw string is sent instead, so malformed JSON does not stop
			// the start.
			jsonObject = JsonUtil.analJSONString(testFlowModel.getJsonStr(), Object.class);
		} catch (Exception e) {
			jsonObject = testFlowModel.getJsonStr();
		}
		
		// 调用流程发起接口
		try {
			return workFlowPublicAPIService.startRunWorkflow(testFlowModel.getBusinesstypeid(), testFlowModel.getFlowremark(),
					testFlowModel.getStartperson(), testFlowModel.getStartdepart(), testFlowModel.getIsSubmitNext(),
					jsonObject);
		} catch (ServiceException e) {
			// Rethrown as is to keep its own message; any other exception is wrapped with a
			// generic failure message.
			throw e;
		} catch (Exception e) {
			throw new ServiceException("流程发起失败", e);
		}
	}

	
	/**
	 * init Data
	 * 
	 * @param testFlowModel
	 * @param activeUser
	 */
	public void initData(TestFlowModel testFlowModel,ActiveUser activeUser) {
		//init start data
		testFlowModel.setStartperson(activeUser.getAccount());
		testFlowModel.setStartdepart(activeUser.getOrgCode());
		testFlowModel.setStartdepartname(activeUser.getOrgName());
		//init Product data
		int prod_version = ProductUtil.queryVersion(testFlowModel.getProd_type(),testFlowModel.getProd_code(),testFlowModel.getState());
		testFlowModel.setProd_version(prod_version);
		//fill Product info
		ProductUtil.fillProdBaseInfo(testFlowModel);
		// Checked after fillProdBaseInfo, so the state tested is whatever that call leaves on the
		// model.
		if("modifying".equals(testFlowModel.getProd_state()) 
				|| "verifying".equals(testFlowModel.getProd_state())){
			throw new ServiceException("未发布版本流程不能测试！");
		}

	}
}
