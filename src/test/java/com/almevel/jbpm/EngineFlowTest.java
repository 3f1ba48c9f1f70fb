/*
 * Runs the jbpm engine directly on a designer-style diagram. cell and edge assemble DIAGRAM, and
 * startAndSubmit converts it into a process archive, deploys it, starts an instance with the given
 * amount and ends task P001. The tests then step tasks and re-read the instance through
 * GraphSession and TaskMgmtSession. Because the class is @Transactional, each test's deployments
 * and instances are rolled back.
 */
package com.almevel.jbpm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.almevel.FlowTestSupport;
import com.almevel.jbpm.context.exe.ContextInstance;
import com.almevel.jbpm.db.GraphSession;
import com.almevel.jbpm.db.TaskMgmtSession;
import com.almevel.jbpm.graph.def.ProcessDefinition;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;
import com.almevel.product.wfEngine.wfUtil.XmlTransition;

import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * The engine on a diagram saved as the designer saves it: start -> n1 (task P001) -> decision d1
 * (amount &gt; 100: "big" to fork f1, else "small" to end e9); f1 -> countersign g1 (P002) and n2 (P003)
 * -> join j1 -> e9. Every check re-reads the instance from the database.
 */
@Transactional
class EngineFlowTest extends FlowTestSupport {

    /**
     * The ">" inside deciexpress is written as &gt; because it sits in an XML attribute. The
     * assertions read node names back as the cell ids (e9, f1, g1, j1), while task names come from
     * taskname.
     */
    private static final String DIAGRAM = "<mxGraphModel><root>"
        + cell("start", "s1", "start", "") + cell("Shape", "n1", "apply", "taskname=\"P001\" actor-id=\"R01\"")
        + cell("Decinode", "d1", "check", "deciexpress=\"${amount &gt; 100 ? 'big' : 'small'}\"")
        + cell("Fork", "f1", "fork", "") + cell("Signsd", "g1", "sign", "taskname=\"P002\" actor-id=\"R02\"")
        + cell("Shape", "n2", "review", "taskname=\"P003\" actor-id=\"R03\"") + cell("Join", "j1", "join", "")
        + cell("end", "e9", "end", "") + edge("t1", "submit", "s1", "n1") + edge("t2", "", "n1", "d1")
        + edge("t3", "big", "d1", "f1") + edge("t4", "small", "d1", "e9") + edge("t5", "", "f1", "g1")
        + edge("t6", "", "f1", "n2") + edge("t7", "", "g1", "j1") + edge("t8", "", "n2", "j1")
        + edge("t9", "", "j1", "e9") + "</root></mxGraphModel>";

    @Autowired
    private GraphSession graphSession;
    @Autowired
    private TaskMgmtSession taskMgmtSession;

    private static String cell(String type, String id, String label, String attributes) {
        // Every cell shares the same geometry; layout does not matter to the engine, only types,
        // ids and edges.
        return "<" + type + " id=\"" + id + "\" label=\"" + label + "\" " + attributes
            + "><mxCell><mxGeometry x=\"10\" y=\"10\" width=\"80\" height=\"40\"/></mxCell></" + type + ">";
    }

    private static String edge(String id, String label, String source, String target) {
        return "<Edge id=\"" + id + "\" label=\"" + label + "\"><mxCell source=\"" + source + "\" target=\"" + target
            + "\"><mxGeometry/></mxCell></Edge>";
    }

    /** Deploys the diagram, starts an instance with this amount, submits task P001 and re-reads the instance. */
    private ProcessInstance startAndSubmit(String amount) throws Exception {
        // The converter returns a map whose "zip" entry holds the archive as a ZipInputStream;
        // parseParZipInputStream reads the definition from it.
        Map<String, Object> archive = new XmlTransition().generGpdltoMap(DIAGRAM, "sundata-1");
        ProcessDefinition parsed = ProcessDefinition.parseParZipInputStream((ZipInputStream) archive.get("zip"));
        graphSession.deployProcessDefinition(parsed);
        // The definition is loaded back by id so the instance is built from the deployed copy.
        ProcessInstance pi = graphSession.loadProcessDefinition(parsed.getId()).createProcessInstance();
        pi.getContextInstance().setVariable("amount", amount);
        // Signalling the root token leaves s1 and creates task P001 at n1.
        pi.getRootToken().signal();
        // Ending P001 moves the token on to d1, which picks the branch at once.
        task(pi, "P001").end();
        // Re-reading by id checks the persisted state rather than the in-memory objects.
        return graphSession.getProcessInstance(pi.getId());
    }

