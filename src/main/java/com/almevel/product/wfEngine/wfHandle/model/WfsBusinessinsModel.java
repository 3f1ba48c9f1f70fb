/*
 * Serves as the filter passed to the instance mapper queries and as the row type they return,
 * carrying instance, starter, task and status data through plain accessors. Time filters come in
 * pairs, busstatime with busstatimeend and plaitdate with plaitdateend, where the first field of
 * each pair doubles as the left bound when querying. Most fields start as "" or 0L, so a new
 * object holds empty values instead of nulls. plaitperson, businesstypename, istimeout, limittime
 * and orderidList are the exceptions and start null.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 描述--流程实例表 --BusinessIns--流程实例信息
 */
@Schema(title = "流程实例信息")
public class WfsBusinessinsModel extends BasePageModel {

    @Schema(title = "流程类型编号")
    private String businesstypeid = "";

    @Schema(title = "流程实例号")
    private String businessinsid = "";

    @Schema(title = "流程实例名称")
    private String businessinsname = "";


    /**
     * businessoverf, busstaperson, busovetime, busoveperson and averagef have no Schema title, so
     * they carry no description in the OpenAPI schema.
     */
    private String businessoverf = "";
    /**
     * On a result row this is the start time; on a query it is the lower bound, with busstatimeend
     * as the upper bound. Both are strings, so the model does not check that the lower bound comes
     * first.
     */
    @Schema(title = "流程发起时间/流程发起时间左区间")
    private String busstatime = "";
    private String busstaperson = "";
    private String busovetime = "";
    private String busoveperson = "";
    private String averagef = "";

    @Schema(title = "流程发起时间右区间")
    private String busstatimeend = "";
    @Schema(title = "业务主体名称")
    private String businesssubjectname = "";
    @Schema(title = "任务实例号")
    private Long soleorderid = 0L;
    @Schema(title = "流程发起人名称")
    private String busstapersonname = "";
    @Schema(title = "流程发起机构名称")
    private String busstadepartname = "";
    private String returnflag1 = "";
    private String funcOper = "";
    @Schema(title = "当前操作员")
    private String curperson = "";
    private Long flowid = 0L;
    /**
     * soleorderidbuff is a String kept beside the numeric soleorderid and the orderidList; the
     * setters touch only their own field, so the three are never kept in step by the model.
     */
    private String soleorderidbuff = "";

    private String cdrawshowflag = "";
    //0-不显示删除按钮 1-显示删除按钮
    private String deleteshowflag = "";

    private String status = "";

    /**
     * A plain stored field, unlike MessageDataModel, which derives its status name from the
     * status. Here whoever fills the row must set it, or it stays "".
     */
    @Schema(title = "任务状态名称")
    private String statusName = "";

    /**
     * Used the same way as busstatime: the task handling time on a result, the lower bound on a
     * query, with plaitdateend as the upper bound.
     */
    @Schema(title = "任务处理时间/任务处理时间左区间")
    private String plaitdate = "";

    @Schema(title = "任务处理时间右区间")
    private String plaitdateend = "";

    /**
     * Starts null rather than empty, so getOrderidList can return null and callers must check
     * before iterating.
     */
    private List<String> orderidList = null;

    /**
     * Both flags hold "0" or "1" as text, not booleans, per their titles; a new model has "" in
     * both, which is neither value.
     */
    @Schema(title = "是否查询处理中任务 0-否 1-是")
    private String queryWorking = ""; //查询处理中任务
    @Schema(title = "是否查询待领取任务 0-否 1-是")
    private String queryWaiting = ""; //查询待领取任务
    /**
     * The operation-column buttons are held as one String, the same shape as operstr in
     * BackListModel.
     */
    @Schema(title = "操作列按钮")
    private String operstr="";

    private String plaitperson;

    private String businesstypename;

    @Schema(title = "任务是否超时")
    private String istimeout;

    /**
     * limittime is text, and istimeout is a separately stored String; the model never derives one
     * from the other.
     */
    private String limittime;//节点限制时间

    public String getBusinesstypeid() {
        return businesstypeid;
    }

    public void setBusinesstypeid(String businesstypeid) {
        this.businesstypeid = businesstypeid;
    }

    public String getBusinessinsid() {
        return businessinsid;
    }

    public void setBusinessinsid(String businessinsid) {
        this.businessinsid = businessinsid;
    }

    public String getBusinessinsname() {
        return businessinsname;
    }

    public void setBusinessinsname(String businessinsname) {
        this.businessinsname = businessinsname;
    }

    public String getBusinessoverf() {
        return businessoverf;
    }

    public void setBusinessoverf(String businessoverf) {
        this.businessoverf = businessoverf;
    }

