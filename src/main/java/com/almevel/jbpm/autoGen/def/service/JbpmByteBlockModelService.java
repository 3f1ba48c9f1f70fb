/*
 * Splits a byte array into hex text blocks and inserts each as a numbered row under one
 * processfile id. Each byte becomes two lowercase hex characters, so a block holds subLen/2 bytes,
 * and index counts blocks from 0.
 */
package com.almevel.jbpm.autoGen.def.service;

import com.almevel.common.util.SystemUtil;
import com.almevel.jbpm.autoGen.def.mapper.JbpmByteBlockModelMapper;
import com.almevel.jbpm.autoGen.def.model.JbpmByteBlockModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmByteBlockModelService {

    @Autowired
    private JbpmByteBlockModelMapper jbpmByteBlockModelMapper;
    
    public void saveByteBlock(byte[] ba, Long processfile) {
        StringBuilder sb = new StringBuilder();
        boolean isSaveDB = false;
        int index = 0;
        // Block size in characters: 2048 by default, 1024 on DB2 or MySQL, so 1024 or 512 bytes
        // per block.
        int subLen = 2048;
        if(SystemUtil.isUsingDB2() || SystemUtil.isUsingMySQL()){
            subLen = 1024;
        }
        
        // hex-encode the bytes and store them as blocks of at most subLen characters
        for (int i = 0; i < ba.length; i++) {
            byte b = ba[i];
            sb.append(String.format("%02x", b));
            if (sb.length() == subLen) {
                isSaveDB = true;
            }else if(i == ba.length - 1){
                isSaveDB = true;
            }            

            if (isSaveDB) {
                JbpmByteBlockModel jbpmByteBlockModel = new JbpmByteBlockModel();
                jbpmByteBlockModel.setProcessfile(processfile);
                jbpmByteBlockModel.setIndex(index);
                jbpmByteBlockModel.setBytes(sb.toString());
                jbpmByteBlockModelMapper.insert(jbpmByteBlockModel);
                index ++;
                isSaveDB = false;
                // Clearing the builder after each insert keeps every block starting from zero
                // length, so the equality test above can match subLen again.
                sb.setLength(0);
            }
        }

    }

}
