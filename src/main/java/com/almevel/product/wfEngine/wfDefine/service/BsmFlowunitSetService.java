/*
 * Replaces the flow unit settings of one workflow node. It deletes everything for the flowid and
 * postid taken from ext, then inserts each list entry stamped with those same keys and with a
 * default order.
 */
package com.almevel.product.wfEngine.wfDefine.service;

import com.almevel.common.base.BaseService;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmFlowunitSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmFlowunitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BsmFlowunitSetService extends BaseService<BsmFlowunitSetModel> {

    @Autowired
    private BsmFlowunitSetMapper<BsmFlowunitSetModel> bsmFlowunitSetMapper;

    @Override
    @Autowired
    public BsmFlowunitSetMapper<BsmFlowunitSetModel> getMapper() {
        return bsmFlowunitSetMapper;
    }

    /**
     * 先删后插
     *
     * @param list
     * @param ext
     */
    public void saveBsmFlowUnitSet(List<BsmFlowunitSetModel> list,
                                   BsmTaskWorkUnitSetModel ext) {
        BsmFlowunitSetModel bfset = new BsmFlowunitSetModel();
        bfset.setFlowid(ext.getFlowid());
        bfset.setPostid(ext.getPostid());
        // The delete runs before the null check, so a null or empty list leaves the node with no
        // flow unit settings.
        getMapper().delBsmFlowUnitSetByCond(bfset);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // List entries are changed in place, so the caller's objects come back carrying
                // ext's flowid and postid.
                bfset = list.get(i);
                bfset.setFlowid(ext.getFlowid());
                bfset.setPostid(ext.getPostid());
                // An entry with no order is saved with order 0.
                if (null == bfset.getUnitorder()) {
                    bfset.setUnitorder(0);
                }
                getMapper().insBsmFlowUnit(bfset);
            }
        }
    }
}
