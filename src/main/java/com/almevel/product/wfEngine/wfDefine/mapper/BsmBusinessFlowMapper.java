/*
 * Declares the MyBatis operations for business flow definitions: reading a flow's details, list,
 * and highest version, rewriting flow ids, and deleting a flow's dependent configuration. That
 * configuration covers task units, buttons, method parameters, automatic-method parameters, and
 * flow lines. It is deleted either through a task-unit model when a flow is discarded, or through
 * a numeric flow id.
 */
package com.almevel.product.wfEngine.wfDefine.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessFlowModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description:业务流程mapper
 */
public interface BsmBusinessFlowMapper<T> extends BaseMapper<T> {
    /**
     * 根据条件获取业务流程详情
     *
     * @param model
     * @return 业务流程详情
     */
    BsmBusinessFlowModel selBsmBusinessFlowDetailByCond(BsmBusinessFlowModel model);

    /**
     * 根据原ID修改新ID
     *
     * @param model
     * @return 修改几条数据
     */
    int updBsmBusinessFlowFlowIdByCond(BsmBusinessFlowModel model);


    /**
     * 跟新业务流程
     *
     * @param model
     */
    void updbsminfo(BsmBusinessFlowModel model);

    /**
     * 作废时 删除子任务列表
     */
    void deletediscardunitset(BsmTaskWorkUnitSetModel bsmTaskWorkUnitSetModel);

    /**
     * 作废时 删除子任务按钮信息列表
     */
    void deletediscardbuttonset(BsmTaskWorkUnitSetModel bsmTaskWorkUnitSetModel);


    /**
     * 作废时 删除子任务参数
     */
    void deletediscardmpset(BsmTaskWorkUnitSetModel bsmTaskWorkUnitSetModel);


    /**
     * 作废时 删除自动任务参数
     */
    void deletediscardautpmethset(BsmTaskWorkUnitSetModel bsmTaskWorkUnitSetModel);

    /**
     * 百发查询 流程信息
     */
    String queryMsgConfName(String params_string);

    /**
     * 查询流程找最大版本号的--历史流程version
     */
    public Integer selMaxVersionBsmBusinessFlowDetailBybusinsstypeid(String bstchcode);

    /**
     * 作废时 删除子任务列表
     */
    void deletediscardflowunitset(BsmTaskWorkUnitSetModel bsmTaskWorkUnitSetModel);

    /**
     * 作废时 删除任务流程线信息
     */
    void deletediscardfpset(BsmTaskWorkUnitSetModel bsmTaskWorkUnitSetModel);

    /**
     * Returns every matching flow; MyBatis gives an empty list, not null, when no row matches.
     */
    List<BsmBusinessFlowModel> queryListMySQL(BsmBusinessFlowModel bsmBusinessFlowModel);

    /**
     * The SQL must use the placeholder names code and version; a single-model return means more
     * than one matching row makes MyBatis throw.
     */
    BsmBusinessFlowModel queryProdstateAndFlowid(@Param("code") String code, @Param("version") int version);

    /**
     * Each flowid delete takes a primitive long, so null cannot be passed, and returns the number
     * of rows removed.
     */
    int deleteAutoFunParamSet(@Param("flowid") long flowid);

    int deleteBusinessflow(@Param("flowid") long flowid);

    int deleteBusinessType(@Param("flowid") long flowid);

    int deleteFlowunitSet(@Param("flowid") long flowid);

    int deleteTaskButtonSet(@Param("flowid") long flowid);

    int deleteTaskMethodParamSet(@Param("flowid") long flowid);

    /**
     * Zero means no task unit rows were stored under that flow id.
     */
    int deleteTaskWorkUnitSet(@Param("flowid") long flowid);

    int deleteWfMethodSet(@Param("flowid") long flowid);
}
