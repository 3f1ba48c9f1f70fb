/*
 * Follows the example leave flow through its LEAVE_RESULT row: start, submit, claim, cancelled
 * claim, finish and forced stop. The apply and audit page rows are inserted by hand before the
 * buttons that need them, since the submit method refuses without them. The flow is released once
 * and stays in the database across tests and runs.
 */
package com.almevel.product.wfEngine.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.almevel.FlowTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A flow of type WorkFLowExample keeps its leave request's status in step (LEAVE_RESULT.STATUS 1 started,
 * 2 submitted through method 10101 = WorkFLowExampleSubmitApplyService, 3 finished, 4 stopped by force). The tests
 * write LEAVE_APPLY and LEAVE_AUDIT rows as the example's apply and audit pages would.
 */
class LeaveExampleTest extends FlowTestSupport {

    private static final String CODE = "WorkFLowExample";
    private static final String W = "/product/wfEngine/";

    @BeforeEach
    void releaseTheExampleFlowOnce() throws Exception {
        if (jdbc.queryForObject("SELECT COUNT(*) FROM BSM_BUSINESSTYPE WHERE BUSINESSTYPEID=?", Integer.class, CODE) == 0) {
            long flowid = designFlow(CODE);
            // The apply node's submit button is pointed at method 10101 before release, so the
            // released configuration carries it.
            jdbc.update("UPDATE BSM_TASKBUTTONSET SET BUTTONLOGIC='10101' WHERE FLOWID=? AND POSTID='apply' AND BUTTONCODE='10000'", flowid);
            release(CODE);
        }
    }

    /** Starts a leave request; an empty businessdataStr leaves businessdata (the applicant) in force. */
    private String startLeave() throws Exception {
        return json("u01", W + "WorkFlowPublicAPIAction/startRunWorkflow", """
            {"businesstypeid":"%s","flowremark":"请假","startperson":"u01","startdepart":"D0101","isSubmitNext":0,
             "businessdataStr":"","businessdata":"u01"}"""
                .formatted(CODE)).get("businessinsid").asText();
    }

    private Map<String, Object> result(String id) {
        return jdbc.queryForMap("SELECT APPLICANT, STATUS, AUDITOR FROM LEAVE_RESULT WHERE BUSINESSINSID=?", id);
    }

    private void page(String table, String id, long task, String person) {
        // The positional insert assumes a four-column table: instance, task, person and timestamp.
        jdbc.update("INSERT INTO " + table + " VALUES (?, ?, ?, '2026-01-05 09:00:00')", id, task, person);
    }

    @Test
    void theLeaveStatusFollowsItsFlowFromStartToApproval() throws Exception {
        String id = startLeave();
        assertEquals(List.of("u01", "1"), List.of(result(id).get("APPLICANT"), result(id).get("STATUS")));
        // The apply page row has to exist before submit; without it the last test shows the submit
        // refused.
        page("LEAVE_APPLY", id, task(id, "apply"), "u01");
        act("u01", id, task(id, "apply"), "submitbutton", "10000");
        assertEquals("2", result(id).get("STATUS"));
        long audit = task(id, "audit");
        String claim = task(id, audit);
        // Claiming the audit task copies the applicant into LEAVE_APPLY_HIS, keyed by the audit
        // task's soleorderid.
        call("u02", W + "taskListAction/receiveWorkflow", claim);
        assertEquals(List.of(Map.of("SOLEORDERID", audit, "APPLICANT", "u01")),
                jdbc.queryForList("SELECT SOLEORDERID, APPLICANT FROM LEAVE_APPLY_HIS WHERE BUSINESSINSID=?", id));
        page("LEAVE_AUDIT", id, audit, "u02");
        // Cancelling the claim deletes the audit page row, which is why it is inserted again after
        // the next claim.
        call("u02", W + "taskListAction/cancelWorkflow", claim);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM LEAVE_AUDIT WHERE BUSINESSINSID=?", Integer.class, id));
        call("u02", W + "taskListAction/receiveWorkflow", claim);
        page("LEAVE_AUDIT", id, audit, "u02");
        // Finishing from the audit task with button 10002 sets status 3 and records the auditor's
        // account.
        act("u02", id, audit, "finish", "10002");
        assertEquals(Map.of("APPLICANT", "u01", "STATUS", "3", "AUDITOR", "u02"), result(id));
    }

    @Test
    void aForcedStopMarksTheLeaveStopped() throws Exception {
        String id = startLeave();
        // A forced stop records the stopping account as AUDITOR and sets status 4.
        call("u04", W + "wfsWorkFlowManage/stopNoInvokeWorkflow", "{\"businessinsid\":\"%s\",\"account\":\"u04\"}".formatted(id));
        assertEquals(Map.of("APPLICANT", "u01", "STATUS", "4", "AUDITOR", "u04"), result(id));
    }

    @Test
    void submittingWithoutTheApplyPageRowIsRefusedAndChangesNothing() throws Exception {
        String id = startLeave();
        // Submitting without a LEAVE_APPLY row is refused with this message.
        assertEquals("提交申请失败！", refusal("u01", W + "workBenchShowWorkUnitAction/submitbutton", button("u01", id, task(id, "apply"), "10000")));
        // The refusal leaves status 1 and creates no audit task, so the submit left nothing
        // behind.
        assertEquals("1", result(id).get("STATUS"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM WFS_FLOWINFOMANAGE WHERE BUSINESSINSID=? AND POSTID='audit'", Integer.class, id));
    }
}
