/*
 * Holds one task instance row as a plain bean of boxed fields with getters and setters and no
 * logic; poolActor rides along only to steer the update. Dates and ids may be null, and the flag
 * columns take the values JbpmUtil.convertBooleanToInt gives, so true becomes 1.
 */
package com.almevel.jbpm.autoGen.exe.model;

import java.util.Date;

/**
 * Row form of a task instance. Flags are 0/1.
 */
public class JbpmTaskInstanceModel
{

    private Long id;

    /**
     * Underscored so the getter does not clash with Object.getClass(), which is final.
     */
    private String class_;

    private Long version;

    private String name;

    /**
     * Actor the task is assigned to; null means unassigned, which is what the pooled-task query
     * looks for.
     */
    private String actorid;

    private Date create;

    private Date end;

    /**
     * Kept as given; no range is checked here.
     */
    private Integer priority;

    private Integer iscancelled;

    /**
     * Suspended tasks (1) are left out of the actor and pool queries of TaskMgmtSession.
     */
    private Integer issuspended;

    /**
     * 1 for an open task; the TaskMgmtSession lists return only open ones.
     */
    private Integer isopen;

    private Integer issignalling;

    private Integer isblocking;

    /**
     * Id of the task definition row, matching the ids GraphSession gives Task objects on deploy.
     */
    private Long task;

    /**
     * Id of the token the task belongs to, the key TaskMgmtSession.findTaskInstancesByToken
     * searches by.
     */
    private Long token;

    /**
     * Id of the process instance; TaskMgmtSession loads each distinct one once per call.
     */
    private Long procinst;

    /**
     * Id of the module instance row that holds task management for the process instance.
     */
    private Long taskmgmtinstance;

    /**
     * Not a column. True when the task has pooled actors: the update then writes actorid even when it is null.
     */
    private Boolean poolActor;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getClass_()
    {
        return class_;
    }

    public void setClass_(String class_)
    {
        this.class_ = class_;
    }

    public Long getVersion()
    {
        return version;
    }

    public void setVersion(Long version)
    {
        this.version = version;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getActorid()
    {
        return actorid;
    }

    public void setActorid(String actorid)
    {
        this.actorid = actorid;
    }

    public Date getCreate()
    {
        return create;
    }

    public void setCreate(Date create)
    {
        this.create = create;
    }

    public Date getEnd()
    {
        return end;
    }

    public void setEnd(Date end)
    {
        this.end = end;
    }

    public Integer getPriority()
    {
        return priority;
    }

    public void setPriority(Integer priority)
    {
        this.priority = priority;
    }

    public Integer getIscancelled()
    {
        return iscancelled;
    }

    public void setIscancelled(Integer iscancelled)
    {
        this.iscancelled = iscancelled;
    }

    public Integer getIssuspended()
    {
        return issuspended;
    }

    public void setIssuspended(Integer issuspended)
    {
        this.issuspended = issuspended;
    }

    public Integer getIsopen()
    {
        return isopen;
    }

    public void setIsopen(Integer isopen)
    {
        this.isopen = isopen;
    }

    public Integer getIssignalling()
    {
        return issignalling;
    }

    public void setIssignalling(Integer issignalling)
    {
        this.issignalling = issignalling;
    }

    public Integer getIsblocking()
    {
        return isblocking;
    }

    public void setIsblocking(Integer isblocking)
    {
        this.isblocking = isblocking;
    }

    public Long getTask()
    {
        return task;
    }

    public void setTask(Long task)
    {
        this.task = task;
    }

    public Long getToken()
    {
        return token;
    }

    public void setToken(Long token)
    {
        this.token = token;
    }

    public Long getProcinst()
    {
        return procinst;
    }

    public void setProcinst(Long procinst)
    {
        this.procinst = procinst;
    }

    public Long getTaskmgmtinstance()
    {
        return taskmgmtinstance;
    }

    public void setTaskmgmtinstance(Long taskmgmtinstance)
    {
        this.taskmgmtinstance = taskmgmtinstance;
    }

    public Boolean getPoolActor()
    {
        return poolActor;
    }

    public void setPoolActor(Boolean poolActor)
    {
        this.poolActor = poolActor;
    }

}
