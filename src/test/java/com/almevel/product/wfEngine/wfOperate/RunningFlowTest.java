/*
 * Drives running instances through the start, task-list, workbench and approval actions, and
 * checks each outcome directly in the flow and engine tables through jdbc. Each test builds its
 * instances on a released flow: flow() designs that flow once per choose value and caches its code
 * in FLOWS, so later tests reuse it. The helpers row, state and last read a task row, the
 * instance's two flags, and the newest task number of an instance. atAudit leaves an instance
 * waiting unclaimed at audit, and tests take last() after an action as the task that action
 * created.
 */
package com.almevel.product.wfEngine.wfOperate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.almevel.FlowTestSupport;
import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.db.GraphSession;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Running flows over HTTP (start, task list, workbench, sending back, choosing people, opinions) on the sample flow,
 * whose audit node here also carries a required approval unit and a "back to apply" button (10005): u01 (R01) fills in,
 * u02/u03 (R02, same department) audit, u05 (other department) does not.
 */
class RunningFlowTest extends FlowTestSupport {

    /**
     * W is the engine's base path; WB (workbench) and TL (task list) are action paths under it.
     */
    private static final String W = "/product/wfEngine/", WB = W + "workBenchShowWorkUnitAction/", TL = W + "taskListAction/";

    /**
     * Flow codes cached by flow(): index 0 holds the flow without person choice and index 1 the
     * flow with it. The field is static, so every test in the class shares one release of each
     * flow.
     */
    private static final String[] FLOWS = new String[2];

    /**
     * Engine session used to load a process instance and set its variables directly, bypassing
     * HTTP.
     */
    @Autowired
    private GraphSession graphSession;

    /** The released flow; with choose the audit node asks for a person (personselectflag 1). */
    private String flow(boolean choose) throws Exception {
        int i = choose ? 1 : 0;
        // Only the first call for a given choose value designs and releases a flow; later calls
        // return the cached code.
        if (FLOWS[i] == null) {
            String code = newCode("RUN");
            long flowid = designFlow(code);
            // Creates an approval unit whose address holds the ${businessinsid} placeholder. Its
            // name carries the flow code so that getDataList below finds exactly this unit.
            call("u01", W + "bsmBusinessUnit/save", """
                {"businessunitname":"意见%s","systype":"_public","unittype":"1","urladdress":"/approve?id=${businessinsid}","seeurladress":"/approve/view"}"""
                    .formatted(code));
            String unit = json("u01", W + "bsmBusinessUnit/getDataList", "{\"businessunitname\":\"意见%s\"}".formatted(code))
                    .get("data").get(0).get("businessunitid").asText();
            // Configures audit with the unit above as required (nesorsel 0), a two-day limit and
            // eight buttons in buttonorder; 10005 sends the task back to the node named in
            // backtotask.
            call("u01", W + "bsmTaskWorkUnitSet/save", """
                {"bsmTaskWorkUnitSetModel":{"flowid":%d,"postid":"audit","postname":"部门审批","workunittype":"0","personselectflag":"%s",
                 "cdrawshowflag":"1","deleteshowflag":"1","issignature":"0","issbmdirect":"1","limittimedays":"2"},
                 "bsmflowunitlist":[{"businessunitid":"%s","nesorsel":"0","unittype":"0","unitorder":1}],
                 "bsmtaskbuttonlist":[{"buttoncode":"10000","buttonname":"同意","buttonorder":1},{"buttoncode":"10007","buttonname":"选人","buttonorder":2},
                   {"buttoncode":"10001","buttonname":"退回","buttonorder":3},{"buttoncode":"10004","buttonname":"退回发起","buttonorder":4},
                   {"buttoncode":"10005","buttonname":"退回申请","buttonorder":5,"backtotask":"apply"},{"buttoncode":"10002","buttonname":"结束","buttonorder":6},
                   {"buttoncode":"10003","buttonname":"终止","buttonorder":7},{"buttoncode":"10006","buttonname":"暂停","buttonorder":8}]}"""
                    .formatted(flowid, choose ? "1" : "0", unit));
            release(code);
            FLOWS[i] = code;
        }
        return FLOWS[i];
    }

