/*
 * Holds one process instance row as a plain bean: boxed fields with getters and setters and no
 * logic, so every value, dates included, may be null.
 */
package com.almevel.jbpm.autoGen.exe.model;

import java.util.Date;

/**
 * Row form of a process instance. Flags are 0/1.
 */
public class JbpmProcessInstanceModel
{

    private Long id;

    private Long version;

    private Date start;

    private Date end;

    /**
     * 1 when suspended and 0 otherwise, the values JbpmUtil.convertBooleanToInt yields.
     */
    private Integer issuspended;

    /**
     * Id of the process definition row, the id GraphSession.loadProcessDefinition takes.
     */
    private Long processdefinition;

    /**
     * Id of the token at the top of the token tree; tokens below it point upward through their
     * parent column.
     */
    private Long roottoken;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Long getVersion()
    {
        return version;
    }

    public void setVersion(Long version)
    {
        this.version = version;
    }

    public Date getStart()
    {
        return start;
    }

    public void setStart(Date start)
    {
        this.start = start;
    }

    public Date getEnd()
    {
        return end;
    }

    public void setEnd(Date end)
    {
        this.end = end;
    }

    public Integer getIssuspended()
    {
        return issuspended;
    }

    public void setIssuspended(Integer issuspended)
    {
        this.issuspended = issuspended;
    }

    public Long getProcessdefinition()
    {
        return processdefinition;
    }

    public void setProcessdefinition(Long processdefinition)
    {
        this.processdefinition = processdefinition;
    }

    public Long getRoottoken()
    {
        return roottoken;
    }

    public void setRoottoken(Long roottoken)
    {
        this.roottoken = roottoken;
    }

}
