/*
 * Links one node, identified by flow definition number and post, to a business unit, recording the
 * unit's display order, how it is invoked, whether it is required or optional, and the routes used
 * to open or view it. It mixes stored settings with display text: unittypename, invokename and
 * nesorselname hold readable names beside the codes, and unitoverf and urladdress are noted as
 * used by the workbench page. Besides flowid it carries newflowid, oldflowid and a soleorderid
 * sequence number.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 节点业务单元关系配置
 */
@Schema(title = "节点与业务单元关系信息")
public class BsmFlowunitSetModel extends BasePageModel {

    /**
     * 展示顺序
     */
    @Schema(title = "展示顺序")
    private Integer unitorder = 0;

    /**
     * 业务单元编号
     */
    @Schema(title = "业务单元编号")
    private String businessunitid = "";

    /**
     * 业务单元名称
     */
    @Schema(title = "业务单元名称")
    private String businessunitname = "";

    /**
     * 业务单元类型名称
     */
    @Schema(title = "业务单元类型名称")
    private String unittypename = "";

    /**
     * 流程定义编号
     */
    private Long flowid = 0l;

    /**
     * 岗位编号
     */
    private String postid = "";

    /**
     * 调用方式，字典：INVOKEWAY
     */
    @Schema(title = "调用方式，字典：INVOKEWAY")
    private String unittype = "";

    /**
     * 新流程定义号
     */
    private Long newflowid = 0l;

    /**
     * 必做选做，字典：NESORSEL
     */
    @Schema(title = "必做选做，字典：NESORSEL")
    private String nesorsel = "";

    /**
     * 调用方式
     */
    private String invokename;

    /**
     * 必做选做
     */
    private String nesorselname;

    /**
     * 流程编号
     */
    private String flowcode;

    /**
     * 角色ID
     */
    private String roleid;

    /**
     * 唯一顺序号
     */
    private Long soleorderid = 0l;

    /**
     * 业务单元是否完成，工作台页面使用
     */
    @Schema(title = "业务单元是否完成，工作台页面使用")
    private String unitoverf = "";

    /**
     * 业务单元路由，工作台页面使用
     */
    @Schema(title = "业务单元路由，工作台页面使用")
    private String urladdress = "";
    /**
     * 业务单元查看路由
     */
    private String seeurladress = "";

    /**
     * 旧流程定义号
     */
    private Long oldflowid = 0l;

    /**
     * 业务单元名称
     *
     * @return
     */
    public String getBusinessunitname() {
        return businessunitname;
    }

    /**
     * 业务单元名称
     *
     * @param businessunitname
     */
    public void setBusinessunitname(String businessunitname) {
        this.businessunitname = businessunitname;
    }

    /**
     * 业务单元类型名称
     *
     * @return
     */
    public String getUnittypename() {
        return unittypename;
    }

    /**
     * 业务单元类型名称
     *
     * @param unittypename
     */
    public void setUnittypename(String unittypename) {
        this.unittypename = unittypename;
    }

    /**
     * 新流程定义号
     *
     * @return
     */
    public Long getNewflowid() {
        return newflowid;
    }

    /**
     * 新流程定义号
     *
     * @param newflowid
     */
    public void setNewflowid(Long newflowid) {
        this.newflowid = newflowid;
    }

    /**
     * 唯一顺序号
     *
     * @return
     */
    public Long getSoleorderid() {
        // soleorderid is a second ordering number kept apart from unitorder; nothing in this class
        // keeps either one unique.
        return soleorderid;
    }

    /**
     * 唯一顺序号
     *
     * @param soleorderid
     */
    public void setSoleorderid(Long soleorderid) {
        this.soleorderid = soleorderid;
    }

    /**
     * unitoverf is a String flag whose values are not checked here; it starts empty, so an unset
     * state reads as "" rather than null.
     */
    public String getUnitoverf() {
        return unitoverf;
    }

