/*
 * Writes task instance rows and updates them when tasks end or change actor, all through
 * JbpmTaskInstanceModelMapper. saveTaskInstance copies the task's name, actor, create time,
 * priority and state flags, plus the ids of its task, token, process instance and task management
 * instance. It then refreshes the task's token through JbpmTokenModelService.updateToken. The two
 * update methods build a model that holds only the id and the fields they change.
 */
package com.almevel.jbpm.autoGen.exe.service;

import com.almevel.jbpm.autoGen.exe.mapper.JbpmTaskInstanceModelMapper;
import com.almevel.jbpm.autoGen.exe.model.JbpmTaskInstanceModel;
import com.almevel.jbpm.autoGen.util.JbpmUtil;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JbpmTaskInstanceModelService
{
    @Autowired
    private JbpmTaskInstanceModelMapper jbpmTaskInstanceModelMapper;
    @Autowired
    private JbpmTokenModelService jbpmTokenModelService;
    
    public void saveTaskInstance(TaskInstance taskInstance)
    {
        JbpmTaskInstanceModel model = new JbpmTaskInstanceModel();
        model.setId(taskInstance.getId());
        // The class code is fixed to T and the version to 0 for every row this method writes.
        model.setClass_("T");
        model.setVersion(0L);
        model.setName(taskInstance.getName());
        model.setActorid(taskInstance.getActorId());
        model.setCreate(taskInstance.getCreate());
        model.setPriority(taskInstance.getPriority());
        model.setIscancelled(JbpmUtil.convertBooleanToInt(taskInstance.isCancelled()));
        model.setIssuspended(JbpmUtil.convertBooleanToInt(taskInstance.isSuspended()));
        model.setIsopen(JbpmUtil.convertBooleanToInt(taskInstance.isOpen()));
        model.setIssignalling(JbpmUtil.convertBooleanToInt(taskInstance.isSignalling()));
        model.setIsblocking(JbpmUtil.convertBooleanToInt(taskInstance.isBlocking()));
        model.setTask(taskInstance.getTask().getId());
        model.setToken(taskInstance.getToken().getId());
        model.setProcinst(taskInstance.getProcessInstance().getId());
        model.setTaskmgmtinstance(taskInstance.getTaskMgmtInstance().getId());
        // The insert comes first; the token update after it writes the token's current node, node
        // enter time and next log index.
        jbpmTaskInstanceModelMapper.insert(model);
        // 再次更新jbpm_token
        jbpmTokenModelService.updateToken(taskInstance.getToken());
    }
    
    public void updateTaskInstanceEnd(TaskInstance taskInstance)
    {
        JbpmTaskInstanceModel model = new JbpmTaskInstanceModel();
        model.setId(taskInstance.getId());
        // Signalling and open are written as a literal 0 here rather than read from the task
        // instance; only the end time is copied from it.
        model.setIssignalling(0);
        model.setIsopen(0);
        model.setEnd(taskInstance.getEnd());
        jbpmTaskInstanceModelMapper.updateByPrimaryKeySelective(model);
    }
    
    public void updateTaskInstanceActor(TaskInstance taskInstance)
    {
        JbpmTaskInstanceModel model = new JbpmTaskInstanceModel();
        model.setId(taskInstance.getId());
        //获取池中actor对象
        Set<?> pooledActors = taskInstance.getPooledActors();
        // With a pool, the current actor id is written even when it is null, and poolActor is set.
        // Without a pool, a null actorId falls back to the previous actor, so actorId null and
        // previousActorId u1 give actorid u1.
        if (null != pooledActors && pooledActors.size() > 0)
        {
            //如果有池
            model.setActorid(taskInstance.getActorId());
            model.setPoolActor(true);// 默认为null
        }
        else
        {
            //没池的话就用actorid或者previousid
            model.setActorid(taskInstance.getActorId() != null ? taskInstance.getActorId()
                : taskInstance.getPreviousActorId());
        }
        jbpmTaskInstanceModelMapper.updateByPrimaryKeySelective(model);
    }
    
}
