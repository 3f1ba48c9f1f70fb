/*
 * Callback hooks that the workflow engine can invoke at each stage of a process: start, submit,
 * the several kinds of return, retract, pause, stop, finish, cancel, receive, sub-licensing and
 * forced stop. Every method here has an empty body, so a subclass overrides only the stages it
 * cares about and inherits a no-op for the rest. The stage methods fall into two groups. One group
 * receives the full WfsFlowInfoManageModel, the ActiveUser and the variable map. The other
 * receives only the instance id, the task id or the account strings. Any override may throw
 * ServiceException to report failure, and forcedStopWorkflow also declares NoRollbackException.
 */
package com.almevel.product.wfEngine.wfHandle.service;

import com.almevel.common.exception.NoRollbackException;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;

import java.util.Map;

/**
  * 功能说明：审批流程发起/审批时等的回调，请继承该类
  */
public abstract class AWorkFlowService
{
    //submitWorkflow提交的时候顺带选择下一环节人员
    public void submitWorkflowChoosePerson(WfsFlowInfoManageModel wfsFlowInfoModel,
                                           ActiveUser activeUser, Map<String, String> varimap) throws ServiceException {
	}

    //任务到达岗位、尚未签收时 执行下列方法
    public void afterToPostBeforeReceive(String businessinsid,long soleorderid,String postid) throws ServiceException {
    }

    /**
     * 功能说明：回退上一环节，并指定人员接收
     *
     * @param wfsFlowInfoModel 流程信息实例
     * @param activeUser 用户信息实例
     * @param varimap 流程变量地图
     */
    public void backPreviousWorkflow(WfsFlowInfoManageModel wfsFlowInfoModel,
                                     ActiveUser activeUser, Map<String, String> varimap)
            throws ServiceException {
    }

    /**
     * 功能说明：提交流程
     *
     * @param wfsFlowInfoModel 流程信息实例
     * @param activeUser 用户信息实例
     * @param varimap 流程变量地图
     */
    public void submitWorkflow(WfsFlowInfoManageModel wfsFlowInfoModel,
                               ActiveUser activeUser, Map<String, String> varimap) throws ServiceException {
	}

    /**
     * 功能说明：回退任意环节，并指定人员接收
     *
     * @param wfsFlowInfoModel 流程信息实例
     * @param activeUser 用户信息实例
     * @param varimap 流程变量地图
     */
    public void backAnyWorkflow(WfsFlowInfoManageModel wfsFlowInfoModel,
                                ActiveUser activeUser, Map<String, String> varimap)
            throws ServiceException {
	}

    /**
     * 功能说明：撤回任务
     *
     * @param wfsFlowInfoModel 流程信息实例
     * @param activeUser 用户信息实例
     * @param varimap 流程变量地图
     */
    public void retractWorkflow(WfsFlowInfoManageModel wfsFlowInfoModel,
                                ActiveUser activeUser, Map<String, String> varimap) throws ServiceException {
	}

    /**
     * 功能说明：退回流程至发起人，并指定人员接收
     *
     * @param wfsFlowInfoModel 流程信息实例
     * @param activeUser 用户信息实例
     * @param varimap 流程变量地图
     */
    public void backStartWorkflow(WfsFlowInfoManageModel wfsFlowInfoModel,
                                  ActiveUser activeUser, Map<String, String> varimap)
            throws ServiceException {
	}

    /**
     * 功能说明：暂停流程
     *
     * @param wfsFlowInfoModel 流程信息实例
     * @param activeUser 用户信息实例
     * @param varimap 流程变量地图
     */
    public void pauseWorkflow(WfsFlowInfoManageModel wfsFlowInfoModel,
                              ActiveUser activeUser, Map<String, String> varimap)
            throws ServiceException {
	}

    /**
     * 功能说明：终止流程
     *
     * @param wfsFlowInfoModel 流程信息实例
     * @param activeUser 用户信息实例
     * @param varimap 流程变量地图
     */
    public void stopWorkflow(WfsFlowInfoManageModel wfsFlowInfoModel,
                             ActiveUser activeUser, Map<String, String> varimap) throws ServiceException {
	}

    /*
     * @功能说明：完成流程
	 */
    public void finishWorkflow(WfsFlowInfoManageModel wfsFlowInfoModel,
                               ActiveUser activeUser, Map<String, String> varimap) throws ServiceException {
	}

    /*
     * @功能说明：取消流程
	 */
    public void cancleWorkflow(String businessinsid , long soleorderid,String account) throws ServiceException {
	}

    /*
     * @功能说明：接受流程
	 */
    public void receiveWorkflow(String businessinsid, Long soleorderid,String account) throws ServiceException {}

    /*
	 * @功能说明：转授权流程
	 */
    public void sublicWorkflow(String businessInsId, Long soleorderid,
                               String oldplaitperson, String newplaitperson) throws ServiceException {}

    /*
	 * @功能说明：强制终止流程
	 */
    public void forcedStopWorkflow(String businessinsid, String account) throws ServiceException,NoRollbackException {
    }

	/** 获取消息业务数据 */
    public Object getMessBusiData(String businessinsid, Long soleorderid,String postid) throws ServiceException {
        // The default supplies no message business data, so a caller gets null for every instance,
        // task and post unless a subclass overrides this. Callers must therefore handle a null
        // result.
        return null;
    }

    /**
     * 流程发起后 回调该方法
     * @param businessinsid   流程实例号
     * @param busstatime     流程发起时间
     * @param businessData   流程业务数据
     */
    public void afterStartOfStartRun(String businessinsid, String busstatime,Object businessData) throws ServiceException {}
}
