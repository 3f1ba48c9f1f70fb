/*
 * Mutable bean with boxed fields, so unset values stay null; it holds ids as Long values rather
 * than object references.
 */
package com.almevel.jbpm.autoGen.def.model;

/**
 * Row form of a module definition. class_ is C context, F file or T task management; name is the key in the definitions map.
 */
public class JbpmModuleDefinitionModel {

    private Long id;

    /**
     * The trailing underscore is needed because class is a Java keyword, and getClass_ also avoids
     * clashing with Object.getClass.
     */
    private String class_;

    private String name;

    private Long processdefinition;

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

    public Long getProcessdefinition() {
        return processdefinition;
    }

    public void setProcessdefinition(Long processdefinition) {
        this.processdefinition = processdefinition;
    }

}
