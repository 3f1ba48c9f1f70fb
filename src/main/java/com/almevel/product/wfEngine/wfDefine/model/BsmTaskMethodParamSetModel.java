package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.common.base.BasePageModel;

/**
 * 流程定义-按钮执行方法参数配置
 */
public class BsmTaskMethodParamSetModel extends BasePageModel {

    /**
     * 流程定义号
     */
    private Long flowid = 0l;

    /**
     * 岗位编号
     */
    private String postid = "";

    /**
     * 按钮类型编号
     */
    private String buttoncode = "";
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
     * 按钮配置编号
     */
    private String btconfid = "";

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
        // newflowid and oldflowid default to 0, which reads the same as never set.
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
     * 按钮配置编号
     *
     * @return
     */
    public String getBtconfid() {
        // btconfid ties these parameter rows to one button configuration, because buttoncode alone
        // can repeat within a post when several buttons of the same kind exist.
        return btconfid;
    }

    /**
     * 按钮配置编号
     *
     * @param btconfid
     */
    public void setBtconfid(String btconfid) {
        this.btconfid = btconfid;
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
     * 按钮类型编号
     *
     * @return
     */
    public String getButtoncode() {
        return buttoncode;
    }

    /**
     * 按钮类型编号
     *
     * @param buttoncode
     */
    public void setButtoncode(String buttoncode) {
        this.buttoncode = buttoncode;
    }

    /**
     * 自动执行方法参数序号
     *
     * @return
     */
    public String getParamidx() {
        // paramidx is text, so ordering by it as text puts "10" before "2".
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
        // Values are always held as strings. Unlike BsmAutoFunParamSetModel, this model has no
        // paramtype field to say how to convert them.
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

}
