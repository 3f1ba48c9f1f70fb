/*
 * Writes one module instance row per map value through JbpmModuleInstanceModelMapper.insert,
 * choosing a class code from each ModuleInstance's runtime class name. Every row gets version 0,
 * the owning process instance id and the fully qualified class name. Only task management
 * instances also get the task management definition id. The map keys serve only to look up the
 * values.
 */
package com.almevel.jbpm.autoGen.exe.service;

import com.almevel.common.exception.ServiceException;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmModuleInstanceModelMapper;
import com.almevel.jbpm.autoGen.exe.model.JbpmModuleInstanceModel;
import com.almevel.jbpm.module.exe.ModuleInstance;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmModuleInstanceModelService
{
    @Autowired
    private JbpmModuleInstanceModelMapper jbpmModuleInstanceModelMapper;
    
    public void saveModuleInstance(Map<String, ModuleInstance> instances)
    {
        for (String key : instances.keySet())
        {
            ModuleInstance moduleInstance = instances.get(key);
            JbpmModuleInstanceModel model = new JbpmModuleInstanceModel();
            model.setId(moduleInstance.getId());
            
            String class_ = null;
            Long taskmgmtdefinition = null;
            
            // Matches a substring of the fully qualified class name, checked in this order, so a
            // class ending in ContextInstance gets C and one ending in TaskMgmtInstance gets T.
            if (moduleInstance.getClass().getName().contains("ContextInstance"))
            {
                class_ = "C";
            }
            else if (moduleInstance.getClass().getName().contains("TaskMgmtInstance"))
            {// 任务管理
                class_ = "T";
                // Walks from the process instance through its definition to the task management
                // definition; a null link anywhere on that path throws NullPointerException.
                taskmgmtdefinition = moduleInstance.getProcessInstance()
                    .getProcessDefinition()
                    .getTaskMgmtDefinition()
                    .getId();
            }
            else
            {
                // Any other module class stops the loop with a ServiceException, so entries after
                // it are not written.
                throw new ServiceException(
                    "保存模块实例错误，请联系管理员：【" + moduleInstance.getClass().getName() + "】");
            }
            
            model.setClass_(class_);// 通用
            model.setVersion(0L);// 通用
            model.setProcessinstance(moduleInstance.getProcessInstance().getId());
            model.setTaskmgmtdefinition(taskmgmtdefinition);// taskmgmtdefinition的值为moduleDefinition的主键
            model.setName(moduleInstance.getClass().getName());// 类全名
            jbpmModuleInstanceModelMapper.insert(model);
        }
    }
}
