/*
 * Stores a method's parameter list, dropping entries that have no parameter type and numbering the
 * remaining ones in order.
 */
package com.almevel.product.wfEngine.wfDefine.service;

import com.almevel.common.base.BaseService;
import com.almevel.common.util.StringUtil;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodParamMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodParamModel;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BsmWfMethodParamService extends BaseService<BsmWfMethodParamModel> {

  @Autowired
  private BsmWfMethodParamMapper<BsmWfMethodParamModel> bsmWfMethodParamMapper;

  @Override
  @Autowired
  public BsmWfMethodParamMapper<BsmWfMethodParamModel> getMapper() {
    return bsmWfMethodParamMapper;
  }


  /**
   * 保存方法参数，只保存参数类型非空的项并按顺序编号
   *
   * @param list 参数列表
   * @param ext 所属方法
   */
  public void insertBsmWfMethodParam(List<BsmWfMethodParamModel> list, BsmWfMethodModel ext) {
    int idx = 1;
    BsmWfMethodParamModel bwmpext = new BsmWfMethodParamModel();
    List<BsmWfMethodParamModel> newlist = new ArrayList<BsmWfMethodParamModel>();
    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        bwmpext = list.get(i);
        // A row without its own method id takes the id of the owning method.
        if (StringUtil.isEmpty(bwmpext.getMethodid())) {
          bwmpext.setMethodid(ext.getMethodid());
        }
        // The index is assigned before the type check but advances only for kept rows, so kept
        // rows are numbered without gaps: types "A", "" and "B" give "A" index 1 and "B" index 2.
        bwmpext.setParamidx("" + idx);
        if (bwmpext != null && StringUtil.isNotEmpty(bwmpext.getParamtype())) {
          newlist.add(bwmpext);
          idx++;
        }
      }
      // Inserts start only after filtering is done, with one mapper call per kept row in list
      // order.
      for (int i = 0; i < newlist.size(); i++) {
        getMapper().insBsmWfMethodParam(newlist.get(i));
      }
    }
  }

}