    /** post/status/handler/returned of a task row. */
    private String row(long t) {
        // TRIM reduces a blank holder to an empty string, which CONCAT_WS still keeps as a field,
        // so an unclaimed task reads as audit/0//0.
        return jdbc.queryForObject("SELECT CONCAT_WS('/',POSTID,STATUS,TRIM(PLAITPERSON),RETURNFLAG1) FROM WFS_FLOWINFOMANAGE WHERE SOLEORDERID=?",
                String.class, t);
    }

    /** running flag and paused/abnormal flag of the instance: 10 running, 11 paused, 00 finished, 01 stopped. */
    private String state(String inst) {
        return jdbc.queryForObject("SELECT CONCAT(BUSINESSOVERF,AVERAGEF) FROM WFS_BUSINESSINS WHERE BUSINESSINSID=?", String.class, inst);
    }

    private long last(String inst) {
        // The highest task number of the instance, taken as the task most recently created.
        return jdbc.queryForObject("SELECT MAX(SOLEORDERID) FROM WFS_FLOWINFOMANAGE WHERE BUSINESSINSID=?", Long.class, inst);
    }

    /** u01 starts and submits apply; returns {instance, apply task, audit task}. */
    private String[] atAudit(boolean choose) throws Exception {
        JsonNode s = start(flow(choose), "u01");
        String inst = s.get("businessinsid").asText();
        act("u01", inst, s.get("soleorderid").asLong(), "submitbutton", "10000");
        return new String[] {inst, s.get("soleorderid").asText(), String.valueOf(last(inst))};
    }

    private void approve(String account, String inst, long t, String remark) throws Exception {
        // Saves an opinion with verifymark 1 on the instance's unit. Saving again for the same
        // task replaces the earlier opinion, as the approval test shows.
        call(account, W + "approveAction/saveApprove", """
            {"businessinsid":"%s","soleorderid":%d,"businessunitid":"%s","operator":"%s","operTime":"2026-01-05 10:00:00","verifymark":"1","remark":"%s"}"""
                .formatted(inst, t, unit(inst), account, remark));
    }

    private String unit(String inst) {
        // The lowest unit id of the instance is taken as its approval unit.
        return jdbc.queryForObject("SELECT MIN(BUSINESSUNITID) FROM WFS_BUSINSUNIT WHERE BUSINESSINSID=?", String.class, inst);
    }

    private List<String> tasks(String account, String inst, String working) throws Exception {
        // queryWorking 0 lists tasks waiting to be claimed and 1 lists tasks the account holds;
        // queryWaiting is always 0 here.
        JsonNode data = json(account, TL + "getmoreDataList", "{\"current\":1,\"pageSize\":50,\"queryWorking\":\"%s\",\"queryWaiting\":\"0\"}"
                .formatted(working)).get("data");
        List<String> out = new ArrayList<>();
        // Rows of other instances are dropped, and each kept row becomes taskNumber:operations,
        // for example 123:领取.
        data.forEach(n -> { if (inst.equals(n.get("businessinsid").asText())) out.add(n.get("soleorderid").asText() + ":" + n.get("operstr").asText()); });
        return out;
    }

    @Test
    void aFlowStartsThroughThePublicActionAndTheTestAction() throws Exception {
        JsonNode s = start(flow(false), "u01");
        String inst = s.get("businessinsid").asText();
        long t = s.get("soleorderid").asLong();
        // A fresh instance is running (10), and apply is held by u01 with status 1 and not marked
        // as returned.
        assertEquals("10", state(inst));
        assertEquals("apply/1/u01/0", row(t));
        // A single-user holder appears as the engine actor with an @ prefix.
        assertEquals("@u01", jdbc.queryForObject("SELECT ACTORID_ FROM JBPM_TASKINSTANCE WHERE ID_=?", String.class, t));

        JsonNode init = json("u02", W + "testFlowAction/initData", "{\"prod_code\":\"%s\",\"prod_type\":\"flowEng\"}".formatted(flow(false)));
        // The test start defaults the person and department to the signed-in u02 and picks the
        // released version 1.
        assertEquals("u02/D0101/1/released", String.join("/", init.get("startperson").asText(), init.get("startdepart").asText(),
                init.get("prod_version").asText(), init.get("prod_state").asText()));
        String other = json("u05", W + "testFlowAction/startFlow", """
            {"businesstypeid":"%s","flowremark":"试","startperson":"u01","isSubmitNext":0,"jsonStr":"{\\"a\\":1}"}""".formatted(flow(false)))
                .get("businessinsid").asText();
        // The starter stored is the signed-in u05, not the startperson given in the body.
        assertEquals("u05", jdbc.queryForObject("SELECT BUSSTAPERSON FROM WFS_BUSINESSINS WHERE BUSINESSINSID=?", String.class, other));
    }

