package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmAutoFunParamSetModel;

import java.util.List;

/**
 * @Description:自动任务方法参数配置Mapper
 */
public interface BsmAutoFunParamSetMapper<T> extends BaseMapper<T> {

    /**
     * 根据条件删除自动任务方法参数配置
     *
     * @param model
     * @return 删除几条数据
     */
    int delBsmAutoFunParamSetByCond(BsmAutoFunParamSetModel model);

    /**
     * 根据条件修改自动任务方法参数配置
     *
     * @param model
     * @return 修改几条数据
     */
    int updBsmAutoFunParamSetByCond(BsmAutoFunParamSetModel model);

    /**
     * 新增自动任务方法参数配置
     *
     * @param model
     * @return 新增几条数据
     */
    int insBsmAutoFunParamSet(BsmAutoFunParamSetModel model);

    /**
     * 根据条件查询自动任务方法参数配置列表
     *
     * @param model
     * @return 自动任务方法参数配置列表
     */
    List<BsmAutoFunParamSetModel> selBsmAutoFunParamSetByCond(BsmAutoFunParamSetModel model);

    /**
     * 拷贝复制
     *
     * @param model
     * @return
     */
    int insertcopyBsmAutoFunParamSetByCond(BsmAutoFunParamSetModel model);

    /**
     * 根据编号删除数据
     *
     * @param model
     * @return
     */
    int delBsmAutoFunParamSetByFlowid(BsmAutoFunParamSetModel model);
}
