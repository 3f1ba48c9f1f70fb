package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodModel;

import java.util.List;

/**
 * @Description:自定义流程方法mapper
 */
public interface BsmWfMethodMapper<T> extends BaseMapper<T> {

    /**
     * 根据条件查询方法
     *
     * @param model
     * @return 返回方法列表
     */
    List<BsmWfMethodModel> selBsmWfMethodAndParamListByCond(BsmWfMethodModel model);
}