    private List<TaskInstance> tasks(ProcessInstance pi) {
        return taskMgmtSession.findTaskInstancesByProcessInstance(pi);
    }

    private TaskInstance task(ProcessInstance pi, String name) {
        // First task with that name; none found throws NoSuchElementException.
        return tasks(pi).stream().filter(t -> t.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void decisionTakesTheBranchItsExpressionNames() throws Exception {
        // Tracing "50": 50 > 100 is false, the expression yields 'small', and the token goes
        // straight to e9.
        assertEquals("e9", startAndSubmit("50").getRootToken().getNode().getName());
        ProcessInstance big = startAndSubmit("150");
        // With "150" the branch is 'big'. The root token stays at fork f1 while child tokens carry
        // the two branches, so P002 and P003 exist together.
        assertEquals("f1", big.getRootToken().getNode().getName());
        assertEquals(List.of("P002", "P003"), tasks(big).stream().map(TaskInstance::getName).sorted().toList());
        assertEquals("R02", task(big, "P002").getActorId());
    }

    @Test
    void joinWaitsForEveryBranchOfItsFork() throws Exception {
        ProcessInstance pi = startAndSubmit("150");
        task(pi, "P003").end();
        pi = graphSession.getProcessInstance(pi.getId());
        // After only P003 ends, the root is still at f1 and one child token remains active, so the
        // join has not fired.
        assertEquals("f1", pi.getRootToken().getNode().getName());
        assertEquals(1, pi.getRootToken().getActiveChildren().size());
        task(pi, "P002").end();
        pi = graphSession.getProcessInstance(pi.getId());
        // Ending P002 as well lets j1 pass, and the root token reaches e9 and ends the instance.
        assertEquals("e9", pi.getRootToken().getNode().getName());
        assertTrue(pi.hasEnded());
    }

    @Test
    void aNodeWithTwoTasksWaitsForBoth() throws Exception {
        ProcessInstance pi = startAndSubmit("150");
        TaskInstance first = task(pi, "P002");
        // A second task instance on the same token at g1 makes the countersign node hold two open
        // tasks.
        TaskInstance second = first.getTaskMgmtInstance().createTaskInstance(first.getTask(), first.getToken());
        first.end();
        // Ending one of the two leaves the token at g1.
        assertEquals("g1", taskMgmtSession.getTaskInstance(second.getId()).getToken().getNode().getName());
        taskMgmtSession.getTaskInstance(second.getId()).end();
        // The fork's child tokens are keyed by the name of the node each branch started at.
        Token branch = graphSession.getProcessInstance(pi.getId()).getRootToken().getChildren().get("g1");
        assertEquals("j1", branch.getNode().getName());
        // A non-null end shows the branch token finished at the join once both tasks were done.
        assertNotNull(branch.getEnd());
    }

    @Test
    void aVariableSetOnOneBranchIsNotSeenOnItsSibling() throws Exception {
        ProcessInstance pi = startAndSubmit("150");
        Token sign = task(pi, "P002").getToken();
        Token review = task(pi, "P003").getToken();
        ContextInstance variables = pi.getContextInstance();
        // createVariable with a token makes the variable local to that child token, so the sibling
        // review token gets null. amount, set on the instance before the fork, is still visible
        // from either branch.
        variables.createVariable("bline", "B1", sign);
        assertEquals("B1", variables.getVariable("bline", sign));
        assertNull(variables.getVariable("bline", review));
        assertEquals("150", variables.getVariables(review).get("amount"));
    }
}
