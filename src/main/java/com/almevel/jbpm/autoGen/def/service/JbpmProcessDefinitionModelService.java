/*
 * Entry point that persists a whole ProcessDefinition: it inserts the definition row, then its
 * module definitions, then its nodes, and each of those services goes on to save its own dependent
 * rows.
 */
package com.almevel.jbpm.autoGen.def.service;

import com.almevel.jbpm.autoGen.def.mapper.JbpmProcessDefinitionModelMapper;
import com.almevel.jbpm.autoGen.def.model.JbpmProcessDefinitionModel;
import com.almevel.jbpm.autoGen.util.JbpmUtil;
import com.almevel.jbpm.graph.def.ProcessDefinition;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmProcessDefinitionModelService {

    @Autowired
    private JbpmProcessDefinitionModelMapper jbpmProcessDefinitionModelMapper;

    @Autowired
    private JbpmModuleDefinitionModelService jbpmModuleDefinitionModelService;
    
    @Autowired
    private JbpmNodeModelService jbpmNodeModelService;

    public void saveProcessDefinition(ProcessDefinition pd) {
        JbpmProcessDefinitionModel jbpmPD = new JbpmProcessDefinitionModel();
        jbpmPD.setId(pd.getId());
        jbpmPD.setClass_("P");
        jbpmPD.setName(pd.getName());
        jbpmPD.setVersion(pd.getVersion());
        jbpmPD.setIsterminationimplicit(JbpmUtil.convertBooleanToInt(pd.isTerminationImplicit()));
        // A start state is required; a definition without one throws here before any row is
        // written.
        jbpmPD.setStartstate(pd.getStartState().getId());
        jbpmProcessDefinitionModelMapper.insert(jbpmPD);
        // Modules first, then nodes; the rows both write carry pd's id as processdefinition,
        // matching the row inserted above.
        jbpmModuleDefinitionModelService.saveModuleDefinition(pd.getDefinitions());
        jbpmNodeModelService.saveNode(pd.getNodes());

    }

}
