/*
 * Saves every module definition of a process, keyed by its map name. Each entry becomes a
 * module-definition row tagged by its type, and a FileDefinition also has its byte arrays written
 * right after its own row. Map values are cast to ModuleDefinition, so any other value type throws
 * ClassCastException.
 */
package com.almevel.jbpm.autoGen.def.service;

import com.almevel.jbpm.autoGen.def.mapper.JbpmModuleDefinitionModelMapper;
import com.almevel.jbpm.autoGen.def.model.JbpmModuleDefinitionModel;
import com.almevel.jbpm.context.def.ContextDefinition;
import com.almevel.jbpm.file.def.FileDefinition;
import com.almevel.jbpm.module.def.ModuleDefinition;
import com.almevel.jbpm.taskmgmt.def.TaskMgmtDefinition;

import java.util.Iterator;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmModuleDefinitionModelService {

    @Autowired
    private JbpmModuleDefinitionModelMapper jbpmModuleDefinitionModelMapper;
    
    @Autowired
    private JbpmByteArrayModelService jbpmByteArrayModelService;

    public void saveModuleDefinition(Map<String, Object> definitions) {

        Iterator<String> it = definitions.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            ModuleDefinition md = (ModuleDefinition) definitions.get(key);
            JbpmModuleDefinitionModel jbpmModuleDefinitionModel = new JbpmModuleDefinitionModel();
            jbpmModuleDefinitionModel.setProcessdefinition(md.getProcessDefinition().getId());
            jbpmModuleDefinitionModel.setId(md.getId());
            // The map key, not a field of the definition, is stored as the row name.
            jbpmModuleDefinitionModel.setName(key);
            // C, F or T by type; any other ModuleDefinition subtype leaves class_ null.
            if(md instanceof ContextDefinition){
                jbpmModuleDefinitionModel.setClass_("C");
            }else if(md instanceof FileDefinition){
                jbpmModuleDefinitionModel.setClass_("F");
            }else if(md instanceof TaskMgmtDefinition){
                jbpmModuleDefinitionModel.setClass_("T");
            }
            
            jbpmModuleDefinitionModelMapper.insert(jbpmModuleDefinitionModel);
            
            // Runs after the row insert, and saveByteArray stores this same definition id as each
            // byte array's filedefinition.
            if (md instanceof FileDefinition) {
               FileDefinition fd = (FileDefinition)md;
               jbpmByteArrayModelService.saveByteArray(fd);
            }
            
            

        }

    }

}
