/*
 * Writes pooled actor rows from JbpmPooledActorModel; selectByTaskInstance reads back domain
 * PooledActor objects for one task instance id.
 */
package com.almevel.jbpm.autoGen.exe.mapper;

import com.almevel.jbpm.autoGen.exe.model.JbpmPooledActorModel;
import com.almevel.jbpm.taskmgmt.exe.PooledActor;
import java.util.List;

public interface JbpmPooledActorModelMapper
{
    int insert(JbpmPooledActorModel record);
    

    /**
     * 任务实例的池中actor
     */
    List<PooledActor> selectByTaskInstance(long taskinstance);
}
