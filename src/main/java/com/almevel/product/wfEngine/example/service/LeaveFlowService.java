/*
 * Receives callbacks from the workflow engine for leave-request instances and mirrors each one
 * into the leave tables through the injected LeaveMapper. A start writes a result row with status
 * 1. A receive copies the newest flowing apply and audit rows to history, tagged with the task id.
 * A cancel deletes the flowing rows for that instance and task. A forced stop sets the result row
 * to status 4, and a finish sets it to status 3. The mapper is the only state the methods share.
 */
package com.almevel.product.wfEngine.example.service;

import com.almevel.common.login.ActiveUser;
import com.almevel.common.util.SystemUtil;
import com.almevel.product.wfEngine.example.mapper.LeaveMapper;
import com.almevel.product.wfEngine.example.model.LeaveModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfHandle.service.AWorkFlowService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("workFlowWorkFLowExample")
public class LeaveFlowService extends AWorkFlowService {
	@Autowired
	private LeaveMapper<LeaveModel> leaveMapper;
	
    /**
     * 实例启动通知
     * @param businessinsid	业务实例id
     * @param busstatime	业务发起时间
     * @param businessData  业务参数(业务处理需要的数据)
     */
	@Override
	public void afterStartOfStartRun(String businessinsid, String busstatime, Object businessData) {
		LeaveModel leavemodel = new LeaveModel();
		leavemodel.setBusinessinsid(businessinsid);//业务实例id
		// businessData is cast to String, so a caller passing any other type gets a
		// ClassCastException before anything is inserted.
		leavemodel.setApplicant((String) businessData);//申请人
		leavemodel.setApplytime(busstatime);//申请时间
		leavemodel.setStatus("1");//状态：待处理
		leaveMapper.insertLeaveResult(leavemodel);
	}
	 /**
     * 接收工作流通知
     * @param businessinsid  业务实例id
     * @param soleorderid   唯一id(最新用户节点的流动任务id)
     * @param account  用户id(最新用户节点的任务持有人,用户uuid)
     */
	@Override
	public void receiveWorkflow(String businessinsid, Long soleorderid, String account) {
		LeaveModel leavemodel = new LeaveModel();
		leavemodel.setBusinessinsid(businessinsid);
		List<LeaveModel> applyList = null;
		//根据数据库类型,不同执行,查询
		if (SystemUtil.isUsingMySQL()) {
			applyList = leaveMapper.queryLeaveApplyListMySQL(leavemodel);
		}else {
			applyList = leaveMapper.queryLeaveApplyList(leavemodel);
		}

		// Only the first row is copied. If the list is empty, leavemodel stays the fresh object
		// holding just businessinsid, and that object is what the audit lookup below receives.
		if(applyList!=null&&applyList.size()>0) {//复制
			leavemodel=applyList.get(0);
			leavemodel.setSoleorderid(soleorderid);
			leaveMapper.copyLeaveApply(leavemodel);
		}
		// The auditor is set after the possible reassignment, so it lands on whichever model the
		// audit query gets. When an apply row was found, that model also carries the soleorderid
		// set above.
		leavemodel.setAuditor(account);
		List<LeaveModel> auditList = null;
		if (SystemUtil.isUsingMySQL()) {
			auditList = leaveMapper.queryLeaveAuditListMySQL(leavemodel);
		}else {
			auditList = leaveMapper.queryLeaveAuditList(leavemodel);
		}
		// As with the apply rows, only the first matching audit row is copied, tagged with this
		// task's soleorderid.
		if(auditList!=null&&auditList.size()>0) {
			leavemodel=auditList.get(0);//复制
			leavemodel.setSoleorderid(soleorderid);
			leaveMapper.copyLeaveAudit(leavemodel);
		}
	}
	
	 /**
     * 撤回接收通知
     * @param businessinsid  业务实例id
     * @param soleorderid   唯一id(最新用户节点的流动任务id)
     * @param account  用户id(最新用户节点的任务持有人,用户uuid)
     */
	@Override
	public void cancleWorkflow(String businessinsid, long soleorderid, String account) {
		LeaveModel leavemodel = new LeaveModel();
		leavemodel.setBusinessinsid(businessinsid);
		// Both deletes receive the same model keyed by instance id and task id, so rows for other
		// tasks of the instance are not targeted.
		leavemodel.setSoleorderid(soleorderid);
		//从流动表中删除
		leaveMapper.deleteLeaveApply(leavemodel);
		leaveMapper.deleteLeaveAudit(leavemodel);
	}
	
	 /**
     * 实例下的节点发起强制停止通知
     * @param businessinsid  业务实例id
     * @param account  用户id(最新用户节点的任务持有人,用户uuid)
     */
	@Override
	public void forcedStopWorkflow(String businessinsid, String account) {
		LeaveModel leavemodel = new LeaveModel();
		leavemodel.setBusinessinsid(businessinsid);
		leavemodel.setStatus("4");//状态强制停止
		leavemodel.setAuditor(account);
		// Only businessinsid, status and auditor are set here, so this update carries no audit
		// time, unlike the finish path.
		leaveMapper.updateLeaveResult(leavemodel);
	}
	
	/**
	 * 结束通知
	 * @param wfsFlowInfoManageModel 传递出的业务数据实体类
	 * @param activeUser			 实例最后参与人
	 * @param varimap				 EndFlow节点中配置的参数信息
	 */
	@Override
	public void finishWorkflow(WfsFlowInfoManageModel wfsFlowInfoManageModel, ActiveUser activeUser,Map<String, String> varimap) {
		LeaveModel leavemodel = new LeaveModel();
		leavemodel.setBusinessinsid(wfsFlowInfoManageModel.getBusinessinsid());
		leavemodel.setSoleorderid(wfsFlowInfoManageModel.getSoleorderid());
		// The lookup replaces the model, so the update below sends every field of the stored audit
		// row plus the new status and time.
		leavemodel = leaveMapper.queryLeaveAuditObj(leavemodel);//从流动审核信息表中根据单据号、流动库编号查出这条审核信息
		leavemodel.setStatus("3");//将状态设置为审核通过
		leavemodel.setAudittime(wfsFlowInfoManageModel.getPlaitdate());//获取审核的时间，并设置
		leaveMapper.updateLeaveResult(leavemodel);
	}
}
