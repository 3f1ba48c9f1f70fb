/*
 * Exercises the flow-management endpoints under M and the graph-path upgrade over HTTP, on flows
 * built with the shared test support: the monitor list and its filters, the per-instance detail,
 * handing a claimed task to another user, and stopping a flow. Most tests first call atAudit to
 * leave a fresh instance waiting at the audit node. They then read the answers through json or
 * listed and check the flow and engine tables directly through jdbc. Holder and visibility
 * assertions depend on the fixed accounts u01 to u05 and on the organisations and roles that the
 * tests' own comments name.
 */
package com.almevel.product.wfEngine.wfManage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.almevel.FlowTestSupport;
import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Flow management (monitor) and the upgrade of old diagram paths. */
class FlowManageTest extends FlowTestSupport {

    /**
     * Base path of the management actions; every monitor call appends the action name to it.
     */
    private static final String M = "/product/wfEngine/wfsWorkFlowManage/";

    /** Starts the sample flow as u01 and submits "apply"; returns the instance id. */
    private String atAudit(String code) throws Exception {
        JsonNode s = start(code, "u01");
        String id = s.get("businessinsid").asText();
        // Button 10000 moves the instance on to audit, where it waits unclaimed for role R02;
        // callers later look that task up with task(id, "audit").
        act("u01", id, s.get("soleorderid").asLong(), "submitbutton", "10000");
        return id;
    }

    /**
     * The filter is spliced in after a comma, so it must hold at least one key/value pair and no
     * braces; an empty filter would leave a trailing comma in the body. Ids keep the order in
     * which the server returns the rows.
     */
    private List<String> listed(String account, String filter) throws Exception {
        List<String> ids = new ArrayList<>();
        json(account, M + "getDataList", "{\"pageSize\":50," + filter + "}").get("data").forEach(r -> ids.add(r.get("businessinsid").asText()));
        return ids;
    }

    @Test
    void monitorListsAFlowAndShowsItsHoldersHistoryAndMarks() throws Exception {
        String code = releasedFlow("MON");
        String id = atAudit(code);
        // The businesstypeid filter limits the page to this test's flow code, which is why the
        // total is exactly 1.
        JsonNode page = json("u01", M + "getDataList", "{\"current\":1,\"pageSize\":5,\"businesstypeid\":\"%s\"}".formatted(code));
        assertEquals(1, page.get("total").asInt());
        JsonNode row = page.get("data").get(0);
        // The row shows the instance, its current node, the operations offered to u01 as one
        // comma-separated string, and istimeout 0 for a flow that is not overdue.
        assertEquals(List.of(id, "audit", "查看明细,终止流程,转授权", "0"),
                List.of(row.get("businessinsid").asText(), row.get("curpost").asText(), row.get("operstr").asText(), row.get("istimeout").asText()));
        JsonNode detail = json("u01", M + "initData", "{\"businessinsid\":\"%s\"}".formatted(id));
        assertEquals("audit", detail.get("curpostids").asText());
        // list holds the current holders of audit, which are both R02 users because nobody has
        // claimed it yet; list1 holds past handlers, here only u01, who submitted apply.
        assertEquals(List.of("u02", "u03"), ids(detail.get("list"), "account"));
        assertEquals("撤回任务", detail.get("list").get(0).get("operstr").asText());
        assertEquals(List.of("u01"), ids(detail.get("list1"), "plaitperson"));
    }

