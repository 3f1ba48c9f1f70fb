/*
 * Bundles what is saved for a manual or countersign node: the node's own settings together with
 * its list of business unit links and its list of button settings.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 人工/会签节点配置保存数据对象
 */
@Schema(title = "人工/会签节点配置保存数据对象")
public class BsmTaskWorkUnitData {

    /**
     * 节点基本信息
     */
    @Schema(title = "节点基本信息")
    private BsmTaskWorkUnitSetModel bsmTaskWorkUnitSetModel;

    /**
     * 节点与业务单元关系
     */
    @Schema(title = "节点与业务单元关系列表")
    private List<BsmFlowunitSetModel> bsmflowunitlist;

    /**
     * 节点与按钮配置关系
     */
    @Schema(title = "节点与按钮配置关系列表")
    private List<BsmTaskButtonSetModel> bsmtaskbuttonlist;


    public BsmTaskWorkUnitSetModel getBsmTaskWorkUnitSetModel() {
        return bsmTaskWorkUnitSetModel;
    }

    public void setBsmTaskWorkUnitSetModel(BsmTaskWorkUnitSetModel bsmTaskWorkUnitSetModel) {
        this.bsmTaskWorkUnitSetModel = bsmTaskWorkUnitSetModel;
    }

    /**
     * Both lists start as null, not empty, and the setters keep the caller's list rather than a
     * copy, so readers must check for null before iterating.
     */
    public List<BsmFlowunitSetModel> getBsmflowunitlist() {
        return bsmflowunitlist;
    }

    public void setBsmflowunitlist(List<BsmFlowunitSetModel> bsmflowunitlist) {
        this.bsmflowunitlist = bsmflowunitlist;
    }

    public List<BsmTaskButtonSetModel> getBsmtaskbuttonlist() {
        return bsmtaskbuttonlist;
    }

    public void setBsmtaskbuttonlist(List<BsmTaskButtonSetModel> bsmtaskbuttonlist) {
        this.bsmtaskbuttonlist = bsmtaskbuttonlist;
    }
}
