/*
 * Carries one row of the list of tasks that can be sent back, the type getBackNodeList returns:
 * the instance, its task order id, names, dates, flags and the post. It has plain getters and
 * setters and no logic. Only the first five fields carry a @Schema title for the API description;
 * the rest have none. Every field starts null, and dates and the day limit are held as text.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "退回列表信息")
public class BackListModel extends BasePageModel {

    @Schema(title = "流程实例号")
    private String businessinsid;
    /**
     * A boxed Long with no default, so unlike WfsBusinsunitModel it starts null, and unboxing it
     * into a long while unset throws NullPointerException.
     */
    @Schema(title = "岗位顺序号")
    private Long soleorderid;
    /**
     * Held as text, so no date format is checked here, and sorting these values as strings matches
     * time order only if every value uses one fixed-width pattern.
     */
    @Schema(title = "提交时间")
    private String setdate;
    @Schema(title = "被退回人名称")
    private String cname;
    @Schema(title = "节点名称")
    private String nodename;

    private String pointid;

    private String plaitperson;

    private String plaitdate;

    private String status;

    private String nodedeptcode;
    /**
     * returnflag and returnflag1 are kept as two independent fields; WfsBusinessinsModel carries
     * only returnflag1.
     */
    private String returnflag;
    private String returnflag1;
    private String taskname;
    private String postid;
    private String beforeplaitperson;
    private String bline;
    private String operstr;
    /**
     * A String, so any caller comparing day limits must parse it, and a non-numeric value fails
     * only at that point.
     */
    private String limittimedays;

    /**
     * The getters and setters pass values straight through, with no copying, trimming or
     * validation.
     */
    public String getBeforeplaitperson() {
        return beforeplaitperson;
    }

    public void setBeforeplaitperson(String beforeplaitperson) {
        this.beforeplaitperson = beforeplaitperson;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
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

    public String getPointid() {
        return pointid;
    }

    public void setPointid(String pointid) {
        this.pointid = pointid;
    }

    public String getPlaitperson() {
        return plaitperson;
    }

    public void setPlaitperson(String plaitperson) {
        this.plaitperson = plaitperson;
    }

    public String getPlaitdate() {
        return plaitdate;
    }

    public void setPlaitdate(String plaitdate) {
        this.plaitdate = plaitdate;
    }

    public String getSetdate() {
        return setdate;
    }

    public void setSetdate(String setdate) {
        this.setdate = setdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNodedeptcode() {
        return nodedeptcode;
    }

    public void setNodedeptcode(String nodedeptcode) {
        this.nodedeptcode = nodedeptcode;
    }

    public String getReturnflag() {
        return returnflag;
    }

    public void setReturnflag(String returnflag) {
        this.returnflag = returnflag;
    }

    public String getReturnflag1() {
        return returnflag1;
    }

    public void setReturnflag1(String returnflag1) {
        this.returnflag1 = returnflag1;
    }

    public String getBline() {
        return bline;
    }

    public void setBline(String bline) {
        this.bline = bline;
    }

    public String getOperstr() {
        return operstr;
    }

    public void setOperstr(String operstr) {
        this.operstr = operstr;
    }

    public String getLimittimedays() {
        return limittimedays;
   }

   /**
    * Stores the value exactly as given, including null or non-numeric text.
    */
   public void setLimittimedays(String limittimedays){
       this.limittimedays=limittimedays;
   }
}
