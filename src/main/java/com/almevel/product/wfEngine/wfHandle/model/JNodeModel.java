/*
 * Holds one workflow node row, the element type getNodes returns: a numeric id, a node class tag,
 * two expression strings, the post, a description and the owning flow id, all through plain
 * accessors.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import com.almevel.common.base.BasePageModel;

/**
 * 描述--节点表
 */
public class JNodeModel extends BasePageModel {


    /**
     * id and flowid are primitive longs, so an unset value reads as 0 rather than null, and a zero
     * cannot be told apart from a missing id.
     */
    private long id;           //-自增码
    /**
     * The trailing underscore avoids the reserved word class, and the accessors keep it as
     * getClass_ and setClass_, which keeps them apart from Object.getClass.
     */
    private String class_;         //-节点标识

    private String decisionexpression;   //模板字符串表达式
    private String actoridexpression;


    private String postid;		//岗位号
    private String descname;		//描述
    private long flowid;		//岗位所在流程ID



    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getClass_() {
        return class_;
    }

    public void setClass_(String class_) {
        this.class_ = class_;
    }

    public String getDecisionexpression() {
        return decisionexpression;
    }

    public void setDecisionexpression(String decisionexpression) {
        this.decisionexpression = decisionexpression;
    }

    public String getActoridexpression() {
        return actoridexpression;
    }

    public void setActoridexpression(String actoridexpression) {
        this.actoridexpression = actoridexpression;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getDescname() {
        return descname;
    }

    public void setDescname(String descname) {
        this.descname = descname;
    }

    public long getFlowid() {
        return flowid;
    }

    public void setFlowid(long flowid) {
        this.flowid = flowid;
    }

}
