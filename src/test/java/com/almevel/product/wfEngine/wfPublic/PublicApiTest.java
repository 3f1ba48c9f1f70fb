/*
 * Tests the workflow engine's public API against released test flows, calling the Java service
 * directly, its HTTP actions and plain SQL on the engine tables. Each test designs or releases a
 * flow type, optionally configures buttons, business units or method parameters, starts an
 * instance, and then moves tasks forward with act and receive. Process variables are written
 * straight into the jBPM context through graphSession, so they must be set after the start and
 * before the step that reads them. Probe beans registered at runtime record the engine's callbacks
 * in order, and the tests compare that record with the expected sequence.
 */
package com.almevel.product.wfEngine.wfPublic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.almevel.FlowTestSupport;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.db.GraphSession;
import com.almevel.product.rfEngine.PublicComponent.flowEng.FlowComment;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessTasksModel;
import com.almevel.product.wfEngine.wfHandle.service.AWorkFlowService;
import com.almevel.product.wfEngine.wfPublic.service.IWorkFlowPersonNodeService;
import com.almevel.product.wfEngine.wfPublic.service.IWorkFlowTaskNodeService;
import com.almevel.product.wfEngine.wfPublic.service.WorkFlowPublicAPIService;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;

/** Automatic nodes, public calls (FlowComment too) and business callbacks. */
class PublicApiTest extends FlowTestSupport {

    /**
     * The beans factory lets a test add a Probe singleton at runtime, so that the engine's lookups
     * by bean name can find it.
     */
    @Autowired
    private WorkFlowPublicAPIService api;
    @Autowired
    private GraphSession graphSession;
    @Autowired
    private ConfigurableListableBeanFactory beans;

    /**
     * Starts an instance as u01 of department D0101 and runs it once, so the apply task exists;
     * the returned business instance id doubles as the numeric jBPM process instance id.
     */
    private String startApi(String code) {
        String id = api.startWorkflow(code, "接口", "u01", "D0101").getBusinessinsid();
        api.runWorkflow(id, "D0101", 0);
        return id;
    }

    /** Sets process variables a business module may keep: text with a quote and a dollar sign, a number, and null. */
    private void variables(String id) {
        // Long.parseLong fails on a non-numeric id, so this only works on ids returned by the
        // start calls.
        ContextInstance variables = graphSession.getProcessInstance(Long.parseLong(id)).getContextInstance();
        variables.setVariable("note", "O'Neil $1");
        variables.setVariable("days", 3L);
        // A null variable must add nothing when substituted: the tests expect
        // "${note}/${days}${none}" to become "O'Neil $1/3".
        variables.setVariable("none", null);
    }

    /**
     * Reads one task's row by instance and SOLEORDERID; the tests see "1" after a receive and "0"
     * after a cancel.
     */
    private String status(String id, long task) {
        return jdbc.queryForObject("SELECT STATUS FROM WFS_FLOWINFOMANAGE WHERE BUSINESSINSID=? AND SOLEORDERID=?", String.class, id, task);
    }

    private static boolean has(WorkFlowProcessTasksModel tasks, String id) {
        // A null task list counts as "not present" instead of throwing.
        return tasks.getProcessTasksList() != null && tasks.getProcessTasksList().stream().anyMatch(t -> t.getBusinessinsid().equals(id));
    }

    private static ActiveUser user(String account) {
        // Only the account is set; resume and over take the user this way.
        ActiveUser u = new ActiveUser();
        u.setAccount(account);
        return u;
    }

