/*
 * Inserts one task row per Task in the given set, in the set's iteration order. A single
 * JbpmTaskModel is reused, with each pass overwriting every field it sets before calling insert.
 */
package com.almevel.jbpm.autoGen.def.service;

import com.almevel.jbpm.autoGen.def.mapper.JbpmTaskModelMapper;
import com.almevel.jbpm.autoGen.def.model.JbpmTaskModel;
import com.almevel.jbpm.autoGen.util.JbpmUtil;
import com.almevel.jbpm.taskmgmt.def.Task;

import java.util.Iterator;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmTaskModelService {

    @Autowired
    private JbpmTaskModelMapper jbpmTaskModelMapper;

    public void saveTask(Set<Task> tasks){
        
        Iterator<Task> iter = tasks.iterator(); 
        // Created once and refilled per task; the nine fields set below are overwritten each pass,
        // so no task's value is carried to the next row.
        JbpmTaskModel jbpmTaskModel = new JbpmTaskModel();
        // An empty set runs no pass and inserts nothing.
        while(iter.hasNext()){
            Task task = iter.next();
            jbpmTaskModel.setProcessdefinition(task.getProcessDefinition().getId());
            jbpmTaskModel.setTasknode(task.getTaskNode().getId());
            jbpmTaskModel.setId(task.getId());
            jbpmTaskModel.setName(task.getName());
            jbpmTaskModel.setIsblocking(JbpmUtil.convertBooleanToInt(task.isBlocking()));
            jbpmTaskModel.setIssignalling(JbpmUtil.convertBooleanToInt(task.isSignalling()));
            jbpmTaskModel.setPriority(task.getPriority());
            jbpmTaskModel.setActoridexpression(task.getActorIdExpression());
            // Each task needs a TaskMgmtDefinition as well as a TaskNode and a process definition,
            // or one of these getId calls throws before the insert.
            jbpmTaskModel.setTaskmgmtdefinition(task.getTaskMgmtDefinition().getId());
            jbpmTaskModelMapper.insert(jbpmTaskModel);
            
        }
        
       
    }
}
