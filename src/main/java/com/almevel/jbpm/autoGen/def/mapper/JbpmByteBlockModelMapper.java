/*
 * Declares the insert of one hex-text block row, made once per block by JbpmByteBlockModelService.
 */
package com.almevel.jbpm.autoGen.def.mapper;

import com.almevel.jbpm.autoGen.def.model.JbpmByteBlockModel;

public interface JbpmByteBlockModelMapper {

    int insert(JbpmByteBlockModel jbpmByteBlockModel);
}
