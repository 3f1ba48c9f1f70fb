/*
 * Holds a role's id and name as plain strings with getters and setters, on top of BasePageModel;
 * the Schema annotations give the API titles.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "角色信息")
public class WfRoleModel extends BasePageModel {

    private static final long serialVersionUID = 1L;

    @Schema(title = "角色编号")
    private String roleid;

    @Schema(title = "角色名称")
    private String rolename;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }
}
