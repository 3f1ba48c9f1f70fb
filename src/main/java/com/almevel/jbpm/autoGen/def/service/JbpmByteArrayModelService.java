/*
 * Stores the named byte arrays of a FileDefinition. For each bytes-map entry it inserts a
 * byte-array row under a fresh id, then hands that entry's bytes and the same id to
 * JbpmByteBlockModelService, which writes the hex blocks.
 */
package com.almevel.jbpm.autoGen.def.service;

import com.almevel.jbpm.autoGen.def.mapper.JbpmByteArrayModelMapper;
import com.almevel.jbpm.autoGen.def.model.JbpmByteArrayModel;
import com.almevel.jbpm.autoGen.util.JbpmUtil;
import com.almevel.jbpm.file.def.FileDefinition;

import java.util.Iterator;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmByteArrayModelService {

    @Autowired
    private JbpmByteArrayModelMapper jbpmByteArrayModelMapper;
    
    @Autowired
    private JbpmByteBlockModelService jbpmByteBlockModelService;
    
    public void saveByteArray(FileDefinition fd) {
        
        Map<String, byte[]> bytesMap = fd.getBytesMap();
        Iterator<String> it = bytesMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            JbpmByteArrayModel jba = new JbpmByteArrayModel();
            // The id comes from JbpmUtil.getId, not from the file definition, and must be on the
            // model before insert because saveByteBlock is given it as processfile.
            jba.setId(JbpmUtil.getId());
            jba.setName(key);
            jba.setFiledefinition(fd.getId());
            jbpmByteArrayModelMapper.insert(jba);
            jbpmByteBlockModelService.saveByteBlock(bytesMap.get(key), jba.getId());
        }
    }
}
