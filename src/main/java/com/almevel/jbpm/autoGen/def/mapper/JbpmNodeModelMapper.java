package com.almevel.jbpm.autoGen.def.mapper;

import com.almevel.jbpm.autoGen.def.model.JbpmNodeModel;

/**
 * Declares only insert; JbpmNodeModelService calls it once per node in order.
 */
public interface JbpmNodeModelMapper {

    int insert(JbpmNodeModel jbpmNodeModel);
}
