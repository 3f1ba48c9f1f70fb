/*
 * Declares only an insert for module instance rows, which JbpmModuleInstanceModelService calls.
 */
package com.almevel.jbpm.autoGen.exe.mapper;

import com.almevel.jbpm.autoGen.exe.model.JbpmModuleInstanceModel;

public interface JbpmModuleInstanceModelMapper
{
    int insert(JbpmModuleInstanceModel record);
    
}
