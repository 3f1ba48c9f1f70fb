/*
 * Declares the insert of one byte-array row, made once per bytes-map entry by
 * JbpmByteArrayModelService.
 */
package com.almevel.jbpm.autoGen.def.mapper;

import com.almevel.jbpm.autoGen.def.model.JbpmByteArrayModel;

public interface JbpmByteArrayModelMapper {

    int insert(JbpmByteArrayModel jbpmByteArrayModel);
}
