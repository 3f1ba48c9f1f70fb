/*
 * Mutable bean of boxed fields linking a task to its process definition, task node and task
 * management definition by Long ids. Because the values are boxed, unset columns stay null, and
 * unboxing one would throw NullPointerException.
 */
package com.almevel.jbpm.autoGen.def.model;

/**
 * Row form of a task of a task node. Flags are 0/1.
 */
public class JbpmTaskModel {

    private Long id;

    private String name;

    private Long processdefinition;

    /**
     * Id of the owning task node row.
     */
    private Long tasknode;

    /**
     * A 0/1 flag held as an Integer, so compare it with equals or check it for null before
     * unboxing.
     */
    private Integer isblocking;

    /**
     * A 0/1 flag like isblocking, with the same null handling.
     */
    private Integer issignalling;

    /**
     * Boxed as well, so a task without a priority reads as null.
     */
    private Integer priority;

    /**
     * Stored as text; this bean only holds the expression and never evaluates it.
     */
    private String actoridexpression;

    /**
     * Id of the task management definition row the task belongs to.
     */
    private Long taskmgmtdefinition;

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

    public Long getProcessdefinition() {
        return processdefinition;
    }

    public void setProcessdefinition(Long processdefinition) {
        this.processdefinition = processdefinition;
    }

    public Long getTasknode() {
        return tasknode;
    }

    public void setTasknode(Long tasknode) {
        this.tasknode = tasknode;
    }

    public Integer getIsblocking() {
        return isblocking;
    }

    public void setIsblocking(Integer isblocking) {
        this.isblocking = isblocking;
    }

    public Integer getIssignalling() {
        return issignalling;
    }

    public void setIssignalling(Integer issignalling) {
        this.issignalling = issignalling;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getActoridexpression() {
        return actoridexpression;
    }

    public void setActoridexpression(String actoridexpression) {
        this.actoridexpression = actoridexpression;
    }

    public Long getTaskmgmtdefinition() {
        return taskmgmtdefinition;
    }

    public void setTaskmgmtdefinition(Long taskmgmtdefinition) {
        this.taskmgmtdefinition = taskmgmtdefinition;
    }

}
