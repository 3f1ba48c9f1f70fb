/*
 * Writes one Action as an action row and then its delegation row. saveAction copies the action's
 * id and flags into a fresh JbpmActionModel, inserts it, and passes the action's Delegation to
 * JbpmDelegationModelService for its own row.
 */
package com.almevel.jbpm.autoGen.def.service;

import com.almevel.jbpm.autoGen.def.mapper.JbpmActionModelMapper;
import com.almevel.jbpm.autoGen.def.model.JbpmActionModel;
import com.almevel.jbpm.autoGen.util.JbpmUtil;
import com.almevel.jbpm.graph.def.Action;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmActionModelService {
    
    @Autowired
    private JbpmActionModelMapper jbpmActionModelMapper;
    
    @Autowired
    private JbpmDelegationModelService jbpmDelegationModelService;
    
    public void saveAction(Action action) {
        JbpmActionModel jbpmActionModel = new JbpmActionModel();
        jbpmActionModel.setId(action.getId());
        jbpmActionModel.setClass_("A");
        jbpmActionModel.setIspropagationallowed(JbpmUtil.convertBooleanToInt(action.isPropagationAllowed()));
        jbpmActionModel.setIsasync(JbpmUtil.convertBooleanToInt(action.isAsync()));
        // The delegation id is read before any insert, so an action whose getActionDelegation
        // returns null throws a NullPointerException here and no row is written.
        jbpmActionModel.setActiondelegation(action.getActionDelegation().getId());
        jbpmActionModelMapper.insert(jbpmActionModel);
        jbpmDelegationModelService.saveDelegation(action.getActionDelegation());
    }
    

}
