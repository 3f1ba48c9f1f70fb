/*
 * Adds no methods; role access relies only on inherited BaseMapper operations.
 */
package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;

public interface WfRoleMapper<T> extends BaseMapper<T> {
}
