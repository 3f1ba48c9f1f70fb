/*
 * Holds one pooled actor row as a plain bean of boxed fields with getters and setters and no
 * logic.
 */
package com.almevel.jbpm.autoGen.exe.model;

/**
 * Row form of a pooled actor; its task instances are linked through JbpmTaskActorPoolModel.
 */
public class JbpmPooledActorModel
{

    private Long id;

    private Long version;

    /**
     * Matched against the actor id given to TaskMgmtSession.findPooledTaskInstances.
     */
    private String actorid;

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

    public String getActorid()
    {
        return actorid;
    }

    public void setActorid(String actorid)
    {
        this.actorid = actorid;
    }

}
