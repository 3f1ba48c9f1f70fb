/*
 * Holds one button entry for a flow definition: a button name, a button type code, the flow
 * definition number and the post it applies to, on top of BasePageModel. All three String fields
 * start empty and flowid starts at 0.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.common.base.BasePageModel;

/**
 * 流程定义-按钮信息
 */
public class BsmButtonInfoModel extends BasePageModel {

    /**
     * 按钮名称类型
     */
    private String buttonname = "";

    /**
     * 按钮类型编号
     */
    private String buttoncode = "";

    /**
     * 流程定义编号
     */
    private Long flowid = 0l;

    /**
     * 岗位编号
     */
    private String postid = "";

    /**
     * 按钮名称类型
     *
     * @return
     */
    public String getButtonname() {
        return buttonname;
    }

    /**
     * 按钮名称类型
     *
     * @param buttonname
     */
    public void setButtonname(String buttonname) {
        this.buttonname = buttonname;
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
     * 流程定义编号
     *
     * @return
     */
    public Long getFlowid() {
        // 0 here means flowid was never set, since that is the default; a setter call with null
        // replaces it with null.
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
