package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;

import org.apache.ibatis.annotations.Param;

import java.util.List;

/**
 * @Description:任务Mapper
 */
public interface BsmTaskWorkUnitSetMapper<T> extends BaseMapper<T> {

    /**
     * 根据原ID修改新ID
     *
     * @param model
     * @return 修改几条数据
     */
    int updBsmTaskWorkUnitSetFlowIdByCond(BsmTaskWorkUnitSetModel model);

    /**
     * 复制任务
     *
     * @param model
     * @return
     */
    int insertcopyBsmTaskWorkUnitSetByCond(BsmTaskWorkUnitSetModel model);

    /**
     * 根据发布流程实例,查询流程节点以及权限
     *
     * @param model
     * @return
     */
    List<BsmTaskWorkUnitSetModel> selReleasedFlowPost(BsmTaskWorkUnitSetModel model);

    /**
     * 查询所有的现在已发布的任务
     *
     * @return
     */
    List<BsmTaskWorkUnitSetModel> queryAllReleasedTaskList();

    /**
     * 根据流程实例id 查询 对应的任务集合
     *
     * @return
     */
    List<BsmTaskWorkUnitSetModel> queryReleasedTaskListByFlowid(@Param("flowid") Long flowid);
}
