/*
 * Exercises the definition actions behind the flow designer: basic info, diagram storage, business
 * units, task-node configuration, and methods with their parameters. Most tests start from
 * designFlow's draft and read results back through the get actions or directly from the BSM_
 * tables. taskNodeConfigurationIsReadBackAndSyncedToReleasedVersions also releases and copies the
 * flow, to check that node changes can be pushed to the released version.
 */
package com.almevel.product.wfEngine.wfDefine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.almevel.FlowTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/** Flow basic info, diagram, business units, task-node configuration, methods and their parameters. */
class FlowDefinitionTest extends FlowTestSupport {

    private static final String W = "/product/wfEngine/";

    private int count(String sql, Object... args) {
        // The Integer is unboxed to int, so a query that yields NULL would throw instead of
        // returning 0.
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    @Test
    void basicInfoGetsADraftFlowidAndAProductRow() throws Exception {
        String code = newCode("BI");
        long flowid = json("u01", W + "bsmBusinessFlow/getDetail", "{}").get("flowid").asLong();
        // Until its first save a new flow has only a negative draft id and no product row.
        assertTrue(flowid < 0);
        call("u01", W + "bsmBusinessFlow/save", """
            {"flowid":%d,"prod_code":"%s","prod_version":1,"prod_name":"基本信息","limittimedays":"3"}""".formatted(flowid, code));
        // sundataEditType "update" edits the row the first save created; an empty limittimedays is
        // read back as "0", as the assertion below shows.
        call("u01", W + "bsmBusinessFlow/save", """
            {"sundataEditType":"update","flowid":%d,"prod_code":"%s","prod_version":1,"prod_name":"基本信息改","limittimedays":""}"""
                .formatted(flowid, code));
        JsonNode detail = json("u01", W + "bsmBusinessFlow/getDetail", "{\"prod_code\":\"%s\",\"prod_version\":1}".formatted(code));
        assertEquals(flowid, detail.get("flowid").asLong());
        assertEquals("0", detail.get("limittimedays").asText());
        assertEquals("基本信息改", detail.get("prod_name").asText());
        assertEquals("modifying", jdbc.queryForObject("SELECT PROD_STATE FROM PROD_DEFINE WHERE PROD_CODE=?", String.class, code));
    }

    @Test
    void diagramIsStoredReadBackAndDropsRemovedNodes() throws Exception {
        long flowid = designFlow(newCode("GR"));
        // getGraph is a GET with a query parameter and no JSON body; the response is decoded as
        // UTF-8 so the Chinese labels compare equal to GRAPH.
        String graph = mvc.perform(get(W + "bsmBusinessFlow/getGraph").param("flowid", "" + flowid).header("account", "u01"))
                .andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
        assertEquals(GRAPH, graph);
        assertEquals(1, count("SELECT COUNT(*) FROM BSM_TASKWORKUNITSET WHERE FLOWID=? AND POSTID='audit'", flowid));
        // the node "audit" leaves the diagram: its configuration goes with it
        String without = GRAPH.replace("taskname=\"audit\"", "taskname=\"review\"");
        call("u01", W + "bsmBusinessFlow/saveGraph", mapper.createObjectNode().put("flowid", flowid).put("xml", without).toString());
        // After the rename, the audit node's buttons are gone while apply keeps its submit button,
        // so only nodes missing from the diagram lose their configuration.
        assertEquals(0, count("SELECT COUNT(*) FROM BSM_TASKBUTTONSET WHERE FLOWID=? AND POSTID='audit'", flowid));
        assertEquals(1, count("SELECT COUNT(*) FROM BSM_TASKBUTTONSET WHERE FLOWID=? AND POSTID='apply' AND BUTTONCODE='10000'", flowid));
        // Malformed XML is refused with this message.
        assertEquals("流程图保存失败", refusal("u01", W + "bsmBusinessFlow/saveGraph", "{\"flowid\":%d,\"xml\":\"<bad\"}".formatted(flowid)));
    }

    @Test
    void businessUnitsArePagedChangedDeletedAndTheirUseIsShown() throws Exception {
        String code = newCode("BU");
        long flowid = designFlow(code);
        for (String n : new String[] {"甲", "乙"}) {
            // Both unit names start with the code, so filtering by the code matches these two
            // units only.
            call("u01", W + "bsmBusinessUnit/save", """
                {"businessunitname":"%s%s","systype":"_public","unittype":"0","urladdress":"/u/%s"}""".formatted(code, n, n));
        }
        // Page 2 with page size 1 reports total 2 but carries one row, whose id is edited below.
        JsonNode page = json("u01", W + "bsmBusinessUnit/getDataList", "{\"current\":2,\"pageSize\":1,\"businessunitname\":\"%s\"}".formatted(code));
        assertEquals(2, page.get("total").asInt());
        assertEquals(1, page.get("data").size());
        String id = page.get("data").get(0).get("businessunitid").asText();
        call("u01", W + "bsmBusinessUnit/save", """
            {"sundataEditType":"update","businessunitid":"%s","businessunitname":"%s丙","systype":"_public","unittype":"1","urladdress":"/u/c"}"""
                .formatted(id, code));
        JsonNode unit = json("u01", W + "bsmBusinessUnit/getDetail", "{\"businessunitid\":\"%s\",\"sundataEditType\":\"update\"}".formatted(id));
        assertEquals("/u/c", unit.get("urladdress").asText());
        // Referencing the unit from the apply node lets checkQuoteConfig report it, keyed by flow
        // code with the postid as value.
        call("u01", W + "bsmTaskWorkUnitSet/save", """
            {"bsmTaskWorkUnitSetModel":{"flowid":%d,"postid":"apply","postname":"填写申请","workunittype":"0","personselectflag":"0"},
             "bsmflowunitlist":[{"businessunitid":"%s","nesorsel":"0","unittype":"0","unitorder":1}],"bsmtaskbuttonlist":[]}"""
                .formatted(flowid, id));
        assertEquals("apply", json("u01", W + "bsmBusinessUnit/checkQuoteConfig", "{\"businessunitid\":\"%s\"}".formatted(id)).get(code).asText());
        // The referenced unit is still deleted, leaving 1 of the 2 units named with the code.
        call("u01", W + "bsmBusinessUnit/delete", "{\"businessunitid\":\"%s\"}".formatted(id));
        assertEquals(1, json("u01", W + "bsmBusinessUnit/getDataList", "{\"businessunitname\":\"%s\"}".formatted(code)).get("total").asInt());
    }

    @Test
    void taskNodeConfigurationIsReadBackAndSyncedToReleasedVersions() throws Exception {
        String code = releasedFlow("TN");
        call("u01", "/product/prodBase/copy", "{\"prod_code\":\"%s\",\"prod_version\":1,\"targetcode\":\"%s\",\"targetversion\":2}".formatted(code, code));
        // The copy to version 2 is the draft being edited; version 1 stays released.
        long draft = jdbc.queryForObject("SELECT FLOWID FROM BSM_BUSINESSFLOW WHERE BUSINESSTYPEID=? AND BSMVERSION=2", Long.class, code);
        // Two buttons share code 10000 with orders 1 and 2.
        String node = """
            {"bsmTaskWorkUnitSetModel":{"flowid":%d,"postid":"audit","postname":"部门审批","workunittype":"1","personselectflag":"1","limittimedays":"9"},
             "bsmflowunitlist":[],"bsmtaskbuttonlist":[{"buttoncode":"10000","buttonname":"同意","buttonorder":1},
               {"buttoncode":"10000","buttonname":"再同意","buttonorder":2}]}""".formatted(draft);
        call("u01", W + "bsmTaskWorkUnitSet/save", node);
        JsonNode base = json("u01", W + "bsmTaskWorkUnitSet/getBaseDetail", """
            {"flowid":%d,"postid":"audit","postname":"x","roleid":"R02","issignature":"0"}""".formatted(draft));
        assertEquals("1", base.get("personselectflag").asText());
        assertEquals("9", base.get("limittimedays").asText());
        JsonNode buttons = json("u01", W + "bsmTaskWorkUnitSet/getButtonConfig", "{\"flowid\":%d,\"postid\":\"audit\"}".formatted(draft));
        // Buttons sharing a code are told apart by btconfid, numbered 1 and 2 in button order.
        assertEquals("1,2", buttons.get(0).get("btconfid").asText() + "," + buttons.get(1).get("btconfid").asText());
        assertEquals(0, json("u01", W + "bsmTaskWorkUnitSet/getUnitConfig", "{\"flowid\":%d,\"postid\":\"audit\"}".formatted(draft)).size());
        // Pushes the same node body to the released version; the query joins through
        // BSM_BUSINESSTYPE, which points at the released flowid, and finds the new limit 9 there.
        call("u01", W + "bsmTaskWorkUnitSet/sysnReleasedFlow", node);
        assertEquals("9", jdbc.queryForObject("SELECT t.LIMITTIMEDAYS FROM BSM_TASKWORKUNITSET t JOIN BSM_BUSINESSTYPE b ON b.FLOWID=t.FLOWID"
                + " WHERE b.BUSINESSTYPEID=? AND t.POSTID='audit'", String.class, code));
    }

    @Test
    void savingANodeAgainKeepsButtonNumbersAndStoresClearedFields() throws Exception {
        String code = newCode("RS");
        long flowid = designFlow(code);
        // The new button (order 0, no btconfid) and the existing one (btconfid 1, order 1) are
        // saved together.
        call("u01", W + "bsmTaskWorkUnitSet/save", """
            {"bsmTaskWorkUnitSetModel":{"flowid":%d,"postid":"apply","postname":"填写申请","logicalperson":"","limittimedays":""},
             "bsmflowunitlist":[],"bsmtaskbuttonlist":[{"buttoncode":"10000","buttonname":"新提交","buttonorder":0},
               {"buttoncode":"10000","btconfid":"1","buttonname":"提交","buttonorder":1}]}""".formatted(flowid));
        // The existing button keeps btconfid 1 and the new one takes the next number, 2, read in
        // button order.
        assertEquals("新提交:2,提交:1", jdbc.queryForObject("SELECT GROUP_CONCAT(BUTTONNAME, ':', BTCONFID ORDER BY BUTTONORDER) FROM BSM_TASKBUTTONSET"
                + " WHERE FLOWID=? AND POSTID='apply'", String.class, flowid));
        // IFNULL turns only NULL into '-', so a result of "" shows both cleared fields were stored
        // as empty strings, not NULL.
        assertEquals("", jdbc.queryForObject("SELECT CONCAT(IFNULL(LOGICALPERSON, '-'), IFNULL(LIMITTIMEDAYS, '-')) FROM BSM_TASKWORKUNITSET"
                + " WHERE FLOWID=? AND POSTID='apply'", String.class, flowid));
        // a node without a time limit still runs
        release(code);
        assertFalse(start(code, "u01").get("businessinsid").asText().isEmpty());
    }

    @Test
    void methodsAndButtonParametersAreKept() throws Exception {
        String code = newCode("ME");
        long flowid = designFlow(code);
        call("u01", W + "bsmWfMethod/save", """
            {"bsmWfMethodModel":{"unittype":"_public","methodbeanid":"noticeService","remark":"通知%s","buttonurlflag":"1"},
             "paramlist":[{"paramtype":"0","remark":"标题"},{"paramtype":"1","remark":"申请人"}]}""".formatted(code));
        // The remark carries the code, so the list filter finds just this method.
        String methodid = json("u01", W + "bsmWfMethod/getDataList", "{\"buttonurlflag\":\"1\",\"remark\":\"通知%s\"}".formatted(code))
                .get("data").get(0).get("methodid").asText();
        assertEquals("noticeService", json("u01", W + "bsmWfMethod/getDetail",
                "{\"sundataEditType\":\"update\",\"methodid\":\"%s\"}".formatted(methodid)).get("methodbeanid").asText());
        assertEquals(2, json("u01", W + "bsmWfMethod/getDetailList", "{\"sundataEditType\":\"update\",\"methodid\":\"%s\"}".formatted(methodid)).size());

        // Parameter values bind to apply's submit button with btconfid 1; "${applicant}" is kept
        // as written.
        call("u01", W + "bsmTaskMethodParamSet/save", """
            {"bwmext":{"buttonurlflag":"1","flowid":%d,"postid":"apply","buttoncode":"10000","btconfid":"1","methodid":"%s"},
             "paramslist":[{"paramidx":"1","paramvalue":"请假"},{"paramidx":"2","paramvalue":"${applicant}"}],"autoparamslist":[]}"""
                .formatted(flowid, methodid));
        // The read filters by the button alone, with methodid left empty.
        JsonNode values = json("u01", W + "bsmTaskMethodParamSet/getData", """
            {"buttonurlflag":"1","flowid":%d,"postid":"apply","buttoncode":"10000","btconfid":"1","methodid":""}""".formatted(flowid));
        assertEquals("${applicant}", values.get(1).get("paramvalue").asText());
        // isNotExist is false for autoA, where designFlow bound a method, and true for a node that
        // has none.
        assertFalse(json("u01", W + "bsmTaskMethodParamSet/isNotExist", "{\"flowid\":%d,\"postid\":\"autoA\"}".formatted(flowid)).asBoolean());
        assertTrue(json("u01", W + "bsmTaskMethodParamSet/isNotExist", "{\"flowid\":%d,\"postid\":\"none\"}".formatted(flowid)).asBoolean());

        // Deleting the method also removes the parameter settings that reference it.
        call("u01", W + "bsmWfMethod/delete", """
            {"methodid":"%s","buttonurlflag":"1","flowid":%d,"postid":"apply","buttoncode":"10000"}""".formatted(methodid, flowid));
        assertEquals(0, count("SELECT COUNT(*) FROM BSM_WFMETHOD WHERE METHODID=?", methodid));
        assertEquals(0, count("SELECT COUNT(*) FROM BSM_TASKMETHODPARAMSET WHERE METHODID=?", methodid));
    }
}
