/*
 * Declares the reads and writes for the handling-unit rows of an instance. Each single-row insert,
 * copy-insert, update and lookup is driven by a WfsBusinsunitModel, and a batch insert takes many
 * rows at once.
 */
package com.almevel.product.wfEngine.wfHandle.mapper;

import com.almevel.common.base.BaseMapper;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinsunitModel;

import java.util.List;
import java.util.Map;

public interface WfsBusinsunitMapper<T> extends BaseMapper<T> {

    public void insWfsBusinsunit(WfsBusinsunitModel model);

    public void insertCopyWfsBusinsunitByCond(WfsBusinsunitModel model);

    public int updWfsBusinsunitBycond(WfsBusinsunitModel model);

    public WfsBusinsunitModel queryWfsBusinsunitBycond(WfsBusinsunitModel model);

    /**
     * The batch insert receives its rows as lists inside a String-keyed map rather than as a plain
     * list.
     */
    public int BatchinsWfsBusinsunit(Map<String, List<WfsBusinsunitModel>> map);
}
