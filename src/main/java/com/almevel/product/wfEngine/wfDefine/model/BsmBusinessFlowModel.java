/*
 * Holds the basic record of a flow definition on top of ProductDefineModel: the flow definition
 * number, three raw byte payloads (bsminfo, processdefinition, gdp), a message configuration code,
 * a day limit and the flow diagram as XML text. The class only stores and returns values and does
 * no conversion between the byte payloads and the xml string.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.product.prodBase.model.ProductDefineModel;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程-流程定义
 */
@Schema(title = "流程基本信息")
public class BsmBusinessFlowModel extends ProductDefineModel {

    /**
     * Serialization version stamp; changing it makes instances serialized under the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 流程定义号，后端自动生成，前端每次跳转页面需带上此号
     */
    @Schema(title = "流程定义号，后端自动生成，前端每次跳转页面需带上此号")
    private Long flowid = 0l;

    /**
     * "".getBytes() yields a zero-length array, so bsminfo, processdefinition and gdp are not null
     * until a setter stores null.
     */
    private byte[] bsminfo = "".getBytes();

    private byte[] processdefinition = "".getBytes();

    private byte[] gdp = "".getBytes();

    /**
     * 消息配置代码
     */
    @Schema(title = "消息配置代码")
    private String msgconfcode = "";

    /**
     * 新流程定义号
     */
    private long newflowid = 0L;

    /**
     * 限时天数，默认为0
     */
    @Schema(title = "限时天数，默认为0")
    private String limittimedays;

    /**
     * xml格式的流程图
     */
    @Schema(title = "xml格式的流程图")
    private String xml;


    /**
     * 流程定义号，后端自动生成，前端每次跳转页面需带上此号
     *
     * @return
     */
    public Long getFlowid() {
        return flowid;
    }

    /**
     * 流程定义号，后端自动生成，前端每次跳转页面需带上此号
     *
     * @param flowid
     */
    public void setFlowid(Long flowid) {
        this.flowid = flowid;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this model's bsminfo
     * too; the setters likewise keep the caller's array.
     */
    public byte[] getBsminfo() {
        return bsminfo;
    }

    public void setBsminfo(byte[] bsminfo) {
        this.bsminfo = bsminfo;
    }

    public byte[] getProcessdefinition() {
        return processdefinition;
    }

    public void setProcessdefinition(byte[] processdefinition) {
        this.processdefinition = processdefinition;
    }

    public byte[] getGdp() {
        return gdp;
    }

    public void setGdp(byte[] gdp) {
        this.gdp = gdp;
    }

    /**
     * 消息配置代码
     *
     * @return
     */
    public String getMsgconfcode() {
        return msgconfcode;
    }

    /**
     * 消息配置代码
     *
     * @param msgconfcode
     */
    public void setMsgconfcode(String msgconfcode) {
        this.msgconfcode = msgconfcode;
    }


    /**
     * 新流程定义号
     *
     * @return
     */
    public long getNewflowid() {
        // Unlike flowid, newflowid is a primitive long: it cannot hold null, and passing a null
        // Long to the setter fails with a NullPointerException at unboxing.
        return newflowid;
    }

    /**
     * 新流程定义号
     *
     * @param newflowid
     */
    public void setNewflowid(long newflowid) {
        this.newflowid = newflowid;
    }

    /**
     * 限时天数，默认为0
     *
     * @return
     */
    public String getLimittimedays() {
        // The day count is a String that starts as null, not "0", so code reading it must handle
        // null and parse the text itself.
        return limittimedays;
    }

    /**
     * 限时天数，默认为0
     *
     * @param limittimedays
     */
    public void setLimittimedays(String limittimedays) {
        this.limittimedays = limittimedays;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }
}
