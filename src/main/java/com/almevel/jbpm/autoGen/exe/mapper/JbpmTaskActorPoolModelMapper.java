/*
 * Maintains task-instance-to-pooled-actor link rows: insert adds one pair, and
 * deleteByTaskInstance removes links by task instance id.
 */
package com.almevel.jbpm.autoGen.exe.mapper;

import com.almevel.jbpm.autoGen.exe.model.JbpmTaskActorPoolModel;

public interface JbpmTaskActorPoolModelMapper
{
    int insert(JbpmTaskActorPoolModel record);
    

    /**
     * 删除任务实例的池关联
     */
    int deleteByTaskInstance(long taskinstance);
}
