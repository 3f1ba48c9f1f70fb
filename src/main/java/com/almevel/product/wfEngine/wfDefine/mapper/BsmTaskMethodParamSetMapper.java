package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskMethodParamSetModel;

import java.util.List;

/**
 * @Description:任务方法参数Mapper
 */
public interface BsmTaskMethodParamSetMapper<T> extends BaseMapper<T> {
    /**
     * 插入任务方法参数
     *
     * @param model
     * @return 添加几条数据
     */
    int insbsmTaskMethodParamSet(BsmTaskMethodParamSetModel model);

    /**
     * 删除任务方法参数
     *
     * @param model
     * @return 删除几条数据
     */
    int delBsmTaskMethodParamSetByCond(BsmTaskMethodParamSetModel model);

    /**
     * 根据条件修改任务方法参数
     *
     * @param model
     * @return 修改几条数据
     */
    int updBsmTaskMethodParamSetByCond(BsmTaskMethodParamSetModel model);

    /**
     * 根据查询条件查询任务方法参数列表
     *
     * @param model
     * @return 任务方法参数列表
     */
    List<BsmTaskMethodParamSetModel> selBsmTaskMethodParamSetByFlowid(BsmTaskMethodParamSetModel model);

    /**
     * copy复制
     *
     * @param model
     * @return
     */
    int insertcopybsmTaskMethodParamSetByCond(BsmTaskMethodParamSetModel model);

    /**
     * 批量删除任务方法参数
     *
     * @param model
     * @return 删除几条数据
     */
    int delBsmTaskMethodParamSetBatchByCond(BsmTaskMethodParamSetModel model);
}
