/*
 * Mutable bean with boxed fields, so every unset value reads as null rather than zero or false;
 * references to other rows are Long ids.
 */
package com.almevel.jbpm.autoGen.def.model;

/**
 * Row form of a process definition. class_ is always "P"; version is the definition version.
 */
public class JbpmProcessDefinitionModel {

    private Long id;

    /**
     * Named with an underscore because class is reserved, which also keeps getClass_ apart from
     * Object.getClass.
     */
    private String class_;

    private String name;

    /**
     * An Integer, so a definition whose version was never set reads as null, not 0.
     */
    private Integer version;

    /**
     * Stored as an Integer flag rather than a boolean, so callers must tell null apart from set
     * values.
     */
    private Integer isterminationimplicit;

    /**
     * Id of the start node row, kept as a Long key rather than a node object.
     */
    private Long startstate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClass_() {
        return class_;
    }

    public void setClass_(String class_) {
        this.class_ = class_;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getIsterminationimplicit() {
        return isterminationimplicit;
    }

    public void setIsterminationimplicit(Integer isterminationimplicit) {
        this.isterminationimplicit = isterminationimplicit;
    }

    public Long getStartstate() {
        return startstate;
    }

    public void setStartstate(Long startstate) {
        this.startstate = startstate;
    }

}
