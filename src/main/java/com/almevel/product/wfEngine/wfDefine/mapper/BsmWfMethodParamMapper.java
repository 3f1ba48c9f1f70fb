package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodParamModel;

import java.util.List;

/**
 * @Description:自定义流程方法参数mapper
 */
public interface BsmWfMethodParamMapper<T> extends BaseMapper<T> {
    /**
     * 根据条件查询自定义流程方法参数
     *
     * @param model
     * @return 自定义流程方法参数
     */
    List<BsmWfMethodParamModel> selBsmWfMethodParamByCond(BsmWfMethodParamModel model);

    /**
     * 根据流程id查询自定义流程方法参数
     *
     * @param model
     * @return 自定义流程方法参数
     */
    List<BsmWfMethodParamModel> selBsmWfMethodParamByFlowid(BsmWfMethodParamModel model);

    /**
     * 新增自定义流程方法参数
     *
     * @param model
     * @return 添加几条数据
     */
    int insBsmWfMethodParam(BsmWfMethodParamModel model);

    /**
     * 根据条件删除自定义流程方法参数
     *
     * @param model
     * @return 删除几条数据
     */
    int delBsmWfMethodParamByCond(BsmWfMethodParamModel model);

    /**
     * 根据方法id查询对象方法参数
     *
     * @param model
     * @return
     */
    List<BsmWfMethodParamModel> selBsmWfMethodByMethodid(BsmWfMethodParamModel model);
}
