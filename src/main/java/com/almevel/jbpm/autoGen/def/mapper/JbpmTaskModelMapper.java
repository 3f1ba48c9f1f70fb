package com.almevel.jbpm.autoGen.def.mapper;

import com.almevel.jbpm.autoGen.def.model.JbpmTaskModel;
import java.util.List;

/**
 * Declares insert and selectByProcessDefinition; JbpmTaskModelService reuses one model across these calls.
 */
public interface JbpmTaskModelMapper {

    int insert(JbpmTaskModel jbpmTaskModel);

    /** The tasks of a definition. */
    List<JbpmTaskModel> selectByProcessDefinition(long processdefinition);
}
