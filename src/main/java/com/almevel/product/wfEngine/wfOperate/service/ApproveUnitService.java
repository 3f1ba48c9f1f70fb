/*
 * Reads and writes approval opinions through the workflow manage mapper and lists the finished
 * flow-info records of a flow instance. updateApprove ties these steps together: it removes the
 * stored opinion, inserts the new one and then marks the task's business unit as complete.
 */
package com.almevel.product.wfEngine.wfOperate.service;

import com.almevel.common.exception.ServiceException;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfHandle.service.WorkFlowHandleService;
import com.almevel.product.wfEngine.wfManage.mapper.WfsWorkFlowManageMapper;
import com.almevel.product.wfEngine.wfOperate.model.ApproveModel;
import com.almevel.product.wfEngine.wfPublic.service.WorkFlowPublicAPIService;
import com.almevel.product.wfEngine.wfUtil.WfEngineConst;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApproveUnitService {

    @Autowired
    private WorkFlowPublicAPIService workFlowPublicAPIService;
    @Autowired
    private WorkFlowHandleService workFlowHandleService;

    @Autowired
    private WfsWorkFlowManageMapper<ApproveModel> wfsWorkFlowManageMapper;

    /**
     * Returns whatever the mapper's selApproveUnit finds for the fields set on apdomain; the save
     * and delete methods below pass back the mapper's int result unchanged.
     */
    public ApproveModel queryApprove(ApproveModel apdomain) throws ServiceException {
        return wfsWorkFlowManageMapper.selApproveUnit(apdomain);
    }

    public int saveApprove(ApproveModel apdomain) throws ServiceException {
        return wfsWorkFlowManageMapper.saveApproveUnit(apdomain);
    }

    public int deleteApprove(ApproveModel apdomain) throws ServiceException {
        return wfsWorkFlowManageMapper.delApproveUnit(apdomain);
    }

    /**
     * 更新审核信息
     *
     * @param apdomain
     * @throws ServiceException
     */
    public void updateApprove(ApproveModel apdomain) throws ServiceException {
        // Delete runs before save so the update replaces the stored opinion instead of adding a
        // second one; the completion call comes last, after the new opinion has been written.
        deleteApprove(apdomain);
        saveApprove(apdomain);
        workFlowPublicAPIService.updateWorkFlowTaskUnitComplete(apdomain.getBusinessinsid(), apdomain.getSoleorderid(), apdomain.getBusinessunitid());
    }

    /**
     * 获取可选流程列表
     *
     * @param businessinsid
     * @return
     * @throws ServiceException
     */
    public List<WfsFlowInfoManageModel> getFlowList(String businessinsid) throws ServiceException {
        WfsFlowInfoManageModel infodomain = new WfsFlowInfoManageModel();
        // Filters by the finished status and the given instance id, with soleorderid set to null
        // so no task id is carried in the filter.
        infodomain.setStatus(WfEngineConst.FLOWINFO_STATUS_OVER);
        infodomain.setBusinessinsid(businessinsid);
        infodomain.setSoleorderid(null);
        return workFlowHandleService.queryWfsFlowInfoManageListByCond(infodomain);
    }
}
