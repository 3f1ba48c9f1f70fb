/*
 * JavaBean for one jbpm_task_actor_pool row, holding a task instance id and a pooled actor id as
 * boxed Longs. JbpmTaskActorPoolModelService fills both through the setters before each insert.
 */
package com.almevel.jbpm.autoGen.exe.model;

/**
 * 
 *               jbpm_task_actor_pool的javaBean类
 */
public class JbpmTaskActorPoolModel
{
    /** varchar(字符串)=String，integer=Long */
    /**
     * 主键
     */
    private Long taskinstance;
    /**
     * 主键
     */
    private Long pooledactor;
    
    public Long getTaskinstance()
    {
        return taskinstance;
    }
    
    public void setTaskinstance(Long taskinstance)
    {
        this.taskinstance = taskinstance;
    }
    
    public Long getPooledactor()
    {
        return pooledactor;
    }
    
    public void setPooledactor(Long pooledactor)
    {
        this.pooledactor = pooledactor;
    }
    
}
