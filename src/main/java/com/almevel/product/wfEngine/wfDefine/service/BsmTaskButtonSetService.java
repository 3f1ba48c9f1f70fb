/*
 * Replaces the button settings of one workflow node. It deletes the node's buttons by flowid and
 * postid and reorders the list so configured buttons come first. It then inserts each button with
 * the node's keys and finally clears the node's method parameter settings. The order is delete,
 * sort, insert, then parameter cleanup.
 */
package com.almevel.product.wfEngine.wfDefine.service;

import com.almevel.common.base.BaseService;
import com.almevel.common.util.StringUtil;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskButtonSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskMethodParamSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskMethodParamSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;

import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BsmTaskButtonSetService extends BaseService<BsmTaskButtonSetModel> {

    @Autowired
    private BsmTaskButtonSetMapper<BsmTaskButtonSetModel> bsmTaskButtonSetMapper;

    @Autowired
    private BsmTaskMethodParamSetMapper<BsmTaskMethodParamSetModel> bsmTaskMethodParamSetMapper;

    @Override
    @Autowired
    public BsmTaskButtonSetMapper<BsmTaskButtonSetModel> getMapper() {
        return bsmTaskButtonSetMapper;
    }

    /**
     * 保存按钮顺序
     *
     * @param list
     * @param ext
     */
    public void saveBsmTaskButtonSet(List<BsmTaskButtonSetModel> list,
                                     BsmTaskWorkUnitSetModel ext) {
        BsmTaskButtonSetModel taskbutton = new BsmTaskButtonSetModel();
        taskbutton.setFlowid(ext.getFlowid());
        taskbutton.setPostid(ext.getPostid());
        // The delete runs even when the list is null, which clears the node's buttons.
        getMapper().delBsmTaskButtonSetByCond(taskbutton);
        if (list != null) {
            // Sorts on a boolean key where false comes first, so buttons with a btconfid precede
            // those without. List.sort is stable, so [A(empty), B("x"), C(empty)] becomes [B, A,
            // C].
            list.sort(Comparator.comparing(button -> StringUtil.isEmpty(button.getBtconfid())));
            for (int i = 0; i < list.size(); i++) {
                taskbutton = list.get(i);
                taskbutton.setFlowid(ext.getFlowid());
                taskbutton.setPostid(ext.getPostid());
                // A button with no order is saved with order 0. The sort above does not look at
                // this field.
                if (taskbutton.getButtonorder() == null) {
                    taskbutton.setButtonorder(0);
                }
                // Inserts one row per call even though the mapper method has "Batch" in its name,
                // and calls the field directly, which is the same mapper getMapper returns.
                bsmTaskButtonSetMapper.insBsmTaskButtonSetBatch(taskbutton);
            }
        }
        BsmTaskMethodParamSetModel bemext = new BsmTaskMethodParamSetModel();
        bemext.setFlowid(ext.getFlowid());
        bemext.setPostid(ext.getPostid());
        // The node's method parameter settings are always deleted after the buttons, even for a
        // null list, and nothing here inserts new ones.
        bsmTaskMethodParamSetMapper.delBsmTaskMethodParamSetBatchByCond(bemext);
    }


}
