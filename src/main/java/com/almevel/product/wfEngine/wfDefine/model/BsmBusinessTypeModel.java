/*
 * Holds a lighter flow record on ProductDefineModel with the flow definition number, the bsminfo
 * byte payload, a message configuration code, a new flow definition number and a day limit, and
 * supports cloning. Here newflowid is a boxed Long, whereas BsmBusinessFlowModel keeps it as a
 * primitive long.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.product.prodBase.model.ProductDefineModel;

public class BsmBusinessTypeModel extends ProductDefineModel implements Cloneable {

    /**
     * 流程定义号
     */
    private Long flowid = 0l;

    /**
     * Starts as a zero-length array rather than null.
     */
    private byte[] bsminfo = "".getBytes();

    /**
     * 消息配置代码
     */
    private String msgconfcode = "";

    /**
     * 新流程定义号
     */
    private Long newflowid = 0l;

    /**
     * 限时天数，默认为0
     */
    private String limittimedays;


    /**
     * 流程定义号
     *
     * @return
     */
    public Long getFlowid() {
        return flowid;
    }

    /**
     * 流程定义号
     *
     * @param flowid
     */
    public void setFlowid(Long flowid) {
        this.flowid = flowid;
    }

    public byte[] getBsminfo() {
        return bsminfo;
    }

    public void setBsminfo(byte[] bsminfo) {
        this.bsminfo = bsminfo;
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
     * 限时天数，默认为0
     *
     * @return
     */
    public String getLimittimedays() {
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

    /**
     * Delegates to the superclass clone and narrows the return type so callers need no cast;
     * implementing Cloneable is what lets Object.clone copy the instance instead of throwing
     * CloneNotSupportedException.
     */
    @Override
    public BsmBusinessTypeModel clone() throws CloneNotSupportedException {
        return (BsmBusinessTypeModel) super.clone();
    }

}
