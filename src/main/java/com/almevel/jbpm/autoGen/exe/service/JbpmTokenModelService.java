/*
 * Maps a runtime Token onto JbpmTokenModel rows. saveToken inserts one full row with version 0,
 * boolean flags converted by JbpmUtil, and the node, process instance and optional parent ids.
 * updateTokenEnd and updateToken send only the id plus the fields they change to the selective
 * update. JbpmProcessInstanceModelService calls saveToken for the root token, and
 * JbpmTaskInstanceModelService calls updateToken after inserting a task.
 */
package com.almevel.jbpm.autoGen.exe.service;

import com.almevel.jbpm.autoGen.exe.mapper.JbpmTokenModelMapper;
import com.almevel.jbpm.autoGen.exe.model.JbpmTokenModel;
import com.almevel.jbpm.autoGen.util.JbpmUtil;
import com.almevel.jbpm.graph.exe.Token;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmTokenModelService
{
    @Autowired
    private JbpmTokenModelMapper jbpmTokenModelMapper;
    
    public void saveToken(Token token)
    {
        JbpmTokenModel model = new JbpmTokenModel();
        model.setProcessinstance(token.getProcessInstance().getId());
        model.setId(token.getId());
        model.setVersion(0L);
        model.setName(token.getName());
        model.setStart(token.getStart());
        model.setNodeenter(token.getNodeEnter());
        model.setNextlogindex(token.nextLogIndex());
        model.setIsabletoreactivateparent(JbpmUtil.convertBooleanToInt(token.isAbleToReactivateParent()));
        model.setIsterminationimplicit(JbpmUtil.convertBooleanToInt(token.isTerminationImplicit()));
        model.setIssuspended(JbpmUtil.convertBooleanToInt(token.isSuspended()));
        // A token without a node throws NullPointerException here, before anything is inserted.
        model.setNode(token.getNode().getId());
        // With no parent, the parent field stays null instead of failing on getId().
        if (token.getParent() != null)
        {
            model.setParent(token.getParent().getId());// @ManyToOne，多的外键在这里
        }
        
        jbpmTokenModelMapper.insert(model);
    }
    
    public void updateTokenEnd(Token token)
    {
        JbpmTokenModel model = new JbpmTokenModel();
        model.setId(token.getId());
        model.setEnd(token.getEnd());
        // Ending a token also writes isabletoreactivateparent as a literal 0.
        model.setIsabletoreactivateparent(0);
        jbpmTokenModelMapper.updateByPrimaryKeySelective(model);
    }
    
    /**
     * Refreshes only the node, the node enter time and the next log index, leaving the other model
     * fields null.
     */
    public void updateToken(Token token)
    {
        JbpmTokenModel model = new JbpmTokenModel();
        model.setId(token.getId());
        model.setNodeenter(token.getNodeEnter());
        model.setNextlogindex(token.nextLogIndex());
        model.setNode(token.getNode().getId());
        jbpmTokenModelMapper.updateByPrimaryKeySelective(model);
    }
    
}
