/*
 * Edits a workflow step's attributes together with its flow directions and button settings, and
 * copies those edits onto released flows. Reads fill in gaps: an empty step id returns an empty
 * list without a query, and a step with no stored attributes gets preset flags. Saves upsert the
 * attribute row and pass the flow-direction and button lists to their own services, with the
 * attribute model serving as the shared flow and step context. The single-step lookup checks the
 * workflow memory service before it reads the database.
 */
package com.almevel.product.wfEngine.wfDefine.service;

import com.almevel.common.base.BaseService;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.StringUtil;
import com.almevel.product.prodBase.util.ProductUtil;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmBusinessFlowMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmButtonInfoMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmFlowunitSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskWorkUnitSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessFlowModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmButtonInfoModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmFlowunitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class BsmTaskWorkUnitSetService extends BaseService<BsmTaskWorkUnitSetModel> {
  @Autowired
  private BsmTaskWorkUnitSetMapper<BsmTaskWorkUnitSetModel> bsmTaskWorkUnitSetMapper;

  @Autowired
  private BsmBusinessFlowMapper<BsmBusinessFlowModel> bsmBusinessFlowMapper;

  @Autowired
  private BsmButtonInfoMapper<BsmButtonInfoModel> bsmButtonInfoMapper;

  @Autowired
  private BsmFlowunitSetMapper<BsmFlowunitSetModel> bsmFlowunitSetMapper;

  @Autowired
  private BsmFlowunitSetService bsmFlowunitSetService;

  @Autowired
  private BsmTaskButtonSetService bsmTaskButtonSetService;

  @Autowired
  private WorkFlowMemoryService workFlowMemoryService;

  /**
   * Holds the pattern.model property, which is passed to the product cache refresh after each
   * sync.
   */
  @Value("${pattern.model}")
  private String PATTERN_MODEL;

  @Override
  @Autowired
  public BsmTaskWorkUnitSetMapper<BsmTaskWorkUnitSetModel> getMapper() {
    return bsmTaskWorkUnitSetMapper;
  }

  /**
   * 保存岗位属性
   *
   * @param ext 岗位属性
   */
  public void saveBsmTaskWorkUnitSetInfo(BsmTaskWorkUnitSetModel ext) {
    // Upsert: the model serves as its own lookup condition, so an existing row is updated and
    // otherwise a new one is inserted.
    BsmTaskWorkUnitSetModel data = getMapper().queryOne(ext);
    if (data != null) {
      getMapper().update(ext);
    } else {
      getMapper().insert(ext);
    }
  }

  /**
   * 查询环节的按钮配置
   *
   * @param btwuslink 查询条件
   * @return 按钮配置列表
   */

  public List<BsmTaskButtonSetModel> queryBsmButtonInfoListManageBycond(BsmTaskWorkUnitSetModel btwuslink) {
    // Without a step id there is nothing to look up, so an empty list is returned and the mapper
    // is not called.
    if (StringUtil.isEmpty(btwuslink.getPostid())) {
      return new ArrayList<BsmTaskButtonSetModel>();
    }
    BsmButtonInfoModel bbiext = new BsmButtonInfoModel();
    bbiext.setFlowid(btwuslink.getFlowid());
    bbiext.setPostid(btwuslink.getPostid());
    return bsmButtonInfoMapper.selTaskButtonConf(bbiext);
  }

  /**
   * 查询岗位属性信息，无记录时返回默认值
   *
   * @param btwuslink 查询条件
   * @return 岗位属性
   */

  public BsmTaskWorkUnitSetModel queryBsmTaskWorkUnitSetManageByCond(BsmTaskWorkUnitSetModel btwuslink) {
    try {
      btwuslink.setPostname(URLDecoder.decode(btwuslink.getPostname(), "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new ServiceException("解码失败！");
    }
    BsmTaskWorkUnitSetModel btwusext = getMapper().queryOne(btwuslink);

    // A step with no stored attributes gets defaults: work unit type "0", and the delete, draw,
    // person-select and issbmdirect flags set to "1".
    if (btwusext == null) {
      btwusext = new BsmTaskWorkUnitSetModel();
      btwusext.setWorkunittype("0");
      btwusext.setDeleteshowflag("1");
      btwusext.setCdrawshowflag("1");
      btwusext.setPersonselectflag("1");
      btwusext.setIssbmdirect("1");
    }
    // These four fields always come from the request and override any stored values.
    btwusext.setPostname(btwuslink.getPostname());
    btwusext.setRoleid(btwuslink.getRoleid());
    btwusext.setFlowid(btwuslink.getFlowid());
    btwusext.setIssignature(btwuslink.getIssignature());

    BsmBusinessFlowModel bbtext = new BsmBusinessFlowModel();
    bbtext.setFlowid(btwuslink.getFlowid());
    bbtext = bsmBusinessFlowMapper.selBsmBusinessFlowDetailByCond(bbtext);
    ProductUtil.fillProdBaseInfo(bbtext);
    btwusext.setFlowidname(bbtext.getProd_name());

    // The message configuration falls back in this order: the step's own code, then the flow's
    // code, then the engine default.
    if (StringUtil.isEmpty(btwusext.getMsgconfcode())) {
      if (StringUtil.isEmpty(bbtext.getMsgconfcode())) {
        btwusext.setMsgconfcode(WfEngineUtil.getDefaultMsgConfCode());
      } else {
        btwusext.setMsgconfcode(bbtext.getMsgconfcode());
      }
    }

    // An empty time limit is reported as "0" days.
    if (StringUtil.isEmpty(btwusext.getLimittimedays())) {
      btwusext.setLimittimedays("0");
    }
    return btwusext;
  }

  /**
   * 查询环节流程图
   *
   * @param btwuslink 查询条件
   * @return 环节流向列表
   */
  public List<BsmFlowunitSetModel> queryBsmFlowUnitSetListManageByCond(BsmTaskWorkUnitSetModel btwuslink) {
    List<BsmFlowunitSetModel> list = new ArrayList<BsmFlowunitSetModel>();
    if (StringUtil.isEmpty(btwuslink.getPostid())) {
      return list;
    }
    BsmFlowunitSetModel bfsext = new BsmFlowunitSetModel();
    bfsext.setFlowid(btwuslink.getFlowid());
    bfsext.setPostid(btwuslink.getPostid());
    list = bsmFlowunitSetMapper.selBsmFlowUnitSetbenchListByCond(bfsext);
    return list;

  }

  /**
   * 保存岗位属性、流程图和按钮配置
   *
   * @param btwuslink 岗位属性
   * @param wfsflowunitset 流程图
   * @param taskbuttonset 按钮配置
   */

  public void saveBsmTaskWorkUnitSet(BsmTaskWorkUnitSetModel btwuslink, List<BsmFlowunitSetModel> wfsflowunitset, List<BsmTaskButtonSetModel> taskbuttonset) {
    // Attributes are saved first, then flow directions, then buttons, and each save takes
    // btwuslink as its flow and step.
    saveBsmTaskWorkUnitSetInfo(btwuslink);
    bsmFlowunitSetService.saveBsmFlowUnitSet(wfsflowunitset, btwuslink);
    bsmTaskButtonSetService.saveBsmTaskButtonSet(taskbuttonset, btwuslink);
  }

  /**
   * 将环节配置同步到已发布版本的流程
   */

  public void sysnReleasedFlow(BsmTaskWorkUnitSetModel btwuslink, BsmTaskButtonSetModel btbsext, List<BsmFlowunitSetModel> wfsflowunitset, List<BsmTaskButtonSetModel> taskbuttonset) {
    // Every released flow that this query returns for the step receives the same settings.
    List<BsmTaskWorkUnitSetModel> list = bsmTaskWorkUnitSetMapper.selReleasedFlowPost(btwuslink);
    for (BsmTaskWorkUnitSetModel taskdomain : list) {
      // The flow id is rewritten on the attribute model and on each row of both lists before the
      // update and the two saves, so each write targets the current released flow. These objects
      // are modified in place, so after the loop they hold the last flow's id.
      btwuslink.setFlowid(taskdomain.getFlowid()); // 替换流程ID
      for (BsmFlowunitSetModel unitdomain : wfsflowunitset) {
        unitdomain.setFlowid(taskdomain.getFlowid());
      }
      for (BsmTaskButtonSetModel buttonunitdomain : taskbuttonset) {
        buttonunitdomain.setFlowid(taskdomain.getFlowid());
      }
      getMapper().update(btwuslink); // 更新岗位属性
      bsmFlowunitSetService.saveBsmFlowUnitSet(wfsflowunitset, btwuslink); // 更新流程图
      bsmTaskButtonSetService.saveBsmTaskButtonSet(taskbuttonset, btwuslink); // 更新按钮
      // 刷新产品基础缓存
      ProductUtil.refreshCache("individualprodserviceflowEng", taskdomain.getBusinesstypeid(),
          taskdomain.getBsmversion(), PATTERN_MODEL);
    }
  }

  /**
   * 按逻辑主键查询服务流程环节
   *
   * @param postid 环节ID
   * @param flowid 流程ID
   */
  public BsmTaskWorkUnitSetModel queryBsmTaskWorkUnitSet(String postid, long flowid) {
    // 从内存获取
    BsmTaskWorkUnitSetModel bsmtaskdomain = (BsmTaskWorkUnitSetModel) workFlowMemoryService.getMemoryObject("CONF_" + postid + "_" + flowid);
    // The memory key is "CONF_", postid, "_" and flowid: postid "P1", flowid 23 gives "CONF_P1_23".
    // A hit is returned without a database read.
    if (bsmtaskdomain != null) {
      return bsmtaskdomain;
    } else {
      bsmtaskdomain = new BsmTaskWorkUnitSetModel();
    }
    // On a memory miss, postid and flowid alone form the lookup condition passed to the mapper.
    bsmtaskdomain.setPostid(postid);
    bsmtaskdomain.setFlowid(flowid);
    return getMapper().queryOne(bsmtaskdomain);
  }
}
