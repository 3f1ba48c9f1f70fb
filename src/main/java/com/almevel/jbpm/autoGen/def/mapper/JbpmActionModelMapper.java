/*
 * Declares the single insert of an action row, used by JbpmActionModelService.saveAction.
 */
package com.almevel.jbpm.autoGen.def.mapper;

import com.almevel.jbpm.autoGen.def.model.JbpmActionModel;

public interface JbpmActionModelMapper {

    int insert(JbpmActionModel jbpmActionModel);

}
