/*
 * Holds one parameter setting for the method an automatic node runs in a flow definition: the flow
 * and post it belongs to, the method code, the parameter's position, and the value and type chosen
 * for it. The class keeps state only through plain getters and setters, on top of whatever
 * BasePageModel provides. Besides flowid it carries newflowid and oldflowid, two more flow
 * definition numbers that nothing in this class ties to flowid.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.common.base.BasePageModel;

/**
 * 流程定义-自动节点-自动执行方法参数配置
 */
public class BsmAutoFunParamSetModel extends BasePageModel {

    /**
     * 流程定义号
     */
    private Long flowid = 0l;

    /**
     * 岗位编号
     */
    private String postid = "";
    /**
     * 执行方法CODE
     */
    private String methodid = "";

    /**
     * 自动执行方法参数序号
     */
    private String paramidx = "";
    /**
     * 所选取的自动执行方法参数值 STRING
     */
    private String paramvalue = "";
    /**
     * 自动执行方法参数类型
     */
    private String paramtype;

    /**
     * 新流程定义号
     */
    private Long newflowid = 0l;

    /**
     * 旧流程定义号
     */
    private Long oldflowid = 0l;


    /**
     * 新流程定义号
     *
     * @return
     */
    public Long getNewflowid() {
        // newflowid is a boxed Long that starts at 0; once set to null it stays null, so any
        // caller that unboxes it must check first.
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
     * 旧流程定义号
     *
     * @return
     */
    public Long getOldflowid() {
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

    /**
     * 执行方法CODE
     *
     * @return
     */
    public String getMethodid() {
        return methodid;
    }

    /**
     * 执行方法CODE
     *
     * @param methodid
     */
    public void setMethodid(String methodid) {
        this.methodid = methodid;
    }

    /**
     * 自动执行方法参数序号
     *
     * @return
     */
    public String getParamidx() {
        // The index is a String, so sorting parameters by it compares text: "10" comes before "2"
        // unless the value is parsed to a number first.
        return paramidx;
    }

    /**
     * 自动执行方法参数序号
     *
     * @param paramidx
     */
    public void setParamidx(String paramidx) {
        this.paramidx = paramidx;
    }

    /**
     * 所选取的自动执行方法参数值 STRING
     *
     * @return
     */
    public String getParamvalue() {
        return paramvalue;
    }

    /**
     * 所选取的自动执行方法参数值 STRING
     *
     * @param paramvalue
     */
    public void setParamvalue(String paramvalue) {
        this.paramvalue = paramvalue;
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
     * 自动执行方法参数类型
     *
     * @return
     */
    public String getParamtype() {
        // paramtype is the only String field here left at null instead of empty, so check for null
        // before calling methods on it.
        return paramtype;
    }

    /**
     * 自动执行方法参数类型
     *
     * @param paramtype
     */
    public void setParamtype(String paramtype) {
        this.paramtype = paramtype;
    }

}
