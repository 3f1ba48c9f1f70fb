/*
 * Declares the insert of a process-definition row and a lookup by id.
 */
package com.almevel.jbpm.autoGen.def.mapper;

import com.almevel.jbpm.autoGen.def.model.JbpmProcessDefinitionModel;
import com.almevel.jbpm.graph.def.ProcessDefinition;

public interface JbpmProcessDefinitionModelMapper {

    int insert(JbpmProcessDefinitionModel jbpmProcessDefinitionModel);

    /**
     * Yields the graph-level ProcessDefinition, not the row model that insert takes.
     */
    ProcessDefinition selectByPrimaryKey(long id);
    
}
