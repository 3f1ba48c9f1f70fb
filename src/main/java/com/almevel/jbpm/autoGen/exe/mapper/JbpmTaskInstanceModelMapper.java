/*
 * Writes task instance rows from JbpmTaskInstanceModel and reads one back as a domain
 * TaskInstance; JbpmTaskInstanceModelService uses the selective update when a task ends or changes
 * actor.
 */
package com.almevel.jbpm.autoGen.exe.mapper;

import com.almevel.jbpm.autoGen.exe.model.JbpmTaskInstanceModel;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;

public interface JbpmTaskInstanceModelMapper
{
    int insert(JbpmTaskInstanceModel record);
    
    /**
     * 根据主键查询得到一个TaskInstance对象
     */
    TaskInstance selectByPrimaryKey(long id);
    
    /** 根据id更新 */
    int updateByPrimaryKeySelective(JbpmTaskInstanceModel model);
    
}
