/*
 * Holds one module instance row as a plain bean of boxed fields with getters and setters and no
 * logic; unset fields stay null.
 */
package com.almevel.jbpm.autoGen.exe.model;

/**
 * Row form of a module instance. class_ is C context or T task management; name is the class name.
 */
public class JbpmModuleInstanceModel
{

    private Long id;

    /**
     * The trailing underscore keeps this property apart from getClass(), which every Java object
     * already has and cannot override.
     */
    private String class_;

    /**
     * Stored and returned as given; nothing here increments it.
     */
    private Long version;

    /**
     * Id of the owning process instance row.
     */
    private Long processinstance;

    private Long taskmgmtdefinition;

    private String name;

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

    public Long getProcessinstance()
    {
        return processinstance;
    }

    public void setProcessinstance(Long processinstance)
    {
        this.processinstance = processinstance;
    }

    public Long getTaskmgmtdefinition()
    {
        return taskmgmtdefinition;
    }

    public void setTaskmgmtdefinition(Long taskmgmtdefinition)
    {
        this.taskmgmtdefinition = taskmgmtdefinition;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

}
