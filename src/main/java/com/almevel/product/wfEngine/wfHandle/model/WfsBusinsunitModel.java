/*
 * Holds one handling-unit row of an instance, the model WfsBusinsunitMapper inserts, updates and
 * looks up. init fills a fresh unit for a task order, and getwfsBusinsunitDomain builds a reduced
 * copy of the row.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import com.almevel.common.base.BasePageModel;

/**
 * 描述--流程实例处理单位信息表   --BusinessInfo--机构信息表
 */
public class WfsBusinsunitModel extends BasePageModel {

    private String businessinsid = "";  //关联Busin.BusinessinsID
    private Long soleorderid = 0L;          //关联Busin.SoleOrderID
    private String businessunitid = "";  //隶属机构ID
    private String unitoverf = "";  //隶属机构完成标识
    private Long backsoleorderid = 0L;//退回订单ID
    private Long flowid = 0L; //流程节点ID
    /**
     * postid alone has no initializer and starts null; the other fields start as "" or 0L.
     */
    private String postid;	 //岗位ID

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

    public Long getSoleorderid() {
        return soleorderid;
    }

    public void setSoleorderid(Long soleorderid) {
        this.soleorderid = soleorderid;
    }

    public String getUnitoverf() {
        return unitoverf;
    }

    public void setUnitoverf(String unitoverf) {
        this.unitoverf = unitoverf;
    }

    /**
     * Sets the instance, task order, flow and post, and always sets unitoverf to "2".
     * businessunitid and backsoleorderid keep their current values, so callers must set the unit
     * id separately.
     */
    public void init(String businessinsid, Long soleorderid, Long flowid, String postid) {
        setBusinessinsid(businessinsid);
        setSoleorderid(soleorderid);
        setFlowid(flowid);
        setPostid(postid);
        setUnitoverf("2");
    }

    public Long getFlowid() {
        return flowid;
    }

    public void setFlowid(Long flowid) {
        this.flowid = flowid;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public Long getBacksoleorderid() {
        return backsoleorderid;
    }

    public void setBacksoleorderid(Long backsoleorderid) {
        this.backsoleorderid = backsoleorderid;
    }

    /**
     * Copies only businessinsid, soleorderid, unitoverf and businessunitid into a new model, so
     * flowid and backsoleorderid fall back to 0 and postid to null. For example, a source with
     * flowid 7 and postid "P1" yields a copy with flowid 0 and postid null.
     */
    public WfsBusinsunitModel getwfsBusinsunitDomain() {
        WfsBusinsunitModel temp = new WfsBusinsunitModel();
        temp.setBusinessinsid(this.getBusinessinsid());
        temp.setSoleorderid(this.getSoleorderid());
        temp.setUnitoverf(this.getUnitoverf());
        temp.setBusinessunitid(this.getBusinessunitid());
        return temp;
    }
}
