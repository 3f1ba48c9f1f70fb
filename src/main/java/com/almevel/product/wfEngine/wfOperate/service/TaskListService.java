/*
 * Loads the current user's workflow tasks by choosing one of three WorkFlowHandleService queries
 * from the working and waiting flags on the request model, then returns the result as paged table
 * data. The user's account, organization code and roles are read from ActiveUserService each time
 * a query runs.
 */
package com.almevel.product.wfEngine.wfOperate.service;

import com.almevel.common.base.ActiveUserService;
import com.almevel.common.base.BaseMapper;
import com.almevel.common.base.BaseService;
import com.almevel.common.base.TableData;
import com.almevel.common.login.ActiveUser;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessTasksModel;
import com.almevel.product.wfEngine.wfHandle.service.WorkFlowHandleService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TaskListService<T extends Object> extends BaseService<T> {

    @Autowired
    private WorkFlowHandleService workFlowHandleService;

    private Map<String, Map<String, Object>> tmpMap = new HashMap<>();

    @Override
    public BaseMapper<T> getMapper() {
        return null;
    }

    /**
     * 查询办理中和待办任务信息
     *
     * @param wfsBusinessinsModel
     * @return
     */
    public TableData<WfsBusinessinsModel> queryMoreDataList(WfsBusinessinsModel wfsBusinessinsModel) {
        // A null or empty flag becomes "1", so a request that sets neither flag asks for both
        // working and waiting tasks.
        String queryWorking = StringUtils.defaultIfEmpty(wfsBusinessinsModel.getQueryWorking(), "1");
        String queryWaiting = StringUtils.defaultIfEmpty(wfsBusinessinsModel.getQueryWaiting(), "1");
        String businesstypeid = wfsBusinessinsModel.getBusinesstypeid();
        // Both booleans, pg and queryAllTaskNoFlowType, are always passed as true, whatever the
        // request holds.
        WorkFlowProcessTasksModel taskData = getTasksByCond(true, true, wfsBusinessinsModel, queryWorking, queryWaiting, businesstypeid);
        return buildPageResult(wfsBusinessinsModel, taskData.getProcessTasksList());
    }

    /**
     * 获取指定条件的任务列表
     * @param pg
     * @param queryAllTaskNoFlowType
     * @param wfsBusinessinsModel
     * @param queryWorking
     * @param queryWaiting
     * @param businesstypeid
     * @return
     */
    private WorkFlowProcessTasksModel getTasksByCond(boolean pg, boolean queryAllTaskNoFlowType, WfsBusinessinsModel wfsBusinessinsModel
            , String queryWorking, String queryWaiting, String businesstypeid) {
        ActiveUser activeUser = ActiveUserService.readActiveUser();
        String deptcode = activeUser.getCurOrgCode();
        String account = activeUser.getAccount();
        List<String> rolelist = activeUser.getRoleList();
        WorkFlowProcessTasksModel taskData = new WorkFlowProcessTasksModel();
        // With working "1" and waiting "1", the all-tasks query runs with the account, org code
        // and roles. With working "1" and any other waiting value, the working-tasks query runs
        // with the account only. Any working value other than "1" runs the waiting-tasks query, so
        // working "0" with waiting "0" still returns waiting tasks.
        if ("1".equals(queryWorking)) {
            if ("1".equals(queryWaiting)) {
                taskData = workFlowHandleService.queryWorkFlowAllProcessTasksByCond(businesstypeid, account, deptcode, rolelist, pg, queryAllTaskNoFlowType, wfsBusinessinsModel);
            } else {
                taskData = workFlowHandleService.queryWorkFlowWorkingTasksByCond(businesstypeid, account, pg, queryAllTaskNoFlowType, wfsBusinessinsModel);
            }
        } else {
            taskData = workFlowHandleService.queryWorkFlowWaitingTasksByCond(businesstypeid, account, deptcode, rolelist, pg, queryAllTaskNoFlowType, wfsBusinessinsModel);
        }
        return taskData;
    }
}
