/*
 * Writes process instance rows from JbpmProcessInstanceModel and reads one back by id as a domain
 * ProcessInstance; JbpmProcessInstanceModelService uses insert and the selective update.
 */
package com.almevel.jbpm.autoGen.exe.mapper;

import com.almevel.jbpm.autoGen.exe.model.JbpmProcessInstanceModel;
import com.almevel.jbpm.graph.exe.ProcessInstance;

public interface JbpmProcessInstanceModelMapper
{
    int insert(JbpmProcessInstanceModel record);
    
    /**
     * 根据主键查询得到一个ProcessInstance对象
     */
    ProcessInstance selectByPrimaryKey(long id);
    
    /** 根据id更新 */
    int updateByPrimaryKeySelective(JbpmProcessInstanceModel model);
}
