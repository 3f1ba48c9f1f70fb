/*
 * Custom read and delete statements, grouped by the prefixes GraphSession_ and TaskMgmtSession_,
 * that return domain objects such as ProcessDefinition, ProcessInstance, Token, Node, Task and
 * TaskInstance rather than row models. Each @Param name is the key the mapped statement binds.
 * Renaming one here, such as name_ or processInstanceId_, needs the same change in the statement.
 * Multi-value arguments come as arrays in some methods and as Lists in others, so callers must
 * pass the type each signature declares.
 */
package com.almevel.jbpm.autoGen.exe.mapper;

import com.almevel.jbpm.graph.def.Node;
import com.almevel.jbpm.graph.def.ProcessDefinition;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.taskmgmt.def.Task;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 流程相关的自定义查询
 */
public interface JbpmZQueriesMapper
{
    //-----------------------------------------------------流程定义--------------------------------------------------
    /**
     * 查找最新(版本)流程定义
     * 
     * @param name:流程定义名称
     */
    List<ProcessDefinition> GraphSession_findLatestProcessDefinitionQuery(@Param("name_") String name);
    
    /**
     * 查找流程定义：名称+版本
     * 
     * @param name:流程定义名称
     * @param version:流程定义版本
     */
    ProcessDefinition GraphSession_findProcessDefinitionByNameAndVersion(@Param("name_") String name,
            @Param("version_") int version);
    
    /**
     * 查找 全部流程定义
     */
    List<ProcessDefinition> GraphSession_findAllProcessDefinitions();
    
    /**
     * 查找流程定义的所有版本
     * 
     * @param name:流程定义名称
     */
    List<ProcessDefinition> GraphSession_findAllProcessDefinitionVersions(@Param("name_") String name);
    
    //-----------------------------------------------------流程实例--------------------------------------------------
    
    List<ProcessInstance> GraphSession_findAllProcessInstancesForADefinition(
            @Param("processDefinitionId_") Long processDefinitionId);
    
    /**
     * 查找所有正在运行的流程实例，根据流程定义名称
     */
    List<ProcessInstance> GraphSession_findAllRunningProcessInstancesWithProcessName(
            @Param("processDefinitionName_") String processDefinitionName);
    
    /**
     * Binds the definition name as processDefinitionName_, like the running-instances query above.
     * A MyBatis list result is empty, not null, when no row matches.
     */
    List<ProcessInstance> GraphSession_findAllProcessInstancesWithProcessName(
            @Param("processDefinitionName_") String processDefinitionName);
    
    /**
     * Takes no arguments, so the whole result comes back in one list with no paging.
     */
    List<ProcessInstance> GraphSession_findAllRunningProcessInstances();
    
    /**
     * Also takes no arguments and does no paging.
     */
    List<ProcessInstance> GraphSession_findAllProcessInstances();
    
    /**
     * 查找流程实例中所有Token.
     */
    List<Token> GraphSession_findTokensForProcessInstance(@Param("processInstanceId_") Long processInstanceId);
    
    /**
     * 查找所有Token，在某个流程定义中的某个节点.
     */
    List<Token> GraphSession_findTokensForProcessInNode(@Param("processDefinitionName_") String processDefinitionName,
            @Param("nodeName_") String nodeName);
    
    /**
     * Returns a single ProcessInstance, so the statement must yield at most one row for a
     * definition id and key. MyBatis throws when it gets more than one row and returns null when
     * it gets none.
     */
    ProcessInstance GraphSession_findProcessInstanceByKey(@Param("processDefinition_") Long processDefinition,
            @Param("key_") String key);
    
    /**
     * The ids come back as String[], the same type GraphSession_deleteTaskInstancesById takes, so
     * this result can be passed straight to it.
     */
    String[] GraphSession_findTaskInstanceIdsForProcessInstance(@Param("processInstanceId_") Long processInstanceId);
    
    /** 删除任务实例 */
    void GraphSession_deleteTaskInstancesById(@Param("taskInstanceIds") String[] taskInstanceIds);
    
    /** 查询流程实例当前活动结点，可能有多个 */
    List<Node> GraphSession_findActiveNodesByProcessInstance(@Param("processInstanceId_") Long processInstanceId);
    
    //-----------------------------------------------------任务实例--------------------------------------------------
    
    List<TaskInstance> TaskMgmtSession_findTaskInstancesByActorId(@Param("actorId_") String actorId);
    
    /**
     * Binds a String array as actorIds. The pooled variant below uses the same name but takes a
     * List, so callers must pass the matching type.
     */
    List<TaskInstance> TaskMgmtSession_findTaskInstancesByActorIds(@Param("actorIds") String[] actorIds);
    
    /**
     * The single actor id is bound as swimlaneActorId_, not actorId_.
     */
    List<TaskInstance> TaskMgmtSession_findPooledTaskInstancesByActorId(
            @Param("swimlaneActorId_") String swimlaneActorId);
    
    /**
     * Takes a List<String> under actorIds, while the non-pooled query takes an array.
     */
    List<TaskInstance> TaskMgmtSession_findPooledTaskInstancesByActorIds(@Param("actorIds") List<String> actorIds);
    
    /**
     * Binds the token id as tokenId_, as a boxed Long.
     */
    List<TaskInstance> TaskMgmtSession_findTaskInstancesByTokenId(@Param("tokenId_") Long tokenId);
    
    /**
     * Binds processInstanceId_ as a Long here; two queries below bind the same name as a String.
     */
    List<TaskInstance> TaskMgmtSession_findTaskInstancesByProcessInstance(
            @Param("processInstanceId_") Long processInstanceId);
    
    /**
     * Binds a List<Long> as taskInstanceIds, while the delete above binds the same name from a
     * String[].
     */
    List<TaskInstance> TaskMgmtSession_findTaskInstancesByIds(@Param("taskInstanceIds") List<Long> taskInstanceIds);
    
    //-----------------------------------------------------任务定义--------------------------------------------------
    
    List<Task> TaskMgmtSession_findOpenTasksOfProcessInstance(@Param("processInstanceId_") String processInstanceId);
    
    //-----------------------------------------------------Token--------------------------------------------------
    
    List<Token> GraphSession_findAllTokensOfProcessInstance(@Param("processInstanceId_") String processInstanceId);
    
    //-----------------------------------------------------其他--------------------------------------------------
    
    Task TaskMgmtSession_findTaskForNode(@Param("taskName") String taskName, @Param("taskNodeId_") Long taskNodeId);
    
}