    @Test
    void startRunAndReadAFlowThroughThePublicCalls() throws Exception {
        String code = releasedFlow("API");
        // A freshly released type must show up in the released-type list under its code.
        assertTrue(api.queryReleasedFLowTypeList().stream().anyMatch(d -> d.getId().equals(code)));
        WfsBusinessinsModel started = api.startWorkflow(code, "接口", "u01", "D0101");
        String id = started.getBusinessinsid();
        // The run returns the tasks it created, and the first one must be the apply node.
        List<WfsFlowInfoManageModel> tasks = api.runWorkflow(id, "D0101", 0);
        assertEquals("apply", tasks.get(0).getPostid());
        long apply = tasks.get(0).getSoleorderid();
        assertEquals("u01", api.queryWorkFlowProcessModel(id).getStartPerson());
        assertEquals("apply", api.queryWorkFlowTaskInstanceModel(id, apply).getTaskName());
        assertEquals(1, api.queryWorkFlowProcessAndTaskInstanceModel(id).getTaskList().size());
        assertEquals(id, api.queryBsmTaskWorkUnitSetURLByCond(id, apply).get("businessinsid"));
        // The departcode task variable carries the start department given to startWorkflow.
        assertEquals("D0101", api.queryWorkflowTaskVariable(id, apply, "departcode"));
        // startRunWorkflow does the start and the run in one call; the soleorderid in its map must
        // point at an apply row.
        Map<String, Object> run = api.startRunWorkflow(code, "接口", "u01", "D0101", 0, null);
        assertEquals("apply", jdbc.queryForObject("SELECT POSTID FROM WFS_FLOWINFOMANAGE WHERE SOLEORDERID=?", String.class, run.get("soleorderid")));
    }

    @Test
    void businessUnitStateIsSetOnATaskInProgress() throws Exception {
        String code = newCode("UNIT");
        long flowid = designFlow(code);
        String w = "/product/wfEngine/";
        // The unit name includes the flow code, so the lookup on the next line finds exactly this
        // test's unit.
        call("u01", w + "bsmBusinessUnit/save", "{\"businessunitname\":\"单元%s\",\"systype\":\"_public\",\"unittype\":\"0\",\"urladdress\":\"/u\"}".formatted(code));
        String unit = json("u01", w + "bsmBusinessUnit/getDataList", "{\"businessunitname\":\"单元%s\"}".formatted(code)).get("data").get(0).get("businessunitid").asText();
        // Binds the new business unit to the apply node of the flow before release, so the started
        // task gets a unit row.
        call("u01", w + "bsmTaskWorkUnitSet/save", """
            {"bsmTaskWorkUnitSetModel":{"flowid":%d,"postid":"apply","postname":"填写申请","workunittype":"0","personselectflag":"0","issignature":"0","issbmdirect":"1"},
             "bsmflowunitlist":[{"businessunitid":"%s","nesorsel":"0","unittype":"0","unitorder":1}],
             "bsmtaskbuttonlist":[{"buttoncode":"10000","buttonname":"提交","buttonorder":1}]}""".formatted(flowid, unit));
        release(code);
        String id = startApi(code);
        long apply = task(id, "apply");
        String unitState = "SELECT UNITOVERF FROM WFS_BUSINSUNIT WHERE BUSINESSINSID=? AND SOLEORDERID=? AND BUSINESSUNITID=?";
        // Complete sets UNITOVERF to "1" and processing sets it back to "0"; each returns 1 here.
        assertEquals(1, api.updateWorkFlowTaskUnitComplete(id, apply, unit));
        assertEquals("1", jdbc.queryForObject(unitState, String.class, id, apply, unit));
        assertEquals(1, api.updateWorkFlowTaskUnitProcessing(id, apply, unit));
        assertEquals("0", jdbc.queryForObject(unitState, String.class, id, apply, unit));
        // The map variant takes soleorderid as a String and sets the flag to "1" again.
        api.updateTaskunitComplete(Map.of("businessinsid", id, "soleorderid", String.valueOf(apply), "businessunitid", unit));
        assertEquals("1", jdbc.queryForObject(unitState, String.class, id, apply, unit));
    }