    @Test
    void theLastHandlerMayRetractAfterACountersignedFirstNode() throws Exception {
        // apply is countersigned; audit is followed by a node "review" (role R02) in place of the automatic node
        String code = newCode("RTR");
        long flowid = designFlow(code);
        // Swaps the sample graph's automatic node for a manual node "review", so the flow waits
        // after audit instead of running on to the end.
        call("u01", "/product/wfEngine/bsmBusinessFlow/saveGraph", mapper.createObjectNode().put("flowid", flowid).put("xml", GRAPH
                .replace("<Task label=\"自动赋值\" taskname=\"autoA\"", "<Shape label=\"复核\" taskname=\"review\" actor-id=\"R02\"")
                .replace("</Task>", "</Shape>")).toString());
        // Configures review as a plain manual node with the single submit button 10000.
        call("u01", "/product/wfEngine/bsmTaskWorkUnitSet/save", """
            {"bsmTaskWorkUnitSetModel":{"flowid":%d,"postid":"review","postname":"复核","workunittype":"0","personselectflag":"0","issignature":"0","issbmdirect":"1"},
             "bsmflowunitlist":[],"bsmtaskbuttonlist":[{"buttoncode":"10000","buttonname":"提交","buttonorder":1}]}""".formatted(flowid));
        // Marks apply as countersigned (ISSIGNATURE 1) directly in the table before the flow is
        // released.
        jdbc.update("UPDATE BSM_TASKWORKUNITSET SET ISSIGNATURE='1' WHERE FLOWID=? AND POSTID='apply'", flowid);
        release(code);
        String id = atAudit(code);
        // u02 claims audit first; task(id, long) builds the request body from the task number.
        call("u02", "/product/wfEngine/taskListAction/receiveWorkflow", task(id, task(id, "audit")));
        act("u02", id, task(id, "audit"), "submitbutton", "10000");
        JsonNode detail = json("u02", M + "initData", "{\"businessinsid\":\"%s\"}".formatted(id));
        assertEquals("review", detail.get("curpostids").asText());
        // Both holder rows of review offer retraction, so audit's handler can still take the task
        // back.
        assertEquals(List.of("撤回任务", "撤回任务"), ids(detail.get("list"), "operstr"));
    }

    @Test
    void aClaimedTaskIsHandedToAnotherUserOfItsRoleAndOrganisation() throws Exception {
        String id = atAudit(releasedFlow("SUB"));
        long task = task(id, "audit");
        // u02 claims audit and so becomes the holder that u04 hands on below.
        call("u02", "/product/wfEngine/taskListAction/receiveWorkflow", task(id, task));
        // The first offer names the current holder and lists the remaining candidates of the same
        // role and organisation; only u03 remains because u02 already holds the task.
        JsonNode offer = json("u04", M + "getSublicFlowData", "{\"businessinsid\":\"%s\"}".formatted(id)).get(0);
        assertEquals(List.of("u02", "u03"), List.of(offer.get("plaitperson").asText(), ids(offer.get("userlist"), "account").get(0)));
        assertEquals(1, offer.get("userlist").size());
        // Each handover item names the task, the old holder and the new one. Afterwards the flow
        // table and the engine's task actor both point at u03, and the engine actor carries an @
        // prefix for a single user.
        call("u04", M + "sublicFlowDeal", "{\"userList\":[{\"businessinsid\":\"%s\",\"soleorderid\":%d,\"newplaitperson\":\"u03\",\"oldplaitperson\":\"u02\"}]}"
                .formatted(id, task));
        assertEquals("u03", jdbc.queryForObject("SELECT PLAITPERSON FROM WFS_FLOWINFOMANAGE WHERE SOLEORDERID=?", String.class, task));
        assertEquals("@u03", jdbc.queryForObject("SELECT ACTORID_ FROM JBPM_TASKINSTANCE WHERE ID_=?", String.class, task));
        assertEquals(List.of("u03"), ids(json("u01", M + "initData", "{\"businessinsid\":\"%s\"}".formatted(id)).get("list"), "account"));
    }

