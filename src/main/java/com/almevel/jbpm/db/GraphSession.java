/*
 * Turns process definitions into rows and back through Spring-injected MyBatis mappers. Deploying
 * numbers the definition as the next version of its name and gives every element without an id a
 * new one before a single save call. Loading rebuilds the graph in order: module definitions, then
 * nodes, then transitions and tasks, which need the nodes to exist. getProcessInstance hands this
 * session to the loaded instance together with its token rows.
 */
package com.almevel.jbpm.db;

import com.almevel.jbpm.JbpmException;
import com.almevel.jbpm.autoGen.def.mapper.JbpmModuleDefinitionModelMapper;
import com.almevel.jbpm.autoGen.def.mapper.JbpmNodeModelMapper;
import com.almevel.jbpm.autoGen.def.mapper.JbpmProcessDefinitionModelMapper;
import com.almevel.jbpm.autoGen.def.mapper.JbpmTaskModelMapper;
import com.almevel.jbpm.autoGen.def.mapper.JbpmTransitionModelMapper;
import com.almevel.jbpm.autoGen.def.model.JbpmModuleDefinitionModel;
import com.almevel.jbpm.autoGen.def.model.JbpmTaskModel;
import com.almevel.jbpm.autoGen.def.model.JbpmTransitionModel;
import com.almevel.jbpm.autoGen.def.service.JbpmProcessDefinitionModelService;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmProcessInstanceModelMapper;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmZQueriesMapper;
import com.almevel.jbpm.autoGen.util.JbpmUtil;
import com.almevel.jbpm.context.def.ContextDefinition;
import com.almevel.jbpm.graph.def.Action;
import com.almevel.jbpm.graph.def.Node;
import com.almevel.jbpm.graph.def.ProcessDefinition;
import com.almevel.jbpm.graph.def.Transition;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.graph.node.TaskNode;
import com.almevel.jbpm.module.def.ModuleDefinition;
import com.almevel.jbpm.taskmgmt.def.Task;
import com.almevel.jbpm.taskmgmt.def.TaskMgmtDefinition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Deploys and loads process definitions and loads process instances, both read afresh on every
 * call.
 */
@Service
public class GraphSession {

    @Autowired
    private JbpmProcessDefinitionModelService jbpmProcessDefinitionModelService;
    @Autowired
    private JbpmProcessDefinitionModelMapper jbpmProcessDefinitionModelMapper;
    @Autowired
    private JbpmModuleDefinitionModelMapper jbpmModuleDefinitionModelMapper;
    @Autowired
    private JbpmNodeModelMapper jbpmNodeModelMapper;
    @Autowired
    private JbpmTransitionModelMapper jbpmTransitionModelMapper;
    @Autowired
    private JbpmTaskModelMapper jbpmTaskModelMapper;
    @Autowired
    private JbpmProcessInstanceModelMapper jbpmProcessInstanceModelMapper;
    @Autowired
    private JbpmZQueriesMapper jbpmZQueriesMapper;

    /** Saves the definition as the next version of its name, giving every element an id. */
    public void deployProcessDefinition(ProcessDefinition processDefinition) {
        List<ProcessDefinition> versions =
            jbpmZQueriesMapper.GraphSession_findLatestProcessDefinitionQuery(processDefinition.getName());
        // Takes the first row the query returns as the latest: if it has version 3 the new one is
        // 4, and a name never deployed gets 1.
        processDefinition.setVersion(versions.isEmpty() ? 1 : versions.get(0).getVersion() + 1);
        processDefinition.setId(newId(processDefinition.getId()));
        // Each value is cast to ModuleDefinition; a value of any other type throws
        // ClassCastException.
        for (Object definition : processDefinition.getDefinitions().values()) {
            ((ModuleDefinition) definition).setId(newId(((ModuleDefinition) definition).getId()));
        }
        for (Node node : processDefinition.getNodes()) {
            node.setId(newId(node.getId()));
            // Transitions are reached only through their source node's leaving list, so each is
            // visited once.
            for (Transition transition : node.getLeavingTransitions()) {
                transition.setId(newId(transition.getId()));
            }
            Action action = node.getAction();
            if (action != null) {
                action.setId(newId(action.getId()));
                // The action's delegation gets its own id as well.
                action.getActionDelegation().setId(newId(action.getActionDelegation().getId()));
            }
            if (node instanceof TaskNode) {
                for (Task task : ((TaskNode) node).getTasks()) {
                    task.setId(newId(task.getId()));
                }
            }
        }
        // Called only after every id is set, so the saved rows can refer to one another by id.
        jbpmProcessDefinitionModelService.saveProcessDefinition(processDefinition);
    }

    private static long newId(long id) {
        // 0 marks an unsaved element: id 0 gets the next sequence value, while 42 stays 42.
        return id == 0 ? JbpmUtil.getId() : id;
    }

    /**
     * The whole graph of a deployed definition; throws when there is none with that id. A row that
     * MyBatis hands out again within the session is already complete; it stays as is.
     */
    public ProcessDefinition loadProcessDefinition(long id) {
        ProcessDefinition processDefinition = jbpmProcessDefinitionModelMapper.selectByPrimaryKey(id);
        if (processDefinition == null) {
            throw new JbpmException("process definition " + id + " does not exist");
        }
        if (!processDefinition.getNodes().isEmpty()) {
            return processDefinition;
        }
        for (JbpmModuleDefinitionModel row : jbpmModuleDefinitionModelMapper.selectByProcessDefinition(id)) {
            // Class code T gives a TaskMgmtDefinition and C a ContextDefinition; any other code is
            // skipped and produces no object.
            ModuleDefinition definition = "T".equals(row.getClass_()) ? new TaskMgmtDefinition()
                : "C".equals(row.getClass_()) ? new ContextDefinition() : null;
            if (definition != null) {
                definition.setId(row.getId());
                processDefinition.addDefinition(definition);
            }
        }
        // Index by id so transition and task rows, which hold node ids, can find their nodes; it
        // must be full before those rows are read.
        Map<Long, Node> nodes = new HashMap<>();
        for (Node node : jbpmNodeModelMapper.selectByProcessDefinition(id)) {
            processDefinition.addNode(node);
            nodes.put(node.getId(), node);
        }
        for (JbpmTransitionModel row : jbpmTransitionModelMapper.selectByProcessDefinition(id)) {
            // The target is found by the row's to id and the transition appended to its source, so
            // leaving order follows the order the mapper returns rows, and the first becomes that
            // node's default.
            Transition transition = new Transition(row.getName(), nodes.get(row.getTo()));
            transition.setId(row.getId());
            nodes.get(row.getFrom()).addLeavingTransition(transition);
        }
        for (JbpmTaskModel row : jbpmTaskModelMapper.selectByProcessDefinition(id)) {
            Task task = new Task(row.getName(), row.getActoridexpression());
            task.setId(row.getId());
            ((TaskNode) nodes.get(row.getTasknode())).addTask(task);
        }
        return processDefinition;
    }

    /** The instance with its token tree and current state, or null when there is none. */
    public ProcessInstance getProcessInstance(long id) {
        ProcessInstance processInstance = jbpmProcessInstanceModelMapper.selectByPrimaryKey(id);
        if (processInstance != null) {
            // Token rows are read only when the instance exists; a missing id returns null without
            // a second query.
            processInstance.load(this, jbpmZQueriesMapper.GraphSession_findTokensForProcessInstance(id));
        }
        return processInstance;
    }
}
