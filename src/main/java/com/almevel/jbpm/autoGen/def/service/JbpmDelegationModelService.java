/*
 * Inserts one delegation row that copies the Delegation's id, its class name and the id of its
 * process definition.
 */
package com.almevel.jbpm.autoGen.def.service;

import com.almevel.jbpm.autoGen.def.mapper.JbpmDelegationModelMapper;
import com.almevel.jbpm.autoGen.def.model.JbpmDelegationModel;
import com.almevel.jbpm.instantiation.Delegation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmDelegationModelService {

    @Autowired
    private JbpmDelegationModelMapper jbpmDelegationModelMapper;

    public void saveDelegation(Delegation delegation) {

        JbpmDelegationModel jbpmDelegationModel = new JbpmDelegationModel();
        // The definition id is read first, so a delegation with no process definition throws
        // before anything is inserted.
        jbpmDelegationModel.setProcessdefinition(delegation.getProcessDefinition().getId());
        jbpmDelegationModel.setId(delegation.getId());
        jbpmDelegationModel.setClassname(delegation.getClassName());
        jbpmDelegationModelMapper.insert(jbpmDelegationModel);
    }
}
