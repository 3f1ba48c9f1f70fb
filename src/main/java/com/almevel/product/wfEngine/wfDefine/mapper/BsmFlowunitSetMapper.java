package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmFlowunitSetModel;

import java.util.List;

/**
 * @Description:任务流程线Mapper
 */
public interface BsmFlowunitSetMapper<T> extends BaseMapper<T> {
    /**
     * 根据条件查询任务流程线列表
     *
     * @param model
     * @return 任务流程线列表
     */
    List<BsmFlowunitSetModel> selBsmFlowUnitSetListByCond(BsmFlowunitSetModel model);

    /**
     * Same parameter and result types as selBsmFlowUnitSetListByCond, but mapped to its own
     * statement. Editing one query does not change the other.
     */
    List<BsmFlowunitSetModel> queryBsmFlowUnitSetListByCond(BsmFlowunitSetModel model);

    /**
     * 根据流程ID查询流程线列表
     *
     * @param model
     * @return
     */
    List<BsmFlowunitSetModel> selBsmFlowUnitSetListByFlowid(BsmFlowunitSetModel model);

    /**
     * 删除任务流程线
     *
     * @param model 查询条件
     * @return
     */
    int delBsmFlowUnitSetByCond(BsmFlowunitSetModel model);

    /**
     * 新增任务流程线
     *
     * @param model
     * @return
     */
    int insBsmFlowUnitSet(BsmFlowunitSetModel model);

    /**
     * Unlike insBsmFlowUnitSet, this returns void, so callers get no inserted-row count.
     */
    void insBsmFlowUnit(BsmFlowunitSetModel model);

    /**
     * 根据原ID修改新ID
     *
     * @param model
     * @return 修改几条数据
     */
    int updBsmFlowUnitSetFlowIdByCond(BsmFlowunitSetModel model);

    /**
     * 拷贝复制任务流程线信息记录
     *
     * @param model
     * @return
     */
    int insertcopyBsmFlowUnitSetByCond(BsmFlowunitSetModel model);

    /**
     * 自动改变状态查询任务流程线详情
     *
     * @param model
     * @return
     */
    List<BsmFlowunitSetModel> selBsmFlowUnitSetbenchListByCond(BsmFlowunitSetModel model);

    /**
     * 查询业务模块是否被引用
     *
     * @param businessId
     * @return
     */
    List<BsmFlowunitSetModel> queryBsmBusinessUnitQuoted(String businessId);
}
