/*
 * Test base that drives the web actions through MockMvc, posting JSON with an "account" header,
 * and builds the shared sample flow. designFlow creates a draft through the definition actions,
 * and release publishes it. releasedFlow chains newCode, designFlow and release. start, task,
 * button and act then run instances, passing businessinsid and soleorderid between them. refusal
 * turns a failing action into the message of the ServiceException in its cause chain.
 */
package com.almevel;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Calls the actions as the front end does (JSON body, header "account") and designs and releases the
 * sample flow of the tests: start -> apply (role R01) -> audit (role R02) -> autoA (method 10001 sets
 * autoflag=1) -> decision "${autoflag == '1' ? 'yes' : 'no'}" -> end, "no" going back to apply.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class FlowTestSupport {

    /**
     * The trailing backslashes join the lines with no newline, so the stored diagram is one line.
     * Each taskname becomes the postid that designFlow configures and that task() queries, and the
     * "yes"/"no" edge labels must match the values the decision expression yields.
     */
    protected static final String GRAPH = """
        <mxGraphModel><root><Workflow label="测试流程" id="0"><mxCell/></Workflow><Layer label="Default Layer" id="1"><mxCell parent="0"/></Layer>\
        <start label="开始" id="2"><mxCell style="start" vertex="1" parent="1"><mxGeometry x="40" y="100" width="32" height="32" as="geometry"/></mxCell></start>\
        <Shape label="填写申请" taskname="apply" actor-id="R01" id="3"><mxCell vertex="1" parent="1"><mxGeometry x="140" y="90" width="100" height="50" as="geometry"/></mxCell></Shape>\
        <Shape label="部门审批" taskname="audit" actor-id="R02" id="4"><mxCell vertex="1" parent="1"><mxGeometry x="300" y="90" width="100" height="50" as="geometry"/></mxCell></Shape>\
        <Task label="自动赋值" taskname="autoA" id="12"><mxCell vertex="1" parent="1"><mxGeometry x="460" y="90" width="100" height="50" as="geometry"/></mxCell></Task>\
        <Decinode label="判断" deciexpress="${autoflag == '1' ? 'yes' : 'no'}" id="5"><mxCell vertex="1" parent="1"><mxGeometry x="620" y="95" width="40" height="40" as="geometry"/></mxCell></Decinode>\
        <end label="结束" id="6"><mxCell style="end" vertex="1" parent="1"><mxGeometry x="720" y="100" width="32" height="32" as="geometry"/></mxCell></end>\
        <Edge label="" id="7"><mxCell edge="1" parent="1" source="2" target="3"><mxGeometry relative="1" as="geometry"/></mxCell></Edge>\
        <Edge label="submit" id="8"><mxCell edge="1" parent="1" source="3" target="4"><mxGeometry relative="1" as="geometry"/></mxCell></Edge>\
        <Edge label="check" id="9"><mxCell edge="1" parent="1" source="4" target="12"><mxGeometry relative="1" as="geometry"/></mxCell></Edge>\
        <Edge label="auto" id="13"><mxCell edge="1" parent="1" source="12" target="5"><mxGeometry relative="1" as="geometry"/></mxCell></Edge>\
        <Edge label="yes" id="10"><mxCell edge="1" parent="1" source="5" target="6"><mxGeometry relative="1" as="geometry"/></mxCell></Edge>\
        <Edge label="no" id="11"><mxCell edge="1" parent="1" source="5" target="3"><mxGeometry relative="1" as="geometry"/></mxCell></Edge>\
        </root></mxGraphModel>""";

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected ObjectMapper mapper;

    @Autowired
    protected JdbcTemplate jdbc;

    /** A flow code no earlier run has used. */
    protected static String newCode(String prefix) {
        // Distinct codes rely on the base-36 clock value plus a random suffix from 0 to 999; the
        // prefix keeps each test's flows apart in shared tables.
        return prefix + Long.toString(System.currentTimeMillis(), 36) + (int) (Math.random() * 1000);
    }

    /** POSTs the body as the given account and returns the response body (expects 200). */
    protected String call(String account, String path, String body) throws Exception {
        // Any status other than 200 fails the assertion here, and an exception the action does not
        // handle comes out of perform, which is what refusal catches.
        return mvc.perform(post(path).header("account", account).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
    }

    protected JsonNode json(String account, String path, String body) throws Exception {
        String out = call(account, path, body);
        // Actions that answer with an empty body give null, so callers must not chain get on those
        // answers.
        return out.isEmpty() ? null : mapper.readTree(out);
    }

    /** The message of the exception that the action answers with. */
    protected String refusal(String account, String path, String body) {
        Throwable e = assertThrows(Exception.class, () -> call(account, path, body));
        // Walks down the causes until it reaches the first ServiceException, or the root cause
        // when there is none, so the message is the action's own text rather than the servlet
        // wrapper's.
        while (e.getCause() != null && !(e instanceof com.almevel.common.exception.ServiceException)) {
            e = e.getCause();
        }
        return e.getMessage();
    }

    /** Designs the sample flow as a draft through the definition actions and returns its draft flowid. */
    protected long designFlow(String code) throws Exception {
        String w = "/product/wfEngine/";
        // getDetail with an empty body hands out a fresh draft flowid, which the later save and
        // saveGraph calls must reuse.
        long flowid = json("u01", w + "bsmBusinessFlow/getDetail", "{}").get("flowid").asLong();
        call("u01", w + "bsmBusinessFlow/save", """
            {"flowid":%d,"prod_code":"%s","prod_version":1,"prod_name":"测试流程%s","module":"_public","limittimedays":"3"}"""
                .formatted(flowid, code, code));
        // Built with the ObjectMapper so the XML's quotes and markup are escaped inside the JSON
        // string.
        call("u01", w + "bsmBusinessFlow/saveGraph", mapper.createObjectNode().put("flowid", flowid).put("xml", GRAPH).toString());
        // Only the two manual nodes get a configuration, each with the same seven buttons;
        // ProductLifecycleTest counts exactly these 2 rows per flowid.
        for (String[] node : new String[][] {{"apply", "填写申请", "0"}, {"audit", "部门审批", "0"}}) {
            call("u01", w + "bsmTaskWorkUnitSet/save", """
                {"bsmTaskWorkUnitSetModel":{"flowid":%d,"postid":"%s","postname":"%s","workunittype":"0","personselectflag":"%s",
                 "cdrawshowflag":"1","deleteshowflag":"1","issignature":"0","issbmdirect":"1","limittimedays":"2"},
                 "bsmflowunitlist":[],
                 "bsmtaskbuttonlist":[{"buttoncode":"10000","buttonname":"提交","buttonorder":1},
                   {"buttoncode":"10007","buttonname":"选人提交","buttonorder":2},{"buttoncode":"10001","buttonname":"退回","buttonorder":3},
                   {"buttoncode":"10004","buttonname":"退回发起","buttonorder":4},{"buttoncode":"10002","buttonname":"结束","buttonorder":5},
                   {"buttoncode":"10003","buttonname":"终止","buttonorder":6},{"buttoncode":"10006","buttonname":"暂停","buttonorder":7}]}"""
                    .formatted(flowid, node[0], node[1], node[2]));
        }
        // Binds method 10001 to the automatic node autoA with parameter 1 as the variable name and
        // parameter 2 as its value, so the decision reads autoflag == '1' and takes "yes" to the
        // end.
        call("u01", w + "bsmTaskMethodParamSet/save", """
            {"bwmext":{"buttonurlflag":"0","flowid":%d,"postid":"autoA","methodid":"10001"},"paramslist":[],
             "autoparamslist":[{"paramidx":"1","paramvalue":"autoflag"},{"paramidx":"2","paramvalue":"1"}]}""".formatted(flowid));
        // The returned id is the draft's, which is negative; release moves the configuration to a
        // new positive flowid, so do not use this id after releasing.
        return flowid;
    }

    /** Releases version 1 of the code through the product platform's action. */
    protected void release(String code) throws Exception {
        // Always releases version 1, the version designFlow saves.
        call("u01", "/product/prodBase/release", "{\"prod_code\":\"%s\",\"prod_version\":1}".formatted(code));
    }

    /** Designs and releases a new sample flow and returns its code. */
    protected String releasedFlow(String prefix) throws Exception {
        String code = newCode(prefix);
        designFlow(code);
        release(code);
        return code;
    }

    /** Starts the flow as the given user of department D0101 and returns the answer of startRunWorkflow. */
    protected JsonNode start(String code, String account) throws Exception {
        // The answer's businessinsid field identifies the new instance for task(), button() and
        // act().
        return json(account, "/product/wfEngine/WorkFlowPublicAPIAction/startRunWorkflow", """
            {"businesstypeid":"%s","flowremark":"测试","startperson":"%s","startdepart":"D0101","isSubmitNext":"0"}"""
                .formatted(code, account));
    }

    /** The latest task of the instance at this node. */
    protected long task(String id, String postid) {
        // MAX picks the newest task when a node is visited again, such as apply after the "no"
        // branch. With no task at that node, MAX yields null and unboxing to long throws a
        // NullPointerException.
        return jdbc.queryForObject("SELECT MAX(SOLEORDERID) FROM WFS_FLOWINFOMANAGE WHERE BUSINESSINSID=? AND POSTID=?", Long.class, id, postid);
    }

    /** The request body naming a task of the instance. */
    protected static String task(String id, long task) {
        return "{\"businessinsid\":\"%s\",\"soleorderid\":%d}".formatted(id, task);
    }

    /** The workbench request of a button: the page's data as initData gave it, the acting user as handler. */
    protected String button(String account, String id, long task, String code) throws Exception {
        // initData is read first because the button request must send back the page's
        // wfsbusinsdomain and the task's flowid and postid exactly as the workbench returned them.
        JsonNode wb = json(account, "/product/wfEngine/workBenchShowWorkUnitAction/initData", task(id, task));
        ObjectNode body = mapper.createObjectNode();
        body.set("wfsbusinsdomain", wb.get("wfsbusinsdomain"));
        // btconfid is always "1" and plaitperson is the calling account.
        body.putObject("wfflowdomain").put("businessinsid", id).put("soleorderid", task).put("flowid", wb.get("flowid").asLong())
                .put("postid", wb.get("postid").asText()).put("buttoncode", code).put("btconfid", "1").put("plaitperson", account);
        return body.toString();
    }

    /** Presses the button on the task through the workbench action and returns the answer. */
    protected JsonNode act(String account, String id, long task, String action, String code) throws Exception {
        return json(account, "/product/wfEngine/workBenchShowWorkUnitAction/" + action, button(account, id, task, code));
    }

    /** The field of every item of the list. */
    protected static List<String> ids(JsonNode list, String field) {
        List<String> out = new ArrayList<>();
        // A list item without the field makes get return null and fails with a
        // NullPointerException.
        list.forEach(n -> out.add(n.get(field).asText()));
        return out;
    }
}
