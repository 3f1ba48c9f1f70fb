package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.WfDepartmentModel;

/**
 * @Description:部门Mapper
 */
public interface WfDepartmentMapper<T> extends BaseMapper<T> {

    /**
     * 根据条件查询部门
     *
     * @param model
     * @return 部门详情
     */
    WfDepartmentModel selSysDepartmentDetailByCond(WfDepartmentModel model);

    /**
     * 根据类型获取部门
     *
     * @param model
     * @return
     */
    WfDepartmentModel selSysdepartmentDeptByType(WfDepartmentModel model);
}
