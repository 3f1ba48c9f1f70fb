/*
 * Carries one transition row as a plain bean: private boxed fields with matching getters and
 * setters and no logic or checks, so any field may be null. GraphSession.loadProcessDefinition
 * turns each row into a Transition attached to its from node.
 */
package com.almevel.jbpm.autoGen.def.model;

/**
 * Row form of a transition. fromindex is its position in the from node's leaving list.
 */
public class JbpmTransitionModel {

    private Long id;

    private String name;

    private Long processdefinition;

    /**
     * Node id looked up in GraphSession's id-to-node map to find the node that gets this
     * transition as a leaving one.
     */
    private Long from;

    private Long to;

    private Integer fromindex;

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

    public Long getFrom() {
        return from;
    }

    public void setFrom(Long from) {
        this.from = from;
    }

    public Long getTo() {
        return to;
    }

    public void setTo(Long to) {
        this.to = to;
    }

    public Integer getFromindex() {
        return fromindex;
    }

    public void setFromindex(Integer fromindex) {
        this.fromindex = fromindex;
    }

}
