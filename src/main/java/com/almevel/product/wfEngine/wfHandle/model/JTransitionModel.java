/*
 * Holds one transition row as returned by getJbpmTransitions: a source id, a target id, a name,
 * and the source's class tag, all with plain accessors.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import com.almevel.common.base.BasePageModel;

/**
 * 描述--路径表
 */
public class JTransitionModel extends BasePageModel {

    /**
     * from_ and to_ are boxed and start null, so a missing end stays null and must be checked
     * before unboxing to long.
     */
    private Long from_ = null;
    private Long to_ = null;
    private String name_ = null;
    private String from_class_;

    public Long getFrom_() {
        return from_;
    }

    public void setFrom_(Long from) {
        this.from_ = from;
    }

    public Long getTo_() {
        return to_;
    }

    public void setTo_(Long to) {
        this.to_ = to;
    }

    public String getName_() {
        return name_;
    }

    public void setName_(String name) {
        this.name_ = name;
    }

    public String getFrom_class_() {
        return from_class_;
    }

    public void setFrom_class_(String from_class_) {
        this.from_class_ = from_class_;
    }
}
