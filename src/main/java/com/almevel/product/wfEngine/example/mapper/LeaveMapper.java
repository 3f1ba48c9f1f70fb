package com.almevel.product.wfEngine.example.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.example.model.LeaveModel;

import java.util.List;

/**
 * Data access for the leave example. Every method takes a LeaveModel as both its condition and its
 * data. Each list query has a default form and a MySQL form, so callers must pick one per
 * database, as LeaveFlowService does.
 */
public interface LeaveMapper<T> extends BaseMapper<T> {
	/**
	 * 复制请假信息到历史表
	 * @param leavemodel
	 */
	void copyLeaveApply(LeaveModel leavemodel);
	/**
	 * 删除流动表请假信息
	 * @param leavemodel
	 */
	void deleteLeaveApply(LeaveModel leavemodel);
	/**
	 * 查询单个流动表请假信息
	 * @param leavemodel
	 * @return
	 */
	LeaveModel queryLeaveApplyObj(LeaveModel leavemodel);
	/**
	 * 查询流动表请假信息列表（达梦）
	 * @param leavemodel
	 * @return
	 */
	List<LeaveModel> queryLeaveApplyList(LeaveModel leavemodel);
	/**
	 * 查询流动表请假信息列表（MySQL）
	 * @param leavemodel
	 * @return
	 */
	List<LeaveModel> queryLeaveApplyListMySQL(LeaveModel leavemodel);
	/**
	 * 复制审核信息到历史表
	 * @param leavemodel
	 */
	void copyLeaveAudit(LeaveModel leavemodel);
	/**
	 * 删除流动表审核信息
	 * @param leavemodel
	 */
	void deleteLeaveAudit(LeaveModel leavemodel);
	/**
	 * 查询单个流动表审核信息
	 * @param leavemodel
	 * @return
	 */
	LeaveModel queryLeaveAuditObj(LeaveModel leavemodel);
	/**
	 * 查询流动表审核信息列表（达梦）
	 * @param leavemodel
	 * @return
	 */
	List<LeaveModel> queryLeaveAuditList(LeaveModel leavemodel);
	/**
	 * 查询流动表审核信息列表（MySQL）
	 * @param leavemodel
	 * @return
	 */
	List<LeaveModel> queryLeaveAuditListMySQL(LeaveModel leavemodel);
	/**
	 * 插入申请结果表信息
	 * @param leavemodel
	 */
	void insertLeaveResult(LeaveModel leavemodel);
	/**
	 * 更新申请结果表信息
	 * @param leavemodel
	 */
	void updateLeaveResult(LeaveModel leavemodel);
}
