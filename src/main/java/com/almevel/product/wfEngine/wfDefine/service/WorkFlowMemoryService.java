/*
 * At application start, loads every released flow definition and task configuration into the
 * flowEng cache, then offers key-based get and set on that cache. Spring Boot calls run once after
 * the context starts. Flows are keyed by "PROD_" plus the product code, and task settings by
 * "CONF_" plus the postid, "_" and the flowid.
 */
package com.almevel.product.wfEngine.wfDefine.service;

import com.almevel.product.wfEngine.wfDefine.mapper.BsmBusinessTypeMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskWorkUnitSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessTypeModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Service;

@Service
public class WorkFlowMemoryService implements CommandLineRunner {

    @Autowired
    private BsmTaskWorkUnitSetMapper<BsmTaskWorkUnitSetModel> bsmTaskWorkUnitSetMapper;

    @Autowired
    private BsmBusinessTypeMapper<BsmBusinessTypeModel> bsmBusinessTypeMapper;

    @Autowired
    private  FlowEngCacheService flowEngCacheService;

    @Override
    public void run(String... args) throws Exception {
        // If two released flows share a product code, the later one in the query result replaces
        // the earlier one in the cache.
        List<BsmBusinessTypeModel> bbtmList =  bsmBusinessTypeMapper.queryAllReleasedFlowList();
        //启动时把已发布的流程定义装入缓存
        for(BsmBusinessTypeModel bbtm : bbtmList){
            //按产品代码缓存流程定义
            flowEngCacheService.storeCache("PROD_"+bbtm.getProd_code(),bbtm);
        }

        List<BsmTaskWorkUnitSetModel> btwusmList =  bsmTaskWorkUnitSetMapper.queryAllReleasedTaskList();
        // The key is "CONF_", the postid, "_" and the flowid. The flowid holds no "_", so postid "A1"
        // with flowid 2 ("CONF_A1_2") and postid "A" with flowid 12 ("CONF_A_12") stay apart.
        for(BsmTaskWorkUnitSetModel btwusm :btwusmList){
            //存任务配置
            flowEngCacheService.storeCache("CONF_"+btwusm.getPostid()+"_"+btwusm.getFlowid() ,btwusm);
        }
    }
    /**
     * Goes through the injected FlowEngCacheService so the Spring cache proxy answers; a key that
     * was never stored yields null.
     */
    public Object getMemoryObject(String key){
        return flowEngCacheService.readCache(key);
    }
    /**
     * Overwrites any entry under the key, including the ones loaded at startup.
     */
    public void setMemoryObject(String key,Object data){
        flowEngCacheService.storeCache(key,data);
    }
}
