/*
 * Mutable bean with one boxed field per column, so a column left unset stays null rather than
 * zero; it has only getters and setters.
 */
package com.almevel.jbpm.autoGen.def.model;

/**
 * Row form of one file of a file definition. Its bytes are stored as hex blocks that point at id.
 */
public class JbpmByteArrayModel {

    private Long id;

    private String name;

    /**
     * Holds the id of a file definition row, not the object itself.
     */
    private Long filedefinition;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getFiledefinition() {
        return filedefinition;
    }

    public void setFiledefinition(Long filedefinition) {
        this.filedefinition = filedefinition;
    }

}