    @Test
    void taskListsAndFlowCommentCountTheTasksOfAUser() throws Exception {
        String code = releasedFlow("LST");
        String id = startApi(code);
        // Submitting apply creates the audit task that the list queries below must find.
        act("u01", id, task(id, "apply"), "submitbutton", "10000");
        long audit = task(id, "audit");
        // u02 and u03 of D0101 with role R02 see the audit task, but u05 of D0102 with the same
        // role does not, so the department limits the lists.
        assertTrue(has(api.queryWorkFlowWaitingTasksByCond(code, "u02", "D0101", List.of("R02")), id));
        assertTrue(has(api.queryWorkFlowAllProcessTasksByCond(code, "u03", "D0101", List.of("R02")), id));
        assertFalse(has(api.queryWorkFlowWaitingTasksByCond(code, "u05", "D0102", List.of("R02")), id));
        assertTrue(api.queryAllProcessTasks("u02", "D0101", List.of("R02")).getSoleorderidsForWait().contains(String.valueOf(audit)));
        // FlowComment takes roles as a list of maps keyed ROLEID and must report one waiting task
        // for this type.
        Map<String, Object> counts = new FlowComment().queryProcessTypeList(Map.of("account", "u02", "departcode", "D0101",
                "rolelist", List.of(Map.of("ROLEID", "R02"))));
        assertTrue(((List<?>) counts.get("taskcntlist")).contains(Map.of("typeid", code, "typename", "测试流程" + code, "count", 1)), counts.toString());

        // Once u02 has received the task it moves to u02's working list and matches status filter
        // "1".
        assertEquals(1, api.receiveWorkflow(id, audit, "u02"));
        assertTrue(has(api.queryWorkFlowWorkingTasksByCond(code, "u02"), id));
        assertTrue(has(api.queryWorkFlowTasksByCond(code, "u02", "D0101", List.of("R02"), "1", null), id));
        // u01 submitted apply, so the instance appears among u01's finished tasks.
        assertTrue(api.queryFinishedTasksByPg("u01", null).getFinishedTasksList().stream().anyMatch(t -> t.getBusinessinsid().equals(id)));
        // An unknown status filter such as "9" is rejected with this message rather than an empty
        // list.
        assertEquals("任务查询失败，不识别任务状态！", assertThrows(ServiceException.class,
                () -> api.queryWorkFlowTasksByCond(code, "u02", "D0101", List.of("R02"), "9", null)).getMessage());
    }

    @Test
    void receiveCancelPauseResumeOverAndForcedStop() throws Exception {
        String code = releasedFlow("OPS");
        String id = startApi(code);
        act("u01", id, task(id, "apply"), "submitbutton", "10000");
        long audit = task(id, "audit");
        // Receiving sets the task status to "1" and cancelling sets it back to "0".
        assertEquals(1, api.receiveWorkflow(id, audit, "u02"));
        assertEquals("1", status(id, audit));
        assertEquals(1, api.cancelWorkflow(id, audit, "u02"));
        assertEquals("0", status(id, audit));
        api.receiveWorkflow(id, audit, "u03");
        act("u03", id, audit, "pause", "10006");
        // Resume works on the task paused just before and returns 1; repeating the call returns 2.
        assertEquals(1, api.resumeWorkflow(id, user("u03"), "10006"));
        assertEquals(2, api.resumeWorkflow(id, user("u03"), "10006"));
        act("u03", id, audit, "pause", "10006");
        // Over returns 1 yet leaves BUSINESSOVERF at "0"; a second call returns 2.
        assertEquals(1, api.overWorkflow(id, user("u03"), "10003"));
        assertEquals("0", jdbc.queryForObject("SELECT BUSINESSOVERF FROM WFS_BUSINESSINS WHERE BUSINESSINSID=?", String.class, id));
        assertEquals(2, api.overWorkflow(id, user("u03"), "10003"));

        String other = startApi(code);
        // A forced repeal through the service ends the jBPM process instance.
        api.foreceRepealWorkflow(other, "u01");
        assertTrue(graphSession.getProcessInstance(Long.parseLong(other)).hasEnded());
        String third = startApi(code);
        // The repeal through the HTTP action must end the instance in the same way; the body is
        // built from the instance and its apply task.
        call("u01", "/product/wfEngine/taskListAction/repealWorkflow", task(third, task(third, "apply")));
        assertTrue(graphSession.getProcessInstance(Long.parseLong(third)).hasEnded());
    }