    @Test
    void taskListReceiveCancelRepealAndValidation() throws Exception {
        String[] f = atAudit(false);
        String inst = f[0], audit = f[2];
        long t = Long.parseLong(audit);
        // Unclaimed audit is offered for claiming to both R02 users of the department but not to
        // u05, and u01 holds nothing of it.
        assertEquals(List.of(audit + ":领取"), tasks("u02", inst, "0"));
        assertEquals(List.of(audit + ":领取"), tasks("u03", inst, "0"));
        assertEquals(List.of(), tasks("u05", inst, "0"));
        assertEquals(List.of(), tasks("u01", inst, "1"));
        JsonNode page = json("u02", TL + "getmoreDataList", "{\"current\":1,\"pageSize\":1}");
        // pageSize caps the rows returned, while total counts all the user's tasks.
        assertTrue(page.get("data").size() == 1 && page.get("total").asInt() >= 1);

        // receiveWorkflow answers 1 for a new claim, -2 when the caller already holds the task and
        // 0 when someone else does.
        assertEquals("1", call("u02", TL + "receiveWorkflow", task(inst, t)));
        assertEquals("-2", call("u02", TL + "receiveWorkflow", task(inst, t)));
        assertEquals("0", call("u03", TL + "receiveWorkflow", task(inst, t)));
        // The validation answers a pair made of a pass flag and a message that names the current
        // holder.
        assertEquals("[\"0\",\"当前任务已经属于操作员【李四(u02)】，不允许进行处理\"]", call("u03", TL + "validationTaskInstanceIsWorking", task(inst, t)));
        assertEquals(List.of(audit + ":处理,取消领取,撤销"), tasks("u02", inst, "1"));

        // Cancelling the claim clears the holder and sets status 0, and the engine task goes back
        // to the group actor: # followed by department and role.
        call("u02", TL + "cancelWorkflow", task(inst, t));
        assertEquals("audit/0//0", row(t));
        assertEquals("#D0101R02", jdbc.queryForObject("SELECT ACTORID_ FROM JBPM_TASKINSTANCE WHERE ID_=?", String.class, t));
        assertEquals("[\"0\",\"当前任务尚未领取，不允许进行处理\"]", call("u03", TL + "validationTaskInstanceIsWorking", task(inst, t)));
        assertEquals("1", call("u02", TL + "receiveWorkflow", task(inst, t)));
        // A repeal by the holder stops the whole instance (01), which then appears in no task
        // list.
        call("u02", TL + "repealWorkflow", task(inst, t));
        assertEquals("01", state(inst));
        assertEquals(List.of(), tasks("u02", inst, "1"));
    }

