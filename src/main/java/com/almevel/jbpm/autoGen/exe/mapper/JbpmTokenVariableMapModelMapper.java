/*
 * Declares only an insert for token variable map rows.
 */
package com.almevel.jbpm.autoGen.exe.mapper;

import com.almevel.jbpm.autoGen.exe.model.JbpmTokenVariableMapModel;

public interface JbpmTokenVariableMapModelMapper
{
    int insert(JbpmTokenVariableMapModel record);
    
}