    /** Records the callbacks of the flow type it is registered for, and the button method calls. */
    static class Probe extends AWorkFlowService implements IWorkFlowPersonNodeService, IWorkFlowTaskNodeService {
        /**
         * Callbacks append here in the order the engine calls them; the tests compare this list as
         * a whole.
         */
        final List<String> calls = new ArrayList<>();
        @Override public void afterStartOfStartRun(String id, String time, Object data) { calls.add("start:" + data); }
        @Override public void receiveWorkflow(String id, Long task, String account) { calls.add("receive:" + account); }
        @Override public void cancleWorkflow(String id, long task, String account) { calls.add("cancel:" + account); }
        @Override public void submitWorkflow(WfsFlowInfoManageModel m, ActiveUser u, Map<String, String> v) { calls.add("submit:" + m.getPostid()); }
        @Override public void backPreviousWorkflow(WfsFlowInfoManageModel m, ActiveUser u, Map<String, String> v) { calls.add("back:" + m.getPostid()); }
        @Override public void finishWorkflow(WfsFlowInfoManageModel m, ActiveUser u, Map<String, String> v) { calls.add("finish:" + u.getAccount()); }
        @Override public void forcedStopWorkflow(String id, String account) { calls.add("stop:" + account); }
        /**
         * The argument at index 1 holds the task id and index 3 the resolved first parameter, as
         * the expected "button:" entry shows.
         */
        @Override public Object dealOfPersonNode(Object[] args) { calls.add("button:" + args[1] + "," + args[3]); return null; }
        /**
         * The argument at index 0 holds the instance id and index 1 the resolved parameter.
         */
        @Override public void dealOfTaskNode(Object[] args) { calls.add("node:" + args[0] + "," + args[1]); }
    }

    /** Registers the probe as a bean and as a method (METHODTYPE 0 automatic, 1 button); returns the method id. */
    private String method(Probe probe, String bean, String type) {
        // Spring refuses a second singleton under the same name, so every test passes a bean name
        // that includes its own flow code.
        beans.registerSingleton(bean, probe);
        // The mask keeps the low 24 bits of the hash, so ids fall between 30000000 and 46777215,
        // e.g. a hash of 0x01000005 gives 30000005.
        String id = String.valueOf(30000000 + (bean.hashCode() & 0xffffff));
        jdbc.update("INSERT INTO BSM_WFMETHOD (METHODID, UNITTYPE, METHODBEANID, REMARK, METHODTYPE) VALUES (?, '_public', ?, '测试', ?)", id, bean, type);
        return id;
    }

    @Test
    void callbackBeansHearEveryStepOfTheirFlowType() throws Exception {
        String code = newCode("CB");
        Probe probe = new Probe();
        // The name "workFlow" plus the flow code routes this type's lifecycle callbacks to the
        // probe, which is also registered below as a button method.
        beans.registerSingleton("workFlow" + code, probe);
        long flowid = designFlow(code);
        String method = method(probe, "probe" + code, "1");
        // The apply node's submit button now runs the probe method, which is why a "button:" entry
        // follows "submit:apply".
        jdbc.update("UPDATE BSM_TASKBUTTONSET SET BUTTONLOGIC=? WHERE FLOWID=? AND POSTID='apply' AND BUTTONCODE='10000'", method, flowid);
        // Declares one parameter for the method, and the save below gives it its value template.
        jdbc.update("INSERT INTO BSM_WFMETHODPARAM (METHODID, PARAMIDX, PARAMTYPE, REMARK) VALUES (?, '1', '1', '备注')", method);
        call("u01", "/product/wfEngine/bsmTaskMethodParamSet/save", """
            {"bwmext":{"buttonurlflag":"1","flowid":%d,"postid":"apply","buttoncode":"10000","btconfid":"1","methodid":"%s"},
             "paramslist":[{"paramidx":"1","paramvalue":"${note}/${days}${none}"}],"autoparamslist":[]}""".formatted(flowid, method));
        release(code);
        // isSubmitNext left out: the start does not submit on
        String id = json("u01", "/product/wfEngine/WorkFlowPublicAPIAction/startRunWorkflow", """
            {"businesstypeid":"%s","flowremark":"回调","startperson":"u01","startdepart":"D0101","businessdata":"数据"}"""
                .formatted(code)).get("businessinsid").asText();
        // Variables go in after the start and before the submit, so the button sees them when it
        // resolves the template.
        variables(id);
        long apply = task(id, "apply");
        act("u01", id, apply, "submitbutton", "10000");
        long audit = task(id, "audit");
        // The receive and cancel go through the HTTP actions, and the receive after them through
        // the service; all three must reach the probe.
        call("u02", "/product/wfEngine/taskListAction/receiveWorkflow", task(id, audit));
        call("u02", "/product/wfEngine/taskListAction/cancelWorkflow", task(id, audit));
        api.receiveWorkflow(id, audit, "u02");
        act("u02", id, audit, "backprevious", "10001");
        long again = task(id, "apply");
        // Going back to apply hands the task to u01 again, and the finish is reported with the
        // acting account.
        act("u01", id, again, "finish", "10002");
        String other = startApi(code);
        // Even the stop action's name aside, the engine still calls forcedStopWorkflow with the
        // stopping account.
        call("u04", "/product/wfEngine/wfsWorkFlowManage/stopNoInvokeWorkflow", "{\"businessinsid\":\"%s\",\"account\":\"u04\"}".formatted(other));
        // A receive for u01 is logged whenever a task is handed to u01, including the start and
        // the second instance.
        assertEquals(List.of("start:数据", "receive:u01", "submit:apply", "button:" + apply + ",O'Neil $1/3", "receive:u02", "cancel:u02", "receive:u02",
                "back:audit", "receive:u01", "finish:u01", "receive:u01", "stop:u04"), probe.calls);
    }

