/*
 * Holds one user's identity, role, department and workflow-post data, with paging fields inherited
 * from BasePageModel. It is used to pick people in the workbench and for delegation. Every field
 * starts as an empty string, or 0 for soleorderid, so a fresh instance returns no nulls until a
 * setter stores one. userlist nests further instances, one per post. It starts as a resultList, so
 * reading an index past the end creates blank entries instead of failing. Apart from that list,
 * the members are plain getters and setters with no logic of their own.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

@Schema(title="用户信息，用于工作台选人和转授权选人")
public class WfUserModel extends BasePageModel {

    @Schema(title = "用户编码")
    private String account = "";

    @Schema(title = "中文名称")
    private String cnname = "";

    @Schema(title = "角色名称")
    private String rolename = "";

    @Schema(title = "机构名称")
    private String deptname = "";


    @Schema(title = "流程实例号")
    private String businessinsid = "";

    @Schema(title = "岗位顺序号")
    private Long soleorderid = 0L;

    @Schema(title = "新处理人")
    private String newplaitperson = "";


    @Schema(title = "原处理人")
    private String oldplaitperson = "";

    @Schema(title = "机构编号")
    private String deptcode = "";

    @Schema(title = "节点编号")
    private String postid = "";

    @Schema(title = "角色编号")
    private String roleid = "";

    /**
     * resultList is a non-static inner class, so each list keeps a reference to the WfUserModel
     * that created it.
     */
    @Schema(title = "选人列表中每一岗指定的人员")
    private List<WfUserModel> userlist = new resultList();

    @Schema(title = "处理人类型，0-按流程派发到岗位 1-提交时人工指定 2-提交时按逻辑指定人员")
    private String personselectflag = "";


    private String enname = "";

    private String email = "";

    private String initdepartcode = "";

    private String isdown = "";

    private String bline = "";



    private String accountstr = "";

    // List that grows on demand so that indexed binding never goes out of range
    private class resultList extends ArrayList<WfUserModel> {
        /**
         * A fixed id keeps the serialized form of this ArrayList subclass stable across builds.
         */
        private static final long serialVersionUID = 1L;

        @Override
        public WfUserModel get(int index) {
            // Pads the list up to the requested index. With size 1, get(3) appends three new
            // models, so size becomes 4 and the last one is returned. A negative index skips the
            // loop and super.get throws IndexOutOfBoundsException.
            while (index >= size()) {
                // Each padding element is a fresh WfUserModel, which in turn gets its own growing
                // userlist.
                add(new WfUserModel());
            }
            return super.get(index);
        }
    }

    public List<WfUserModel> getUserlist() {
        return userlist;
    }

    /**
     * Stores whatever list is passed, null included. A plain list put here loses the auto-padding
     * that resultList gives to get.
     */
    public void setUserlist(List<WfUserModel> userlist) {
        this.userlist = userlist;
    }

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

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getInitdepartcode() {
        return initdepartcode;
    }

    public void setInitdepartcode(String initdepartcode) {
        this.initdepartcode = initdepartcode;
    }

    public String getIsdown() {
        return isdown;
    }

    public void setIsdown(String isdown) {
        this.isdown = isdown;
    }

    /**
     * Returns the boxed Long. It is 0 by default but can be null once set that way.
     */
    public Long getSoleorderid() {
        return soleorderid;
    }

    public void setSoleorderid(Long soleorderid) {
        this.soleorderid = soleorderid;
    }

    public String getBusinessinsid() {
        return businessinsid;
    }

    public void setBusinessinsid(String businessinsid) {
        this.businessinsid = businessinsid;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getBline() {
        return bline;
    }

    public void setBline(String bline) {
        this.bline = bline;
    }

    public String getPersonselectflag() {
        return personselectflag;
    }

    public void setPersonselectflag(String personselectflag) {
        this.personselectflag = personselectflag;
    }

    public String getAccountstr() {
        return accountstr;
    }

    public void setAccountstr(String accountstr) {
        this.accountstr = accountstr;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getDeptcode() {
        return deptcode;
    }

    public void setDeptcode(String deptcode) {
        this.deptcode = deptcode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }


}
