package com.almevel.jbpm.autoGen.exe.mapper;

import com.almevel.jbpm.autoGen.exe.model.JbpmPooledActorModel;

public interface JbpmPooledActorModelMapper
{
    /**
     * Inserts one pooled actor row. The caller sets id, version and actor id.
     */
    int insert(JbpmPooledActorModel record);
    
}
