package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;

import java.util.List;

/**
 * @Description:任务按钮配置信息Mapper
 */
public interface BsmTaskButtonSetMapper<T> extends BaseMapper<T> {

    /**
     * 删除任务按钮配置信息
     *
     * @param model
     * @return 删除几条数据
     */
    int delBsmTaskButtonSetByCond(BsmTaskButtonSetModel model);

    /**
     * 新增任务按钮配置信息
     *
     * @param model
     * @return 添加几条数据
     */
    int insBsmTaskButtonSet(BsmTaskButtonSetModel model);

    /**
     * 根据查询条件查询任务按钮配置信息表
     *
     * @param model
     * @return 任务按钮配置信息列表
     */
    List<BsmTaskButtonSetModel> selBsmTaskButtonSetListByCond(BsmTaskButtonSetModel model);

    /**
     * 根据查询条件查询任务按钮配置信息
     *
     * @param model
     * @return 任务按钮配置信息
     */
    BsmTaskButtonSetModel selBsmTaskButtonSetDetailByCond(BsmTaskButtonSetModel model);

    /**
     * 根据查询条件查询任务按钮配置信息
     *
     * @param model
     * @return 任务按钮配置信息
     */
    BsmTaskButtonSetModel selBsmTaskButtonSetDetailByCondMySQL(BsmTaskButtonSetModel model);

    /**
     * 根据查询条件查询任务按钮方法配置信息
     *
     * @param model
     * @return 任务按钮方法配置信息
     */
    BsmTaskButtonSetModel selBsmTaskButtonSetMethodDetailByCond(BsmTaskButtonSetModel model);

    /**
     * 根据查询条件查询任务按钮方法配置信息
     *
     * @param model
     * @return 任务按钮方法配置信息
     */
    BsmTaskButtonSetModel selBsmTaskButtonSetMethodDetailByCondMySQL(BsmTaskButtonSetModel model);

    /**
     * 根据查询条件修改任务按钮配置信息
     *
     * @param model
     * @return 修改几条数据
     */
    int updBsmTaskButtonSetByCond(BsmTaskButtonSetModel model);


    /**
     * 根据查询条件修改任务按钮 logic 配置信息
     *
     * @param model
     * @return 修改几条数据
     */
    int updBsmTaskButtonSetBulogicByCond(BsmTaskButtonSetModel model);

    /***
     * 复制
     * @param model
     * @return
     */
    int insertcopyBsmTaskButtonSetByCond(BsmTaskButtonSetModel model);

    /***
     * 批量插入
     * @param model
     */
    void insBsmTaskButtonSetBatch(BsmTaskButtonSetModel model);
}
