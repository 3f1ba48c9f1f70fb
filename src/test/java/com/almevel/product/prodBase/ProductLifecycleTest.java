/*
 * Drives the product platform's release, copy, export, import and delete actions on the sample
 * flow and checks the rows that carry a flow: BSM_BUSINESSFLOW, BSM_BUSINESSTYPE,
 * BSM_TASKWORKUNITSET, JBPM_PROCESSDEFINITION and PROD_DEFINE. Two tests clear the "flowEng" cache
 * and call WorkFlowMemoryService.run to stand in for a restart. Without a class-level transaction,
 * each test uses fresh codes from newCode so runs do not collide.
 */
package com.almevel.product.prodBase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.almevel.FlowTestSupport;
import com.almevel.product.wfEngine.wfDefine.service.BsmTaskWorkUnitSetService;
import com.almevel.product.wfEngine.wfDefine.service.WorkFlowMemoryService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.CacheManager;

/** Release, refresh, copy, export, import and delete through the product platform's action. */
class ProductLifecycleTest extends FlowTestSupport {

    @Autowired
    private CacheManager cacheManager;

    @Autowired
    private WorkFlowMemoryService workFlowMemoryService;

    @Autowired
    private BsmTaskWorkUnitSetService bsmTaskWorkUnitSetService;

    private Long flowid(String code, int version) {
        // queryForObject throws when no row matches, so a call that returns at all proves the
        // version's row exists.
        return jdbc.queryForObject("SELECT FLOWID FROM BSM_BUSINESSFLOW WHERE BUSINESSTYPEID=? AND BSMVERSION=?", Long.class, code, version);
    }

    private String body(String code, int version) {
        return "{\"prod_code\":\"%s\",\"prod_version\":%d}".formatted(code, version);
    }

    @Test
    void releaseDeploysRekeysAndStartsAfterRestart() throws Exception {
        String code = newCode("REL");
        long draft = designFlow(code);
        release(code);
        long released = flowid(code, 1);
        // A draft flowid is negative and release issues a new positive one; the lines that follow
        // check every table was re-keyed to it.
        assertTrue(draft < 0 && released > 0);
        assertEquals(released, jdbc.queryForObject("SELECT FLOWID FROM BSM_BUSINESSTYPE WHERE BUSINESSTYPEID=?", Long.class, code));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM JBPM_PROCESSDEFINITION WHERE ID_=?", Integer.class, released));
        // The 2 rows are the apply and audit configurations that designFlow saved, now under the
        // released id, with none left under the draft id.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM BSM_TASKWORKUNITSET WHERE FLOWID=?", Integer.class, released));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM BSM_TASKWORKUNITSET WHERE FLOWID=?", Integer.class, draft));
        assertEquals("released", jdbc.queryForObject("SELECT PROD_STATE FROM PROD_DEFINE WHERE PROD_CODE=?", String.class, code));
        // a restart empties the cache; the startup fill makes released flows startable again
        cacheManager.getCache("flowEng").clear();
        workFlowMemoryService.run();
        assertNotNull(start(code, "u01").get("businessinsid").asText(null));
    }

    @Test
    void eachNodeConfigurationIsCachedUnderItsOwnKey() throws Exception {
        // postid "p1" of flow 7000000002 and postid "p" of flow 17000000002 run together to the same text
        for (Object[] row : new Object[][] {{7000000002L, "p1", "甲"}, {17000000002L, "p", "乙"}}) {
            // The fixed flowids are deleted first, so the inserts succeed on a database kept from
            // an earlier run.
            jdbc.update("DELETE FROM BSM_TASKWORKUNITSET WHERE FLOWID=?", row[0]);
            jdbc.update("DELETE FROM BSM_BUSINESSTYPE WHERE FLOWID=?", row[0]);
            jdbc.update("INSERT INTO BSM_BUSINESSTYPE (BUSINESSTYPEID, BSMVERSION, FLOWID) VALUES (?, 1, ?)", "KEY" + row[0], row[0]);
            // The row array supplies the three parameters in order: flowid, postid and name.
            jdbc.update("INSERT INTO BSM_TASKWORKUNITSET (FLOWID, POSTID, DESNAME) VALUES (?, ?, ?)", row);
        }
        cacheManager.getCache("flowEng").clear();
        workFlowMemoryService.run();
        assertEquals("甲", bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet("p1", 7000000002L).getDesname());
        assertEquals("乙", bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet("p", 17000000002L).getDesname());
    }