    public String getBusstatime() {
        return busstatime;
    }

    public void setBusstatime(String busstatime) {
        this.busstatime = busstatime;
    }

    public String getBusstaperson() {
        return busstaperson;
    }

    public void setBusstaperson(String busstaperson) {
        this.busstaperson = busstaperson;
    }

    public String getBusovetime() {
        return busovetime;
    }

    public void setBusovetime(String busovetime) {
        this.busovetime = busovetime;
    }

    public String getBusoveperson() {
        return busoveperson;
    }

    public void setBusoveperson(String busoveperson) {
        this.busoveperson = busoveperson;
    }

    public String getAveragef() {
        return averagef;
    }

    public void setAveragef(String averagef) {
        this.averagef = averagef;
    }

    public String getBusinesssubjectname() {
        return businesssubjectname;
    }

    public void setBusinesssubjectname(String businesssubjectname) {
        this.businesssubjectname = businesssubjectname;
    }

    public Long getSoleorderid() {
        return soleorderid;
    }

    public void setSoleorderid(Long soleorderid) {
        this.soleorderid = soleorderid;
    }

    public String getBusstapersonname() {
        return busstapersonname;
    }

    public void setBusstapersonname(String busstapersonname) {
        this.busstapersonname = busstapersonname;
    }

    public String getBusstadepartname() {
        return busstadepartname;
    }

    public void setBusstadepartname(String busstadepartname) {
        this.busstadepartname = busstadepartname;
    }

    public String getReturnflag1() {
        return returnflag1;
    }

    public void setReturnflag1(String returnflag1) {
        this.returnflag1 = returnflag1;
    }

    public String getFuncOper() {
        return funcOper;
    }

    public void setFuncOper(String funcOper) {
        this.funcOper = funcOper;
    }

    public String getCurperson() {
        return curperson;
    }

    public void setCurperson(String curperson) {
        this.curperson = curperson;
    }

    public Long getFlowid() {
        return flowid;
    }

    public void setFlowid(Long flowid) {
        this.flowid = flowid;
    }

    public String getSoleorderidbuff() {
        return soleorderidbuff;
    }

    public void setSoleorderidbuff(String soleorderidbuff) {
        this.soleorderidbuff = soleorderidbuff;
    }

    public String getCdrawshowflag() {
        return cdrawshowflag;
    }

    public void setCdrawshowflag(String cdrawshowflag) {
        this.cdrawshowflag = cdrawshowflag;
    }

    public String getDeleteshowflag() {
        return deleteshowflag;
    }

    public void setDeleteshowflag(String deleteshowflag) {
        this.deleteshowflag = deleteshowflag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getBusstatimeend() {
        return busstatimeend;
    }

    public void setBusstatimeend(String busstatimeend) {
        this.busstatimeend = busstatimeend;
    }

    public String getPlaitdate() {
        return plaitdate;
    }

    public void setPlaitdate(String plaitdate) {
        this.plaitdate = plaitdate;
    }

    public String getPlaitdateend() {
        return plaitdateend;
    }

    public void setPlaitdateend(String plaitdateend) {
        this.plaitdateend = plaitdateend;
    }

    /**
     * Returns the stored list itself, or null if none was set, so changes made through it affect
     * this model.
     */
    public List<String> getOrderidList() {
        return orderidList;
    }

    /**
     * Keeps the caller's list by reference, without copying it.
     */
    public void setOrderidList(List<String> orderidList) {
        this.orderidList = orderidList;
    }

    public String getQueryWorking() {
        return queryWorking;
    }

    public void setQueryWorking(String queryWorking) {
        this.queryWorking = queryWorking;
    }

    public String getQueryWaiting() {
        return queryWaiting;
    }

    public void setQueryWaiting(String queryWaiting) {
        this.queryWaiting = queryWaiting;
    }

    public String getOperstr() {
        return operstr;
    }

    public void setOperstr(String operstr) {
        this.operstr = operstr;
    }

    public String getPlaitperson() {
        return plaitperson;
    }

    public void setPlaitperson(String plaitperson) {
        this.plaitperson = plaitperson;
    }

    public String getBusinesstypename() {
        return businesstypename;
    }

    public void setBusinesstypename(String businesstypename) {
        this.businesstypename = businesstypename;
    }

    public String getLimittime() {
        return limittime;
    }

    public void setLimittime(String limittime) {
        this.limittime = limittime;
    }

    /**
     * Returns null until set, since istimeout has no initializer.
     */
    public String getIstimeout() {
        return istimeout;
    }

    public void setIstimeout(String istimeout) {
        this.istimeout = istimeout;
    }
}
