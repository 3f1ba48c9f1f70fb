package com.almevel.jbpm.autoGen.def.mapper;

import com.almevel.jbpm.autoGen.def.model.JbpmTransitionModel;

/**
 * Declares only insert; transitions come from each node's leaving transitions.
 */
public interface JbpmTransitionModelMapper {

    int insert(JbpmTransitionModel jbpmTransitionModel);
    
}