    @Test
    void stopNoInvokeWorkflowEndsTheFlowAndTheListFiltersFinishedFlows() throws Exception {
        String code = releasedFlow("STP");
        String id = atAudit(code);
        // A second instance, left running at apply, serves as the match for the businessoverf 1
        // filter below.
        String other = start(code, "u01").get("businessinsid").asText();
        // the account named in the body is not taken: the flow is stopped as the signed-in user
        call("u04", M + "stopNoInvokeWorkflow", "{\"businessinsid\":\"%s\",\"account\":\"u01\"}".formatted(id));
        // BUSINESSOVERF 0 marks the flow as ended, and BUSOVEPERSON records u04 as the user who
        // ended it.
        assertEquals("0/u04", jdbc.queryForObject("SELECT CONCAT(BUSINESSOVERF, '/', BUSOVEPERSON) FROM WFS_BUSINESSINS WHERE BUSINESSINSID=?",
                String.class, id));
        // The instance id doubles as the engine's process instance id; no task of it stays open,
        // meaning none has END_ null.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM JBPM_TASKINSTANCE WHERE PROCINST_=? AND END_ IS NULL", Integer.class, id));
        String type = "\"businesstypeid\":\"%s\",".formatted(code);
        // businessoverf 0 lists only ended instances and 1 only running ones.
        assertEquals(List.of(id), listed("u01", type + "\"businessoverf\":\"0\""));
        assertEquals(List.of(other), listed("u01", type + "\"businessoverf\":\"1\""));
        // A stopped flow has no current holders.
        assertTrue(json("u01", M + "initData", "{\"businessinsid\":\"%s\"}".formatted(id)).get("list").isEmpty());
    }

    @Test
    void theListFiltersByStartDateAndOverdueAndByTheUsersDataScope() throws Exception {
        String code = releasedFlow("FLT");
        String late = start(code, "u01").get("businessinsid").asText();
        String onTime = start(code, "u01").get("businessinsid").asText();
        // A limit time in the past makes late overdue.
        jdbc.update("UPDATE WFS_BUSINESSINS SET LIMITTIME='2020-01-01 00:00:00' WHERE BUSINESSINSID=?", late);
        String type = "\"businesstypeid\":\"%s\",".formatted(code);
        // The start date is read back from the row (its first ten characters, the date part), so
        // the date filter matches whatever day the test runs.
        String today = jdbc.queryForObject("SELECT SUBSTR(BUSSTATIME, 1, 10) FROM WFS_BUSINESSINS WHERE BUSINESSINSID=?", String.class, late);
        // businessoverf 2 selects overdue instances, and their rows carry istimeout 1.
        assertEquals(List.of(late), listed("u01", type + "\"businessoverf\":\"2\""));
        assertEquals("1", json("u01", M + "getDataList", "{" + type + "\"businessoverf\":\"2\"}").get("data").get(0).get("istimeout").asText());
        // A range from today to today includes both ends, so both instances match.
        assertEquals(2, listed("u01", type + "\"busstatimestart\":\"%s\",\"busstatimeend\":\"%s\"".formatted(today, today)).size());
        assertEquals(List.of(), listed("u01", type + "\"busstatimeend\":\"2020-01-01\""));
        // u04 (D01) sees the flows of its sub-organisation D0101; u05 (D0102) has no part in them
        assertEquals(List.of(onTime, late), listed("u04", type.substring(0, type.length() - 1)));
        assertEquals(List.of(), listed("u05", type.substring(0, type.length() - 1)));
    }

    @Test
    void handingAnEndedTaskOrReadingAnUnknownFlowIsRefused() throws Exception {
        String code = releasedFlow("ERR");
        // live stays running at audit, while id is stopped next so that its audit task is ended.
        String live = atAudit(code), id = atAudit(code);
        long first = task(live, "audit"), task = task(id, "audit");
        call("u01", M + "stopNoInvokeWorkflow", "{\"businessinsid\":\"%s\",\"account\":\"u01\"}".formatted(id));
        String item = "{\"businessinsid\":\"%s\",\"soleorderid\":%d,\"newplaitperson\":\"u03\"}";
        // Both items go in one request: the first is valid and the second names the ended task, so
        // the refusal starts with the ended-task message.
        assertTrue(refusal("u04", M + "sublicFlowDeal", "{\"userList\":[" + item.formatted(live, first) + "," + item.formatted(id, task) + "]}")
                .startsWith("此任务已结束!"));
        // the first item, handed over before the second was refused, is rolled back
        assertEquals("/0/#D0101R02", jdbc.queryForObject("SELECT CONCAT_WS('/', f.PLAITPERSON, f.STATUS, t.ACTORID_) FROM WFS_FLOWINFOMANAGE f"
                + " JOIN JBPM_TASKINSTANCE t ON t.ID_ = f.SOLEORDERID WHERE f.SOLEORDERID=?", String.class, first));
        // An unknown instance id is refused with the query-failure message.
        assertEquals("查询流程当前信息失败！", refusal("u01", M + "initData", "{\"businessinsid\":\"999999999\"}"));
        // u05 (D0102) has no part in the flow, so it is not in u05's list and may not be stopped
        assertTrue(refusal("u05", M + "stopNoInvokeWorkflow", "{\"businessinsid\":\"%s\",\"account\":\"u01\"}".formatted(live))
                .startsWith("无权终止该流程"));
        // The refused stop leaves live running (BUSINESSOVERF 1).
        assertEquals("1", jdbc.queryForObject("SELECT BUSINESSOVERF FROM WFS_BUSINESSINS WHERE BUSINESSINSID=?", String.class, live));
    }