    @Test
    void aCustomAutoNodeBeanGetsTheInstanceIdAndItsParametersThenTheFlowGoesOn() throws Exception {
        String code = newCode("NODE");
        Probe probe = new Probe();
        long flowid = designFlow(code);
        // Type "0" registers the probe as an automatic-node method, and the parameter added next
        // feeds the autoA node.
        String method = method(probe, "node" + code, "0");
        jdbc.update("INSERT INTO BSM_WFMETHODPARAM (METHODID, PARAMIDX, PARAMTYPE, REMARK) VALUES (?, '1', '1', '机构')", method);
        // Clearing the flow's preset auto parameters leaves only the one saved below.
        jdbc.update("DELETE FROM BSM_AUTOFUNPARAMSET WHERE FLOWID=?", flowid);
        call("u01", "/product/wfEngine/bsmTaskMethodParamSet/save", """
            {"bwmext":{"buttonurlflag":"0","flowid":%d,"postid":"autoA","methodid":"%s"},"paramslist":[],
             "autoparamslist":[{"paramidx":"1","paramvalue":"机构${departcode}/${note}/${days}${none}"}]}""".formatted(flowid, method));
        release(code);
        String id = startApi(code);
        variables(id);
        // The automatic node runs on the audit submit, so the probe must record exactly one call
        // carrying the instance id and the resolved template.
        act("u01", id, task(id, "apply"), "submitbutton", "10000");
        api.receiveWorkflow(id, task(id, "audit"), "u02");
        act("u02", id, task(id, "audit"), "submitbutton", "10000");
        assertEquals(List.of("node:" + id + ",机构D0101/O'Neil $1/3"), probe.calls);
        // no autoflag: the decision sends the flow back to "apply"
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM WFS_FLOWINFOMANAGE WHERE BUSINESSINSID=? AND POSTID='apply'", Integer.class, id));
    }

