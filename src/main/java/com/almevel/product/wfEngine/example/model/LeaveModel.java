/*
 * Carries the fields of the leave request example: applicant, apply time, status, auditor and
 * audit time, all held as strings on top of the fields inherited from WorkFlowPublicModel.
 */
package com.almevel.product.wfEngine.example.model;

import com.almevel.product.wfEngine.wfPublic.model.WorkFlowPublicModel;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 请假示例信息
 */
@Schema(title = "请假示例信息")
public class LeaveModel extends WorkFlowPublicModel {

	private static final long serialVersionUID = 1L;

	@Schema(title = "申请人")
	private String applicant;

	@Schema(title = "申请时间")
	private String applytime;

	/**
	 * A string code, so compare it with "1" to "4" as text, not as integers.
	 */
	@Schema(title = "状态：1待处理 2审核中 3审核通过 4强制停止")
	private String status;

	@Schema(title = "审核人")
	private String auditor;

	@Schema(title = "审核时间")
	private String audittime;

	public String getApplicant() {
		return applicant;
	}

	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}

	public String getApplytime() {
		return applytime;
	}

	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public String getAudittime() {
		return audittime;
	}

	public void setAudittime(String audittime) {
		this.audittime = audittime;
	}
}
