/*
 * Persists a process instance with its runtime parts and later records its end.
 * saveProcessInstance inserts the instance row, then passes the module instance map to
 * JbpmModuleInstanceModelService and the root token to JbpmTokenModelService, so one call writes
 * all three kinds of row. Only the root token is passed, not its child tokens.
 * updateProcessInstanceEnd sends just the id and the end time to the selective update.
 */
package com.almevel.jbpm.autoGen.exe.service;

import com.almevel.jbpm.autoGen.exe.mapper.JbpmProcessInstanceModelMapper;
import com.almevel.jbpm.autoGen.exe.model.JbpmProcessInstanceModel;
import com.almevel.jbpm.autoGen.util.JbpmUtil;
import com.almevel.jbpm.graph.exe.ProcessInstance;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmProcessInstanceModelService
{
    @Autowired
    private JbpmProcessInstanceModelMapper jbpmProcessInstanceModelMapper;
    
    @Autowired
    private JbpmTokenModelService jbpmTokenModelService;
    
    @Autowired
    private JbpmModuleInstanceModelService jbpmModuleInstanceModelService;
    
    public void saveProcessInstance(ProcessInstance processInstance)
    {
        JbpmProcessInstanceModel model = new JbpmProcessInstanceModel();
        // 映射到类
        model.setId(processInstance.getId());
        // New rows start at version 0, as in the other save methods here.
        model.setVersion(0L);
        model.setStart(processInstance.getStart());
        model.setIssuspended(JbpmUtil.convertBooleanToInt(processInstance.isSuspended()));
        // @ManyToOne，多的外键在这里
        model.setProcessdefinition(processInstance.getProcessDefinition().getId());
        // @OneToOne
        model.setRoottoken(processInstance.getRootToken().getId());
        // The root token id is already stored in this row before the token row itself is inserted
        // below.
        jbpmProcessInstanceModelMapper.insert(model);
        // 保存jbpm_module_instance
        jbpmModuleInstanceModelService.saveModuleInstance(processInstance.getInstances());
        // 保存jbpm_token
        jbpmTokenModelService.saveToken(processInstance.getRootToken());
        
    }
    
    public void updateProcessInstanceEnd(ProcessInstance processInstance)
    {
        JbpmProcessInstanceModel model = new JbpmProcessInstanceModel();
        model.setId(processInstance.getId());
        model.setEnd(processInstance.getEnd());
        jbpmProcessInstanceModelMapper.updateByPrimaryKeySelective(model);
    }
    
}
