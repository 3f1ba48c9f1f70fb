package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.WfUserModel;

import java.util.List;

/**
 * @Description:用户Mapper
 */
public interface WfUserMapper<T> extends BaseMapper<T> {

    /**
     * 根据条件查询用户列表
     *
     * @param model
     * @return 用户列表
     */
    List<WfUserModel> selSysUserListByCond(WfUserModel model);

    /**
     * 根据账号获取用户
     *
     * @param model
     * @return 用户详情
     */
    WfUserModel selSysUserListByAccount(WfUserModel model);
}
