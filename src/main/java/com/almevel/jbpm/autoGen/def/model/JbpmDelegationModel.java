/*
 * Mutable bean with boxed fields; classname stores a class name as plain text, which nothing here
 * loads or checks.
 */
package com.almevel.jbpm.autoGen.def.model;

/**
 * Row form of a delegation: the class an action instantiates.
 */
public class JbpmDelegationModel {

    private Long id;

    private String classname;

    /**
     * Id of the owning process definition row, held as a Long rather than an object reference.
     */
    private Long processdefinition;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public Long getProcessdefinition() {
        return processdefinition;
    }

    public void setProcessdefinition(Long processdefinition) {
        this.processdefinition = processdefinition;
    }

}
