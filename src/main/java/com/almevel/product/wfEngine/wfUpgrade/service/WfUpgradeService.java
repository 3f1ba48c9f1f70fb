/*
 * Finds workflow definitions whose stored graph bytes, read as UTF-8, still use the relative graph
 * path and rewrites them to the absolute one. queryMaxVersionFlowList picks the database-specific
 * query and keeps records containing ../../../. blobUprgade reuses that list, replaces the path in
 * each decoded text, re-encodes it and updates each record through the mapper one by one.
 */
package com.almevel.product.wfEngine.wfUpgrade.service;

import com.almevel.common.base.BaseMapper;
import com.almevel.common.base.BaseService;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.StringUtil;
import com.almevel.common.util.SystemUtil;
import com.almevel.product.prodBase.util.ProductUtil;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmBusinessFlowMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessFlowModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *
 * 流程升级能力
 *
 * (说明) 
 * 流程2代图文件路径为 ../../../styles/wfEngine/graph，流程3代图文件路径为 /wfEngine/graph 。
 *
 */
@Service
public class WfUpgradeService<T> extends BaseService<T> {

	@Autowired
	private BsmBusinessFlowMapper<BsmBusinessFlowModel> bsmBusinessFlowMapper;

	/**
	 *
	 * 查询最新版本流程列表，仅保留流程图中仍含 ../../../ 路径的流程
	 *
	 * @param bbfm
	 * @return
	 */
	public List<BsmBusinessFlowModel> queryMaxVersionFlowList(BsmBusinessFlowModel bbfm) {
		List<BsmBusinessFlowModel> rsList = new ArrayList<>();
		String bsminfo = null;
		try {
			List<BsmBusinessFlowModel> list = null;
			// MySQL uses its own mapper statement; every other database uses queryList.
			if (SystemUtil.isUsingMySQL()) {
				list = bsmBusinessFlowMapper.queryListMySQL(bbfm);
			} else {
				list = bsmBusinessFlowMapper.queryList(bbfm);
			}
			for (BsmBusinessFlowModel bbfmodel : list) {
				// Records without graph data are dropped, so blobUprgade never decodes a null
				// array.
				if(bbfmodel.getBsminfo() == null) continue;
				bsminfo = new String(bbfmodel.getBsminfo(), "UTF-8");
				// Matching uses only the ../../../ prefix, while the rewrite replaces the longer
				// styles/wfEngine/graph path.
				if (!StringUtil.isEmpty(bsminfo) && bsminfo.contains("../../../")) {
					ProductUtil.fillProdBaseInfo(bbfmodel);
					rsList.add(bbfmodel);
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Must precede the general clause; with the UTF-8 name, which Java always supports, it
			// is not expected.
			throw new ServiceException("流程图转String异常！", e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("分组查询最大版本流程异常！", e);
		}
		return rsList;
	}

	@Override
	public BaseMapper<T> getMapper() {
		return null;
	}
	
	
	/**
	 *
	 * 流程升级为3代配置
	 *
	 */
	public void blobUprgade(BsmBusinessFlowModel bbfm)  {
		String bsminfo = null;
		try {
			List<BsmBusinessFlowModel> bsmBusinessFlowList = queryMaxVersionFlowList(bbfm);
			for(int i=0;i<bsmBusinessFlowList.size();i++) {
				bbfm = bsmBusinessFlowList.get(i);
				// replaceAll takes a regular expression, so each dot matches any character;
				// ../../../styles/wfEngine/graph/a.xml becomes /wfEngine/graph/a.xml.
				bsminfo = replaceBsminfo(new String(bbfm.getBsminfo(),"UTF-8"));
				bbfm.setBsminfo(bsminfo.getBytes("UTF-8"));
				bsmBusinessFlowMapper.update(bbfm);
			}
		} catch (UnsupportedEncodingException e) {
			throw new ServiceException("字符类型转换异常！", e);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException("分组查询最大版本流程异常！", e);
		}
	}
	
	/**
	 *
	 * 流程json中path定位替换规则
	 *
	 */
	private String replaceBsminfo(String bsminfo) {
		//替换图文件路径的定位方式
		//上级路径统一为/wfEngine/graph
		bsminfo = bsminfo.replaceAll("../../../styles/wfEngine/graph", "/wfEngine/graph"); 

		return bsminfo;
	}
}
