/*
 * Data-access contract for process management, whose methods read or write WorkFlowManageModel,
 * ApproveModel and DictContent rows, with the type parameter T passed through to BaseMapper.
 */
package com.almevel.product.wfEngine.wfManage.mapper;

import com.almevel.admin.nounmanage.model.DictContent;
import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfManage.model.WorkFlowManageModel;
import com.almevel.product.wfEngine.wfOperate.model.ApproveModel;

import java.util.List;

public interface WfsWorkFlowManageMapper<T> extends BaseMapper<T>
{

	/**
	 * This query takes no filter and supplies the list named in WorkFlowManageModel's
	 * businesstypeid schema title.
	 */
	public List<DictContent> selBusinesstypeList();

	public List<WorkFlowManageModel> queryTaskPersonByAcc(WorkFlowManageModel model);

	public List<WorkFlowManageModel> queryTaskPersonByRole(WorkFlowManageModel model);

	public String getbustypeidByinstid(String businessinsid);

	public int delApproveUnit(ApproveModel approveModel);

	public int saveApproveUnit(ApproveModel approveModel);

	public ApproveModel selApproveUnit(ApproveModel approveModel);

	public List<WorkFlowManageModel> MySQLqueryPage(WorkFlowManageModel model);
}
