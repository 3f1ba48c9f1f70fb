/*
 * Configures one button on a node, identified by flow definition number and post: its type code,
 * display order, names, the condition texts for showing and executing it, a follow-up logic method
 * number with a prompt message, and a target node for returning. btconfid is the configuration
 * number noted as telling apart buttons of the same type. Every String field starts empty and the
 * numeric fields start at 0, so a new instance has no nulls until a setter stores one.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 节点与按钮配置关系
 */
@Schema(title = "节点与按钮配置关系信息")
public class BsmTaskButtonSetModel extends BasePageModel {

    /**
     * 流程定义号
     */
    private Long flowid = 0l;

    /**
     * 岗位ID
     */
    private String postid = "";

    /**
     * 按钮类型编号
     */
    @Schema(title = "按钮类型编号")
    private String buttoncode = "";

    /**
     * 展示顺序
     */
    @Schema(title = "展示顺序")
    private Integer buttonorder = 0;

    /**
     * 按钮名称
     */
    @Schema(title = "按钮名称")
    private String buttonname = "";

    /**
     * 按钮执行条件，配置sql语句
     */
    @Schema(title = "按钮执行条件，配置sql语句")
    private String displaycondition = "";

    /**
     * 后续个性化逻辑方法编号
     */
    @Schema(title = "后续个性化逻辑方法编号")
    private String buttonlogic = "";


    /**
     * 提示信息
     */
    private String displaymsg = "";

    /**
     * 按钮配置编号
     */
    @Schema(title = "按钮配置编号，自动生成，只有一条同一种类按钮时，为1；否则，同一种类按钮的此编号根据最大值逐步+1；")
    private String btconfid = "";

    /**
     * 新流程定义号
     */
    private Long newflowid = 0l;

    /**
     * 按钮名称编辑使用
     */
    private String buttontypename = "";

    /**
     * 展示条件，配置sql语句
     */
    @Schema(title = "按钮展示条件，配置sql语句")
    private String showcond = "";

    /**
     * 备注
     */
    @Schema(title = "后续个性化逻辑展示名称")
    private String remark = "";

    /**
     * methodbeanid has no note of its own; it is kept exactly as set, empty by default.
     */
    private String methodbeanid = "";

    /**
     * 旧流程定义号
     */
    private Long oldflowid = 0l;

    /**
     * 按钮名称
     */
    private String buttonnameedit = "";

    /**
     * 退回节点编号，按钮类型为退回任一岗时可编辑
     */
    @Schema(title = "退回节点编号，按钮类型为退回任一岗时可编辑")
    private String backtotask = "";

    /**
     * 退回节点名称，按钮类型为退回任一岗时可编辑
     */
    @Schema(title = "退回节点名称，按钮类型为退回任一岗时可编辑")
    private String backtotaskname = "";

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
     * 岗位ID
     *
     * @return
     */
    public String getPostid() {
        return postid;
    }

    /**
     * 岗位ID
     *
     * @param postid
     */
    public void setPostid(String postid) {
        this.postid = postid;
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
     * 按钮名称
     *
     * @return
     */
    public String getButtonname() {
        return buttonname;
    }

    /**
     * 按钮名称
     *
     * @param buttonname
     */
    public void setButtonname(String buttonname) {
        this.buttonname = buttonname;
    }

    /**
     * 按钮执行条件
     *
     * @return
     */
    public String getDisplaycondition() {
        // Execution condition text, noted as SQL; this model keeps it verbatim with no parsing or
        // check, and the default is an empty string.
        return displaycondition;
    }

    /**
     * 按钮执行条件
     *
     * @param displaycondition
     */
    public void setDisplaycondition(String displaycondition) {
        this.displaycondition = displaycondition;
    }

    /**
     * 后续个性化逻辑方法编号
     *
     * @return
     */
    public String getButtonlogic() {
        return buttonlogic;
    }

    /**
     * 后续个性化逻辑方法编号
     *
     * @param buttonlogic
     */
    public void setButtonlogic(String buttonlogic) {
        this.buttonlogic = buttonlogic;
    }


    /**
     * 后续个性化逻辑提示信息
     *
     * @return
     */
    public String getDisplaymsg() {
        return displaymsg;
    }

    /**
     * 后续个性化逻辑提示信息
     *
     * @param displaymsg
     */
    public void setDisplaymsg(String displaymsg) {
        this.displaymsg = displaymsg;
    }

    /**
     * 展示顺序
     *
     * @return
     */
    public Integer getButtonorder() {
        // Boxed Integer starting at 0, so buttons whose order was never set all share position 0.
        return buttonorder;
    }

    /**
     * 展示顺序
     *
     * @param buttonorder
     */
    public void setButtonorder(Integer buttonorder) {
        this.buttonorder = buttonorder;
    }

    /**
     * 按钮展示条件
     *
     * @return
     */
    public String getShowcond() {
        // showcond is the display condition, a separate text from displaycondition; the two are
        // set independently and either may be empty.
        return showcond;
    }

    /**
     * 按钮展示条件
     *
     * @param showcond
     */
    public void setShowcond(String showcond) {
        this.showcond = showcond;
    }

    /**
     * 备注
     *
     * @return
     */
    public String getRemark() {
        // remark carries a different @Schema title from its field note, so generated API
        // documentation labels it as the follow-up logic display name.
        return remark;
    }

    /**
     * 备注
     *
     * @param remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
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
     * 退回节点编号
     *
     * @return
     */
    public String getBacktotask() {
        // backtotask and backtotaskname are noted as editable only for the return-to-any-post
        // button type; this class stores them for every button without looking at buttoncode.
        return backtotask;
    }

    /**
     * 退回节点编号
     *
     * @param backtotask
     */
    public void setBacktotask(String backtotask) {
        this.backtotask = backtotask;
    }

    /**
     * 退回节点名称
     *
     * @return
     */
    public String getBacktotaskname() {
        return backtotaskname;
    }

    /**
     * 退回节点名称
     *
     * @param backtotaskname
     */
    public void setBacktotaskname(String backtotaskname) {
        this.backtotaskname = backtotaskname;
    }

    /**
     * 按钮配置编号
     *
     * @return
     */
    public String getBtconfid() {
        // btconfid is a String although the notes describe it as a counter starting at 1 and
        // rising from the current maximum for the same button type, e.g. existing 1 and 2 give 3
        // next; compare it numerically only after parsing, since "10" sorts before "9" as text.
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

    public String getMethodbeanid() {
        return methodbeanid;
    }

    public void setMethodbeanid(String methodbeanid) {
        this.methodbeanid = methodbeanid;
    }

    /**
     * buttonname, buttonnameedit and buttontypename are three independent name fields; setting one
     * never changes the others.
     */
    public String getButtonnameedit() {
        return buttonnameedit;
    }

    public void setButtonnameedit(String buttonnameedit) {
        this.buttonnameedit = buttonnameedit;
    }

    public String getButtontypename() {
        return buttontypename;
    }

    public void setButtontypename(String buttontypename) {
        this.buttontypename = buttontypename;
    }
}
