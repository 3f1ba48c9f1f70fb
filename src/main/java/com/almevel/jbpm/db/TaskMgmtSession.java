/*
 * Each finder runs one mapper query for task instances and passes the result through load, which
 * attaches each task's process instance, fetched through GraphSession, and its pooled actor rows.
 * Within one call, tasks of the same process instance receive one shared instance object.
 */
package com.almevel.jbpm.db;

import com.almevel.jbpm.autoGen.exe.mapper.JbpmPooledActorModelMapper;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmTaskInstanceModelMapper;
import com.almevel.jbpm.autoGen.exe.mapper.JbpmZQueriesMapper;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads task instances from the database, each joined to its process instance graph. The lists
 * hold open tasks only, ordered by id.
 */
@Service
public class TaskMgmtSession {

    @Autowired
    private JbpmTaskInstanceModelMapper jbpmTaskInstanceModelMapper;
    @Autowired
    private JbpmPooledActorModelMapper jbpmPooledActorModelMapper;
    @Autowired
    private JbpmZQueriesMapper jbpmZQueriesMapper;
    @Autowired
    private GraphSession graphSession;

    /** The task instance, or null when there is none. */
    public TaskInstance getTaskInstance(long id) {
        TaskInstance taskInstance = jbpmTaskInstanceModelMapper.selectByPrimaryKey(id);
        // A single task goes through the same load path as the lists, wrapped in a one-element
        // list and taken out again.
        return taskInstance == null ? null : load(Collections.singletonList(taskInstance)).get(0);
    }

    public List<TaskInstance> findTaskInstancesByToken(long tokenId) {
        return load(jbpmZQueriesMapper.TaskMgmtSession_findTaskInstancesByTokenId(tokenId));
    }

    public List<TaskInstance> findTaskInstancesByProcessInstance(ProcessInstance processInstance) {
        return load(jbpmZQueriesMapper.TaskMgmtSession_findTaskInstancesByProcessInstance(processInstance.getId()));
    }

    /** Open, not suspended tasks of this actor. */
    public List<TaskInstance> findTaskInstances(String actorId) {
        return load(jbpmZQueriesMapper.TaskMgmtSession_findTaskInstancesByActorId(actorId));
    }

    /** Open, not suspended tasks of any of these actors. */
    public List<TaskInstance> findTaskInstances(List<String> actorIds) {
        if (actorIds.isEmpty()) {
            // An empty list returns at once, so the query never runs with an empty array.
            return new ArrayList<>();
        }
        return load(jbpmZQueriesMapper.TaskMgmtSession_findTaskInstancesByActorIds(actorIds.toArray(new String[0])));
    }

    /** Open, not suspended, unassigned tasks whose pool holds this actor. */
    public List<TaskInstance> findPooledTaskInstances(String actorId) {
        return load(jbpmZQueriesMapper.TaskMgmtSession_findPooledTaskInstancesByActorId(actorId));
    }

    /** Tasks of one process instance share one loaded instance graph; the list is the caller's own. */
    private List<TaskInstance> load(List<TaskInstance> taskInstances) {
        // The map lives for this call only, so each call reads instances afresh.
        Map<Long, ProcessInstance> instances = new HashMap<>();
        for (TaskInstance taskInstance : taskInstances) {
            // computeIfAbsent loads each process instance once per call: three tasks of instance 7
            // cost one getProcessInstance(7). A null result is not stored, so a missing instance
            // is asked for again by each of its tasks. Pooled actor rows take one query per task.
            taskInstance.load(id -> instances.computeIfAbsent(id, graphSession::getProcessInstance),
                jbpmPooledActorModelMapper.selectByTaskInstance(taskInstance.getId()));
        }
        return new ArrayList<>(taskInstances);
    }
}
