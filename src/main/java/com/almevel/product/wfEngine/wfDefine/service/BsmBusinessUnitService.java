/*
 * Maintains business units. save fills in a view URL and assigns a new id when inserting.
 * getDetail builds a new unit prefilled from its flow's module, or loads an existing one.
 * checkQuoteConfig reports which flows, and which posts in them, reference a given unit, so
 * callers can see where it is used.
 */
package com.almevel.product.wfEngine.wfDefine.service;

import com.almevel.admin.AdminUtil;
import com.almevel.common.base.BaseService;
import com.almevel.product.prodBase.util.ProductUtil;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmBusinessFlowMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmBusinessUnitMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmFlowunitSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessFlowModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessUnitModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmFlowunitSetModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineConst;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.HashedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class BsmBusinessUnitService extends BaseService<BsmBusinessUnitModel> {

    @Autowired
    private BsmBusinessUnitMapper<BsmBusinessUnitModel> bsmBusinessUnitMapper;

    @Autowired
    private BsmBusinessFlowMapper<BsmBusinessFlowModel> bsmBusinessFlowMapper;

    @Autowired
    private BsmFlowunitSetMapper<BsmFlowunitSetModel> bsmFlowunitSetMapper;


    @Override
    @Autowired
    public BsmBusinessUnitMapper<BsmBusinessUnitModel> getMapper() {
        return bsmBusinessUnitMapper;
    }

    public void save(BsmBusinessUnitModel bsmBusinessUnitext) {
        // A null or empty view URL falls back to the unit's main URL.
        if (!StringUtils.hasLength(bsmBusinessUnitext.getSeeurladress())) {
            bsmBusinessUnitext.setSeeurladress(bsmBusinessUnitext.getUrladdress());
        }
        if (isInsert(bsmBusinessUnitext)) {
            // A new unit gets its id from the sequence before the insert. On update, the id passed
            // in is used as the key.
            bsmBusinessUnitext.setBusinessunitid(AdminUtil.getNextId(WfEngineConst.INNER_WORKFLOWUNITID));
            getMapper().insBsmBusinessUnit(bsmBusinessUnitext);
        } else {
            getMapper().updBsmBusinessUnitByCond(bsmBusinessUnitext);
        }
    }

    public BsmBusinessUnitModel getDetail(BsmBusinessUnitModel bsmBusinessUnitext) {
        BsmBusinessUnitModel bsmUnitext = new BsmBusinessUnitModel();
        if (isInsert(bsmBusinessUnitext)) {
            BsmBusinessFlowModel typeext = new BsmBusinessFlowModel();
            typeext.setFlowid(bsmBusinessUnitext.getFlowid());
            // A null or 0 flowid skips the flow lookup and leaves systype unset.
            if (typeext.getFlowid() != null && typeext.getFlowid() != 0) {
                BsmBusinessFlowModel busflow = bsmBusinessFlowMapper.selBsmBusinessFlowDetailByCond(typeext);
                ProductUtil.fillProdBaseInfo(busflow);
                bsmUnitext.setSystype(busflow.getModule());
            }
            // New units always start with unittype "0".
            bsmUnitext.setUnittype("0");
        } else {
            // An existing unit is loaded by the key in the request, and all other request fields
            // are ignored.
            bsmUnitext = this.queryOne(bsmBusinessUnitext);
        }

        return bsmUnitext;
    }

    public Map<String, String> checkQuoteConfig(String businessunitid) {
        Map<String, String> map = new HashedMap<String, String>();
        List<BsmFlowunitSetModel> quoteDlist = bsmFlowunitSetMapper.queryBsmBusinessUnitQuoted(businessunitid);
        if (quoteDlist != null && quoteDlist.size() != 0) {
            String postid = null;
            for (int i = 0; i < quoteDlist.size(); i++) {
                BsmFlowunitSetModel bfusm = quoteDlist.get(i);

                // Posts are joined only while consecutive rows share a flowcode. Rows
                // (F1,p1),(F1,p2),(F2,p3) give F1="p1,p2" and F2="p3". Rows
                // (F1,p1),(F2,p3),(F1,p4) restart F1 and give F1="p4".
                if (i != 0 && bfusm.getFlowcode().equals(quoteDlist.get(i - 1).getFlowcode())) {
                    postid = postid + "," + bfusm.getPostid();
                } else {
                    postid = bfusm.getPostid();
                }
                // Each pass overwrites the flow's entry, so the entry ends up holding the longest
                // joined string of its last run.
                map.put(bfusm.getFlowcode(), postid);
            }
            // Returns a map keyed by flowcode, which is empty when nothing references the unit.
            return map;
        } else {
            return map;
        }
    }
}