    @Test
    void theWorkbenchSubmitsThroughTheDecisionAndPausesFinishesStopsRetracts() throws Exception {
        String[] f = atAudit(false);
        String inst = f[0];
        long apply = Long.parseLong(f[1]), audit = Long.parseLong(f[2]);
        assertEquals("audit/0//0", row(audit));
        // u01 may retract before audit is claimed: audit gets status 2, and a new apply task for
        // u01 is marked as returned (last field 1).
        call("u01", WB + "retractTask", "{\"wfflowdomain\":" + task(inst, audit) + "}");
        long again = last(inst);
        assertEquals("audit/2//0 apply/1/u01/1", row(audit) + " " + row(again));
        act("u01", inst, again, "submitbutton", "10000");
        audit = last(inst);
        call("u02", TL + "receiveWorkflow", task(inst, audit));

        JsonNode wb = json("u02", WB + "initData", task(inst, audit));
        assertEquals("audit", wb.get("postid").asText());
        // The unit address comes back with ${businessinsid} replaced by the instance id.
        assertEquals("/approve?id=" + inst, wb.get("bsmflowunitlist").get(0).get("urladdress").asText());
        // Buttons come back in buttonorder.
        assertEquals(List.of("10000", "10007", "10001", "10004", "10005", "10002", "10003", "10006"), ids(wb.get("bsmtaskbuttonlist"), "buttoncode"));

        // The required approval unit has to be done before the submit can pass.
        approve("u02", inst, audit, "同意");
        act("u02", inst, audit, "submitbutton", "10000");
        // Submitting audit runs the instance to its end (00), after which the engine variable
        // autoflag reads 1.
        assertEquals("00", state(inst));
        assertEquals("1", jdbc.queryForObject("SELECT STRINGVALUE_ FROM JBPM_VARIABLEINSTANCE WHERE PROCESSINSTANCE_=? AND NAME_='autoflag'",
                String.class, Long.parseLong(inst)));
        // The first apply task, handled earlier, now shows status 2.
        assertEquals("apply/2/u01/0", row(apply));

        JsonNode s = start(flow(false), "u01");
        // Pause (10006) sets the paused flag (11). Finish (10002) then ends the instance normally
        // (00), while stop (10003) on another instance ends it as stopped (01).
        act("u01", s.get("businessinsid").asText(), s.get("soleorderid").asLong(), "pause", "10006");
        assertEquals("11", state(s.get("businessinsid").asText()));
        act("u01", s.get("businessinsid").asText(), s.get("soleorderid").asLong(), "finish", "10002");
        assertEquals("00", state(s.get("businessinsid").asText()));
        s = start(flow(false), "u01");
        act("u01", s.get("businessinsid").asText(), s.get("soleorderid").asLong(), "stop", "10003");
        assertEquals("01", state(s.get("businessinsid").asText()));
    }

    @Test
    void theWorkbenchTakesVariableValuesAsTheyAre() throws Exception {
        // the address of apply's unit and the conditions of its two buttons read the variables
        String code = newCode("VAR");
        long flowid = designFlow(code);
        call("u01", W + "bsmBusinessUnit/save", """
            {"businessunitname":"表单%s","systype":"_public","unittype":"0","urladdress":"/leave?id=${businessinsid}&note=${note}&days=${days}&none=${none}"}"""
                .formatted(code));
        String unit = json("u01", W + "bsmBusinessUnit/getDataList", "{\"businessunitname\":\"表单%s\"}".formatted(code))
                .get("data").get(0).get("businessunitid").asText();
        // Holds only when note arrives inside the quotes as the exact text with its quote and $1,
        // days as the number 3, and none as SQL NULL. The second button's condition finds no row
        // because note is not x.
        String cond = "SELECT CASE WHEN '${note}' = 'O''Neil $1' AND ${days} = 3 AND ${none} IS NULL THEN '1' ELSE '不符' END";
        call("u01", W + "bsmTaskWorkUnitSet/save", """
            {"bsmTaskWorkUnitSetModel":{"flowid":%d,"postid":"apply","postname":"填写申请","workunittype":"0","personselectflag":"0","issignature":"0","issbmdirect":"1"},
             "bsmflowunitlist":[{"businessunitid":"%s","nesorsel":"1","unittype":"0","unitorder":1}],
             "bsmtaskbuttonlist":[{"buttoncode":"10000","buttonname":"提交","buttonorder":1,"showcond":"%s","displaycondition":"%s"},
               {"buttoncode":"10002","buttonname":"结束","buttonorder":2,"showcond":"SELECT '1' FROM DUAL WHERE '${note}' = 'x'"}]}"""
                .formatted(flowid, unit, cond, cond));
        release(code);
        JsonNode s = start(code, "u01");
        String inst = s.get("businessinsid").asText();
        long apply = s.get("soleorderid").asLong();
        // The variables are set through the engine on the running instance, after the start and
        // before the workbench builds its page.
        ContextInstance variables = graphSession.getProcessInstance(Long.parseLong(inst)).getContextInstance();
        variables.setVariable("note", "O'Neil $1");
        variables.setVariable("days", 3L);
        variables.setVariable("none", null);

        JsonNode wb = json("u01", WB + "initData", task(inst, apply));
        // Only 10000 remains, because its condition yields 1 while 10002's select returns nothing.
        assertEquals(List.of("10000"), ids(wb.get("bsmtaskbuttonlist"), "buttoncode"));
        // The address takes the values as they are: the quote and $1 stay unchanged, and null
        // becomes empty.
        assertEquals("/leave?id=" + inst + "&note=O'Neil $1&days=3&none=", wb.get("bsmflowunitlist").get(0).get("urladdress").asText());
        String check = "{\"businessinsid\":\"%s\",\"soleorderid\":%d,\"flowid\":%d,\"postid\":\"apply\",\"buttoncode\":\"10000\",\"btconfid\":\"1\",\"plaitperson\":\"u01\"}";
        // The submit check evaluates the same condition and answers 1 as its first element.
        assertEquals("1", json("u01", WB + "validationButtonSubmitJs", check.formatted(inst, apply, wb.get("flowid").asLong())).get(0).asText());
    }

