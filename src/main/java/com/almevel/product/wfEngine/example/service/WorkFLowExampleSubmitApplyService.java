/*
 * Handles a person-node step of the leave example. It looks up the flowing apply row by instance
 * id and task id, then marks the result row with status 2 (under review).
 */
package com.almevel.product.wfEngine.example.service;

import com.almevel.common.exception.ServiceException;
import com.almevel.product.wfEngine.example.mapper.LeaveMapper;
import com.almevel.product.wfEngine.example.model.LeaveModel;
import com.almevel.product.wfEngine.wfPublic.service.IWorkFlowPersonNodeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkFLowExampleSubmitApplyService implements IWorkFlowPersonNodeService {
	
	@Autowired
	private LeaveMapper<LeaveModel> leaveMapper;//用来获取流动表的信息
	
	@Override
	public Object dealOfPersonNode(Object[] paramArr) {
		try {
			String businessinsid = (String) paramArr[0];//业务实例ID
		    // paramArr[1] must be a String holding a number, because Long.valueOf below parses it.
		    // For example "105" becomes 105L.
		    String soleorderid = (String) paramArr[1];//索引id
			LeaveModel leavemodel = new LeaveModel();
			leavemodel.setBusinessinsid(businessinsid);
			leavemodel.setSoleorderid(Long.valueOf(soleorderid));
			leavemodel = leaveMapper.queryLeaveApplyObj(leavemodel);
			leavemodel.setStatus("2");//设置状态为审核中
			leaveMapper.updateLeaveResult(leavemodel);//更新结果表数据
			return null;
		} catch (Exception e) {
			// Any failure, whether a cast, a parse or a mapper error, surfaces as this same
			// ServiceException message.
			throw new ServiceException("提交申请失败！");
		}
	}
	
}
