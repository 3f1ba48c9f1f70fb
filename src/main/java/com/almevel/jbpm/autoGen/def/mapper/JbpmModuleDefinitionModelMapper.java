package com.almevel.jbpm.autoGen.def.mapper;

import com.almevel.jbpm.autoGen.def.model.JbpmModuleDefinitionModel;
import java.util.List;

/**
 * Declares insert and selectByProcessDefinition; called once per entry of the definitions map.
 */
public interface JbpmModuleDefinitionModelMapper {

    int insert(JbpmModuleDefinitionModel jbpmModuleDefinitionModel);

    /** The module definitions of a definition. */
    List<JbpmModuleDefinitionModel> selectByProcessDefinition(long processdefinition);
}
