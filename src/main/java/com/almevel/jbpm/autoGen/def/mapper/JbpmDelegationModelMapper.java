/*
 * Declares the insert of one delegation row, used by JbpmDelegationModelService.saveDelegation.
 */
package com.almevel.jbpm.autoGen.def.mapper;

import com.almevel.jbpm.autoGen.def.model.JbpmDelegationModel;

public interface JbpmDelegationModelMapper {

    int insert(JbpmDelegationModel jbpmDelegationModel);
}
