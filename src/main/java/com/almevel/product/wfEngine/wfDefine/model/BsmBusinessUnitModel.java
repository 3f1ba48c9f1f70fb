/*
 * Describes a business unit that flow nodes can refer to: its number and name, the sub-module it
 * belongs to, its unit type, one route for operating on it and one for viewing it, a free-text
 * explanation and a flow definition number. Sub-module and unit type are each held as a dictionary
 * code (BUSSMOUDLE, UNITTYPE) with a separate display-name field beside it. Every String field
 * starts empty and flowid starts at 0, so a freshly built instance has no null fields until a
 * setter stores one.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程-业务单元
 */
@Schema(title = "业务单元信息")
public class BsmBusinessUnitModel extends BasePageModel {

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
     * 所属子模块，字典：BUSSMOUDLE
     */
    @Schema(title = "所属子模块，字典：BUSSMOUDLE")
    private String systype = "";

    /**
     * 业务单元操作路由
     */
    @Schema(title = "业务单元操作路由")
    private String urladdress = "";

    /**
     * 业务单元查看路由
     */
    @Schema(title = "业务单元查看路由")
    private String seeurladress = "";

    /**
     * 说明
     */
    @Schema(title = "说明")
    private String explanation = "";

    /**
     * 业务单元类型，字典：UNITTYPE
     */
    @Schema(title = "业务单元类型，字典：UNITTYPE")
    private String unittype = "";

    /**
     * 流程定义编号
     */
    @Schema(title = "流程定义编号")
    private Long flowid = 0l;

    /**
     * 业务单元类型中文名称
     */
    @Schema(title = "业务单元类型中文名称")
    private String unittypename = "";

    /**
     * 所属子模块中文名称
     */
    @Schema(title = "所属子模块中文名称")
    private String systypename = "";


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
     * 所属子模块，字典：BUSSMOUDLE
     *
     * @return
     */
    public String getSystype() {
        // systype holds the dictionary code and systypename the readable text; nothing here keeps
        // the two in step, so setting one does not update the other.
        return systype;
    }

    /**
     * 所属子模块，字典：BUSSMOUDLE
     *
     * @param systype
     */
    public void setSystype(String systype) {
        this.systype = systype;
    }

    /**
     * 业务单元操作路由
     *
     * @return
     */
    public String getUrladdress() {
        // The operating route and the viewing route (seeurladress) are stored independently;
        // either may be empty.
        return urladdress;
    }

    /**
     * 业务单元操作路由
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
        // The getter and setter follow the field's own spelling, seeurladress, so any bean or JSON
        // mapping must use that exact name.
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
     * 说明
     *
     * @return
     */
    public String getExplanation() {
        return explanation;
    }

    /**
     * 说明
     *
     * @param explanation
     */
    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    /**
     * 业务单元类型，字典：UNITTYPE
     *
     * @return
     */
    public String getUnittype() {
        // Same pairing as systype: unittype keeps the UNITTYPE code and unittypename its display
        // text, each set on its own.
        return unittype;
    }

    /**
     * 业务单元类型，字典：UNITTYPE
     *
     * @param unittype
     */
    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    /**
     * 流程定义编号
     *
     * @return
     */
    public Long getFlowid() {
        // flowid defaults to 0 rather than null, so an unset flow definition number reads as 0.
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
     * 业务单元类型中文名称
     *
     * @return
     */
    public String getUnittypename() {
        return unittypename;
    }

    /**
     * 业务单元类型中文名称
     *
     * @param unittypename
     */
    public void setUnittypename(String unittypename) {
        this.unittypename = unittypename;
    }

    /**
     * 所属子模块中文名称
     *
     * @return
     */
    public String getSystypename() {
        return systypename;
    }

    /**
     * 所属子模块中文名称
     *
     * @param systypename
     */
    public void setSystypename(String systypename) {
        this.systypename = systypename;
    }
}
