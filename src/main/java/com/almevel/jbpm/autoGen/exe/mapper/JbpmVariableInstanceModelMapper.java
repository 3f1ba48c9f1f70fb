/*
 * Variable instance rows travel as JbpmVariableInstanceModel in both directions here: insert,
 * selective update by id, and a list read by process instance id.
 */
package com.almevel.jbpm.autoGen.exe.mapper;

import com.almevel.jbpm.autoGen.exe.model.JbpmVariableInstanceModel;
import java.util.List;

public interface JbpmVariableInstanceModelMapper
{
    int insert(JbpmVariableInstanceModel record);
    
    /**
     * 根据主键更新
     */
    int updateByPrimaryKeySelective(JbpmVariableInstanceModel record);
    

    /**
     * 流程实例的全部变量，按id排序
     */
    List<JbpmVariableInstanceModel> selectByProcessInstance(long processinstance);
}
