/*
 * Holds one token row as a plain bean of boxed fields with getters and setters and no logic;
 * tokens form a tree through parent, and every field, dates and flags included, may be null. Flag
 * columns take the 0/1 values that JbpmUtil.convertBooleanToInt produces.
 */
package com.almevel.jbpm.autoGen.exe.model;

import java.util.Date;

/**
 * Row form of a token. Flags are 0/1; parent is null for a root token.
 */
public class JbpmTokenModel
{

    private Long id;

    private Long version;

    private String name;

    private Date start;

    private Date end;

    /**
     * Time the token entered its current node, kept apart from start, when the token itself began.
     */
    private Date nodeenter;

    /**
     * Index for the token's next log entry; this class only stores it and never advances it.
     */
    private Integer nextlogindex;

    private Integer isabletoreactivateparent;

    private Integer isterminationimplicit;

    private Integer issuspended;

    /**
     * Id of the node the token is at; Node.enter sets the token's node and saves it before running
     * that node.
     */
    private Long node;

    /**
     * Id of the process instance the token belongs to.
     */
    private Long processinstance;

    /**
     * Following parent from any token ends at the root, the chain ContextInstance walks to find
     * the variables a token sees.
     */
    private Long parent;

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

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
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

    public Date getNodeenter()
    {
        return nodeenter;
    }

    public void setNodeenter(Date nodeenter)
    {
        this.nodeenter = nodeenter;
    }

    public Integer getNextlogindex()
    {
        return nextlogindex;
    }

    public void setNextlogindex(Integer nextlogindex)
    {
        this.nextlogindex = nextlogindex;
    }

    public Integer getIsabletoreactivateparent()
    {
        return isabletoreactivateparent;
    }

    public void setIsabletoreactivateparent(Integer isabletoreactivateparent)
    {
        this.isabletoreactivateparent = isabletoreactivateparent;
    }

    public Integer getIsterminationimplicit()
    {
        return isterminationimplicit;
    }

    public void setIsterminationimplicit(Integer isterminationimplicit)
    {
        this.isterminationimplicit = isterminationimplicit;
    }

    public Integer getIssuspended()
    {
        return issuspended;
    }

    public void setIssuspended(Integer issuspended)
    {
        this.issuspended = issuspended;
    }

    public Long getNode()
    {
        return node;
    }

    public void setNode(Long node)
    {
        this.node = node;
    }

    public Long getProcessinstance()
    {
        return processinstance;
    }

    public void setProcessinstance(Long processinstance)
    {
        this.processinstance = processinstance;
    }

    public Long getParent()
    {
        return parent;
    }

    public void setParent(Long parent)
    {
        this.parent = parent;
    }

}