    @Test
    void theWorkbenchShowsBackNodesAndSendsBackToPreviousStartAndChosenNode() throws Exception {
        String[] f = atAudit(false);
        String inst = f[0];
        long flowid = jdbc.queryForObject("SELECT FLOWID FROM WFS_BUSINESSINS WHERE BUSINESSINSID=?", Long.class, inst);
        // Each round has the given user claim the newest audit task and send it back with one of
        // the three buttons, then resubmits apply so the next round finds a fresh audit.
        for (String[] back : new String[][] {{"backprevious", "10001", "u02"}, {"backstart", "10004", "u03"}, {"backany", "10005", "u02"}}) {
            long audit = last(inst);
            call(back[2], TL + "receiveWorkflow", task(inst, audit));
            JsonNode nodes = json(back[2], WB + "showBackNode", task(inst, audit));
            // The only node before audit is apply, offered together with its handler u01.
            assertEquals(List.of("apply"), ids(nodes, "postid"));
            assertEquals("u01", nodes.get(0).get("plaitperson").asText());
            act(back[2], inst, audit, back[0], back[1]);
            long apply = last(inst);
            // The new apply task goes straight to u01, marked as returned; the back action is the
            // message, to tell the rounds apart.
            assertEquals("apply/1/u01/1", row(apply), back[0]);
            assertEquals(flowid, jdbc.queryForObject("SELECT FLOWID FROM WFS_FLOWINFOMANAGE WHERE SOLEORDERID=?", Long.class, apply));
            // The audit row that was sent back gets RETURNFLAG 1.
            assertEquals("1", jdbc.queryForObject("SELECT RETURNFLAG FROM WFS_FLOWINFOMANAGE WHERE SOLEORDERID=?", String.class, audit));
            act("u01", inst, apply, "submitbutton", "10000");
        }
        // After three returns the instance is still running.
        assertEquals("10", state(inst));
    }