    public void setUnitoverf(String unitoverf) {
        this.unitoverf = unitoverf;
    }

    /**
     * 业务单元路由
     *
     * @return
     */
    public String getUrladdress() {
        return urladdress;
    }

    /**
     * 业务单元路由
     *
     * @param urladdress
     */
    public void setUrladdress(String urladdress) {
        this.urladdress = urladdress;
    }

    /**
     * 业务单元查看路由
     *
     * @return
     */
    public String getSeeurladress() {
        return seeurladress;
    }

    /**
     * 业务单元查看路由
     *
     * @param seeurladress
     */
    public void setSeeurladress(String seeurladress) {
        this.seeurladress = seeurladress;
    }

    /**
     * 旧流程定义号
     *
     * @return
     */
    public Long getOldflowid() {
        // oldflowid and newflowid both start at 0 and are only stored here; this class does
        // nothing to relate them to flowid.
        return oldflowid;
    }

    /**
     * 旧流程定义号
     *
     * @param oldflowid
     */
    public void setOldflowid(Long oldflowid) {
        this.oldflowid = oldflowid;
    }

    /**
     * 展示顺序
     *
     * @return
     */
    public Integer getUnitorder() {
        // Display position as a boxed Integer starting at 0; when several links keep the default,
        // sorting by it gives them the same rank, e.g. three units all at 0 tie.
        return unitorder;
    }

    /**
     * 展示顺序
     *
     * @param unitorder
     */
    public void setUnitorder(Integer unitorder) {
        this.unitorder = unitorder;
    }

    /**
     * 业务单元编号
     *
     * @return
     */
    public String getBusinessunitid() {
        return businessunitid;
    }

    /**
     * 业务单元编号
     *
     * @param businessunitid
     */
    public void setBusinessunitid(String businessunitid) {
        this.businessunitid = businessunitid;
    }

    /**
     * 流程定义编号
     *
     * @return
     */
    public Long getFlowid() {
        return flowid;
    }

    /**
     * 流程定义编号
     *
     * @param flowid
     */
    public void setFlowid(Long flowid) {
        this.flowid = flowid;
    }

    /**
     * 必做选做，字典：NESORSEL
     *
     * @return
     */
    public String getNesorsel() {
        // nesorsel keeps the NESORSEL code and nesorselname its readable text; the setters update
        // each on its own.
        return nesorsel;
    }

    /**
     * 必做选做，字典：NESORSEL
     *
     * @param nesorsel
     */
    public void setNesorsel(String nesorsel) {
        this.nesorsel = nesorsel;
    }

    /**
     * 岗位编号
     *
     * @return
     */
    public String getPostid() {
        return postid;
    }

    /**
     * 岗位编号
     *
     * @param postid
     */
    public void setPostid(String postid) {
        this.postid = postid;
    }

    /**
     * 调用方式，字典：INVOKEWAY
     *
     * @return
     */
    public String getUnittype() {
        // Fields named unittype exist both here and in BsmBusinessUnitModel, and their notes give
        // different dictionaries (INVOKEWAY here, UNITTYPE there), so copying between the two
        // classes by matching names would mix them.
        return unittype;
    }

    /**
     * 调用方式，字典：INVOKEWAY
     *
     * @param unittype
     */
    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    /**
     * invokename, nesorselname, flowcode and roleid start as null, unlike the other String fields,
     * so callers must guard before using them.
     */
    public String getInvokename() {
        return invokename;
    }

    public void setInvokename(String invokename) {
        this.invokename = invokename;
    }

    public String getNesorselname() {
        return nesorselname;
    }

    public void setNesorselname(String nesorselname) {
        this.nesorselname = nesorselname;
    }

    /**
     * 流程编号
     *
     * @return
     */
    public String getFlowcode() {
        return flowcode;
    }

    /**
     * 流程编号
     *
     * @param flowcode
     */
    public void setFlowcode(String flowcode) {
        this.flowcode = flowcode;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }
}
