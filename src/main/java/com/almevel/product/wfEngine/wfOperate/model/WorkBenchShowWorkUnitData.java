/*
 * Carries everything the workbench screen needs to show one work unit: ids of the flow instance,
 * task and flow definition, the current node, the instance and task objects, the business units
 * and buttons set up for the task, and the user-selection settings. It is a plain mutable holder
 * that callers fill field by field through setters and read back through getters. Object and list
 * fields start as fresh instances, so their getters give a usable value straight away. Several
 * string flags start as null instead.
 */
package com.almevel.product.wfEngine.wfOperate.model;

import com.almevel.common.util.AutoArrayList;
import com.almevel.product.wfEngine.wfDefine.model.BsmFlowunitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.WfUserModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示工作单元界面要用到的数据
 *
 */
@Schema(title = "工作台信息")
public class WorkBenchShowWorkUnitData {

    private static final long serialVersionUID = 1L;

    /**
     * Only 0 and 1 have a meaning according to its schema title, and the default 0 selects the
     * task-list view.
     */
    @Schema(title = "进入工作台页面标识 0-任务列表 1-流程管理")
    private int isShowDetail = 0;
    @Schema(title = "流程实例号")
    private String businessinsid = "";
    /**
     * Both numeric ids default to 0L rather than null, so unboxing them on a freshly built object
     * does not throw.
     */
    @Schema(title = "任务实例号")
    private Long soleorderid = 0L;
    @Schema(title = "流程定义号")
    private Long flowid = 0L;
    @Schema(title = "节点编号")
    private String postid = "";
    /**
     * Unlike postid, this field and the three after it have no initializer and stay null until
     * set.
     */
    @Schema(title = "节点名称")
    private String postname ;
    @Schema(title = "工作台类型")
    private String workunittype ;
    @Schema(title = "业务单元是否自动保存")
    private String isautosave;
    @Schema(title = "业务单元是否可点击刷新")
    private String isrefresh;
    /**
     * Created up front so callers can set fields on it without a null check; the setter replaces
     * the reference.
     */
    @Schema(title = "流程实例对象")
    private WfsBusinessinsModel wfsbusinsdomain = new WfsBusinessinsModel();
    @Schema(title = "任务实例对象")
    private WfsFlowInfoManageModel wfflowdomain = new WfsFlowInfoManageModel();
    /**
     * The getters return these live lists and the setters store the caller's list as it is, so a
     * change made through either side shows up in this object.
     */
    @Schema(title = "流程任务与业务单元关系列表")
    private List<BsmFlowunitSetModel> bsmflowunitlist = new ArrayList<BsmFlowunitSetModel>();
    @Schema(title = "流程任务与按钮配置关系列表")
    private List<BsmTaskButtonSetModel> bsmtaskbuttonlist = new ArrayList<BsmTaskButtonSetModel>();
    @Schema(title = "选人时使用的流程变量")
    private String tempVariable = "";
    /**
     * This field and openUserList hold the text "true" or "false" and default to null, so a test
     * written as "true".equals(value) also covers the unset case.
     */
    @Schema(title = "是否选人提交，字符true/false")
    private String toPerson;
    @Schema(title = "是否打开选人列表，字符true/false")
    private String openUserList;
    /**
     * Built as an AutoArrayList tied to WfUserModel.class rather than a plain ArrayList, unlike
     * the two lists above.
     */
    @Schema(title = "选人按钮打开的人员列表")
    private List<WfUserModel> sysuserlist = new AutoArrayList(WfUserModel.class);
    /**
     * These last three fields carry no schema title: buttoncode starts empty, isSubmitNext starts
     * at 0 and sysuserdomain starts as a new WfUserModel.
     */
    private String buttoncode = "";
    private int isSubmitNext = 0;
    private WfUserModel sysuserdomain = new WfUserModel();

    public int getIsShowDetail() {
        return isShowDetail;
    }

    public void setIsShowDetail(int isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    public int getIsSubmitNext() {
        return isSubmitNext;
    }

    public void setIsSubmitNext(int isSubmitNext) {
        this.isSubmitNext = isSubmitNext;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getBusinessinsid() {
        return businessinsid;
    }

    public void setBusinessinsid(String businessinsid) {
        this.businessinsid = businessinsid;
    }

    public Long getSoleorderid() {
        return soleorderid;
    }

    public void setSoleorderid(Long soleorderid) {
        this.soleorderid = soleorderid;
    }

    public Long getFlowid() {
        return flowid;
    }

    public void setFlowid(Long flowid) {
        this.flowid = flowid;
    }

    public String getButtoncode() {
        return buttoncode;
    }

    public void setButtoncode(String buttoncode) {
        this.buttoncode = buttoncode;
    }

    public WfUserModel getSysuserdomain() {
        return sysuserdomain;
    }

    public void setSysuserdomain(WfUserModel sysuserdomain) {
        this.sysuserdomain = sysuserdomain;
    }

    public WfsFlowInfoManageModel getWfflowdomain() {
        return wfflowdomain;
    }

    public void setWfflowdomain(WfsFlowInfoManageModel wfflowdomain) {
        this.wfflowdomain = wfflowdomain;
    }

    public WfsBusinessinsModel getWfsbusinsdomain() {
        return wfsbusinsdomain;
    }

    public void setWfsbusinsdomain(WfsBusinessinsModel wfsbusinsdomain) {
        this.wfsbusinsdomain = wfsbusinsdomain;
    }

    public List<BsmFlowunitSetModel> getBsmflowunitlist() {
        return bsmflowunitlist;
    }

    public void setBsmflowunitlist(List<BsmFlowunitSetModel> bsmflowunitlist) {
        this.bsmflowunitlist = bsmflowunitlist;
    }

    public List<BsmTaskButtonSetModel> getBsmtaskbuttonlist() {
        return bsmtaskbuttonlist;
    }

    public void setBsmtaskbuttonlist(List<BsmTaskButtonSetModel> bsmtaskbuttonlist) {
        this.bsmtaskbuttonlist = bsmtaskbuttonlist;
    }

    /**
     * Static accessor for the serialVersionUID constant, and the only place this class reads it.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public List<WfUserModel> getSysuserlist() {
        return sysuserlist;
    }

    public void setSysuserlist(List<WfUserModel> sysuserlist) {
        this.sysuserlist = sysuserlist;
    }

    public String getTempVariable() {
        return tempVariable;
    }

    public void setTempVariable(String tempVariable) {
        this.tempVariable = tempVariable;
    }

    public String getWorkunittype() {
        return workunittype;
    }

    public void setWorkunittype(String workunittype) {
        this.workunittype = workunittype;
    }

    public String getToPerson() {
        return toPerson;
    }

    public void setToPerson(String toPerson) {
        this.toPerson = toPerson;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public String getOpenUserList() {
        return openUserList;
    }

    public void setOpenUserList(String openUserList) {
        this.openUserList = openUserList;
    }

    public String getIsautosave() {
        return isautosave;
    }

    public void setIsautosave(String isautosave) {
        this.isautosave = isautosave;
    }

    public String getIsrefresh() {
        return isrefresh;
    }

    public void setIsrefresh(String isrefresh) {
        this.isrefresh = isrefresh;
    }
}
