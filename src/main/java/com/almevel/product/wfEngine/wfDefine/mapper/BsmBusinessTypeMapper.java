package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessTypeModel;

import org.apache.ibatis.annotations.Param;

import java.util.List;

/**
 * @Description:业务类型mapper
 */
public interface BsmBusinessTypeMapper<T> extends BaseMapper<T> {

    /**
     * 修改流程实例id
     *
     * @param model
     * @return
     */
    int updBsmBusinessTypeFlowidByCond(BsmBusinessTypeModel model);

    /**
     * 查询所有已经发布的流程
     *
     * @return
     */
    List<BsmBusinessTypeModel> queryAllReleasedFlowList();

    /**
     * 查询一个发布流程的详情
     *
     * @return
     */
    BsmBusinessTypeModel queryReleasedFlowInfo(@Param("businesstypeid") String businesstypeid, @Param("bsmversion") int bsmversion);
}
