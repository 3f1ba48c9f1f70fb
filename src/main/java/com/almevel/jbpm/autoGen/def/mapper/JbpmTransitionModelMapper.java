package com.almevel.jbpm.autoGen.def.mapper;

import com.almevel.jbpm.autoGen.def.model.JbpmTransitionModel;
import java.util.List;

/**
 * Declares insert and selectByProcessDefinition; transitions come from each node's leaving transitions.
 */
public interface JbpmTransitionModelMapper {

    int insert(JbpmTransitionModel jbpmTransitionModel);
    

    /** The transitions of a definition, ordered by source node and list position. */
    List<JbpmTransitionModel> selectByProcessDefinition(long processdefinition);
}