    @Test
    void theWorkbenchChoosesPeopleAndChecksTheButtons() throws Exception {
        // start with isSubmitNext: apply has the choose button, so the answer opens the choice for audit
        JsonNode s = json("u01", W + "WorkFlowPublicAPIAction/startRunWorkflow", """
            {"businesstypeid":"%s","flowremark":"测试","startperson":"u01","startdepart":"D0101","isSubmitNext":"1"}""".formatted(flow(false)));
        assertEquals("10007", s.get("wfflowdomain").get("buttoncode").asText());
        String inst = s.get("businessinsid").asText();
        ObjectNode req = mapper.createObjectNode().put("businessinsid", inst).put("soleorderid", s.get("soleorderid").asLong());
        req.set("wfflowdomain", s.get("wfflowdomain"));
        // The choice lists the R02 candidates in groups and returns a tempVariable that
        // submitPerson expects to get back.
        JsonNode choice = json("u01", WB + "startFlowShowUserChoose", req.toString());
        assertEquals(List.of("u02", "u03"), ids(choice.get("sysuserlist").get(0).get("userlist"), "account"));
        // With only u03 left in each group, audit goes straight to u03 with status 1.
        req.set("sysuserlist", only(choice.get("sysuserlist"), "u03"));
        req.put("tempVariable", choice.get("tempVariable").asText());
        call("u01", WB + "submitPerson", req.toString());
        long audit = last(inst);
        assertEquals("audit/1/u03/0", row(audit));

        // the three checks: the required approval unit, then the holder
        String check = "{\"businessinsid\":\"%s\",\"soleorderid\":%d,\"flowid\":%d,\"postid\":\"audit\",\"buttoncode\":\"10007\",\"btconfid\":\"1\",\"plaitperson\":\"%s\"}";
        long flowid = s.get("wfflowdomain").get("flowid").asLong();
        // The refusal names the required unit by its name, 意见 followed by the flow code.
        String undone = "[\"0\",\"【意见" + flow(false) + "】为必做任务，没有完成，不允许此操作!\"]";
        assertEquals(undone, call("u03", WB + "validationButtonSubmitJs", check.formatted(inst, audit, flowid, "u03")));
        assertEquals(undone, call("u03", WB + "validationButtonFinishJs", check.formatted(inst, audit, flowid, "u03")));
        approve("u03", inst, audit, "同意");
        assertEquals("[\"1\",\"通过\"]", call("u03", WB + "validationButtonFinishJs", check.formatted(inst, audit, flowid, "u03")));
        // The choose-person check passes the holder with a null message but refuses u02, naming
        // the holder.
        assertEquals("[\"1\",null]", call("u03", WB + "valiButChoosePersonJs", check.formatted(inst, audit, flowid, "u03")));
        assertEquals("[\"0\",\"当前任务已经属于操作员【王五(u03)】，不允许进行处理\"]",
                call("u02", WB + "valiButChoosePersonJs", check.formatted(inst, audit, flowid, "u02")));

        // audit asks for a person: choosebutton lists them, submit leaves the task undistributed with the submitter,
        // showUserChoose lists them again and continuex hands it to the one chosen
        s = start(flow(true), "u01");
        inst = s.get("businessinsid").asText();
        long apply = s.get("soleorderid").asLong();
        // choosebutton lists the same R02 candidates for the flow that asks for a person.
        assertEquals(List.of("u02", "u03"), ids(act("u01", inst, apply, "choosebutton", "10007").get("sysuserlist").get(0).get("userlist"), "account"));
        assertEquals("true", act("u01", inst, apply, "submitbutton", "10000").get("openUserList").asText());
        audit = last(inst);
        // Status 3 with u01 as holder marks audit as waiting for a person to be chosen.
        assertEquals("audit/3/u01/0", row(audit));
        JsonNode shown = json("u01", WB + "showUserChoose", task(inst, audit));
        ObjectNode cont = mapper.createObjectNode();
        // continuex needs only the instance, task and flow ids in wfflowdomain, next to the chosen
        // groups.
        cont.putObject("wfflowdomain").put("businessinsid", inst).put("soleorderid", audit).put("flowid", shown.get("wfflowdomain").get("flowid").asLong());
        cont.set("sysuserlist", only(shown.get("sysuserlist"), "u02"));
        call("u01", WB + "continuex", cont.toString());
        // The task now belongs to u02 with status 1.
        assertEquals("audit/1/u02/0", row(audit));
    }

    /** The person groups with only the given account left in each. */
    private ArrayNode only(JsonNode groups, String account) {
        // The copy keeps the caller's groups unchanged, since each group's userlist is replaced
        // below.
        ArrayNode out = groups.deepCopy();
        out.forEach(g -> {
            ArrayNode users = mapper.createArrayNode();
            // A group without the account ends up with an empty userlist.
            g.get("userlist").forEach(u -> { if (account.equals(u.get("account").asText())) users.add(u); });
            ((ObjectNode) g).set("userlist", users);
        });
        return out;
    }

