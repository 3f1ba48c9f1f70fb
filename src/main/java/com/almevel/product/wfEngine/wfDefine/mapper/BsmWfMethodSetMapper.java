package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodSetModel;

/**
 * @Description:自定义流程方法配置mapper
 */
public interface BsmWfMethodSetMapper<T> extends BaseMapper<T> {

    /**
     * 新增BsmWfMethodSet
     *
     * @param model
     * @return 添加几条数据
     */
    int insBsmWfMethodSet(BsmWfMethodSetModel model);


    /**
     * 根据条件删除自定义流程方法配置
     *
     * @param model
     * @return 删除几条数据
     */
    int delBsmWfMethodSetByCond(BsmWfMethodSetModel model);

    /**
     * 根据条件修改自定义流程方法配置
     *
     * @param model
     * @return 修改几条数据
     */
    int updBsmWfMethodSetByCond(BsmWfMethodSetModel model);

    /**
     * 复制自定义流程方法配置信息
     *
     * @param model
     * @return
     */
    int insertcopyBsmWfMethodSetByCond(BsmWfMethodSetModel model);
}
