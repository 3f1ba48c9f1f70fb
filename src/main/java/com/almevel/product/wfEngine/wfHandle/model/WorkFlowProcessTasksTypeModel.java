/*
 * Carries one row of a task count grouped by flow type: the type's id and name and its count. The
 * paging fields come from BasePageModel, and the Schema titles label the fields in the OpenAPI
 * description.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "按流程类型统计的任务数")
public class WorkFlowProcessTasksTypeModel extends BasePageModel {

    private static final long serialVersionUID = 1L;

    @Schema(title = "流程类型编号")
    private String typeid;

    @Schema(title = "流程类型名称")
    private String typename;

    /**
     * An Integer rather than an int, so a row that never set it reads back null.
     */
    @Schema(title = "任务数")
    private Integer count;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
