/*
 * Holds a department's code, name and business line as plain strings with getters and setters. The
 * Schema annotations give their titles for the API description, and the paging fields come from
 * BasePageModel.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "机构信息")
public class WfDepartmentModel extends BasePageModel {

    private static final long serialVersionUID = 1L;

    @Schema(title = "机构编号")
    private String deptcode;

    @Schema(title = "机构名称")
    private String deptname;

    @Schema(title = "业务条线")
    private String bline;

    public String getDeptcode() {
        return deptcode;
    }

    public void setDeptcode(String deptcode) {
        this.deptcode = deptcode;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getBline() {
        return bline;
    }

    public void setBline(String bline) {
        this.bline = bline;
    }
}
