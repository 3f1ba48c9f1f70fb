/*
 * Holds one approval opinion: the operator who recorded it, the time, whether they agreed, and the
 * remark, along with the workflow fields inherited from WorkFlowPublicModel. Every field starts as
 * an empty string, so getters return "" rather than null until a setter stores another value.
 */
package com.almevel.product.wfEngine.wfOperate.model;

import com.almevel.product.wfEngine.wfPublic.model.WorkFlowPublicModel;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 审核信息表
 *
 */
@Schema(title = "审核意见信息")
public class ApproveModel extends WorkFlowPublicModel {

    @Schema(title = "维护时间")
    private String operTime = "";
    @Schema(title = "维护人")
    private String operator = "";
    /**
     * Keeps the agree or disagree flag as text; the class itself puts no limit on which values it
     * accepts.
     */
    @Schema(title = "是否同意")
    private String verifymark = "";
    @Schema(title = "审核意见")
    private String remark = "";


    public String getOperTime() {
        return operTime;
    }

    public void setOperTime(String operTime) {
        this.operTime = operTime;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getVerifymark() {
        return verifymark;
    }

    public void setVerifymark(String verifymark) {
        this.verifymark = verifymark;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
