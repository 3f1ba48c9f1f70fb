/*
 * Loads, saves and deletes workflow method records together with their parameter rows and the
 * per-node settings that refer to them. The method mapper handles the record itself. The parameter
 * mapper and the parameter service handle its parameter list. Deletion uses the button/URL flag to
 * choose which settings to clear: either the automatic-function parameter and method-set rows, or
 * the task-method parameter rows and button logic. Both save and getDetail branch on the base
 * class's isInsert check, so a new method gets a fresh id and its unit type from the flow's
 * business record, while an existing one is updated or reread by methodid.
 */
package com.almevel.product.wfEngine.wfDefine.service;

import com.almevel.admin.AdminUtil;
import com.almevel.common.base.BaseService;
import com.almevel.product.prodBase.util.ProductUtil;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmAutoFunParamSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmBusinessFlowMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskButtonSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskMethodParamSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodParamMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmAutoFunParamSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessFlowModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskMethodParamSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodParamModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodSetModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineConst;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BsmWfMethodService extends BaseService<BsmWfMethodModel> {

    @Autowired
    private BsmWfMethodMapper<BsmWfMethodModel> bsmWfMethodMapper;

    @Autowired
    private BsmWfMethodParamMapper<BsmWfMethodParamModel> bsmWfMethodParamMapper;

    @Autowired
    private BsmAutoFunParamSetMapper<BsmAutoFunParamSetModel> bsmAutoFunParamSetMapper;

    @Autowired
    private BsmBusinessFlowMapper<BsmBusinessFlowModel> bsmBusinessFlowMapper;

    @Autowired
    private BsmTaskButtonSetMapper<BsmTaskButtonSetModel> bsmTaskButtonSetMapper;

    @Autowired
    private BsmTaskMethodParamSetMapper<BsmTaskMethodParamSetModel> bsmTaskMethodParamSetMapper;

    @Autowired
    private BsmWfMethodSetMapper<BsmWfMethodSetModel> bsmWfMethodSetMapper;

    /**
     * Supplies the method mapper to BaseService; the methods below also go through it for
     * queryOne, delete and update.
     */
    @Override
    public BsmWfMethodMapper<BsmWfMethodModel> getMapper() {
        return bsmWfMethodMapper;
    }

    @Autowired
    private BsmWfMethodParamService bsmWfMethodParamService;

    /**
     * Loads the stored method by methodid and copies the flow, post, button code and button/URL
     * flag from the request onto it. The caller therefore gets the stored record together with the
     * context it asked in.
     */
    public BsmWfMethodModel queryBsmWfMethodMessageByCond(BsmWfMethodModel bwmext) {

        BsmWfMethodModel methoddomain = new BsmWfMethodModel();

        methoddomain = this.getMapper().queryOne(bwmext.getMethodid());
        methoddomain.setFlowid(bwmext.getFlowid());
        methoddomain.setPostid(bwmext.getPostid());
        methoddomain.setButtoncode(bwmext.getButtoncode());
        methoddomain.setButtonurlflag(bwmext.getButtonurlflag());

        return methoddomain;
    }

    /**
     * Builds a filter from methodid, flowid and postid and returns the matching parameter rows.
     */
    public List<BsmWfMethodParamModel> queryBsmWfMethodParamByCond(BsmWfMethodModel bwmext) {

        BsmWfMethodParamModel methodparam = new BsmWfMethodParamModel();

        methodparam.setMethodid(bwmext.getMethodid());
        methodparam.setFlowid(bwmext.getFlowid());
        methodparam.setPostid(bwmext.getPostid());

        return bsmWfMethodParamMapper.selBsmWfMethodParamByCond(methodparam);
    }

    /**
     * Deletes the method row and all its parameters by methodid, then clears the settings that
     * reference it; the order of the settings deletes does not depend on each other.
     */
    public void deleteBsmWfMethodByCond(BsmWfMethodModel ext) {
        this.getMapper().delete(ext.getMethodid());

        //删除方法参数
        BsmWfMethodParamModel bwmext = new BsmWfMethodParamModel();
        bwmext.setMethodid(ext.getMethodid());
        bsmWfMethodParamMapper.delBsmWfMethodParamByCond(bwmext);

        // Example: a flag of "0" removes the auto-function parameter rows and method-set rows
        // keyed by flow, post and method. Any other value, including null, removes the task-method
        // parameter rows keyed by flow, post and button code, and passes this methodid as button
        // logic to the button-set update.
        boolean sta = "0".equals(ext.getButtonurlflag());
        if (sta) {
            BsmAutoFunParamSetModel bafpext = new BsmAutoFunParamSetModel();
            bafpext.setFlowid(ext.getFlowid());
            bafpext.setPostid(ext.getPostid());
            bafpext.setMethodid(ext.getMethodid());
            bsmAutoFunParamSetMapper.delBsmAutoFunParamSetByCond(bafpext);

            BsmWfMethodSetModel bext = new BsmWfMethodSetModel();
            bext.setFlowid(ext.getFlowid());
            bext.setPostid(ext.getPostid());
            bext.setMethodid(ext.getMethodid());
            bsmWfMethodSetMapper.delBsmWfMethodSetByCond(bext);
        } else {
            BsmTaskMethodParamSetModel btmext = new BsmTaskMethodParamSetModel();
            btmext.setFlowid(ext.getFlowid());
            btmext.setPostid(ext.getPostid());
            btmext.setButtoncode(ext.getButtoncode());
            bsmTaskMethodParamSetMapper.delBsmTaskMethodParamSetByCond(btmext);

            BsmTaskButtonSetModel btbext = new BsmTaskButtonSetModel();
            btbext.setButtonlogic(ext.getMethodid());
            bsmTaskButtonSetMapper.updBsmTaskButtonSetBulogicByCond(btbext);
        }

    }

    /**
     * Inserts or updates the method, then replaces its parameters: all rows for the methodid are
     * deleted and the given list is inserted through the parameter service.
     */
    public void save(BsmWfMethodModel bsmWfMethodModel, List<BsmWfMethodParamModel> list) {

        if (this.isInsert(bsmWfMethodModel)) {
            // A new method gets an id from the sequence named by INNER_WORKFLOWUNITID. Its method
            // type copies the button/URL flag, the same flag that deleteBsmWfMethodByCond branches
            // on.
            String methodid = AdminUtil.getNextId(WfEngineConst.INNER_WORKFLOWUNITID);
            bsmWfMethodModel.setMethodid(methodid);
            bsmWfMethodModel.setMethodtype(bsmWfMethodModel.getButtonurlflag());

            this.insert(bsmWfMethodModel);

            BsmWfMethodParamModel methodpara = new BsmWfMethodParamModel();
            methodpara.setMethodid(bsmWfMethodModel.getMethodid());

            // For a fresh id this delete has nothing to match; it keeps insert and update on the
            // same replace step.
            bsmWfMethodParamMapper.delBsmWfMethodParamByCond(methodpara);

            bsmWfMethodParamService.insertBsmWfMethodParam(list, bsmWfMethodModel);
        } else {
            // Methodid and methodtype stay as the caller sent them. Because the parameters are
            // then rebuilt in full, the list must hold every parameter, not only the changed ones.
            this.getMapper().update(bsmWfMethodModel);

            BsmWfMethodParamModel methodpara = new BsmWfMethodParamModel();
            methodpara.setMethodid(bsmWfMethodModel.getMethodid());

            bsmWfMethodParamMapper.delBsmWfMethodParamByCond(methodpara);

            bsmWfMethodParamService.insertBsmWfMethodParam(list, bsmWfMethodModel);
        }

    }

    /**
     * For a new method, returns the same model with unittype set to the flow's module, read after
     * ProductUtil fills the product base info. For an existing one, returns a freshly loaded
     * record in place of the argument, so fields set only on the argument are not carried over.
     */
    public BsmWfMethodModel getDetail(BsmWfMethodModel bsmWfMethodModel) {


        if (this.isInsert(bsmWfMethodModel)) {
            BsmBusinessFlowModel typeext = new BsmBusinessFlowModel();
            typeext.setFlowid(bsmWfMethodModel.getFlowid());
            typeext = bsmBusinessFlowMapper.selBsmBusinessFlowDetailByCond(typeext);
            ProductUtil.fillProdBaseInfo(typeext);
            bsmWfMethodModel.setUnittype(typeext.getModule());

        } else {
            bsmWfMethodModel = this.getMapper().queryOne(bsmWfMethodModel.getMethodid());


        }
        return bsmWfMethodModel;
    }

}