    @Test
    void upgradeRewritesOldGraphPathsOfTheLatestVersionOnly() throws Exception {
        String code = newCode("UPG");
        long v1 = designFlow(code);
        // Gives the start node an image attribute carrying the old relative path, the form the
        // upgrade looks for.
        String old = GRAPH.replace("<start label=\"开始\"", "<start label=\"开始\" image=\"../../../styles/wfEngine/graph/start.png\"");
        call("u01", "/product/wfEngine/bsmBusinessFlow/saveGraph", mapper.createObjectNode().put("flowid", v1).put("xml", old).toString());
        String filter = "{\"prod_code\":\"%s\"}".formatted(code);
        // The upgrade list, filtered by prod_code, returns v1 together with its product name,
        // because v1's graph still holds the old path.
        JsonNode listedFlows = json("u01", "/product/wfEngine/wfUpgrade/getBlobUprgadeData", filter);
        assertEquals(List.of(String.valueOf(v1)), ids(listedFlows, "flowid"));
        assertEquals("测试流程" + code, listedFlows.get(0).get("prod_name").asText());
        // The upgrade rewrites the prefix ../../../styles/wfEngine/graph to /wfEngine/graph inside
        // the stored graph bytes, which are read back as UTF-8 and must otherwise be unchanged.
        call("u01", "/product/wfEngine/wfUpgrade/blobUprgade", filter);
        byte[] graph = jdbc.queryForObject("SELECT BSMINFO FROM BSM_BUSINESSFLOW WHERE FLOWID=?", byte[].class, v1);
        assertEquals(old.replace("../../../styles/wfEngine/graph", "/wfEngine/graph"), new String(graph, StandardCharsets.UTF_8));
        // After the rewrite there is nothing left to list.
        assertTrue(json("u01", "/product/wfEngine/wfUpgrade/getBlobUprgadeData", filter).isEmpty());
        // a newer version without old paths hides an older one that still has them
        call("u01", "/product/wfEngine/bsmBusinessFlow/saveGraph", mapper.createObjectNode().put("flowid", v1).put("xml", old).toString());
        // getDetail with an empty body supplies the flowid that is saved below as version 2 of the
        // same code.
        long v2 = json("u01", "/product/wfEngine/bsmBusinessFlow/getDetail", "{}").get("flowid").asLong();
        call("u01", "/product/wfEngine/bsmBusinessFlow/save", "{\"flowid\":%d,\"prod_code\":\"%s\",\"prod_version\":2,\"prod_name\":\"v2\",\"module\":\"_public\"}".formatted(v2, code));
        // v2's graph holds no old path, so the list stays empty even though v1 holds the old path
        // again.
        call("u01", "/product/wfEngine/bsmBusinessFlow/saveGraph", mapper.createObjectNode().put("flowid", v2).put("xml", GRAPH).toString());
        assertTrue(json("u01", "/product/wfEngine/wfUpgrade/getBlobUprgadeData", filter).isEmpty());
    }
}
