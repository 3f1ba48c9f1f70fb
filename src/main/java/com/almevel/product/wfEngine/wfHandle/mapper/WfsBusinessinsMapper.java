/*
 * Declares the database operations for workflow instances. It looks up instance and task-type rows
 * by a WfsBusinessinsModel filter, reads the business type id, the node id, and the node and
 * transition rows of one instance, and lists finished tasks matching a filter.
 */
package com.almevel.product.wfEngine.wfHandle.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfHandle.model.JNodeModel;
import com.almevel.product.wfEngine.wfHandle.model.JTransitionModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessTasksTypeModel;

import java.util.List;

public interface WfsBusinessinsMapper<T> extends BaseMapper<T> {
    //查询流程实例信息
    public List<WfsBusinessinsModel> selWfsBusinessinsListBySoleorderId(WfsBusinessinsModel model);

    //查询流程实例信息
    public List<WorkFlowProcessTasksTypeModel> selWfsBusinessinsListTypeBySoleorderId(WfsBusinessinsModel model);

    /**
     * The instance id goes in as a String here, matching the type of businessinsid in the models.
     */
    public String getbustypeidByinstid(String businessinsid);

    public long getJbpmNodeId(long soleorderid);

    /**
     * Takes the instance id as a long while the models hold businessinsid as a String, so callers
     * must convert it first; getNodes below does the same.
     */
    public List<JTransitionModel> getJbpmTransitions(long businessinsid);

    public List<JNodeModel> getNodes(long businessinsid);

    //查询完成任务列表
    public List<WfsBusinessinsModel> queryFinishedTasksByCondqueryPage(WfsBusinessinsModel model);
}
