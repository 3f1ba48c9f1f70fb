/*
 * Carries a task's details for a message card: instance id and name, task status, starter id and
 * name, post, task order id, an attached object and a list of persons. Every value is a stored
 * field with plain accessors except the status name, which is looked up from the TASKLISTSTATE
 * dictionary on each call through WfEngineUtil.getDictText.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import com.almevel.common.base.BasePageModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息卡片里任务信息
 */
public class MessageDataModel extends BasePageModel {
    /**
     * An instance-level final rather than static, so each object holds its own reference to the
     * same dictionary key.
     */
    private final String M_TASK_STATUS_DICT = "TASKLISTSTATE";//任务状态

    /**
     * Text fields start as empty strings, so callers see "" rather than null until a value is set;
     * personselectflag is the exception and starts null.
     */
    private String businessinsid = "";//主流程唯一实例编号
    private String businessinsname = "";//流程名称
    private String taskstatus = "";//当前任务状态
    private String busstaperson = "";//流程发起人编号
    private String busstapersonname = "";//流程发起人姓名
    private String postid = "";//所处岗位编号
    private Object object = null;//附属信息
    private long soleorderid = 0;//岗位实例唯一编号
    private String personselectflag = null;
    /**
     * Has package access, starts as an empty ArrayList and is handed out directly by
     * getPersonlist, so adding to the returned list changes this object; setPersonlist replaces
     * the list and accepts null.
     */
    List<String> personlist = new ArrayList<String>();
    private String msgconfcode = "";//上报短信模板

    public String getMsgconfcode() {
        return msgconfcode;
    }

    public void setMsgconfcode(String msgconfcode) {
        this.msgconfcode = msgconfcode;
    }

    public List<String> getPersonlist() {
        return personlist;
    }


    public void setPersonlist(List<String> personlist) {
        this.personlist = personlist;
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

    public String getTaskstatus() {
        return taskstatus;
    }

    public void setTaskstatus(String taskstatus) {
        this.taskstatus = taskstatus;
    }

    public String getBusstaperson() {
        return busstaperson;
    }

    public void setBusstaperson(String busstaperson) {
        this.busstaperson = busstaperson;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public long getSoleorderid() {
        return soleorderid;
    }

    public void setSoleorderid(long soleorderid) {
        this.soleorderid = soleorderid;
    }

    //任务状态名称
    public String getTaskstatusname() {
        // Computed from taskstatus on each call and has no setter, so it reflects the status at
        // the time of the call; with the default empty status the lookup receives "".
        return WfEngineUtil.getDictText(M_TASK_STATUS_DICT, taskstatus);
    }

    public String getPersonselectflag() {
        return personselectflag;
    }

    public void setPersonselectflag(String personselectflag) {
        this.personselectflag = personselectflag;
    }

    public String getBusstapersonname() {
        return busstapersonname;
    }

    public void setBusstapersonname(String busstapersonname) {
        this.busstapersonname = busstapersonname;
    }
}