    @Test
    void theApprovalKeepsTheOpinionAndShowsTheHistory() throws Exception {
        String[] f = atAudit(false);
        String inst = f[0];
        long audit = Long.parseLong(f[2]);
        call("u02", TL + "receiveWorkflow", task(inst, audit));
        String key = "{\"businessinsid\":\"%s\",\"soleorderid\":%d,\"businessunitid\":\"%s\"}".formatted(inst, audit, unit(inst));
        JsonNode blank = json("u02", W + "approveAction/getDetail", key);
        // Before any opinion exists, the detail presets the operator to the caller and leaves the
        // remark empty.
        assertEquals("u02/", blank.get("operator").asText() + "/" + blank.get("remark").asText());
        approve("u02", inst, audit, "初审");
        // A second save for the same task replaces the first, leaving one row with the latest
        // remark.
        approve("u02", inst, audit, "同意");
        assertEquals("同意", json("u02", W + "approveAction/getDetail", key).get("remark").asText());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM WFS_APPROVEUNIT WHERE BUSINESSINSID=?", Integer.class, inst));
        // Saving the opinion marks the task's unit as done (UNITOVERF 1).
        assertEquals("1", jdbc.queryForObject("SELECT UNITOVERF FROM WFS_BUSINSUNIT WHERE SOLEORDERID=?", String.class, audit));

        act("u02", inst, audit, "submitbutton", "10000");
        JsonNode history = json("u02", W + "approveAction/getDataList", "{\"businessinsid\":\"%s\"}".formatted(inst));
        // The history lists the handled tasks in order, with holder and node name.
        assertEquals(List.of("u01", "u02"), ids(history, "plaitperson"));
        assertEquals(List.of("填写申请", "部门审批"), ids(history, "desname"));
    }

    @Test
    void aUserNotHoldingTheTaskIsRefused() throws Exception {
        JsonNode s = start(flow(false), "u01");
        String inst = s.get("businessinsid").asText();
        long apply = s.get("soleorderid").asLong();
        String taken = "当前任务已经属于操作员【张三(u01)】，不允许进行处理";
        // u01 holds apply, so u02's submit and repeal are refused with the holder's name, and
        // u02's cancel is refused with the task number.
        assertEquals(taken, refusal("u02", WB + "submitbutton", button("u02", inst, apply, "10000")));
        assertEquals(taken, refusal("u02", TL + "repealWorkflow", task(inst, apply)));
        assertEquals("流程任务实例不属于自己! 岗位顺序号:" + apply, refusal("u02", TL + "cancelWorkflow", task(inst, apply)));
        // apply has no earlier node to send back to.
        assertEquals("没有合适的退回节点,无法进行退回操作!", refusal("u01", WB + "backprevious", button("u01", inst, apply, "10001")));
        // None of the refusals changed the instance.
        assertEquals("10", state(inst));

        act("u01", inst, apply, "submitbutton", "10000");
        // A handled task cannot be handled again, and the new audit task cannot be handled before
        // it is claimed.
        assertEquals("当前任务已处理完成，不允许再次处理", refusal("u01", WB + "submitbutton", button("u01", inst, apply, "10000")));
        assertEquals("当前任务尚未领取，不允许进行处理", refusal("u02", WB + "submitbutton", button("u02", inst, last(inst), "10000")));
    }

    @Test
    void draftsAndUnknownFlowsDoNotStart() throws Exception {
        String draft = newCode("DRF");
        designFlow(draft);
        // A flow that is only designed, in state modifying, cannot be tested.
        assertEquals("未发布版本流程不能测试！", refusal("u01", W + "testFlowAction/initData", "{\"prod_code\":\"%s\",\"prod_type\":\"flowEng\",\"state\":\"modifying\"}".formatted(draft)));
        assertEquals("发起流程失败!", refusal("u01", W + "WorkFlowPublicAPIAction/startRunWorkflow", """
            {"businesstypeid":"%s","flowremark":"x","startperson":"u01","startdepart":"D0101","isSubmitNext":"0"}""".formatted(draft)));
        // The failed start leaves no instance row behind.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM WFS_BUSINESSINS WHERE BUSINESSTYPEID=?", Integer.class, draft));
    }
}
