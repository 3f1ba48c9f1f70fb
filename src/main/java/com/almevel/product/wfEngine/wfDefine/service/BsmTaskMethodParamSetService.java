/*
 * Manages the parameter settings of workflow methods that are bound either to a button on a step
 * or to an automatic step, and picks the branch by a flag where "1" means button and "0" means
 * automatic. Reads first work out which method a step or button uses, then list that method's
 * parameters through the method-parameter mapper. Writes replace stored rows by deleting on the
 * step's keys and then inserting the new list. Button parameters are kept through this service's
 * own mapper, while an automatic step's method binding and parameters go through the method-set
 * and auto-function mappers and service.
 */
package com.almevel.product.wfEngine.wfDefine.service;

import com.almevel.common.base.BaseService;
import com.almevel.common.exception.ServiceException;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmAutoFunParamSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskMethodParamSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodParamMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmAutoFunParamSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskMethodParamSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodParamModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodSetModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BsmTaskMethodParamSetService extends BaseService<BsmTaskMethodParamSetModel> {

  @Autowired
  private BsmTaskMethodParamSetMapper<BsmTaskMethodParamSetModel> bsmTaskMethodParamSetMapper;

  @Autowired
  private BsmWfMethodMapper<BsmWfMethodModel> bsmWfMethodMapper;

  @Autowired
  private BsmAutoFunParamSetMapper<BsmAutoFunParamSetModel> bsmAutoFunParamSetMapper;

  @Autowired
  private BsmWfMethodParamMapper<BsmWfMethodParamModel> bsmWfMethodParamMapper;

  @Autowired
  private BsmWfMethodSetMapper<BsmWfMethodSetModel> bsmWfMethodSetMapper;

  @Autowired
  private BsmAutoFunParamSetService bsmAutoFunParamSetService;

  @Override
  @Autowired
  public BsmTaskMethodParamSetMapper<BsmTaskMethodParamSetModel> getMapper() {
    return bsmTaskMethodParamSetMapper;
  }


  /**
   * 先按条件删除按钮方法参数，再逐条补全条件字段后插入
   */
  public void insertbsmTaskMethodParamSet(List<BsmTaskMethodParamSetModel> list, BsmTaskMethodParamSetModel ext) {

    BsmTaskMethodParamSetModel bemext = new BsmTaskMethodParamSetModel();
    // The delete runs before any insert and uses ext as its condition, so the new rows replace the
    // old ones for the same keys. It runs even when list is null or empty, which leaves no rows
    // for those keys.
    getMapper().delBsmTaskMethodParamSetByCond(ext);

    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        // Each incoming row is changed in place: every key that ext carries overwrites the row's
        // own value, so the inserted rows share ext's flow, step, button, method and button
        // config. Flowid is checked only for null, while the string keys are checked for null or
        // empty.
        bemext = list.get(i);

        if (ext.getFlowid() != null) {
          bemext.setFlowid(ext.getFlowid());
        }
        if (!StringUtils.isEmpty(ext.getPostid())) {
          bemext.setPostid(ext.getPostid());
        }
        if (!StringUtils.isEmpty(ext.getButtoncode())) {
          bemext.setButtoncode(ext.getButtoncode());
        }
        if (!StringUtils.isEmpty(ext.getMethodid())) {
          bemext.setMethodid(ext.getMethodid());
        }

        if (!StringUtils.isEmpty(ext.getBtconfid())) {
          bemext.setBtconfid(ext.getBtconfid());
        }

        getMapper().insbsmTaskMethodParamSet(bemext);
      }
    }
  }

  /**
   * 参数设置 按方法、流程、环节和按钮查询方法参数
   *
   * @param bwmext 查询条件
   * @return 方法参数列表
   */
  public List<BsmWfMethodParamModel> queryBsmWfMethodParamByCond(BsmWfMethodModel bwmext) {
    // The five keys are copied from the method model into a parameter model, because the mapper's
    // condition takes that type.
    BsmWfMethodParamModel methodpara = new BsmWfMethodParamModel();
    methodpara.setMethodid(bwmext.getMethodid());
    methodpara.setFlowid(bwmext.getFlowid());
    methodpara.setPostid(bwmext.getPostid());
    methodpara.setButtoncode(bwmext.getButtoncode());
    methodpara.setBtconfid(bwmext.getBtconfid());
    return bsmWfMethodParamMapper.selBsmWfMethodParamByCond(methodpara);
  }

  /**
   * 查询方法详情，未指定方法时取环节配置的方法
   *
   * @param bwmext 查询条件
   * @return 补全方法信息后的条件对象
   */
  public BsmWfMethodModel queryBsmWfMethodDetailByCond(BsmWfMethodModel bwmext) {
    try {
      // Postname and remark arrive URL-encoded and are decoded as UTF-8, so "a%20b" becomes "a b".
      // A failed decode is rethrown as a ServiceException.
      bwmext.setPostname(URLDecoder.decode(bwmext.getPostname(), "UTF-8"));
      bwmext.setRemark(URLDecoder.decode(bwmext.getRemark(), "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new ServiceException("解码失败！");
    }
    // When no method is given, the method bound to this flow and step in the method-set table is
    // used.
    if (StringUtils.isEmpty(bwmext.getMethodid())) {
      BsmWfMethodSetModel bwmsm = new BsmWfMethodSetModel();
      bwmsm.setFlowid(bwmext.getFlowid());
      bwmsm.setPostid(bwmext.getPostid());
      bwmsm = bsmWfMethodSetMapper.queryOne(bwmsm);
      bwmext.setMethodid(bwmsm.getMethodid());
    }
    BsmWfMethodModel ext = bsmWfMethodMapper.queryOne(bwmext.getMethodid());

    // When the method is found, its fields replace the request's, remark included, so the decoded
    // remark survives only when no method exists. The same request object is returned in both
    // cases.
    if (ext != null) {

      bwmext.setMethodid(ext.getMethodid());

      bwmext.setUnittype(ext.getUnittype());

      bwmext.setMethodbeanid(ext.getMethodbeanid());

      bwmext.setRemark(ext.getRemark());

      bwmext.setUnittypename(ext.getUnittypename());

    }
    return bwmext;
  }

  /**
   * 查询按钮或自动环节已配置方法的参数列表
   *
   * @param ext 查询条件
   * @return 方法参数列表
   */

  public List<BsmWfMethodParamModel> queryBsmParamSetListByCond(BsmWfMethodModel ext) {
    BsmWfMethodModel bwext = new BsmWfMethodModel();
    // With flag "1", the button's stored parameter rows are read and the first one supplies the
    // method and keys; any other value reads the automatic step's rows instead.
    if (ext.getButtonurlflag().equals("1")) {
      BsmTaskMethodParamSetModel btmext = new BsmTaskMethodParamSetModel();
      btmext.setFlowid(ext.getFlowid());
      btmext.setPostid(ext.getPostid());
      btmext.setButtoncode(ext.getButtoncode());
      btmext.setBtconfid(ext.getBtconfid());
      List<BsmTaskMethodParamSetModel> list = getMapper().selBsmTaskMethodParamSetByFlowid(btmext);
      if (list.size() > 0) {
        btmext = list.get(0);
      }

      if (btmext != null) {
        bwext.setMethodid(btmext.getMethodid());
        bwext.setFlowid(btmext.getFlowid());
        bwext.setPostid(btmext.getPostid());
        bwext.setButtoncode(btmext.getButtoncode());
        bwext.setBtconfid(btmext.getBtconfid());
      }
    } else {
      BsmAutoFunParamSetModel bafpext = new BsmAutoFunParamSetModel();
      bafpext.setFlowid(ext.getFlowid());
      bafpext.setPostid(ext.getPostid());
      List<BsmAutoFunParamSetModel> autolist = bsmAutoFunParamSetMapper.selBsmAutoFunParamSetByCond(bafpext);
      if (autolist.size() > 0) {
        bafpext = autolist.get(0);
        bwext.setMethodid(bafpext.getMethodid());
        bwext.setFlowid(bafpext.getFlowid());
        bwext.setPostid(bafpext.getPostid());
      }
    }
    // Request values win after that: flow, step and button config always come from ext, while
    // button code and method id replace the stored ones only when they are not empty. For example,
    // a stored method M1 with an ext method of "" queries M1, but an ext method of M2 queries M2.
    bwext.setFlowid(ext.getFlowid());
    bwext.setPostid(ext.getPostid());
    if (!ext.getButtoncode().equals("")) {
      bwext.setButtoncode(ext.getButtoncode());
    }
    if (!ext.getMethodid().equals("")) {
      bwext.setMethodid(ext.getMethodid());
    }
    bwext.setBtconfid(ext.getBtconfid());
    List<BsmWfMethodParamModel> list = queryBsmWfMethodParamByCond(bwext);

    return list;
  }

  /**
   * 保存方法参数设置：1 为按钮方法，0 为自动环节方法
   */
  public void saveBsmParamSetByCond(BsmWfMethodModel ext, List<BsmTaskMethodParamSetModel> paramslist,
                                    List<BsmAutoFunParamSetModel> autoparamslist) {
    String buttonurlflag = ext.getButtonurlflag();
    // With flag "1", button parameters are saved. When no method is chosen, the button's rows for
    // flow, step and button code are only deleted; otherwise insertbsmTaskMethodParamSet deletes
    // and inserts, with method and button config added to its condition.
    if ("1".equals(buttonurlflag)) {
      BsmTaskMethodParamSetModel btpsext = new BsmTaskMethodParamSetModel();
      btpsext.setButtoncode(ext.getButtoncode());
      btpsext.setPostid(ext.getPostid());
      btpsext.setFlowid(ext.getFlowid());
      if (StringUtils.isEmpty(ext.getMethodid())) {
        getMapper().delBsmTaskMethodParamSetByCond(btpsext);
      } else {
        btpsext.setMethodid(ext.getMethodid());
        btpsext.setBtconfid(ext.getBtconfid());
        insertbsmTaskMethodParamSet(paramslist, btpsext);
      }
    } else if ("0".equals(buttonurlflag)) {
      // With flag "0", the step is rebound to the method and its automatic parameters are
      // replaced; any other flag value changes nothing.
      BsmAutoFunParamSetModel autopara = new BsmAutoFunParamSetModel();
      BsmWfMethodSetModel bext = new BsmWfMethodSetModel();
      // 重建环节的方法配置
      bext.setFlowid(ext.getFlowid());
      bext.setPostid(ext.getPostid());
      // The binding is deleted by flow and step before the method id is set, so the delete clears
      // any earlier method for the step and the insert leaves a single row holding the new method.
      bsmWfMethodSetMapper.delBsmWfMethodSetByCond(bext);
      bext.setMethodid(ext.getMethodid());
      bsmWfMethodSetMapper.insBsmWfMethodSet(bext);
      // 删除原自动方法参数
      autopara.setPostid(ext.getPostid());
      autopara.setFlowid(ext.getFlowid());
      // Automatic parameters are deleted by step and flow alone, before methodid is set, so the
      // rows of a previously bound method are removed as well.
      bsmAutoFunParamSetMapper.delBsmAutoFunParamSetByCond(autopara);
      // 插入新参数
      autopara.setMethodid(ext.getMethodid());
      bsmAutoFunParamSetService.insertBsmAutoFunParamSet(autopara, autoparamslist);
    }
  }

}