    @ParameterizedTest(name = "method {0}")
    @CsvSource(delimiter = '|', quoteCharacter = '"', textBlock = """
        10001 | autoflag;1                                                               | autoflag=1
        10002 | lvl;SELECT LEVELCODE FROM SYS_ORGANIZATION WHERE ORGCODE='${departcode}' | lvl=2
        10003 | 1                                                                        | departcode=D01
        10004 | 1                                                                        | departcode=D01
        10005 | SELECT 'D0102'                                                           | departcode=D0102
        10006 | a,b;SELECT 'x' AS A, 'y' AS B                                            | a=x b=y
        10007 | SELECT 'B9'                                                              | bline=B9
        10008 |                                                                          | bline=
        """)
    void eachBuiltInAutoNodeMethodSetsItsVariables(String method, String params, String expected) throws Exception {
        String code = newCode("AUTO");
        long flowid = designFlow(code);
        StringBuilder list = new StringBuilder();
        // An empty CSV column reaches the test as null and yields no parameters; otherwise each
        // ";" part becomes one parameter, numbered from 1, e.g. "a,b;SELECT 'x' AS A, 'y' AS B"
        // gives two.
        String[] values = params == null ? new String[0] : params.split(";");
        for (int i = 0; i < values.length; i++) {
            // Building each entry with the mapper escapes the quotes in the SQL values before they
            // are put into the request.
            list.append(i == 0 ? "" : ",").append(mapper.createObjectNode().put("paramidx", String.valueOf(i + 1)).put("paramvalue", values[i]));
        }
        jdbc.update("DELETE FROM BSM_AUTOFUNPARAMSET WHERE FLOWID=?", flowid);
        call("u01", "/product/wfEngine/bsmTaskMethodParamSet/save", """
            {"bwmext":{"buttonurlflag":"0","flowid":%d,"postid":"autoA","methodid":"%s"},"paramslist":[],"autoparamslist":[%s]}"""
                .formatted(flowid, method, list));
        release(code);
        String id = startApi(code);
        // bline starts as B1 so that method 10007 must overwrite it and method 10008 must clear it
        // to null.
        graphSession.getProcessInstance(Long.parseLong(id)).getContextInstance().setVariable("bline", "B1");
        act("u01", id, task(id, "apply"), "submitbutton", "10000");
        api.receiveWorkflow(id, task(id, "audit"), "u02");
        act("u02", id, task(id, "audit"), "submitbutton", "10000");
        var pi = graphSession.getProcessInstance(Long.parseLong(id));
        // The variables are read from the root token, where the automatic node leaves them.
        Map<?, ?> vars = pi.getContextInstance().getVariables(pi.getRootToken());
        for (String pair : expected.split(" ")) {
            // The limit -1 keeps an empty value, so "bline=" splits into "bline" and "", which
            // asserts null.
            String[] kv = pair.split("=", -1);
            if (kv[1].isEmpty()) {
                assertNull(vars.get(kv[0]), vars.toString());
            } else {
                assertEquals(kv[1], String.valueOf(vars.get(kv[0])), vars.toString());
            }
        }
    }

    @Test
    void theChoiceBeforeAnAutomaticNodeWorksOutItsSqlWithAnyVariable() throws Exception {
        String code = newCode("PRE");
        long flowid = designFlow(code);
        jdbc.update("DELETE FROM BSM_AUTOFUNPARAMSET WHERE FLOWID=?", flowid);
        call("u01", "/product/wfEngine/bsmTaskMethodParamSet/save", """
            {"bwmext":{"buttonurlflag":"0","flowid":%d,"postid":"autoA","methodid":"10002"},"paramslist":[],
             "autoparamslist":[{"paramidx":"1","paramvalue":"lvl"},{"paramidx":"2","paramvalue":"SELECT '${departcode}/${days}' FROM DUAL"}]}""".formatted(flowid));
        release(code);
        String id = startApi(code);
        // days is set here, before the submit that leads to the choice that resolves it.
        variables(id);
        act("u01", id, task(id, "apply"), "submitbutton", "10000");
        long audit = task(id, "audit");
        api.receiveWorkflow(id, audit, "u02");
        // no autoflag after the automatic node: the choice offers "apply" again
        JsonNode choice = act("u02", id, audit, "choosebutton", "10007").get("sysuserlist").get(0);
        assertEquals("apply/u01", choice.get("postid").asText() + "/" + ids(choice.get("userlist"), "account").get(0));
    }

    @Test
    void anAutoNodeWithoutAMethodStopsTheSubmit() throws Exception {
        String code = newCode("NOM");
        long flowid = designFlow(code);
        // Deleting the flow's method settings leaves autoA without a method.
        jdbc.update("DELETE FROM BSM_WFMETHODSET WHERE FLOWID=?", flowid);
        release(code);
        String id = startApi(code);
        act("u01", id, task(id, "apply"), "submitbutton", "10000");
        long audit = task(id, "audit");
        api.receiveWorkflow(id, audit, "u02");
        // The refusal message is checked through the refusal helper, which returns the message of
        // a rejected call.
        assertEquals("计算自动节点出错:", refusal("u02", "/product/wfEngine/workBenchShowWorkUnitAction/submitbutton", button("u02", id, audit, "10000")));
        // The rejected submit leaves audit received by u02 and its jBPM task instance as the only
        // one still open.
        assertEquals("1", status(id, audit));
        assertEquals(List.of(audit), jdbc.queryForList("SELECT ID_ FROM JBPM_TASKINSTANCE WHERE PROCINST_=? AND END_ IS NULL", Long.class, id));
    }
}
