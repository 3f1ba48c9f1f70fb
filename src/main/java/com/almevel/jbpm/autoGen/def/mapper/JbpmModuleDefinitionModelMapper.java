package com.almevel.jbpm.autoGen.def.mapper;

import com.almevel.jbpm.autoGen.def.model.JbpmModuleDefinitionModel;

/**
 * Declares only insert; called once per entry of the definitions map.
 */
public interface JbpmModuleDefinitionModelMapper {

    int insert(JbpmModuleDefinitionModel jbpmModuleDefinitionModel);
}
