/*
 * Saves the auto-function parameter rows of a workflow post by deleting the rows that match a
 * condition and then inserting the given list. It also checks whether a custom parameter name is
 * already taken by querying with the same model as the condition.
 */
package com.almevel.product.wfEngine.wfDefine.service;

import com.almevel.common.base.BaseService;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmAutoFunParamSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmAutoFunParamSetModel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BsmAutoFunParamSetService extends BaseService<BsmAutoFunParamSetModel> {

    @Autowired
    private BsmAutoFunParamSetMapper<BsmAutoFunParamSetModel> bsmAutoFunParamSetMapper;

    @Override
    @Autowired
    public BsmAutoFunParamSetMapper<BsmAutoFunParamSetModel> getMapper() {
        return bsmAutoFunParamSetMapper;
    }

    /**
     * 先删后插自动功能参数
     *
     * @param ext
     * @param list
     */
    public void insertBsmAutoFunParamSet(BsmAutoFunParamSetModel ext,
                                         List<BsmAutoFunParamSetModel> list) {
        // Deletion runs first and does not depend on the list, so an empty list leaves the
        // condition's rows cleared. Rows absent from the list are removed too.
        getMapper().delBsmAutoFunParamSetByCond(ext);
        for (int i = 0; i < list.size(); i++) {
            BsmAutoFunParamSetModel autoext = list.get(i);
            // A row with flowid 0 is treated as new and takes flowid, postid and methodid from
            // ext. Rows with a nonzero flowid are inserted with their own keys.
            if (autoext.getFlowid() == 0) {
                autoext.setFlowid(ext.getFlowid());
                autoext.setPostid(ext.getPostid());
                autoext.setMethodid(ext.getMethodid());
            }
            getMapper().insBsmAutoFunParamSet(autoext);
        }
    }

    /**
     * 判断输入的自定义参数名重复
     *
     * @param ext
     * @return 如果找到则返回false
     */
    public boolean isNotExist(BsmAutoFunParamSetModel ext) {
        List<BsmAutoFunParamSetModel> list = getMapper().queryList(ext);
        // Any matching row means the name exists, so false. A null or empty result gives true.
        if (list != null && list.size() > 0) {
            return false;
        } else {
            return true;
        }
    }
}
