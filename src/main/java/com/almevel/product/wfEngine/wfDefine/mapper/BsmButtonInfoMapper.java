/*
 * Declares MyBatis queries that filter with a button-info model but return task-button
 * configuration rows instead of button-info rows.
 */
package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmButtonInfoModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;

import java.util.List;

/**
 * @Description:按钮信息Mapper
 */
public interface BsmButtonInfoMapper<T> extends BaseMapper<T> {
    List<BsmTaskButtonSetModel> selBsmButtonInfoListBycond(BsmButtonInfoModel bsmButtonInfoModel);

    List<BsmTaskButtonSetModel> selTaskButtonConf(BsmButtonInfoModel bsmButtonInfoModel);
}
