/*
 * Holds one token variable map row as a plain bean of boxed fields with getters and setters and no
 * logic.
 */
package com.almevel.jbpm.autoGen.exe.model;

/**
 * Row form of the variable map of one token; contextinstance is the ContextInstance id.
 */
public class JbpmTokenVariableMapModel
{

    private Long id;

    private Long version;

    /**
     * ContextInstance.insert creates one such row, with version 0, the first time a variable is
     * stored on a token; later variables on that token reuse its id.
     */
    private Long token;

    private Long contextinstance;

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

    public Long getToken()
    {
        return token;
    }

    public void setToken(Long token)
    {
        this.token = token;
    }

    public Long getContextinstance()
    {
        return contextinstance;
    }

    public void setContextinstance(Long contextinstance)
    {
        this.contextinstance = contextinstance;
    }

}
