/*
 * Carries one node row's column values from JbpmNodeModelService.saveNode to
 * JbpmNodeModelMapper.insert. saveNode fills the common fields for every node and the
 * kind-specific ones only for their node kind, so a row leaves the fields of other kinds null.
 * superstate, subprocname, subprocessdefinition, decisiondelegation and script are never set by
 * saveNode.
 */
package com.almevel.jbpm.autoGen.def.model;

public class JbpmNodeModel {

    private Long id;

    private String name;

    private String description;

    private Long processdefinition;

    /**
     * Async flags, as integers from JbpmUtil.convertBooleanToInt, set for every node.
     */
    private Integer isasync;

    private Integer isasyncexcl;

    /**
     * Id of the node's Action; saveNode sets it only on class "N" nodes, even though it saves the
     * action itself for any node that has one.
     */
    private Long action;

    private Long superstate;

    private String subprocname;

    private Long subprocessdefinition;

    /**
     * Filled only for Decision nodes, class "D".
     */
    private String decisionexpression;

    private Long decisiondelegation;

    private Long script;

    /**
     * Copied from TaskNode.getSignal; null for every other kind.
     */
    private Integer signal;

    /**
     * Integer from TaskNode.getCreateTasks; saveNode reads a non-null value as the mark of a task
     * node and then saves its tasks.
     */
    private Integer createtasks;

    /**
     * Integer from TaskNode.isEndTasks; also null unless the node is a TaskNode.
     */
    private Integer endtasks;

    /**
     * Zero-based position of the node in the list passed to saveNode, recording the list order.
     */
    private Integer nodecollectionindex;

    /**
     * One-letter node kind, D, E, F, J, K, R or N, picked by saveNode's instanceof chain.
     */
    private String class_;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getProcessdefinition() {
        return processdefinition;
    }

    public void setProcessdefinition(Long processdefinition) {
        this.processdefinition = processdefinition;
    }

    public Integer getIsasync() {
        return isasync;
    }

    public void setIsasync(Integer isasync) {
        this.isasync = isasync;
    }

    public Integer getIsasyncexcl() {
        return isasyncexcl;
    }

    public void setIsasyncexcl(Integer isasyncexcl) {
        this.isasyncexcl = isasyncexcl;
    }

    public Long getAction() {
        return action;
    }

    public void setAction(Long action) {
        this.action = action;
    }

    public Long getSuperstate() {
        return superstate;
    }

    public void setSuperstate(Long superstate) {
        this.superstate = superstate;
    }

    public String getSubprocname() {
        return subprocname;
    }

    public void setSubprocname(String subprocname) {
        this.subprocname = subprocname;
    }

    public Long getSubprocessdefinition() {
        return subprocessdefinition;
    }

    public void setSubprocessdefinition(Long subprocessdefinition) {
        this.subprocessdefinition = subprocessdefinition;
    }

    public String getDecisionexpression() {
        return decisionexpression;
    }

    public void setDecisionexpression(String decisionexpression) {
        this.decisionexpression = decisionexpression;
    }

    public Long getDecisiondelegation() {
        return decisiondelegation;
    }

    public void setDecisiondelegation(Long decisiondelegation) {
        this.decisiondelegation = decisiondelegation;
    }

    public Long getScript() {
        return script;
    }

    public void setScript(Long script) {
        this.script = script;
    }

    public Integer getSignal() {
        return signal;
    }

    public void setSignal(Integer signal) {
        this.signal = signal;
    }

    public Integer getCreatetasks() {
        return createtasks;
    }

    public void setCreatetasks(Integer createtasks) {
        this.createtasks = createtasks;
    }

    public Integer getEndtasks() {
        return endtasks;
    }

    public void setEndtasks(Integer endtasks) {
        this.endtasks = endtasks;
    }

    public Integer getNodecollectionindex() {
        return nodecollectionindex;
    }

    public void setNodecollectionindex(Integer nodecollectionindex) {
        this.nodecollectionindex = nodecollectionindex;
    }

    public String getClass_() {
        return class_;
    }

    public void setClass_(String class_) {
        this.class_ = class_;
    }

}
