/*
 * Inserts one task-instance-to-pooled-actor link row per call; JbpmPooledActorModelService calls
 * it after each pooled actor insert.
 */
package com.almevel.jbpm.autoGen.exe.service;

import com.almevel.jbpm.autoGen.exe.mapper.JbpmTaskActorPoolModelMapper;
import com.almevel.jbpm.autoGen.exe.model.JbpmTaskActorPoolModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmTaskActorPoolModelService
{
    @Autowired
    private JbpmTaskActorPoolModelMapper jbpmTaskActorPoolModelMapper;
    
    /**
     * Both ids are stored as given, with no null check or duplicate lookup before the insert.
     */
    public void saveTaskActorPool(Long taskinstance, Long pooledactor)
    {
        JbpmTaskActorPoolModel model = new JbpmTaskActorPoolModel();
        model.setTaskinstance(taskinstance);
        model.setPooledactor(pooledactor);
        jbpmTaskActorPoolModelMapper.insert(model);
        
    }
}
