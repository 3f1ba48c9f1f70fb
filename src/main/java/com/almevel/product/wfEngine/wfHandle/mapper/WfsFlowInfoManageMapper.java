/*
 * Declares the operations on flow-info records around sending tasks back. They cover a batch
 * insert, a detail lookup, the list of candidate tasks and their nodes, a status update, and a
 * check of the back flag.
 */
package com.almevel.product.wfEngine.wfHandle.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfHandle.model.BackListModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;

import java.util.List;
import java.util.Map;

public interface WfsFlowInfoManageMapper<T> extends BaseMapper<T> {

    /**
     * Rows arrive as lists in a String-keyed map, the same shape as the batch insert in
     * WfsBusinsunitMapper.
     */
    public int insertfmanage(Map<String, List<WfsFlowInfoManageModel>> map);

    public WfsFlowInfoManageModel selWfsBusinessFlowInfoDetail(WfsFlowInfoManageModel model);
    //查询要退回的任务列表
    public List<WfsFlowInfoManageModel> selWfsFlowInfoManageListByCond(WfsFlowInfoManageModel model);

    //获取要退回的任务列表节点信息
    public List<BackListModel> getBackNodeList(Map<String, Object> param);
    //修改已被退回的任务状态
    public void updWfsFlowInfoManage(Map<String, String> param);

    //判断退回标记
    public WfsFlowInfoManageModel isBackOper(Map<String, String> param);

    //更新有回退状态的岗位的状态为回退
    public void updateback(Map<String, Long> param);
}
