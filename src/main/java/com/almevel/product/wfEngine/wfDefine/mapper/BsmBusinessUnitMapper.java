package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessUnitModel;

/**
 * @Description:业务模块Mapper
 */
public interface BsmBusinessUnitMapper<T> extends BaseMapper<T> {
    /**
     * 根据编号获取对象
     *
     * @param id
     * @return
     */
    BsmBusinessUnitModel selBsmBusinessUnitDetailByCond(String id);

    /**
     * 新增业务模块
     *
     * @param model
     * @return 添加几条数据
     */
    int insBsmBusinessUnit(BsmBusinessUnitModel model);

    /**
     * 根据编号修改业务模块
     *
     * @param model
     * @return
     */
    int updBsmBusinessUnitByCond(BsmBusinessUnitModel model);

    /**
     * 根据编号删除业务模块
     *
     * @param id
     * @return
     */
    int delBsmBusinessUnitByCond(String id);
}
