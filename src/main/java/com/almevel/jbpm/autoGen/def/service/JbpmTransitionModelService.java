/*
 * Persists a process definition's leaving transitions through JbpmTransitionModelMapper.insert,
 * one row per transition. Each row holds the transition id and name, the ids of its process
 * definition, source node and target node, and its position in the list. A null list writes
 * nothing, and so does an empty one.
 */
package com.almevel.jbpm.autoGen.def.service;

import com.almevel.jbpm.autoGen.def.mapper.JbpmTransitionModelMapper;
import com.almevel.jbpm.autoGen.def.model.JbpmTransitionModel;
import com.almevel.jbpm.graph.def.Transition;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmTransitionModelService
{
    @Autowired
    private JbpmTransitionModelMapper jbpmTransitionModelMapper;
    
    public void saveTransition(List<Transition> leavingTransitions)
    {
        if (leavingTransitions == null)
        {
            return;
        }
        for (int i = 0; i < leavingTransitions.size(); i++)
        {
            Transition tran = leavingTransitions.get(i);
            JbpmTransitionModel model = new JbpmTransitionModel();
            model.setProcessdefinition(tran.getProcessDefinition().getId());
            model.setId(tran.getId());
            model.setName(tran.getName());
            model.setFrom(tran.getFrom().getId());
            model.setTo(tran.getTo().getId());
            // The list position is kept as the row's order, so the third transition in the list
            // gets fromindex 2.
            model.setFromindex(i);
            jbpmTransitionModelMapper.insert(model);
        }
    }
}