    @Test
    void exportImportCopyAndDelete() throws Exception {
        String code = releasedFlow("EXP");
        String xml = json("u01", "/product/prodBase/export", body(code, 1)).get("xml").asText();
        // The second argument prints the whole XML when the check fails.
        assertTrue(xml.contains("BSM_TASKWORKUNITSET") && xml.contains("audit"), xml);

        String imported = newCode("IMP");
        call("u01", "/product/prodBase/import", mapper.createObjectNode().put("prod_code", imported).put("prod_version", 1)
                .put("prod_name", "导入流程").put("xml", xml).toString());
        // The imported code is started with no separate release, so the import itself leaves a
        // startable flow.
        assertNotNull(start(imported, "u01").get("businessinsid").asText(null));

        call("u01", "/product/prodBase/copy", "{\"prod_code\":\"%s\",\"prod_version\":1,\"targetcode\":\"%s\",\"targetversion\":2}"
                .formatted(code, code));
        long copy = flowid(code, 2);
        // A copy to a new version is a draft, so it gets a negative flowid and both node
        // configurations.
        assertTrue(copy < 0);
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM BSM_TASKWORKUNITSET WHERE FLOWID=?", Integer.class, copy));

        // only a draft ("modifying") is deleted
        call("u01", "/product/prodBase/delete", body(code, 1));
        // Version 1 is released, so delete leaves it; flowid would throw if the row were gone.
        assertNotNull(flowid(code, 1));
        call("u01", "/product/prodBase/delete", body(code, 2));
        // Deleting the draft copy removes its flow row and its node configuration together.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM BSM_BUSINESSFLOW WHERE FLOWID=?", Integer.class, copy));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM BSM_TASKWORKUNITSET WHERE FLOWID=?", Integer.class, copy));
    }

    @Test
    void onlyADraftIsReleasedAndACopyNeedsANewTarget() throws Exception {
        String code = releasedFlow("AGN");
        long released = flowid(code, 1);
        // Releasing an already released version and releasing an unknown code are both refused
        // with the same message.
        assertTrue(refusal("u01", "/product/prodBase/release", body(code, 1)).startsWith("只能发布修改中的版本"));
        assertTrue(refusal("u01", "/product/prodBase/release", body(newCode("NO"), 1)).startsWith("只能发布修改中的版本"));
        // Copying onto a code and version that already exist is refused.
        assertTrue(refusal("u01", "/product/prodBase/copy", "{\"prod_code\":\"%s\",\"prod_version\":1,\"targetcode\":\"%s\",\"targetversion\":1}"
                .formatted(code, code)).startsWith("目标产品已存在"));
        // The refusals changed nothing: version 1 keeps its flowid and its 2 node rows.
        assertEquals(released, flowid(code, 1));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM BSM_TASKWORKUNITSET WHERE FLOWID=?", Integer.class, released));
    }

    @Test
    void aRefusedReleaseLeavesTheReleasedVersionRunning() throws Exception {
        String code = releasedFlow("RFS");
        long released = flowid(code, 1);
        // version 2 has a diagram but no node configuration
        long draft = json("u01", "/product/wfEngine/bsmBusinessFlow/getDetail", "{}").get("flowid").asLong();
        call("u01", "/product/wfEngine/bsmBusinessFlow/save", "{\"flowid\":%d,\"prod_code\":\"%s\",\"prod_version\":2,\"prod_name\":\"v2\"}"
                .formatted(draft, code));
        call("u01", "/product/wfEngine/bsmBusinessFlow/saveGraph", mapper.createObjectNode().put("flowid", draft).put("xml", GRAPH).toString());
        // The draft has a diagram but no node configuration, so release fails while refreshing the
        // task-info cache.
        assertTrue(refusal("u01", "/product/prodBase/release", body(code, 2)).startsWith("发布失败，刷新流程任务信息缓存失败"));
        // The failed release keeps version 2 as a draft, with the same flowid and state
        // "modifying".
        assertEquals(draft, flowid(code, 2));
        assertEquals("modifying", jdbc.queryForObject("SELECT PROD_STATE FROM PROD_DEFINE WHERE PROD_CODE=? AND PROD_VERSION=2", String.class, code));
        String ins = start(code, "u01").get("businessinsid").asText();
        // A new instance still records the released version's flowid, so the running flow is
        // untouched.
        assertEquals(released, jdbc.queryForObject("SELECT FLOWID FROM WFS_BUSINESSINS WHERE BUSINESSINSID=?", Long.class, ins));
    }
}
