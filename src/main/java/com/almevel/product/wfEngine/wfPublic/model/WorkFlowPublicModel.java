/*
 * Base model that carries the workflow keys shared by business units: the process instance id, the
 * task instance id and the business unit id. The String fields start as "" and soleorderid starts
 * as 0L, so the getters return non-null values until a setter is given null.
 */
package com.almevel.product.wfEngine.wfPublic.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程业务单元开发公共信息父类
 */
@Schema(title = "流程业务单元开发公共信息父类")
public class WorkFlowPublicModel extends BasePageModel {
    /**
     * 流程实例号
     */
    @Schema(title="流程实例号")
    private String businessinsid = "";

    /**
     * 任务实例号
     */
    @Schema(title="任务实例号")
    private Long soleorderid = 0L;

    /**
     * 业务单元编号
     */
    @Schema(title="业务单元编号")
    private String businessunitid = "";

    public String getBusinessinsid() {
        return businessinsid;
    }

    public void setBusinessinsid(String businessinsid) {
        this.businessinsid = businessinsid;
    }

    public String getBusinessunitid() {
        return businessunitid;
    }

    public void setBusinessunitid(String businessunitid) {
        this.businessunitid = businessunitid;
    }

    /**
     * soleorderid is a boxed Long, while the service methods take a primitive long, so passing a
     * null set here into them would fail on unboxing.
     */
    public Long getSoleorderid() {
        return soleorderid;
    }

    public void setSoleorderid(Long soleorderid) {
        this.soleorderid = soleorderid;
    }
}
