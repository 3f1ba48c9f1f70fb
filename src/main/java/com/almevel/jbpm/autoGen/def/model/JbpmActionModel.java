/*
 * Holds the column values of one action row as a plain bean handed to
 * JbpmActionModelMapper.insert. JbpmActionModelService.saveAction fills only id, class_, the two
 * flags and actiondelegation, so every other field reaches insert as null. The flags are Integer
 * because they come from JbpmUtil.convertBooleanToInt rather than being stored as booleans.
 */
package com.almevel.jbpm.autoGen.def.model;

public class JbpmActionModel {

    /**
     * Copied from Action.getId, so the row key is the graph object's own id, not a generated one.
     */
    private Long id;

    private String name;

    /**
     * Propagation flag as an integer from JbpmUtil.convertBooleanToInt.
     */
    private Integer ispropagationallowed;

    private String actionexpression;

    /**
     * Async flag, stored the same integer way as ispropagationallowed.
     */
    private Integer isasync;

    private Long referencedaction;

    /**
     * Id of the action's Delegation; saveAction then inserts that delegation row under the same
     * id, so the two ids match.
     */
    private Long actiondelegation;

    private Long event;

    /**
     * Not set by saveAction, so action rows it writes carry no definition id, while the delegation
     * row they point to does.
     */
    private Long processdefinition;

    /**
     * This and the remaining fields up to exceptionhandlerindex are never assigned by saveAction
     * and stay null on the rows it inserts.
     */
    private String timername;

    private String duedate;

    private String repeat;

    private String transitionname;

    private Long timeraction;

    private String expression;

    private Long eventindex;

    private Long exceptionhandler;

    private Long exceptionhandlerindex;

    /**
     * Discriminator letter; saveAction always writes "A". The getter is named getClass_ because
     * Object.getClass is final and cannot be redeclared for a String.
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

    public Integer getIspropagationallowed() {
        return ispropagationallowed;
    }

    public void setIspropagationallowed(Integer ispropagationallowed) {
        this.ispropagationallowed = ispropagationallowed;
    }

    public String getActionexpression() {
        return actionexpression;
    }

    public void setActionexpression(String actionexpression) {
        this.actionexpression = actionexpression;
    }

    public Integer getIsasync() {
        return isasync;
    }

    public void setIsasync(Integer isasync) {
        this.isasync = isasync;
    }

    public Long getReferencedaction() {
        return referencedaction;
    }

    public void setReferencedaction(Long referencedaction) {
        this.referencedaction = referencedaction;
    }

    public Long getActiondelegation() {
        return actiondelegation;
    }

    public void setActiondelegation(Long actiondelegation) {
        this.actiondelegation = actiondelegation;
    }

    public Long getEvent() {
        return event;
    }

    public void setEvent(Long event) {
        this.event = event;
    }

    public Long getProcessdefinition() {
        return processdefinition;
    }

    public void setProcessdefinition(Long processdefinition) {
        this.processdefinition = processdefinition;
    }

    public String getTimername() {
        return timername;
    }

    public void setTimername(String timername) {
        this.timername = timername;
    }

    public String getDuedate() {
        return duedate;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getTransitionname() {
        return transitionname;
    }

    public void setTransitionname(String transitionname) {
        this.transitionname = transitionname;
    }

    public Long getTimeraction() {
        return timeraction;
    }

    public void setTimeraction(Long timeraction) {
        this.timeraction = timeraction;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public Long getEventindex() {
        return eventindex;
    }

    public void setEventindex(Long eventindex) {
        this.eventindex = eventindex;
    }

    public Long getExceptionhandler() {
        return exceptionhandler;
    }

    public void setExceptionhandler(Long exceptionhandler) {
        this.exceptionhandler = exceptionhandler;
    }

    public Long getExceptionhandlerindex() {
        return exceptionhandlerindex;
    }

    public void setExceptionhandlerindex(Long exceptionhandlerindex) {
        this.exceptionhandlerindex = exceptionhandlerindex;
    }

    public String getClass_() {
        return class_;
    }

    public void setClass_(String class_) {
        this.class_ = class_;
    }

}
