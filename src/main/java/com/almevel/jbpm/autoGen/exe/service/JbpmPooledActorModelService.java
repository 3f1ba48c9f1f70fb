/*
 * Saves each pooled actor in a set as a pooled actor row, then links it to a task instance through
 * JbpmTaskActorPoolModelService. Each actor insert is therefore followed by one link insert. A
 * null or empty set writes nothing.
 */
package com.almevel.jbpm.autoGen.exe.service;

import com.almevel.jbpm.autoGen.exe.mapper.JbpmPooledActorModelMapper;
import com.almevel.jbpm.autoGen.exe.model.JbpmPooledActorModel;
import com.almevel.jbpm.taskmgmt.exe.PooledActor;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmPooledActorModelService
{
    @Autowired
    private JbpmPooledActorModelMapper jbpmPooledActorModelMapper;
    @Autowired
    private JbpmTaskActorPoolModelService jbpmTaskActorPoolModelService;
    
    public void savePooledActor(Set<?> pooledActors)
    {
        if (null == pooledActors || pooledActors.size() <= 0)
        {
            return;
        }
        Iterator<?> iter = pooledActors.iterator();
        
        while (iter.hasNext())
        {
            // Each element is cast to PooledActor; an element of another type throws
            // ClassCastException.
            PooledActor pooledActor = (PooledActor)iter.next();
            
            JbpmPooledActorModel model = new JbpmPooledActorModel();
            model.setId(pooledActor.getId());
            model.setVersion(0L);
            model.setActorid(pooledActor.getActorId());
            jbpmPooledActorModelMapper.insert(model);
            // 保存jbpm_task_actor_pool
            List<TaskInstance> list = new ArrayList<TaskInstance>(pooledActor.getTaskInstances());
            // Copies the actor's task instances into a list and links only the first one in that
            // order. An actor with no task instances makes get(0) throw IndexOutOfBoundsException.
            jbpmTaskActorPoolModelService.saveTaskActorPool(list.get(0).getId(), pooledActor.getId());
        }
    }
}
