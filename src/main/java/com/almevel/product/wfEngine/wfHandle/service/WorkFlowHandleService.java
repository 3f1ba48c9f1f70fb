/*
 * Runs workflow instances on the process engine reached through GraphSession and TaskMgmtSession,
 * and mirrors every step into the business-instance, flow-info (WFS_FLOWINFOMANAGE) and work-unit
 * tables. Starting creates an engine instance whose id becomes businessinsid. Running, submitting
 * and backing out then find the open task instances, resolve candidate handlers through
 * getPersonList and processNode, write one flow-info row and one work-unit row per task, call the
 * optional hook bean for the business type and send messages. Who holds a task is encoded in the
 * engine actor id: "@" plus an account once claimed, and "#" plus department and role (with "*"
 * plus bline) while queued; claim, cancel and the task queries all rely on that form. Button
 * actions follow one order: validation, the shared hook and the configured logic bean, the engine
 * change, table writes, receive hooks, then messages. The remaining methods build process and task
 * views and id lists for waiting and working tasks.
 */
package com.almevel.product.wfEngine.wfHandle.service;
import com.almevel.common.base.BaseMapper;
import com.almevel.common.base.BaseService;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.common.util.StringUtil;
import com.almevel.jbpm.db.GraphSession;
import com.almevel.jbpm.db.TaskMgmtSession;
import com.almevel.jbpm.graph.def.ProcessDefinition;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;
import com.almevel.product.prodBase.util.ProductUtil;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmAutoFunParamSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmBusinessFlowMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmFlowunitSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskButtonSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.WfDepartmentMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.WfRoleMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.WfUserMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmAutoFunParamSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessFlowModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessTypeModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmFlowunitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodSetModel;
import com.almevel.product.wfEngine.wfDefine.model.WfDepartmentModel;
import com.almevel.product.wfEngine.wfDefine.model.WfRoleModel;
import com.almevel.product.wfEngine.wfDefine.model.WfUserModel;
import com.almevel.product.wfEngine.wfDefine.service.BsmTaskWorkUnitSetService;
import com.almevel.product.wfEngine.wfDefine.service.WorkFlowMemoryService;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinessinsMapper;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinsunitMapper;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsFlowInfoManageMapper;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinsunitModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineConst;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import com.almevel.admin.AdminUtil;
import com.almevel.common.base.ActiveUserService;
import com.almevel.common.base.TableData;
import com.almevel.common.exception.NoRollbackException;
import com.almevel.common.util.DBExecutor;
import com.almevel.common.util.JsonUtil;
import com.almevel.common.util.LogUtil;
import com.almevel.common.util.ServiceAssistant;
import com.almevel.common.util.SystemUtil;
import com.almevel.jbpm.graph.node.TaskNode;
import com.almevel.jbpm.jpdl.el.ExpressionEvaluator;
import com.almevel.jbpm.jpdl.el.VariableResolver;
import com.almevel.jbpm.jpdl.el.impl.ExpressionEvaluatorImpl;
import com.almevel.jbpm.taskmgmt.def.Task;
import com.almevel.jbpm.taskmgmt.exe.TaskMgmtInstance;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;
import com.almevel.product.wfEngine.wfHandle.model.BackListModel;
import com.almevel.product.wfEngine.wfHandle.model.JNodeModel;
import com.almevel.product.wfEngine.wfHandle.model.JTransitionModel;
import com.almevel.product.wfEngine.wfHandle.model.MessageDataModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsVariableResolverModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessTasksModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessTasksTypeModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowPublicPropertyModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowTaskModel;
import com.almevel.product.wfEngine.wfPublic.service.IWorkFlowPersonNodeService;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import org.apache.commons.lang3.StringUtils;

/**
 * 工作流处理服务：发起、运行、取消领取、领取和提交流程实例
 * Workflow handling service: checks before task buttons are called, task status checks, parameter
 * maps for unit and user queries, and assembly of process and task view objects from the jBPM
 * sessions and the flow-info tables.
 * 工作流操作相关Service
 */
@Service
public class WorkFlowHandleService extends BaseService<WfsBusinessinsModel> {

	/**
	 * Map key under which getPersonList stores the candidate accounts as a String[].
	 * submitWorkflow, insertBackTask and runWorkflowOfManageTaskInstance read the array back with
	 * the same key, so the key must stay in step with getPersonList.
	 */
	private final String PERSONARRAY = "personArray";

	@Autowired
	private WfsBusinessinsMapper<WfsBusinessinsModel> wfsBusinessinsMapper;//流程实例表

	@Autowired
	private WfsBusinsunitMapper<WfsBusinsunitModel> wfsBusinsunitMapper;//工作流流转表

	@Autowired
	private WfsFlowInfoManageMapper<WfsFlowInfoManageModel> wfsFlowInfoManageMapper;//工作流管理表

	@Autowired
	private BsmTaskButtonSetMapper<BsmTaskButtonSetModel> bsmTaskButtonSetMapper;//任务按钮配置表

	@Autowired
	private BsmFlowunitSetMapper<BsmFlowunitSetModel> bsmFlowunitSetMapper;

	@Autowired
	private WfDepartmentMapper<WfDepartmentModel> wfDepartmentMapper;

	@Autowired
	private WfUserMapper<WfUserModel> wfUserMapper;

	@Autowired
	private WfRoleMapper<WfRoleModel> wfRoleMapper;

	@Autowired
	private BsmBusinessFlowMapper<BsmBusinessFlowModel> bsmBusinessFlowMapper;

	@Autowired
	private BsmWfMethodMapper<BsmWfMethodModel> bsmWfMethodMapper;

	/**
	 * In-memory store of published definitions; this service reads business types from it under
	 * the key "PROD_" plus the type id and clones them before changing anything.
	 */
	@Autowired
	private WorkFlowMemoryService workFlowMemoryService;

	@Autowired
	private BsmTaskWorkUnitSetService bsmTaskWorkUnitSetService;

	@Autowired
	private BsmAutoFunParamSetMapper<BsmAutoFunParamSetModel> bsmAutoFunParamSetMapper;

	@Autowired
	private BsmWfMethodSetMapper<BsmWfMethodSetModel> bsmWfMethodSetMapper;

	/**
	 * Engine access for definitions and process instances; the numeric process instance id is the
	 * value the rest of this service carries as the string businessinsid.
	 */
	@Autowired
	private GraphSession graphSession;//工作流接口

	//token相关操作接口
	@Autowired
	private TaskMgmtSession taskMgmtSession;//任务管理接口

    // 默认第四参数枚举
    /** <b>逻辑处理枚举类</b><br/> */
    public enum DefaultFourthArg{
    	/**
    	 * Passed as the last argument of individualLogicDeal. Any non-null value adds two slots to
    	 * the bean's parameter array: a Boolean from TRUE or FALSE at index 3 and the model's
    	 * account list at index 4. choosePersonWorkflow passes TRUE; submitWorkflow passes FALSE
    	 * when a handler is already preset.
    	 */
    	TRUE("true"),
        FALSE("false");
        private String name;
        private DefaultFourthArg(String name){
        	this.name=name;
        }
        @Override
        public String toString(){
        	return this.name;
        }
    }


	/**
	 * Binds BaseService's generic operations, including the queryPage call in
	 * queryWfsBusinessinsListBySoleorderId, to the business-instance mapper.
	 */
	@Override
	public BaseMapper<WfsBusinessinsModel> getMapper() {
		return wfsBusinessinsMapper;
	}

	/**
	 * 启动流程
	 */
	public WfsBusinessinsModel startWorkflow(String businesstypeid, String flowremark, String startperson, String startdepart) throws ServiceException {

		try {
			// The published business type comes from the in-memory store; null means nothing is
			// published for that id, and that case is reported separately from a type without a
			// flow id.
			BsmBusinessTypeModel bsmtype = queryBsmBusinessType(businesstypeid);
			if (bsmtype == null)
				throw new ServiceException("业务流程编号：" + businesstypeid + " 没有对应的已发布流程信息");
			// fillProdBaseInfo below works on this clone, so the object kept by
			// WorkFlowMemoryService is not the one being filled in.
			bsmtype = bsmtype.clone();
			// 业务流程定义编号
			Long flowid = bsmtype.getFlowid();
			if (flowid == null || flowid == 0L)
				throw new ServiceException("业务流程编号：" + businesstypeid + " 没有对应的已发布流程定义编号");
			ProductUtil.fillProdBaseInfo(bsmtype);
			// 通过流程定义编号，查询出流程定义对象
			ProcessDefinition pd = graphSession.loadProcessDefinition(flowid);
			// 创建流程实例
			ProcessInstance pi = pd.createProcessInstance();

			// 流程实例id
			String businessinsid = String.valueOf(pi.getId());
			// 流程实例id存入流程上下文
			pi.getContextInstance().setVariable("businessinsid", businessinsid);
			// 组织业务流程实例
			WfsBusinessinsModel businessext = new WfsBusinessinsModel();
			// The engine's process instance id, as a string, becomes the business instance key.
			// Every later method parses it back with Long.parseLong to reach the engine, and it is
			// also stored as the "businessinsid" process variable.
			businessext.setBusinessinsid(businessinsid);
			businessext.setFlowid(flowid);
			businessext.setBusinesstypeid(businesstypeid);
			businessext.setBusinessinsname(bsmtype.getProd_name());
			// The row starts as not finished and, with averagef "0", not paused. The limit time is
			// derived from the start time and the type's limittimedays through calDueTimeStr.
			businessext.setBusinessoverf(WfEngineConst.WFS_BUSINESSINS_BOVER_NO);
			businessext.setBusstatime(WfEngineUtil.getData());
			businessext.setLimittime(WfEngineUtil.calDueTimeStr(businessext.getBusstatime(), bsmtype.getLimittimedays()));
			businessext.setBusstaperson(startperson);
			businessext.setAveragef("0");
			businessext.setBusinesssubjectname(flowremark);
			wfsBusinessinsMapper.insert(businessext);

			// 返回
			WfsBusinessinsModel businessdomain = new WfsBusinessinsModel();
			// Only the type id, instance id and start time are returned; startRunWorkflow passes
			// the latter two to the business hook before running the first step.
			businessdomain.setBusinesstypeid(businesstypeid);
			businessdomain.setBusinessinsid(businessext.getBusinessinsid());
			businessdomain.setBusstatime(businessext.getBusstatime());
			return businessdomain;
		} catch (Exception e) {
			// Every failure, including the ServiceExceptions thrown above, is rewrapped here under
			// one generic message with the original kept as cause.
			throw new ServiceException("发起流程失败!", e);
		}
	}

	/**
	 * 业务流程执行
	 *
	 * @param businessinsid 发起流程提供的
	 */
	public List<WfsFlowInfoManageModel> runWorkflow(String businessinsid,
			String startdepart, int isSubmitNext) throws ServiceException {

		List<WfsFlowInfoManageModel> flowdomainList = null;
		try {
			// Both the instance id and the starting department are required. The department
			// becomes the token's "departcode" variable, which getPersonList and processNode later
			// use to find and queue handlers.
			if (StringUtil.isEmpty(businessinsid) || StringUtil.isEmpty(startdepart))
				throw new ServiceException("方法：runWorkflow 参数异常，请检查传入参数是否正确!");

			ProcessInstance process = graphSession.getProcessInstance(Long.parseLong(businessinsid));
			Token token = process.getRootToken();
			// 必须是第一个节点
			if (token.getNode().getArrivingTransitions().isEmpty()) {
				// Only a root token still on a node with no arriving transitions, that is the
				// start node, may be run; a second run of the same instance fails with an
				// exception instead of signalling again.
				token.getProcessInstance().getContextInstance().setVariable("departcode", startdepart, token);
			} else {
				throw new ServiceException("不是流程开始节点，不允许继续执行!");
			}
			// Signalling moves the root token off the start node and creates the first task
			// instances. runWorkflowOfManageTaskInstance then assigns them with no previous tasks
			// and isToNext 0, so first-node rules apply to handler selection.
			token.signal();
			flowdomainList = runWorkflowOfManageTaskInstance(businessinsid, isSubmitNext, null, 0);
			return flowdomainList;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("执行流程流转的方法出错!", e);
		}
	}

	/**
	 * 按钮js提交的参数检验，检查工作单元的状态
	 *
	 * @param wfmanagedomain (关键字段：businessinsid 业务流程实例id soleorderid 岗位顺序号)
	 * @return String[]数组 第一个元素代表校验结果，无检查结果时为{"1", "通过"}
	 * @throws ServiceException
	 */
	public String[] validationButtonSubmitJs(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
		try {
			// Passing "1" makes validateBusiUnit look for unfinished required work units; a null
			// result means none are outstanding and is turned into the pass array.
			String[] array = validateBusiUnit(wfmanagedomain, "1");
			if (array == null)
				array = new String[]{"1", "通过"};
			return array;
		} catch (Exception e) {
			throw new ServiceException("按钮调用条件检查异常!", e);
		}
	}

	/**
	 * 发起、运行流程的组合方法
	 */
	public Map<String, Object> startRunWorkflow(String businesstypeid,
			String flowremark, String startperson, String startdepart, int isSubmitNext, Object o) throws ServiceException {

		// Three steps in order: create the instance, let the type's hook bean (if one exists)
		// react to the new id and start time together with the caller's object o, then run the
		// first step.
		WfsBusinessinsModel temp = startWorkflow(businesstypeid, flowremark, startperson, startdepart);
		AWorkFlowService workFlowService = getServiceByType(businesstypeid);
		if (workFlowService != null) {
			workFlowService.afterStartOfStartRun(temp.getBusinessinsid(), temp.getBusstatime(), o);
		}
		List<WfsFlowInfoManageModel> list = runWorkflow(temp.getBusinessinsid(), startdepart, isSubmitNext);
		// Only the first returned row decides the answer; with no rows the method returns null.
		if (list != null && !list.isEmpty()) {
			WfsFlowInfoManageModel taskData = list.get(0);
			// With isSubmitNext 1 the caller gets parameters for a user list, when one is needed;
			// otherwise it gets the ids needed to open the first task's work unit.
			if (isSubmitNext == 1) { // 获取提交时按钮是否配置了人员选择窗口,配置的话，获取人员列表
				// Button code 10007 is the one commonLogicDeal routes to
				// submitWorkflowChoosePerson. When the post has it configured, its configuration
				// is handed to queryUserList so the choice window knows which button it belongs
				// to.
				List<BsmTaskButtonSetModel> bsmTaskBtnlist = queryBsmTaskButtonSet(taskData.getPostid(), taskData.getFlowid(), "10007");
				if (null != bsmTaskBtnlist && bsmTaskBtnlist.size() > 0) {
					return queryUserList(taskData.getBusinessinsid(), taskData.getSoleorderid(), bsmTaskBtnlist.get(0)); // 查提交人员列表
				} else { // 未配置窗口，则根据岗位人员选择标志查询人员列表
					// Without that button, a user list is still offered when the post's
					// person-select flag is SELECT; any other flag gives null.
					if (WfEngineConst.BSM_TASKWORKUNITSET_PERSONSELECTFLAG_SELECT.equals(taskData.getPersonselectflag())) {
						return queryUserList(taskData.getBusinessinsid(), taskData.getSoleorderid(), null);
					}
				}
				return null;
			} else { // 查询工作单元地址
				return queryBsmTaskWorkUnitSetURLByCond(taskData.getBusinessinsid(), taskData.getSoleorderid());
			}
		}
		return null;
	}

	/**
	 * 查询任务节点按钮设置
	 */
	public List<BsmTaskButtonSetModel> queryBsmTaskButtonSet(String postid,
			long flowid, String buttoncode) {
		// Builds a condition from post, flow and button code. The callers shown here only test
		// whether the resulting list is empty or take its first element.
		BsmTaskButtonSetModel ext = new BsmTaskButtonSetModel();
		ext.setPostid(postid);
		ext.setFlowid(flowid);
		ext.setButtoncode(buttoncode);
		return bsmTaskButtonSetMapper.selBsmTaskButtonSetListByCond(ext);
	}

	/**
	 * 从内存中获取业务类别定义
	 */
	private BsmBusinessTypeModel queryBsmBusinessType(String businesstypeid) {
		// Reads the shared definition directly; callers that change it clone it first, as
		// startWorkflow, queryWorkFlowProcessModel and sendMessage do.
		return (BsmBusinessTypeModel) workFlowMemoryService.getMemoryObject("PROD_" + businesstypeid);
	}

	/**
	 * 取消领取工作流程
	 */
	public int cancelWorkflow(String businessinsid, long soleorderid, String account) throws ServiceException {
		int n = -1;
		TaskInstance taskinstance = null;
		try {
			// 查询流程任务实例
			taskinstance = taskMgmtSession.getTaskInstance(soleorderid);

			// Three preconditions: the task exists, it is still open, and it is either unclaimed
			// or claimed by this account, whose claimed actor id has the form "@" plus the
			// account.
			if (taskinstance == null) {
				throw new ServiceException("流程任务实例不存在!流程实例号:" + businessinsid + " 岗位顺序号:" + soleorderid);
			}
			if (taskinstance.hasEnded()) {
				throw new ServiceException("流程任务实例已结束!流程实例号:" + businessinsid + " 岗位顺序号:" + soleorderid);
			}
			if ((taskinstance.getActorId() != null) && (!taskinstance.getActorId().equals("@" + account))) {
				throw new ServiceException("流程任务实例不属于自己! 岗位顺序号:" + soleorderid);
			}
			// The business hook runs before any reset, so an exception from it leaves the engine
			// task and both tables untouched by this method.
			AWorkFlowService workFlowService = getFeaturesService(businessinsid);
			if (workFlowService != null) {
				workFlowService.cancleWorkflow(businessinsid, soleorderid, account);
			}
			WfsFlowInfoManageModel flowmangedomain = new WfsFlowInfoManageModel();
			// A task without pooled actors goes back to its group queue with actor id "#" plus the
			// row's node department plus its pointid, e.g. department D01 and point R9 give
			// "#D01R9". A task with pooled actors just loses its single actor so the pool can
			// claim it again.
			Set<?> set = taskinstance.getPooledActors();
			if (set == null || set.size() < 1) {
				flowmangedomain.setBusinessinsid(businessinsid);
				flowmangedomain.setSoleorderid(soleorderid);
				flowmangedomain = wfsFlowInfoManageMapper.queryOne(flowmangedomain);
				taskinstance.setActorId("#" + flowmangedomain.getNodedeptcode() + flowmangedomain.getPointid());
			} else {
				taskinstance.setActorId(null);
			}
			// 将当前状态改为待处理 ，处理提交人，处理时间，岗位所在机构 设置为空
			flowmangedomain = new WfsFlowInfoManageModel();
			// The row goes back to unprocessed; handler, date and current department are
			// overwritten with a single space rather than left unset.
			flowmangedomain.setBusinessinsid(businessinsid);
			flowmangedomain.setSoleorderid(soleorderid);
			flowmangedomain.setStatus(WfEngineConst.FLOWINFO_STATUS_UNPROCESS);
			flowmangedomain.setPlaitperson(" ");
			flowmangedomain.setPlaitdate(" ");
			flowmangedomain.setCurdeptcode(" ");
			n = wfsFlowInfoManageMapper.update(flowmangedomain);
			// No updated row means the flow-info record for this task is missing, and the whole
			// cancel fails.
			if (n <= 0) {
				throw new ServiceException("流程任务实例重置失败! 岗位顺序号:" + soleorderid);
			}
			// 将业务工作单元状态设置为未完成
			WfsBusinsunitModel unitdomain = new WfsBusinsunitModel();
			// The post's work units are marked unprocessed again, so required-unit checks apply
			// afresh for whoever claims the task next.
			unitdomain.setBusinessinsid(businessinsid);
			unitdomain.setSoleorderid(soleorderid);
			unitdomain.setUnitoverf(WfEngineConst.WFS_BUSINSUNIT_UNITOVERF_UNPROCESS);
			wfsBusinsunitMapper.updWfsBusinsunitBycond(unitdomain);
			return n;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("流程取消领取失败!流程实例号:" + businessinsid + ",岗位顺序号:" + soleorderid, e);
		}
	}

	/**
	 * 领取任务
	 *
	 * @param businessinsid 流程实例号
	 * @param soleorderid   岗位顺序号
	 * @param account       领取人账户
	 * @return 更新的记录数；-2 任务已被自己领取；0 任务已被别人领取
	 * @throws ServiceException
	 */
	public int receiveWorkflow(String businessinsid, long soleorderid, String account) throws ServiceException {

		int n = -1;
		String actorid = "";
		TaskInstance taskinstance = null;
		try {
			// 查询工作流任务对象
			taskinstance = taskMgmtSession.getTaskInstance(soleorderid);
			if (taskinstance == null) {
				throw new ServiceException("流程任务实例不存在!流程实例号:"
						+ businessinsid + " 岗位顺序号:" + soleorderid);
			}
			if (taskinstance.hasEnded()) {
				throw new ServiceException("此任务已结束!流程实例号:" + businessinsid + " 岗位顺序号:" + soleorderid);
			}
			// An actor id starting with "@" means the task is already claimed. The method then
			// returns without writing: -2 when the caller holds it and 0 when someone else does.
			actorid = taskinstance.getActorId();
			if ((actorid != null) && (actorid.substring(0, 1).equals("@"))) {
				if (actorid.equals("@" + account)) {
					n = -2; // 任务已被自己领取
				} else {
					n = 0; // 任务已被别人领取
				}
				return n;
			}
			// The hook bean is looked up before assignment but is only invoked after the flow-info
			// row has been updated.
			AWorkFlowService workFlowService = getFeaturesService(businessinsid);
			WfsFlowInfoManageModel flowmangedomain = new WfsFlowInfoManageModel();
			flowmangedomain.setBusinessinsid(businessinsid);
			flowmangedomain.setSoleorderid(soleorderid);
			// assignTask sets the engine actor to "@" plus the account and fills status, handler,
			// date and the handler's department into the model, which the update below persists.
			assignTask(account, WfEngineUtil.getData(), flowmangedomain, taskinstance);
			// 更新流程节点表
			n = wfsFlowInfoManageMapper.update(flowmangedomain);
			if (n <= 0) {
				throw new ServiceException(
						"领取任务时，更新wfs流程任务实例表时发生错误!流程实例号:"
								+ businessinsid + ",岗位顺序号:" + soleorderid);
			}
			// The receive hook runs last, after both the engine and the table reflect the claim.
			invokeReceiveWorkflowLogic(businessinsid, account, workFlowService, soleorderid);
			return n;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("任务领取失败!", e);
		}
	}

	/**
	 * 提交所选任务
	 *
	 * @param wfmanagedomain 业务流程管理实体类
	 * @param activeUser     当前用户
	 * @return 人员列表
	 * @throws ServiceException
	 */
	public List<WfUserModel> submitWorkflow(WfsFlowInfoManageModel wfmanagedomain, ActiveUser activeUser) throws ServiceException {
		// Runs a full submit with no preset handler. The returned list holds one entry per next
		// post whose handlers must be picked by hand; it is empty when every next post was
		// assigned automatically.
		List<WfUserModel> userlist = new ArrayList<WfUserModel>();
		List<TaskInstance> taskintancelist = new ArrayList<TaskInstance>();
		submitWorkflow(wfmanagedomain, activeUser, userlist, taskintancelist, null);
		return userlist;
	}
    /**
	 * 待办事项提交流程(处理人员选择、更新待办事项表状态、纯流转)
	 * @param wfmanagedomain 流程信息表数据模型
	 * @param activeUser 当前用户
	 * @param userlist 受理人员信息
	 * @param taskintancelist 任务实例信息
	 * @param toPerson 不为null时表示已指定处理人，不按任务配置选人，也不发送消息
	 * @throws ServiceException 异常
	 */
	private void submitWorkflow(WfsFlowInfoManageModel wfmanagedomain, ActiveUser activeUser,List<WfUserModel> userlist,List<TaskInstance> taskintancelist, String toPerson) throws ServiceException  
	{
		try {
			//1、按钮权限检查验证(待办事项按钮 ) 
			String[] array = this.validationButtonCommon(wfmanagedomain,"1");
            // The common check runs with unit checking on, so a submit needs the task in process
            // and held by plaitperson, all required work units done and the button's display
            // condition met.
            if(!"1".equals(array[0])){
                throw new ServiceException(array[1]);
            }
          //2、调用业务接口方法
			if (toPerson == null) {
				// With no preset handler the plain button logic runs. Otherwise the choose-person
				// variant runs with FALSE, which places false and the model's account list into
				// the logic bean's parameters.
				workflowInvokeWfMethod(wfmanagedomain, activeUser);
			} else {
				workflowInvokeWfMethodOfChoosePerson(wfmanagedomain, activeUser,
						DefaultFourthArg.FALSE);
			}
			
			//3、获取库中任务信息
			TaskInstance taskinstance = taskMgmtSession.getTaskInstance(wfmanagedomain.getSoleorderid());
			if(taskinstance==null){
				throw new ServiceException("当前任务实例不存在。流程实例号["+wfmanagedomain.getBusinessinsid()+"],岗位顺序号["+wfmanagedomain.getSoleorderid()+"]!");
			}
			// Token and post name are read before the task is ended, because they are needed
			// afterwards to find what the submit created.
			Token currentToken = taskinstance.getToken();
			// submitTask below marks the current row over and ends the engine task without turning
			// signalling off; the post name is compared with the next task afterwards.
			String postid = taskinstance.getName();
			//4、提交	
			this.submitTask(taskinstance, wfmanagedomain.getPlaitdate());
			//5、初始化受理人员信息
			if(userlist==null){
				// These null guards only replace the local references; a caller that passes null
				// never sees the lists this method fills.
				userlist = new ArrayList<WfUserModel>();
			}
			//6、获取新待办事项
			if(taskintancelist==null){
				taskintancelist = new ArrayList<TaskInstance>();
			}
			//查询下一岗位，新岗位tokenId应该与当前岗位tokenId一致，直接使用findTaskInstancesByToken
			taskintancelist.addAll(taskMgmtSession.findTaskInstancesByToken(currentToken.getId()));
			// More than one open task on the token, or a single one with the current post's name,
			// ends the submit here: nothing is assigned, no rows are written and no messages are
			// sent.
			if (taskintancelist != null) {
				//聚合网关 路由后看下一岗位数量，大于1时直接返回
				if (taskintancelist.size() > 1) {
					return;
				} else if (taskintancelist.size() == 1 && taskintancelist.get(0).getName().equals(postid)) {
					// 下一岗位仍为当前岗位时直接返回
					return;
				}
			}
			//8、判断流程是否已结束，已结束则更新结束标志
			//根据业务实例ID获得流程实例
			ProcessInstance process=graphSession.getProcessInstance(Long.parseLong(wfmanagedomain.getBusinessinsid()));
			// Once the engine reports the instance ended, the business row is closed with the
			// submit date and the submitter's account, and nothing further is assigned.
			if(process.hasEnded()){
				//更新业务实例表
				WfsBusinessinsModel business =new  WfsBusinessinsModel();
				business.setBusinessinsid(wfmanagedomain.getBusinessinsid());
				business.setBusinessoverf(WfEngineConst.WFS_BUSINESSINS_BOVER_YES);
				business.setBusovetime(wfmanagedomain.getPlaitdate());
				business.setBusoveperson(activeUser.getAccount());
				wfsBusinessinsMapper.update(business);
				return;
			}
			//9、功能开始 提交后，处理taskintancelist,并返回获取的待办事项	
			List<WfsFlowInfoManageModel> flowList = new ArrayList<WfsFlowInfoManageModel>();//流程信息表
			List<WfsBusinsunitModel> unitList = new ArrayList<WfsBusinsunitModel>();//工作单元表
			// Previous handlers are those of earlier rows for this post on this token, returned
			// both as a plain comma list for the new rows and as a quoted list for the user
			// queries.
			Map<String, String> prePersonMap = getPreviousPerson(taskinstance,wfmanagedomain.getBusinessinsid());
			String previousPersons = prePersonMap.get("previousPersons");
			String previousSqlPersons = prePersonMap.get("previousSqlPersons");
			String [] personArray = null;
			TaskInstance newti = null;
			List<TaskInstance> newtilist = new ArrayList<TaskInstance>();
			// The list is refilled from getAllTaskList: tasks of active child tokens, the current
			// token, its ancestors and the root. The caller's list ends up holding this refilled
			// set.
			taskintancelist.clear();
			taskintancelist.addAll(getAllTaskList(currentToken, process));
			List<MessageDataModel> taskList = new ArrayList<MessageDataModel>();
			for (int k = 0; k < taskintancelist.size(); k++) 
			{
				newti = taskintancelist.get(k);
				//获取信息( 流程定义ID与节点name岗位) 、 任务配置表 </begin>
				BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(newti.getName(),wfmanagedomain.getFlowid());
				// Each new task needs a task configuration for its post and the submitted flow id;
				// a missing one aborts the whole submit.
				if (bsmtaskdomain == null) {
					throw new ServiceException("任务配置存在问题。流程实例号["+ wfmanagedomain.getBusinessinsid() + "],任务编号[" + newti.getName() + "]!");
				}
				// The clone protects the stored configuration because a preset handler overwrites
				// three fields: select flag POST, signature "0" and direct "0". With those values
				// processNode leaves the task on its group actor and getPersonList builds no
				// choice entry, so updateWorkFlowTaskInstanceActorId can assign the picked people
				// afterwards.
				bsmtaskdomain = bsmtaskdomain.clone();
				//增加参数，判断是否指定处理人，未指定根据任务配置处理
				if(toPerson!=null){
					//处理人员选择
					bsmtaskdomain.setPersonselectflag(WfEngineConst.BSM_TASKWORKUNITSET_PERSONSELECTFLAG_POST);
					//是否会签
					bsmtaskdomain.setIssignature("0");
					//是否部门直达
					bsmtaskdomain.setIssbmdirect("0");
				}
				//获取信息(岗位、 部门、单位对应人员) </begin>
				Map<String, ?> personMap = getPersonList(bsmtaskdomain, newti,previousSqlPersons);
				// personArray holds the candidate accounts; a "userlist" entry exists only when a
				// SELECT post needs a hand choice, and it is what the public submitWorkflow
				// returns.
				personArray = (String[]) personMap.get(PERSONARRAY);
				//有受理人员信息时记录
				if(personMap.get("userlist")!=null){
					userlist.add((WfUserModel) personMap.get("userlist"));
				}
				
				//赋值,并过一遍过程
				Map<String, List<?>> taskMap = processNode(wfmanagedomain.getBusinessinsid(), newti,personArray, bsmtaskdomain,previousPersons,wfmanagedomain.getPlaitdate(),activeUser.getAccount());
				// processNode has already set the engine actor and built this task's flow-info and
				// work-unit rows; they are collected here and written together after the loop.
				flowList.addAll((List<WfsFlowInfoManageModel>) taskMap.get("flowList"));
				unitList.addAll((List<WfsBusinsunitModel>) taskMap.get("unitList"));
				newtilist.add(newti);
				//生成消息信息
				if(toPerson==null){
					// The message uses the status of the last row added, which is this task's own
					// row or its last signature row. The candidate accounts are copied into an
					// ArrayList because sendMessage may remove the submitter from that list.
					MessageDataModel messageData = makeMessageData(wfmanagedomain.getBusinessinsid(), newti.getId(), 
							bsmtaskdomain.getPostid(), 
							wfmanagedomain.getWfsbusinsdomain().getBusstapersonname(), 
							bsmtaskdomain.getBusinesstypename(),
							flowList.get(flowList.size() - 1).getStatus(), 
							bsmtaskdomain.getPersonselectflag(),
							bsmtaskdomain.getMsgconfcode(), 
							new ArrayList<String>(Arrays.asList(((String[])personMap.get(PERSONARRAY)))));
					taskList.add(messageData);
				}
			}
			
			//10、写数据库表
			if(taskintancelist.size()>0){
				// 退回特殊设置
				processGobackByLine(taskinstance, newtilist, flowList);
				// Rows are inserted in one batch per table. receiveWorkflowAfterAssignTask then
				// runs hooks for them; it reads the first row, which is why the block is guarded
				// by the size check.
				insFlowManage(flowList);
				insUnit(unitList);
				//是否签收，如需要签收，在签收方法中调用接收，不需要签收，则调用afterToPostBeforeReceive
				this.receiveWorkflowAfterAssignTask(flowList);
			}
			//11、发送信息(消息模版)
			if(toPerson==null){
				// Messages go out only for a plain submit; with a preset handler,
				// updateWorkFlowTaskInstanceActorId builds and sends them after the people are
				// assigned.
				sendMessage(wfmanagedomain.getWfsbusinsdomain().getBusinesstypeid(),activeUser.getAccount(),taskList,false);
			}
		} catch (ServiceException e) {
			throw e;
		}catch (Exception e) {
			// Any other failure is wrapped with a generic message, keeping the cause.
			throw new ServiceException("流程提交出现问题，请联系管理员！",e);
		}
	}
	
	/**
	 * 提交后，相关服务入口(代办中调用)
	 * @param flowList
	 */
	private void receiveWorkflowAfterAssignTask(List<WfsFlowInfoManageModel> flowList){
		//判断是否需要签收
		AWorkFlowService workFlowService = this.getFeaturesService(flowList.get(0).getBusinessinsid());
		// All rows belong to one instance, so the first row's business type selects the hook bean;
		// the list must therefore not be empty. Without a bean nothing happens at all.
		if(workFlowService == null){return;}
		for (WfsFlowInfoManageModel wfimm : flowList) {
			// For each row, the post configuration decides. Signature flag "0" calls
			// afterToPostBeforeReceive. Any row already past unprocessed (assigned directly, by
			// signature or held as undistributed) also gets the receive hook, with the row's
			// handler as account.
			BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(wfimm.getPostid(),wfimm.getFlowid());
			//是否签收 -启动接收数据库表
			if("0".equals(bsmtaskdomain.getIssignature())){
				workFlowService.afterToPostBeforeReceive(wfimm.getBusinessinsid(),wfimm.getSoleorderid(),wfimm.getPostid());
			}
			//调用接收逻辑
			if(!WfEngineConst.FLOWINFO_STATUS_UNPROCESS.equals(wfimm.getStatus())){
				this.invokeReceiveWorkflowLogic(wfimm.getBusinessinsid(), wfimm.getPlaitperson(), workFlowService, wfimm.getSoleorderid());
			}	
		}
	}
   
      /**
     * 根据系统用户对其进行托管
     * @param sysuserlist 选择的系统用户
     * @param wfs 流程信息表领域对象
     * @return 托管是否成功
     * @throws ServiceException 异常
     */
    public boolean updateWorkFlowTaskInstanceActorId(List<WfUserModel> sysuserlist,WfsFlowInfoManageModel wfs) throws ServiceException
	{
        try{
            //1 基本校验
            if(sysuserlist==null||sysuserlist.size()==0){
                // An empty selection is rejected; the message tells the user that the task stays
                // on its default post.
                throw new ServiceException("前台信息接收有误,任务已提交默认岗位");
            }
            //2、系统用户设置为任务托管
            List<MessageDataModel> taskList = new ArrayList<MessageDataModel>();
            MessageDataModel messageData=null; 
            // Business details of the submitting task's instance (starter name, instance name,
            // type) fill every message built below and select the message type at the end.
            WfsBusinessinsModel busidomain = getBusiDetail(wfs.getBusinessinsid(),wfs.getSoleorderid());
            // Each entry stands for one next post: its soleorderid names the task and its userlist
            // holds the people picked for it.
            for (WfUserModel userdomain : sysuserlist) 
            {
                List<WfUserModel> userlist = userdomain.getUserlist();
                if (userlist==null||userlist.isEmpty()) {
                    continue;
                }
                //2.1、记录托管信息、状态信息	
                List<WfUserModel> chooseUserList = new ArrayList<WfUserModel>();
                List<String> pooledActors = new ArrayList<String>();
                //去重
                for (WfUserModel userAccountdomain : userlist) {
                    if(!StringUtil.isNotEmpty(userAccountdomain.getAccount())){
                        continue;
                    }
                    if(pooledActors.contains(userAccountdomain.getAccount())){
                        continue;
                    }
                    chooseUserList.add(userAccountdomain);
                    pooledActors.add(userAccountdomain.getAccount());
                }
                if(chooseUserList.isEmpty()){
                    continue;          
                }
                // The task is read through the entry's soleorderid, which submitToPersonWorkflow
                // sets when a new task matches the entry's post.
                TaskInstance taskinstance = taskMgmtSession.getTaskInstance( userdomain.getSoleorderid());
                //任务不处于打开状态，则不进行后续处理
                if(!taskinstance.isOpen()){
                	LogUtil.logger.info("updateWorkFlowTaskInstanceActorId  任务已经完成不进行后续逻辑 Soleorderid=  "+userdomain.getSoleorderid());
                	// Only this entry is skipped; later entries are still assigned and the queued
                	// messages are sent.
                	continue;
                }
                // bline is read from the task's token so that extra signature rows created below
                // carry the same bline as the rows processNode wrote.
                String bline=null; 
                if(taskinstance.getToken().getProcessInstance().getContextInstance().hasVariable("bline", taskinstance.getToken()))
                {
                	bline=(String) taskinstance.getToken().getProcessInstance().getContextInstance().getVariable("bline", taskinstance.getToken()); 
                }
                
                //2.2、调用 服务 wflogic 层选人后逻辑
                //获取业务处理类
                AWorkFlowService workFlowService = this.getFeaturesService(wfs.getBusinessinsid());
                //查询岗位表信息
                BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(taskinstance.getName(),wfs.getFlowid());
                // A missing post configuration stops the loop with an exception; writes made in
                // earlier passes are not undone by this method.
                if(bsmtaskdomain == null){
                    throw new ServiceException("查询岗位配置信息出错！岗位名称[postid]:"+taskinstance.getName()+",流程定义号[flowid]:"+wfs.getFlowid());
                }
                // && binds tighter than ||: a message is queued when exactly one person was picked
                // for a direct post, or when the post is not a signature post. Signature posts
                // with several people queue their own messages further down.
                if(chooseUserList.size()==1&&"1".equals(bsmtaskdomain.getIssbmdirect())||!"1".equals(bsmtaskdomain.getIssignature())){
                    messageData = makeMessageData(wfs.getBusinessinsid(), userdomain.getSoleorderid(), userdomain.getPostid(),
                            busidomain.getBusstapersonname(), busidomain.getBusinessinsname(), 
                            WfEngineConst.FLOWINFO_STATUS_UNPROCESS, bsmtaskdomain.getPersonselectflag(),   
                            bsmtaskdomain.getMsgconfcode(), pooledActors);
                     //发送消息
                     taskList.add(messageData);
                }
                // Branch order matters. One person on a direct post is assigned outright even if
                // the post is also a signature post; signature posts fan out; POST posts are left
                // as they are; every other post becomes a pool.
                if(chooseUserList.size()==1&&"1".equals(bsmtaskdomain.getIssbmdirect())){
                    WfsFlowInfoManageModel manage = new WfsFlowInfoManageModel();
                    manage.setBusinessinsid(wfs.getBusinessinsid());
                    manage.setSoleorderid(taskinstance.getId());
                    //指定任务状态
                    this.assignTask(chooseUserList.get(0).getAccount(), wfs.getPlaitdate(),manage, taskinstance);
                    //更新库
                    int n = wfsFlowInfoManageMapper.update(manage);
                    // Zero updated rows means the task has no flow-info row. After the update the
                    // receive hook runs, and the message queued above, which exists because this
                    // case satisfied that test, gets the assigned status.
                    if(n <= 0){
                        throw new ServiceException("选择人员后，只有一人时，更新任务实例表出错!流程实例号:"+wfs.getBusinessinsid()+";岗位顺序号:"+taskinstance.getId());
                    }
                    //调用服务
                    this.invokeReceiveWorkflowLogic(wfs.getBusinessinsid(), chooseUserList.get(0).getAccount(), workFlowService, manage.getSoleorderid());
                    //生成消息信息
                    messageData.setTaskstatus(manage.getStatus());
                } 
                else if("1".equals(bsmtaskdomain.getIssignature())){
                    // Signature post: the first picked person takes the existing task, and every
                    // further person gets a new task instance in the loop below.
                    WfsFlowInfoManageModel manage = new WfsFlowInfoManageModel();
                    manage.setBusinessinsid(wfs.getBusinessinsid());
                    manage.setSoleorderid(taskinstance.getId());
                    //指定任务状态
                    this.assignTask(chooseUserList.get(0).getAccount(), wfs.getPlaitdate(),manage, taskinstance);
                    //更新库
                    int n = wfsFlowInfoManageMapper.update(manage);
                    if(n <= 0){
                        throw new ServiceException("选择人员后，会签节点更新任务实例表处理人和处理时间出错!流程实例号:"+wfs.getBusinessinsid()+";岗位顺序号:"+taskinstance.getId());
                    }
                    //调用服务
                    this.invokeReceiveWorkflowLogic(wfs.getBusinessinsid(), chooseUserList.get(0).getAccount(), workFlowService, manage.getSoleorderid());
                    
                    //2.3、创建子任务		
                    List<WfsFlowInfoManageModel> flowList = new ArrayList<WfsFlowInfoManageModel>();//流程信息表
                    List<WfsBusinsunitModel> unitList = new ArrayList<WfsBusinsunitModel>();//工作单元表
                    Token token = taskinstance.getToken();
                    Task task = taskinstance.getTask();
                    TaskMgmtInstance taskmgm = taskinstance.getTaskMgmtInstance();
                    // The row found with wfs's fields as condition supplies beforeplaitperson and
                    // returnflag1 for the new signature rows.
                    WfsFlowInfoManageModel temp = wfsFlowInfoManageMapper.queryOne(wfs);
                    
                    //选第一个人 发消息
                    List<String> personList = new ArrayList<String>();
                    personList.add(chooseUserList.get(0).getAccount());
                    messageData= makeMessageData(wfs.getBusinessinsid(), userdomain.getSoleorderid(), bsmtaskdomain.getPostid(),
                            busidomain.getBusstapersonname(), busidomain.getBusinessinsname(), 
                            manage.getStatus(),
                            bsmtaskdomain.getPersonselectflag(),
                            bsmtaskdomain.getMsgconfcode(), personList);
                    
                   //发送消息
                    taskList.add(messageData);              
                    // Each extra person gets a new instance of the same task on the same token,
                    // assigned at once and sent a single-person message, e.g. picks a, b, c leave
                    // a on the existing task and create two instances for b and c.
                    for (int j=1;j<chooseUserList.size();j++) 
                    {
                        TaskInstance createTask = taskmgm.createTaskInstance(task, token);	
                        long soleorderid = createTask.getId();
                        WfsFlowInfoManageModel wfFlowModel = new WfsFlowInfoManageModel();
                        wfFlowModel.init(userdomain.getBusinessinsid(), userdomain.getRoleid(), soleorderid, userdomain.getDeptcode(),
                            createTask.getToken().getId(), createTask.getTask().getName(), temp.getBeforeplaitperson(),bline,bsmtaskdomain.getLimittimedays());
                        wfFlowModel.setReturnflag1(temp.getReturnflag1());
                        wfFlowModel.setFlowid(wfs.getFlowid());
                        this.assignTask(chooseUserList.get(j).getAccount(), wfs.getPlaitdate(),wfFlowModel, createTask);
                        flowList.add(wfFlowModel);

                        WfsBusinsunitModel wfsUnitDm = new WfsBusinsunitModel();
                        wfsUnitDm.init(userdomain.getBusinessinsid(),soleorderid,bsmtaskdomain.getFlowid(),bsmtaskdomain.getPostid());
                        unitList.add(wfsUnitDm);
                        
                        //选第j个人 发消息
                        personList = new ArrayList<String>();
                        personList.add(chooseUserList.get(j).getAccount());
                        messageData= makeMessageData(wfs.getBusinessinsid(), createTask.getId(), userdomain.getPostid(),
                                busidomain.getBusstapersonname(), busidomain.getBusinessinsname(), 
                                manage.getStatus(),
                                bsmtaskdomain.getPersonselectflag(),
                                bsmtaskdomain.getMsgconfcode(), personList);
                        
                       //发送消息
                        taskList.add(messageData);
                    }
                    //子任务写表
                    if(flowList !=null && flowList.size()>0 ){
                        // New rows are written before receiveWorkflowAfterAssignTask, whose hooks
                        // expect to find them.
                        insFlowManage(flowList);
                    }
                    if(unitList !=null && unitList.size()>0 ){
                        insUnit(unitList);
                    }
                    //是否签收-启动接收数据库表
                    if(flowList !=null && flowList.size()>0 ){
                        this.receiveWorkflowAfterAssignTask(flowList);
                    }
                }	
                else if(WfEngineConst.BSM_TASKWORKUNITSET_PERSONSELECTFLAG_POST.equals(bsmtaskdomain.getPersonselectflag())){
                	//不需要选择处理人员时不做处理
                	continue;
                }
                else {
                    // Remaining posts: the row is reset to unprocessed with blank handler and
                    // date, and the task is pooled to every picked account with no single actor,
                    // so any of them can claim it later.
                    WfsFlowInfoManageModel wfsflow = new WfsFlowInfoManageModel();
                    wfsflow.setBusinessinsid(wfs.getBusinessinsid());
                    wfsflow.setSoleorderid(taskinstance.getId());
                    wfsflow.setStatus(WfEngineConst.FLOWINFO_STATUS_UNPROCESS);
                    wfsflow.setPlaitperson(" ");
                    wfsflow.setPlaitdate(" ");
                    wfsflow.setCurdeptcode(" ");
                    int n = wfsFlowInfoManageMapper.update(wfsflow);
                    if(n<=0){
                        throw new ServiceException("选人后提交失败，岗位顺序号:"+wfs.getSoleorderid());
                    }
                    //分配多个托管人员，不指定处理人
                    taskinstance.setPooledActors(pooledActors.toArray(new String[]{}));
                    taskinstance.setActorId(null);
                }
            }
            //3、发送信息
            ActiveUser activeUser = ActiveUserService.readActiveUser();
            this.sendMessage(busidomain.getBusinesstypeid(), activeUser.getAccount(),taskList, false);
            return true;
        } catch (ServiceException e) {
			throw e;
		}catch (Exception e) {
			throw new ServiceException("选择人员后，进行的处理出错!",e);
		}
	}
	/**
	 * 退回(Y)
	 * @param wfmanagedomain 流程操作模型
	 * @param backType 退回类型：1:上一步; 2:第一步
	 * @param soid 需要退回到的岗位主键编号
	 * @param activeUser 当前操作人员信息
	 * @throws ServiceException
	 */
	public void insertBackTask(WfsFlowInfoManageModel wfmanagedomain,
			String backType, String soid, ActiveUser activeUser) throws ServiceException{
		long soleorderid = 0L;
		String currDate = wfmanagedomain.getPlaitdate();
		try{
			List<MessageDataModel> taskList = new ArrayList<MessageDataModel>();
			// validationButtonBack checks that the post is not a signature post, that earlier
			// nodes exist, and the common task checks without unit checks; slot 2 holds the
			// candidate nodes in the mapper's order.
			Object[] array= validationButtonBack(wfmanagedomain);
			if(!"1".equals(array[0])){
				throw new ServiceException(array[1].toString());
			}
			// The current task is read before the button logic runs, because its token, instance
			// and name are needed afterwards.
			TaskInstance nowti = taskMgmtSession.getTaskInstance(wfmanagedomain.getSoleorderid());
			List<BackListModel> nodeList = (List<BackListModel>)array[2];
			workflowInvokeWfMethod(wfmanagedomain, activeUser);
			// Target selection: BACKPREVIOUS takes the last candidate and BACKSTART the first. Any
			// other type uses the button's backtotask post when configured, where the last
			// candidate with that post wins, or else the soid argument parsed as a long.
			if (WfEngineConst.BACKTYPE_BACKPREVIOUS.equals(backType)){
				soleorderid = nodeList.get(nodeList.size()-1).getSoleorderid();
			} else {
				if(WfEngineConst.BACKTYPE_BACKSTART.equals(backType)){
					soleorderid = nodeList.get(0).getSoleorderid();
				} else {
					BsmTaskButtonSetModel taskdomain = new BsmTaskButtonSetModel();
					taskdomain.setFlowid(wfmanagedomain.getFlowid());//流程定义id
					taskdomain.setPostid(wfmanagedomain.getPostid());//节点编号
					taskdomain.setButtoncode(wfmanagedomain.getButtoncode());//按钮编号
					taskdomain.setBtconfid(wfmanagedomain.getBtconfid());//按钮配置主键id
					if(SystemUtil.isUsingMySQL()){
						taskdomain = bsmTaskButtonSetMapper.selBsmTaskButtonSetDetailByCondMySQL(taskdomain);//查询出当前按钮组改指定按钮的配置详细
					} else {
						taskdomain = bsmTaskButtonSetMapper.selBsmTaskButtonSetDetailByCond(taskdomain);
					}
					if(taskdomain != null && StringUtil.isNotEmpty(taskdomain.getBacktotask())){
						for(BackListModel node : nodeList){
							if(taskdomain.getBacktotask().equals(node.getPostid())){
								soleorderid = node.getSoleorderid();//退回的节点
							}
						}
					} else {
						soleorderid = Long.parseLong(soid);
					}
				}
			}
			// 0 means no target was found, which also covers a backtotask post that matched no
			// candidate.
			if (soleorderid == 0){
				throw new ServiceException("无法找到要退回的节点看，退回失败！（busiid：" + wfmanagedomain.getBusinessinsid() + "soleorderidid:" + wfmanagedomain.getSoleorderid() + ")");
			}
			TaskInstance minbackti = taskMgmtSession.getTaskInstance(soleorderid);
			// All rows of the target's post on the current token are re-created, so a post handled
			// by several people goes back to each of them.
			List<BackListModel> backtoList = getTaskListByName(minbackti.getName(),wfmanagedomain.getBusinessinsid(),nowti.getToken().getId());
			Token token = nowti.getToken();//获得当前任务的token
			ProcessInstance pi = nowti.getProcessInstance();//获得流程实例
			// departcode is reset to the first target row's node department, which later person
			// lookups on this token read.
			pi.getContextInstance().setVariable("departcode", backtoList.get(0).getNodedeptcode(), token);
			// stopTask marks the current row over and ends the task with signalling turned off.
			stopTask(nowti, currDate);
			Map<String,String> updateMap = new HashMap<String, String>();//条件参数
			// Every candidate from the target onward, plus the current task, is flagged as
			// returned, e.g. candidates 11, 15, 20, target 15 and current task 25 give "15,20,25".
			updateMap.put("soleorderid", getBackSoleorderidList(nodeList,wfmanagedomain.getSoleorderid(),backtoList.get(0).getSoleorderid()));
			updateFlowInfoManage(updateMap);//修改流程实例中的backsoleorderid字段
			// Rows on child tokens of the target's token are handled as well; see
			// updateChildTokenReturnFlag for which ones.
			updateChildTokenReturnFlag(minbackti.getToken(),soleorderid,wfmanagedomain.getSoleorderid());//修改子级别token中的返回标志
			AWorkFlowService workFlowService = getFeaturesService(wfmanagedomain.getBusinessinsid());
			String taskName = minbackti.getName();
			TaskNode taskNode = pi.getProcessDefinition().getTaskMgmtDefinition().getTask(taskName).getTaskNode();//获得任务节点
			Task task = taskNode.getTask(taskName);//获得任务
			TaskMgmtInstance tmi = pi.getTaskMgmtInstance();//获得当前流程的任务管理实例
			// The token is placed directly on the target's task node instead of being signalled
			// there; task instances for that node are created by hand in the loop below.
			token.setNode(taskNode);
			for(int i = 0; i < backtoList.size(); i++){
				BackListModel backnodedomain = backtoList.get(i);
				String bline = backnodedomain.getBline();
				TaskInstance newti = tmi.createTaskInstance(task,token);//创建新的任务实例一
				//创建工作流主表记录
				WfsFlowInfoManageModel nownodedomain = new WfsFlowInfoManageModel();
				// Each re-created row copies point, department, bline and limit days from the old
				// row, goes straight back to the old handler, and is marked as returned-to with
				// the old row's beforeplaitperson.
				nownodedomain.init(wfmanagedomain.getBusinessinsid(), backnodedomain.getPointid(), newti.getId(), backnodedomain.getNodedeptcode(),
						newti.getToken().getId(), newti.getName(), "", bline, backnodedomain.getLimittimedays());
				nownodedomain.setFlowid(wfmanagedomain.getFlowid());//流程定义号
				assignTask(backnodedomain.getPlaitperson(),currDate,nownodedomain,newti);//将新的任务实例分配给人
				nownodedomain.setReturnflag1(WfEngineConst.FLOWINFO_RETURNFLAG1_YES);//是否退回(0:否,1:是)
				nownodedomain.setBeforeplaitperson(backnodedomain.getBeforeplaitperson());//提交人（前节点岗位编号）
				wfsFlowInfoManageMapper.insert(nownodedomain);//插入工作流主表
				invokeReceiveWorkflowLogic(nownodedomain.getBusinessinsid(),backnodedomain.getPlaitperson(),workFlowService,newti.getId());//接收过程中的执行事件
				//插入工作流流转表，表示退回关系
				WfsBusinsunitModel unitdomain = new WfsBusinsunitModel();
				// The new work-unit rows are produced by the mapper from the old task's units,
				// which backsoleorderid names.
				unitdomain.setBacksoleorderid(backnodedomain.getSoleorderid());
				unitdomain.setSoleorderid(newti.getId());
				unitdomain.setBusinessinsid(wfmanagedomain.getBusinessinsid());
				unitdomain.setUnitoverf(WfEngineConst.WFS_BUSINSUNIT_UNITOVERF_UNPROCESS);
				wfsBusinsunitMapper.insertCopyWfsBusinsunitByCond(unitdomain);
				MessageDataModel messageData = new MessageDataModel();
				List<String> personList = new ArrayList<String>();
				String postid = null;
				String taskStatus = null;
				// For a retract, the message keeps the incoming post and status and goes to that
				// post's candidates; otherwise it goes to the re-assigned handler with the new
				// row's status.
				if(wfmanagedomain.isRetractTask()){
					postid = wfmanagedomain.getPostid();
					taskStatus = wfmanagedomain.getStatus();
				}else{
					postid = nownodedomain.getPostid();
					taskStatus = nownodedomain.getStatus();
				}
				BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(postid,wfmanagedomain.getFlowid());
				if(bsmtaskdomain == null){
					throw new ServiceException("任务配置存在问题。流程实例号["+wfmanagedomain.getBusinessinsid()+"],节点编号["+postid+"]!");
				}
				if(wfmanagedomain.isRetractTask()){
					// The quoted beforeplaitperson becomes getPersonList's account argument, which
					// only matters when boderNodeSelfDeal is on or the post uses LOGIC.
					Map<String,?> personMap = getPersonList(bsmtaskdomain,nowti,"'" + wfmanagedomain.getBeforeplaitperson() + "'");
					personList = new ArrayList<String>(Arrays.asList((String[])personMap.get(PERSONARRAY)));
				}else{
					personList.add(nownodedomain.getPlaitperson());
				}
				messageData = makeMessageData(wfmanagedomain.getBusinessinsid(),newti.getId(),nownodedomain.getPostid(),
						wfmanagedomain.getWfsbusinsdomain().getBusstapersonname(),wfmanagedomain.getWfsbusinsdomain().getBusinessinsname(),
						taskStatus,bsmtaskdomain.getPersonselectflag(),bsmtaskdomain.getMsgconfcode(),personList);
				taskList.add(messageData);
			}
			// All messages of the back operation are sent together once every target row exists.
			sendMessage(wfmanagedomain.getWfsbusinsdomain().getBusinesstypeid(),activeUser.getAccount(), taskList,false);
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("退回失败!", e);
		}
	}

	/**
	 * 暂停操作
	 * @param wfflowdomain 流程操作模型
	 * @param activeUser 当前操作人员信息
	 * @return
	 * @throws ServiceException
	 */
	public int pauseWorkflow(WfsFlowInfoManageModel wfflowdomain, ActiveUser activeUser) throws ServiceException{
		int n = 0;
		String[] array = new String[2];
		try {
			// Pause uses the same checks as finish: not a signature post, task held by the caller,
			// required units done and display condition met.
			array = validationButtonFinish(wfflowdomain);
			if(!"1".equals(array[0])){
				throw new ServiceException(array[1]);
			}
			workflowInvokeWfMethod(wfflowdomain, activeUser);
			WfsBusinessinsModel businessdomain = new WfsBusinessinsModel();
			businessdomain.setBusinessinsid(wfflowdomain.getBusinessinsid());//流程实例id
			// averagef "1" marks the instance paused; resumeWorkflow and overWorkflow both read
			// this flag.
			businessdomain.setAveragef("1");//是否暂停(0:否,1:是)
			n = wfsBusinessinsMapper.update(businessdomain);
			if(n <= 0){
				throw new ServiceException("暂停操作，更新流程实例表[WFS_BUSINESSINS]失败!流程实例号[businessinsid]:" + wfflowdomain.getBusinessinsid() + ",岗位顺序号[soleorderid]:" + wfflowdomain.getSoleorderid());
			}
			return n;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("暂停操作发送异常!流程实例号[businessinsid]:" + wfflowdomain.getBusinessinsid() + ",岗位顺序号[soleorderid]:" + wfflowdomain.getSoleorderid(), e);
		}
	}

	/**
	 * 恢复操作
	 * @param businessinsid 流程实例id
	 * @param activeUser 当前操作人员信息
	 * @return 1:恢复成功，2:不需要恢复
	 * @throws ServiceException
	 */
	public int resumeWorkflow(String businessinsid, ActiveUser activeUser, String buttoncode) throws ServiceException{
		int n = 0;
		try {
			WfsBusinessinsModel businessdomain = new WfsBusinessinsModel();
			businessdomain.setBusinessinsid(businessinsid);
			businessdomain.setSoleorderid(0L);
			businessdomain = wfsBusinessinsMapper.queryOne(businessdomain);
			// Order of checks: a finished instance cannot be resumed, an unpaused one returns 2
			// without writing, and otherwise the flag returns to "0" and 1 is returned.
			if(WfEngineConst.WFS_BUSINESSINS_BOVER_YES.equals(businessdomain.getBusinessoverf())){
				throw new ServiceException("本流程已经完成，无法恢复!流程实例号[businessinsid]:" + businessinsid);
			}
			if("0".equals(businessdomain.getAveragef())){
				return 2;
			}
			businessdomain.setAveragef("0");//是否暂停(0:否,1:是)
			n = wfsBusinessinsMapper.update(businessdomain);
			if(n <= 0){
				throw new ServiceException("恢复工作流操作，更新流程实例表[WFS_BUSINESSINS]失败!流程实例号[businessinsid]:" + businessinsid);
			}
			return 1;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("恢复工作流操作发生异常!流程实例号[businessinsid]:" + businessinsid, e);
		}
	}

	/**
	 * 终止操作
	 * @param businessinsid 流程实例id
	 * @param activeUser 当前操作人员信息
	 * @return 1:终止成功，2:不需要终止
	 * @throws ServiceException
	 */
	public int overWorkflow(String businessinsid, ActiveUser activeUser, String buttoncode) throws ServiceException{
		try {
			WfsBusinessinsModel businessdomain = new WfsBusinessinsModel();
			businessdomain.setBusinessinsid(businessinsid);
			businessdomain.setSoleorderid(0L);
			businessdomain = wfsBusinessinsMapper.queryOne(businessdomain);
			// An instance that is already finished returns 2; only a paused instance (averagef
			// "1") may be terminated through this method.
			if(WfEngineConst.WFS_BUSINESSINS_BOVER_YES.equals(businessdomain.getBusinessoverf())){
				return 2;
			}
			if("0".equals(businessdomain.getAveragef())){//是否暂停(0:否,1:是)
				throw new ServiceException("本流程未处于暂停状态，不能使用此功能终止!流程实例号[businessinsid]:" + businessinsid);
			}
			// Termination skips button logic: the type's forcedStopWorkflow hook runs, every task
			// is stopped and the process is ended as abnormal.
			stopNoInvokeWorkflow(businessinsid,activeUser.getAccount(),businessdomain.getBusinesstypeid());
			return 1;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("恢复工作流操作，更新流程实例表[WFS_BUSINESSINS]失败!流程实例号[businessinsid]:" + businessinsid);
		}
	}

	/**
	 * 终审(Y)
	 * @param wfflowdomain 流程操作模型
	 * @param activeUser 当前操作人员信息
	 * @return
	 * @throws ServiceException
	 */
	public int finishWorkflow(WfsFlowInfoManageModel wfflowdomain,
			ActiveUser activeUser) throws ServiceException {
		try {
			String array[] = validationButtonFinish(wfflowdomain);
			if(!"1".equals(array[0])){
				throw new ServiceException(array[1]);
			}
			workflowInvokeWfMethod(wfflowdomain, activeUser);
			// The task is stopped first, marking its row over, and then the process ends as a
			// normal finish, so averagef becomes "0" and this user is recorded as closing it.
			TaskInstance taskintance = taskMgmtSession.getTaskInstance(wfflowdomain.getSoleorderid());//任务实例
			stopTask(taskintance,wfflowdomain.getPlaitdate());//任务结束
			ProcessInstance processintance = graphSession.getProcessInstance(Long.parseLong(wfflowdomain.getBusinessinsid()));//流程实例
			stopProcess(processintance,wfflowdomain.getPlaitdate(),activeUser.getAccount(),true);//流程实例结束
			return 1;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("工作流终审失败!", e);
		}
	}

	/**
	 * 撤回工作流，终止当前流程
	 * @param wfflowdomain 流程操作模型
	 * @param activeUser 当前登录用户
	 * @throws ServiceException
	 */
	public void stopWorkflow(WfsFlowInfoManageModel wfflowdomain,
			ActiveUser activeUser) throws ServiceException{
		try {
			ProcessInstance processintance = graphSession.getProcessInstance(Long.parseLong(wfflowdomain.getBusinessinsid()));//流程实例
			TaskInstance taskintance = taskMgmtSession.getTaskInstance(wfflowdomain.getSoleorderid());//任务实例
			//流程定义号为空,获取流程定义号
			if(wfflowdomain.getFlowid() == null || wfflowdomain.getFlowid() == 0){
				// Flow id and post are filled from the engine when missing, since the repeal
				// checks and the button lookups need both.
				wfflowdomain.setFlowid(processintance.getProcessDefinition().getId());
			}
			//岗位编号
			if(StringUtil.isEmpty(wfflowdomain.getPostid())){
				wfflowdomain.setPostid(taskintance.getName());
			}
			String array[] = validationButtonRepeal(wfflowdomain);
			if(!"1".equals(array[0])){
				throw new ServiceException(array[1]);
			}
			workflowInvokeWfMethod(wfflowdomain, activeUser);
			// The current task and the whole instance are ended with isNormal false, so averagef
			// becomes "1".
			stopTask(taskintance,wfflowdomain.getPlaitdate());//任务结束
			stopProcess(processintance,wfflowdomain.getPlaitdate(),activeUser.getAccount(),false);//流程实例结束
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("流程撤销出错!", e);
		}
	}

	/**
	 * 非流程编辑页撤回当前节点信息
	 * @param businessinsid 流程实例主键id
	 * @param soleorderid 当前流程节点主键id
	 * @param account 当前登录账号
	 * @param btconfid 按钮配置id
	 * @throws ServiceException
	 */
	public void repealWorkflow(String businessinsid, long soleorderid, String account, String btconfid) throws ServiceException{
		try {
			WfsFlowInfoManageModel wfflowdomain = new WfsFlowInfoManageModel();
			wfflowdomain.setBusinessinsid(businessinsid);//流程实例id
			wfflowdomain.setSoleorderid(soleorderid);//岗位顺序号
			// Builds the model a repeal button would send: button 10003, which commonLogicDeal
			// routes to stopWorkflow on the hook bean, the current time, and the given account as
			// handler, which must match the task's handler for the checks to pass.
			wfflowdomain.setPlaitperson(account);//撤销人，须为任务的处理人
			wfflowdomain.setPlaitdate(WfEngineUtil.getData());//提交时间
			wfflowdomain.setButtoncode("10003");//按钮编号
			wfflowdomain.setBtconfid(btconfid);//按钮配置主键id
			// The acting user comes from ActiveUserService rather than from a parameter.
			ActiveUser user = ActiveUserService.readActiveUser();
			stopWorkflow(wfflowdomain, user);//取回业务处理
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("流程撤销失败!", e);
		}
	}

	/**
	 * 非正常终止流程,无回滚
	 * @param businessinsid 流程实例id
	 * @param account 当前登陆账号
	 * @throws NoRollbackException
	 */
	public void stopNoInvokeWorkflowNoRB(String businessinsid,String account) throws NoRollbackException {
		try {
			// Any failure is rethrown as NoRollbackException; a ServiceException keeps its own
			// message.
			stopNoInvokeWorkflow(businessinsid,account);
		} catch (ServiceException e) {
			throw new NoRollbackException(e.getMessage(), e);
		} catch (Exception e) {
			throw new NoRollbackException("流程终止处理异常", e);
		}
	}

	/**
	 * 非正常终止流程
	 * @param businessinsid 流程实例id
	 * @param account 当前登陆账号
	 */
	public void stopNoInvokeWorkflow(String businessinsid, String account) {
		// The instance's business type is looked up so that the matching hook bean is used.
		String busitypeid = wfsBusinessinsMapper.getbustypeidByinstid(businessinsid);
		stopNoInvokeWorkflow(businessinsid, account,busitypeid);
	}

	/**
	 * 获取流程下一节点发送人
	 * @param wfmanagedomain 流程管理模型
	 * @param activeUser 当前登录人
	 * @param userList 下一节点人list
	 * @throws ServiceException
	 */
	public void getNextNodePersonWorkflow(WfsFlowInfoManageModel wfmanagedomain,ActiveUser activeUser,List<WfUserModel> userList) throws ServiceException {
		// Performs a full submit only to learn the next posts' candidates and then always throws.
		// The caller gets its answer through userList and must expect this exception every time;
		// what happens to the submit's writes depends on the transaction handling around the call.
		userList.addAll(submitWorkflow(wfmanagedomain, activeUser));
		throw new ServiceException("autorollback");
	}

	/**
	 * 按钮调用条件检查(js)
	 * @param wfmanagedomain 流程操作模型
	 * @return
	 * @throws ServiceException
	 */
	public String[] validationButtonBackJs(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
		try {
			// Always approves: slot 0 is "1" and slot 1 stays null.
			String[] array = new String[2];
			array[0] = "1";
			return array;
		} catch (Exception e) {
			throw new ServiceException("按钮调用条件检查异常!", e);
		}
	}


    // 以下是按钮调用条件检查

    /**
     * 退回按钮调用前验证
     *
     * @param wfmanagedomain
     * @return Object[0]：0：不能调用按钮 1：可以调用按钮,Object[1]:提示文字,Object[2]:可退回节点
     * @throws ServiceException
     */
    private Object[] validationButtonBack(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
        try {
            // Stops at the first failing check and returns its array unchanged. On success the
            // array has three slots: the common result and message, plus the node list taken from
            // the back-node check.
            Object[] array = validationCurrentNodeIsSign(wfmanagedomain.getFlowid(), wfmanagedomain.getPostid());
            if (!"1".equals(array[0])) {
                return array;
            }
            array = validationIsExistBackNode(wfmanagedomain.getBusinessinsid(), wfmanagedomain.getSoleorderid());
            if (!"1".equals(array[0])) {
                return array;
            }
            Object list = array[1];
            String[] carray = validationButtonCommon(wfmanagedomain, "0");
            array = new Object[3];
            array[0] = carray[0];
            array[1] = carray[1];
            array[2] = list;
            return array;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("按钮调用条件检查异常!", e);
        }
    }

    /**
     * 阅毕按钮前端校验
     *
     * @param wfmanagedomain
     * @return String[0]：0：不能调用按钮 1：可以调用按钮,String[1]:提示文字
     * @throws ServiceException
     */
    public String[] validationButtonFinishJs(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
        try {
            // Same unit check as the submit variant; a null result is turned into the pass array.
            String[] array = validateBusiUnit(wfmanagedomain, "1");
            if (array == null) {
                array = new String[]{"1", "通过"};
            }
            return array;
        } catch (Exception e) {
            throw new ServiceException("按钮调用条件检查异常!", e);
        }
    }

    /**
     * 阅毕按钮调用前验证
     *
     * @param wfmanagedomain
     * @return String[0]：0：不能调用按钮 1：可以调用按钮,String[1]:提示文字
     * @throws ServiceException
     */
    private String[] validationButtonFinish(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
        String[] array = new String[2];
        try {
            // The signature check comes first, then the common checks with unit checking on.
            array = validationCurrentNodeIsSign(wfmanagedomain.getFlowid(), wfmanagedomain.getPostid());
            if (!"1".equals(array[0])) {
                return array;
            }
            array = validationButtonCommon(wfmanagedomain, "1");
            return array;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("按钮调用条件检查异常!", e);
        }
    }

    /**
     * 悬挂按钮前端校验
     *
     * @param wfmanagedomain
     * @return String[0]：0：不能调用按钮 1：可以调用按钮,String[1]:提示文字
     * @throws ServiceException
     */
    public String[] validationButtonPauseJs(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
        try {
            // Always approves: slot 0 is "1" and slot 1 stays null.
            String[] array = new String[2];
            array[0] = "1";
            return array;
        } catch (Exception e) {
            throw new ServiceException("按钮调用条件检查异常!", e);
        }
    }

    /**
     * 悬挂按钮调用前验证
     *
     * @param wfmanagedomain
     * @return String[0]：0：不能调用按钮 1：可以调用按钮,String[1]:提示文字
     * @throws ServiceException
     */
    private String[] validationButtonPause(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
        String[] array = new String[2];
        try {
            // Adds a fork check in front: only a task on the root token passes, followed by the
            // signature check and the common checks without units.
            array = validationCurrentNodeIsFork(wfmanagedomain.getSoleorderid());
            if (!"1".equals(array[0])) {
                return array;
            }
            array = validationCurrentNodeIsSign(wfmanagedomain.getFlowid(), wfmanagedomain.getPostid());
            if (!"1".equals(array[0])) {
                return array;
            }
            array = validationButtonCommon(wfmanagedomain, "0");
            return array;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("按钮调用条件检查异常!", e);
        }
    }

    // 以下是附加方法

    /**
     * 验证岗位任务是否被认领或分配
     *
     * @return String[0]：1:正常 0:不允许处理 3:待分配,String[1]:提示文字
     * @throws ServiceException
     */
    public String[] validationTaskInstanceIsWorking(String businessinsid, long soleorderid, String account) throws ServiceException {
        String[] array = new String[2];
        try {
            // The result starts as passed with a null message; the checks below run in order and
            // the first match sets the result.
            array[0] = "1";
            WfsFlowInfoManageModel flowmangedomain = new WfsFlowInfoManageModel();
            flowmangedomain.setBusinessinsid(businessinsid);
            flowmangedomain.setSoleorderid(soleorderid);
            flowmangedomain = wfsFlowInfoManageMapper.queryOne(flowmangedomain);
            if (flowmangedomain == null) {
                throw new ServiceException("当前岗位任务不存在,请联系系统管理员!流程实例号[businessinsid]:" + businessinsid + ",岗位顺序号[soleorderid]:" + soleorderid);
            }
            // The handler check runs only when an account is given and comes before the
            // undistributed check, so "3" is returned only when the account is empty or matches
            // the handler.
            if (WfEngineConst.FLOWINFO_STATUS_OVER.equals(flowmangedomain.getStatus())) {
                array[0] = "0";
                array[1] = "当前任务已处理完成，不允许再次处理";
            } else if (WfEngineConst.FLOWINFO_STATUS_UNPROCESS.equals(flowmangedomain.getStatus())) {
                array[0] = "0";
                array[1] = "当前任务尚未领取，不允许进行处理";
            } else if (StringUtil.isNotEmpty(account) && !account.equals(flowmangedomain.getPlaitperson())) {
                array[0] = "0";
                array[1] = "当前任务已经属于操作员【" + flowmangedomain.getPlaitpersonname() + "(" + flowmangedomain.getPlaitperson() + ")】，不允许进行处理";
            }else if(WfEngineConst.FLOWINFO_STATUS_UNDISTRIBUTED.equals(flowmangedomain.getStatus())){
                array[0] = "3";
                array[1] = "当前任务尚未分配，不允许进行处理";
            }

            return array;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("检验任务状态出错!流程实例号[businessinsid]:" + businessinsid + ",岗位顺序号[soleorderid]:" + soleorderid);
        }
    }

    /**
     * 组装任务工作单元查询所需的参数
     *
     * @throws ServiceException
     */
    public Map<String, Object> queryBsmTaskWorkUnitSetURLByCond(String businessinsid, long soleorderid)
            throws ServiceException {
        // Only packs the two ids; startRunWorkflow returns this map so the caller can open the
        // first task.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("businessinsid", businessinsid);
        map.put("soleorderid", soleorderid);
        return map;
    }

    /**
     * 人员通用查询列表
     *
     * @throws ServiceException
     */
    public Map<String, Object> queryUserList(String businessinsid, long soleorderid, BsmTaskButtonSetModel bsmTaskBtn)
            throws ServiceException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("businessinsid", businessinsid);
        map.put("soleorderid", soleorderid);
        // The map always carries isSubmitNext "1". With a button configuration it also carries a
        // model holding that button's flow, post, code and config id next to the instance and task
        // ids.
        map.put("isSubmitNext", "1");

        if (null != bsmTaskBtn) {
            WfsFlowInfoManageModel wfflowdomain = new WfsFlowInfoManageModel();
            wfflowdomain.setBusinessinsid(businessinsid);
            wfflowdomain.setSoleorderid(soleorderid);
            wfflowdomain.setFlowid(bsmTaskBtn.getFlowid());
            wfflowdomain.setPostid(bsmTaskBtn.getPostid());
            wfflowdomain.setButtoncode(bsmTaskBtn.getButtoncode());
            wfflowdomain.setBtconfid(bsmTaskBtn.getBtconfid());
            map.put("wfflowdomain", wfflowdomain);
        }

        return map;
    }

    /**
     * 以下是流程大对象查询
     *
     * 查询指定任务实例对象
     *
     * @throws ServiceException
     */
    public WorkFlowTaskModel queryWorkFlowTaskInstanceModel(String businessinsid, long soleorderid) throws ServiceException {
        WorkFlowTaskModel taskdomain = new WorkFlowTaskModel();
        try {
            WfsFlowInfoManageModel flowdManageModel = new WfsFlowInfoManageModel();
            flowdManageModel.setBusinessinsid(businessinsid);
            flowdManageModel.setSoleorderid(soleorderid);
            // Reads the detail row of this task; no row is reported as the task already having
            // been processed.
            flowdManageModel = wfsFlowInfoManageMapper.selWfsBusinessFlowInfoDetail(flowdManageModel);
            if (flowdManageModel == null) {
                throw new ServiceException("查询流程大对象(任务实例对象)出错,任务已经被处理!流程实例号:" + businessinsid + ",任务实例号:" + soleorderid);
            }
            taskdomain.setTaskPoint(flowdManageModel.getPointid());
            taskdomain.setSoleorderid(soleorderid);
            taskdomain.setCurrentAccount(flowdManageModel.getPlaitperson());
            taskdomain.setCurrentDepart(flowdManageModel.getNodedeptcode());
            taskdomain.setTaskStartTime(flowdManageModel.getPlaitdate());
            taskdomain.setTaskEndTime(flowdManageModel.getSetdate());
            taskdomain.setTaskState(flowdManageModel.getStatus());
            taskdomain.setIsBackTask(flowdManageModel.getReturnflag());
            taskdomain.setIsbeBacktask(flowdManageModel.getReturnflag1());
            taskdomain.setTaskName(flowdManageModel.getPostid());
            taskdomain.setNoretid(flowdManageModel.getNoretid());
            taskdomain.setPostname(flowdManageModel.getDesname());
            taskdomain.setLimittime(flowdManageModel.getLimittime());
            final long flowid = flowdManageModel.getFlowid();
            final String postid = flowdManageModel.getPostid();
            // Work units are attached only when the row has a post and a non-zero flow id.
            if (StringUtil.isNotEmpty(postid) && flowid != 0) {
                BsmFlowunitSetModel bsmflowdomain = new BsmFlowunitSetModel();
                bsmflowdomain.setFlowid(flowid);
                bsmflowdomain.setPostid(postid);
                taskdomain.setUnitList(bsmFlowunitSetMapper.queryBsmFlowUnitSetListByCond(bsmflowdomain));
            }

        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("查询流程大对象(流程实例对象)出错!流程实例号:" + businessinsid
                    + ",岗位顺序号:" + soleorderid, e);
        }
        return taskdomain;
    }

    /**
     * 查询流程实例及其任务实例对象
     *
     * @throws ServiceException
     */
    public WorkFlowPublicPropertyModel queryWorkFlowProcessAndTaskInstanceModel(String businessinsid) throws ServiceException {
        WorkFlowPublicPropertyModel publicdomain = new WorkFlowPublicPropertyModel();
        try {
            ProcessInstance process = graphSession.getProcessInstance(Long.parseLong(businessinsid));
            if (process == null) {
                throw new ServiceException(
                        "查询流程大对象出错,流程实例对象不存在，请检当前流程是否处于流程中!流程实例号:" + businessinsid);
            }
            // Process data comes from queryWorkFlowProcessModel; task data joins engine task
            // instances with flow-info rows.
            WorkFlowProcessModel processdomain = queryWorkFlowProcessModel(businessinsid);
            publicdomain.setProcess(processdomain);
            List<TaskInstance> tasklist = taskMgmtSession.findTaskInstancesByProcessInstance(process);
            if (tasklist == null) {
                return publicdomain;
            }
            WorkFlowTaskModel taskdomain = null;
            // Engine tasks are indexed by id. A flow-info row is reported only when its
            // soleorderid matches one of them, and reported tasks follow the mapper's row order.
            Map<Long, WorkFlowTaskModel> taskmap = new HashMap<Long, WorkFlowTaskModel>();
            TaskInstance taskinstance = null;
            for (int i = 0, size = tasklist.size(); i < size; i++) {
                taskinstance = tasklist.get(i);
                taskdomain = new WorkFlowTaskModel();
                taskdomain.setTaskName(taskinstance.getName());
                taskdomain.setTaskCreateTime(WfEngineUtil.getDateTimeStr(taskinstance.getCreate()));
                taskmap.put(taskinstance.getId(), taskdomain);
            }
            WfsFlowInfoManageModel extend = new WfsFlowInfoManageModel();
            extend.setBusinessinsid(businessinsid);
            extend.setSoleorderid(null);
            List<WfsFlowInfoManageModel> list = wfsFlowInfoManageMapper.selWfsFlowInfoManageListByCond(extend);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    extend = list.get(i);
                    taskdomain = taskmap.get(extend.getSoleorderid());
                    if (taskdomain != null) {
                        taskdomain.setTaskPoint(extend.getPointid());
                        taskdomain.setSoleorderid(extend.getSoleorderid());
                        taskdomain.setCurrentAccount(extend.getPlaitperson());
                        taskdomain.setCurrentDepart(extend.getNodedeptcode());
                        taskdomain.setTaskStartTime(extend.getPlaitdate());
                        taskdomain.setTaskEndTime(extend.getSetdate());
                        taskdomain.setTaskState(extend.getStatus());
                        taskdomain.setIsBackTask(extend.getReturnflag());
                        taskdomain.setIsbeBacktask(extend.getReturnflag1());
                        taskdomain.setNoretid(extend.getNoretid());
                        taskdomain.setPostname(extend.getDesname());
                        taskdomain.setLimittime(extend.getLimittime());
                        publicdomain.getTaskList().add(taskdomain);
                    }
                }
            }
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("查询流程大对象出错!流程实例号:" + businessinsid, e);
        }
        return publicdomain;
    }

    public WorkFlowProcessTasksModel queryWorkFlowWaitingTasksByCond(String businesstypeid, String account, String departcode,List<String> rolelist,boolean pg, boolean queryAllTaskNoFlowType, WfsBusinessinsModel wfsBusinessinsModel) throws ServiceException {
        try {
            // Without account, department or at least one role there is nothing to match, so an
            // empty model is returned.
            if (StringUtil.isEmpty(account) || StringUtil.isEmpty(departcode) || rolelist == null || rolelist.isEmpty()) {
                return new WorkFlowProcessTasksModel();
            }
            String taskIds = queryWorkFlowWaitingTaskIdsByCond(account,departcode,rolelist);
            return queryWorkFlowTasksByCond(businesstypeid,taskIds,pg, queryAllTaskNoFlowType,wfsBusinessinsModel);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("查询待处理任务出错!流程类型："+businesstypeid+",当前操作员号："+account,e);
        }
    }

    public WorkFlowProcessTasksModel queryWorkFlowWorkingTasksByCond(String businesstypeid, String account,boolean pg, boolean queryAllTaskNoFlowType, WfsBusinessinsModel wfsBusinessinsModel) throws ServiceException {
        try {
            if (StringUtil.isEmpty(account)) {
                return new WorkFlowProcessTasksModel();
            }
            // Working tasks are those whose engine actor is "@" plus the account.
            String taskIds = queryWorkFlowWorkingTaskIdsByCond(account);
            return queryWorkFlowTasksByCond(businesstypeid,taskIds,pg, queryAllTaskNoFlowType,wfsBusinessinsModel);
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new ServiceException("查询处理中任务出错!流程类型："+businesstypeid+",当前操作员号："+account,e);
        }
    }

    /**
     * 查询待办理任务列表
     * @return WorkFlowProcessTasksModel
     * @throws NoRollbackException
     */
    public WorkFlowProcessTasksModel queryWorkFlowAllProcessTasksByCondNoRB(String businesstypeid,String account,String departcode,
                                                                            List<String> rolelist, boolean pg,
                                                                            boolean queryAllTaskNoFlowType, WfsBusinessinsModel wfsBusinessinsModel)
            throws NoRollbackException {
        try{
            // Same query as queryWorkFlowAllProcessTasksByCond, with every failure turned into
            // NoRollbackException.
            return queryWorkFlowAllProcessTasksByCond(businesstypeid, account, departcode, rolelist,pg, queryAllTaskNoFlowType, wfsBusinessinsModel);
        }catch(ServiceException e){
            throw new NoRollbackException(e.getMessage(),e);
        }catch(Exception e){
            throw new NoRollbackException("查询待领取及处理中任务列表异常！",e);
        }
    }

	
	
	
	
	/** 
	 * 根据条件查询所有任务信息(已处理、未处理、保存)
	 * @param businesstypeid
	 * @param account
	 * @param departcode
	 * @param rolelist
	 * @param pg
	 * @param queryAllTaskNoFlowType	查询所有的任务(包含管理员权限的操作的任务)，不区分任务所处于的流程类型。
	 * @param wfsBusinessinsModel	需要查询的业务实例模型对象
	 * @return
	 * @throws ServiceException
	 */
	public WorkFlowProcessTasksModel queryWorkFlowAllProcessTasksByCond(String businesstypeid, String account, 
			String departcode, List<String> rolelist, boolean pg, boolean queryAllTaskNoFlowType,
			WfsBusinessinsModel wfsBusinessinsModel) throws ServiceException{
		try{
			//校验
			if(StringUtil.isEmpty(account) || StringUtil.isEmpty(departcode) || rolelist==null || rolelist.isEmpty()){	//缺少必要的业务数据
				return new WorkFlowProcessTasksModel();
			}
			String workingTaskIds = queryWorkFlowWorkingTaskIdsByCond(account);						//已处理、保存的任务ID
			String waitingTaskIds = queryWorkFlowWaitingTaskIdsByCond(account, departcode, rolelist);	//未处理的任务ID
			String taskIds = "";
			// The two id lists are joined with waiting ids first, e.g. waiting "3,4" and working
			// "9" give "3,4,9"; an empty side is dropped so no stray comma appears.
			if(StringUtil.isEmpty(workingTaskIds)){
				taskIds = waitingTaskIds;
			}else if(StringUtil.isEmpty(waitingTaskIds)){
				taskIds = workingTaskIds;
			}else{
				taskIds = waitingTaskIds + "," + workingTaskIds;
			}
			return queryWorkFlowTasksByCond(businesstypeid, taskIds, pg, queryAllTaskNoFlowType, wfsBusinessinsModel);
		}catch(ServiceException e){
			throw e;
		}catch(Exception e){
			throw new ServiceException("查询所有任务出错!流程类型："+businesstypeid+",当前操作员号："+account, e);
		}
	}

	/**
	 * 根据任务实例中固定变量名获得工作流实例中的流程变量
	 * @param businessinsid
	 * @param soleorderid
	 * @param variablename
	 * @return
	 * @throws ServiceException
	 */
	public String queryWorkflowTaskVariable(String businessinsid, long soleorderid,
			String variablename) throws ServiceException{
		String variablevalue = "";
		Token currentToken = null;
		TaskInstance taskInstance = null;
		try{
			//查询流程信息
			taskInstance = taskMgmtSession.getTaskInstance(soleorderid);		
			if(taskInstance == null){
				throw new ServiceException("根据岗位顺序号["+soleorderid+"],查询不到任务信息!");
			}
			currentToken = taskInstance.getToken();		
			
			// The variable is read at the task's token and cast to String, so a value of another
			// type fails and is wrapped in a ServiceException.
			variablevalue = (String)currentToken.getProcessInstance().getContextInstance().getVariable(variablename, currentToken);		
		}catch(Exception e){
			throw new ServiceException("查询流程变量["+variablename+"]失败!",e);
		}
		return variablevalue;
	}
	
	/**
	 * 设置当前岗位业务单元监控完成状态
	 * @return
	 * @throws ServiceException 
	 */
	public int updateWorkFlowTaskUnitState(String businessinsid, long soleorderid, 
			String businessunitid, String state) throws ServiceException{
		int n = 0;
		try{
			WfsFlowInfoManageModel wfsflow = new WfsFlowInfoManageModel();
			wfsflow.setBusinessinsid(businessinsid);
			wfsflow.setSoleorderid(soleorderid);
			wfsflow = wfsFlowInfoManageMapper.queryOne(wfsflow);
			// The task's row must exist and be in process; only then may its unit states change.
			if(wfsflow == null){
				throw new ServiceException("当前任务实例不存在!"
						+"流程实例号["+businessinsid+"],岗位顺序号["+soleorderid+"]");
			}else if(!WfEngineConst.FLOWINFO_STATUS_PROCESS.equals(wfsflow.getStatus())){
				throw new ServiceException("当前任务未处于处理中状态，不允许设置业务单元状态!"
						+"流程实例号["+businessinsid+"],岗位顺序号["+soleorderid+"]");
			}
			
			WfsBusinsunitModel unitdomain = new WfsBusinsunitModel();
			unitdomain.setBusinessinsid(businessinsid);
			unitdomain.setSoleorderid(soleorderid);
			unitdomain.setBusinessunitid(businessunitid);
			unitdomain.setUnitoverf(state);
			n = wfsBusinsunitMapper.updWfsBusinsunitBycond(unitdomain);
			// No matching unit row is an error only when the unit is configured as required
			// (nesorsel "0"); for an optional unit the method returns 0.
			if(n <= 0){
				BsmFlowunitSetModel flowUnitModel = new BsmFlowunitSetModel();
				flowUnitModel.setFlowid(wfsflow.getFlowid());
				flowUnitModel.setPostid(wfsflow.getPostid());
				flowUnitModel.setBusinessunitid(businessunitid);
				flowUnitModel = bsmFlowunitSetMapper.queryOne(flowUnitModel);
				if("0".equals(flowUnitModel.getNesorsel())){
					throw new ServiceException("更新业务单元信息出错!"
							+"流程实例号["+businessinsid+"],岗位顺序号["+soleorderid+"],业务单元编号["+businessunitid+"]");
				}
			}
		}catch(ServiceException e){ throw e;
		}catch(Exception e){
			throw new ServiceException("设置当前岗位业务单元是否完成出错!", e);
		}
		return n;
	}
	
	/**
	 * 根据工作流实例编号、岗位顺序号、业务单元编号查询业务单元当前状态
	 * @param ext
	 * @throws ServiceException
	 */
	public String queryWfsBusinsunitUnitoverfBycond(WfsBusinsunitModel ext) throws ServiceException{
		try{
			WfsBusinsunitModel data = wfsBusinsunitMapper.queryWfsBusinsunitBycond(ext);
			// With no unit row, the task's flow and post locate the unit configuration: a required
			// unit raises an error and an optional one returns "-1".
			if(data == null){
				//查询当前任务实例信息
				WfsFlowInfoManageModel wfsflow = new WfsFlowInfoManageModel();
				wfsflow.setBusinessinsid(ext.getBusinessinsid());
				wfsflow.setSoleorderid(ext.getSoleorderid());
				wfsflow = wfsFlowInfoManageMapper.queryOne(wfsflow);
				
				//业务单元是否为非必需操作的
				BsmFlowunitSetModel flowUnitModel = new BsmFlowunitSetModel();
				flowUnitModel.setFlowid(wfsflow.getFlowid());
				flowUnitModel.setPostid(wfsflow.getPostid());
				flowUnitModel.setBusinessunitid(ext.getBusinessunitid());
				flowUnitModel = bsmFlowunitSetMapper.queryOne(flowUnitModel);
				if("0".equals(flowUnitModel.getNesorsel())){
					throw new ServiceException("没有查询到业务单元信息!"
							+"流程实例号[businessinsid]:"+ext.getBusinessinsid()
							+",岗位顺序号[soleorderid]："+ext.getSoleorderid()
							+",业务单元编号[businessunit]:"+ext.getBusinessunitid());
				}
				return "-1";
			}
			return data.getUnitoverf();
		}catch(ServiceException e){
			throw e;
		}catch(Exception e){
			throw new ServiceException("查询业务单元完成状态失败!"
					+"流程实例号[businessinsid]:"+ext.getBusinessinsid()
					+",岗位顺序号[soleorderid]："+ext.getSoleorderid()
					+",业务单元编号[businessunit]:"+ext.getBusinessunitid(),e);
		}
	}
	
	/**
	 * 查询所有待办理,待签收和处理中(已保存)的任务  
	 * @param account
	 * @param departcode
	 * @param rolelist
	 * @throws ServiceException
	 */
	public WorkFlowProcessTasksModel queryAllProcessTasks(String account, String departcode,
			List<String> rolelist) throws ServiceException {
		WorkFlowProcessTasksModel processTasks = new WorkFlowProcessTasksModel();
		try{
			//校验
			if(StringUtil.isEmpty(account) || StringUtil.isEmpty(departcode) || rolelist==null || rolelist.isEmpty()){	//缺少必要的业务数据
				return processTasks;
			}			
			// Keeps the two id strings apart, unlike queryWorkFlowAllProcessTasksByCond, which
			// joins them.
			processTasks.setSoleorderidsForProcess(queryWorkFlowWorkingTaskIdsByCond(account));	//处理中的任务
			processTasks.setSoleorderidsForWait(queryWorkFlowWaitingTaskIdsByCond(account, departcode, rolelist));	//待办理,待签收的任务
		}catch(Exception e){
			throw new ServiceException("查询所有任务ID出错!",e);
		}
		
		return processTasks;
	}
	
	/**
	 * 查询可以回退的步骤
	 * @param soleorderid
	 * @param busiinsid
	 * @param postname
	 * @throws ServiceException
	 */
	public List<BackListModel> getBackNode(long soleorderid, String busiinsid,String postname) throws ServiceException{
		List<BackListModel> dataList = null;
		try{
			TaskInstance ti = taskMgmtSession.getTaskInstance(soleorderid);
			Map<String, Object> map = new HashMap<String, Object>();
			// Same query as the back-node check, with DELSELF "1" and an extra POSTNAME condition;
			// the task's name and token limit it to the current branch.
			map.put("TASKNAME", ti.getName());
			map.put("BUSIINSID", busiinsid);
			map.put("TOKEN", ti.getToken().getId());
			map.put("DELSELF", "1");
			map.put("POSTNAME", postname);
		    dataList = wfsFlowInfoManageMapper.getBackNodeList(map);			
		}catch(Exception e){
			throw new ServiceException("获取回退任务列表失败!",e);
		}
		return dataList;
	}
	

	/**
	 * 强制停止工作流(状态为1表示阅后即焚，0表示正常结束) \<br\>
	 * 
	 * @param businessinsid
	 * @param account
	 * @param busitypeid
	 * @throws ServiceException
	 */
	private void stopNoInvokeWorkflow(String businessinsid, String account,String busitypeid){
		try{
			String curDate = WfEngineUtil.getData();	//系统当前日期
			//调用用户实现的强制终止方法
			AWorkFlowService workFlowService = getServiceByType(busitypeid);
			// The hook runs first, so an exception from it stops everything before any task is
			// ended.
			if(workFlowService != null){
				workFlowService.forcedStopWorkflow(businessinsid, account);	
			}
			
			//停止任务
			ProcessInstance processintance = graphSession.getProcessInstance(Long.parseLong(businessinsid));
			List<TaskInstance> taskintancelist = taskMgmtSession.findTaskInstancesByProcessInstance(processintance);
			// Every task instance the engine returns for the instance is stopped, each marking its
			// row over and ending with signalling off.
			if(!(taskintancelist==null || taskintancelist.size()<1)){
				for(int i=0; i<taskintancelist.size(); ++i){
					 TaskInstance taskintance = taskintancelist.get(i);
					 stopTask(taskintance, curDate);	//停止任务
				}
			}
			//停止流程
			stopProcess(processintance, curDate, account, false);
		}catch(ServiceException e){
			throw e;
		}catch(Exception e){
			throw new ServiceException("工作流强制终止错误!",e);
		}
	}
	/**
	 * 停止流程
	 * @param processintance
	 * @param curDate
	 * @param account
	 * @param isNormal	是否正常停止
	 * @throws ServiceException 
	 */
	private void stopProcess(ProcessInstance processintance, 
			String curDate, String account, boolean isNormal) throws ServiceException{	
		//结束主流程
		if(!processintance.hasEnded()) {
			// The engine instance is ended only if still running, so the business row is still
			// updated when the engine has already finished.
			processintance.end();
		}
		
		//修改业务实例表中的跟踪字段
		WfsBusinessinsModel businessdomain = new WfsBusinessinsModel();
		businessdomain.setBusinessinsid(processintance.getId()+"");
		businessdomain.setBusinessoverf(WfEngineConst.WFS_BUSINESSINS_BOVER_YES);		//业务流程结束跟踪标志	
		businessdomain.setBusovetime(curDate);	//业务流程结束时间	
		businessdomain.setBusoveperson(account);	//业务流程结束者帐号
		// averagef is written as "0" for a normal end and "1" for an abnormal one;
		// queryWorkFlowProcessModel reports it as isUnusual.
		if(isNormal){
			businessdomain.setAveragef("0");	//是否阅后即焚	
		}else{
			businessdomain.setAveragef("1");	//是否阅后即焚	
		}
		int n = wfsBusinessinsMapper.update(businessdomain);
		if(n <= 0){
			throw new ServiceException("停止工作流操作，更新流程实例表[WFS_BUSINESSINS]失败!"
					+"流程实例号[businessinsid]:"+processintance.getId());
		}
	}

	
	/**
	 * 验证当前节点是否为并发节点
	 * @param soleorderid
	 * @throws ServiceException
	 */
	private String[] validationCurrentNodeIsFork(long soleorderid) 
			throws ServiceException{	
		String[] array = new String[2];
		try{
			array[0] = "1";
			//获取工作任务实例
			TaskInstance taskintance = taskMgmtSession.getTaskInstance(soleorderid);		
			//判断当前流程是否处于主干流程上。即不是并发节点(fork/join)
			Token currentToken = taskintance.getToken();
			// Only a task on the root token passes; any task on a child token is refused.
			if(currentToken.isRoot()) {	//主干流程
				return array;
			}
			array[0] = "0";
			array[1] = "流程处于并发节点，不允许此操作!";
		}catch(Exception e){
			throw new ServiceException("检验任务是否为fork并发节点出错!"
					+"岗位顺序号[soleorderid]:"+soleorderid,e);
		}
		return array;
	}
	/**
	 * 是否为会签节点
	 * @param flowid
	 * @param postid
	 * @throws ServiceException
	 */
	private String[] validationCurrentNodeIsSign(Long flowid, String postid) 
			throws ServiceException{	
		String[] array = new String[2];
		try{
			array[0] = "1";
			//获取当前岗位的属性信息
			BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(postid, flowid);
			if(bsmtaskdomain == null){
				throw new ServiceException("查询不到工作台配置信息!"
						+"流程定义编号[flowid]:"+flowid
						+"、当前岗位编号[postid]:"+postid);
			}
			// Non-signature posts pass, and a signature post ("1") gets "0" with a message. A
			// missing configuration throws, and other failures are rethrown without their cause.
			if(!"1".equals(bsmtaskdomain.getIssignature())){
				return array;
			}
			
			array[0] = "0";
			array[1] = "流程处于会签节点，不允许此操作!";
		}catch(ServiceException e){
			throw e;
		}catch(Exception e){
			throw new ServiceException("检验任务是否为会签节点出错！"
					+"当前岗位编号[postid]:"+postid);
		}
		return array;
	}
	
	/**
	 * 校验基础条件,包括:
	 * 1)校验任务实例的合法性
	 * 2)校验业务单元
	 * 3)校验任务按钮配置限制条件(业务逻辑层面上的校验)
	 * @param wfmanagedomain
	 * @param isCheckUnit
	 * @return
	 * @throws ServiceException
	 */
	private String[] validationButtonCommon(WfsFlowInfoManageModel wfmanagedomain, String isCheckUnit) throws ServiceException{
		String[] array = new String[2];
		try{
			/***************1.校验任务实例的合法性*******************/
			if(wfmanagedomain.isRetractTask()){
				// Retract requests skip every check and pass with a null message.
				array[0] = "1";
				return array;		//拾回操作不需要校验。
			}
			// The task must be in process and held by plaitperson; a "0" or "3" result is returned
			// at once.
			array = validationTaskInstanceIsWorking(wfmanagedomain.getBusinessinsid(), 
					wfmanagedomain.getSoleorderid(), wfmanagedomain.getPlaitperson());
			if(!"1".equals(array[0])){
				return array;
			}
			/***************2.校验业务单元*******************/
			String[] unitarray = validateBusiUnit(wfmanagedomain, isCheckUnit);
			// A non-null unit result names the unfinished required units and is returned as the
			// failure.
			if(unitarray != null){
				return unitarray;
			}
			
			/*** 3.校验任务按钮配置(业务逻辑层面上)**/
			Token token = taskMgmtSession.getTaskInstance(wfmanagedomain.getSoleorderid()).getToken();
			// The button's display condition sees the token's process variables plus the task's
			// soleorderid.
			Map<String, String> varimap = token.getProcessInstance().getContextInstance().getVariables(token);
			varimap.put("soleorderid", ""+wfmanagedomain.getSoleorderid());
			
			BsmTaskButtonSetModel taskdomain = new BsmTaskButtonSetModel();
			taskdomain.setFlowid(wfmanagedomain.getFlowid());
			taskdomain.setPostid(wfmanagedomain.getPostid());
			taskdomain.setButtoncode(wfmanagedomain.getButtoncode());
			taskdomain.setBtconfid(wfmanagedomain.getBtconfid());
			array = validationBsmTaskButtonSetOfLogic(varimap, taskdomain);
		}catch(ServiceException e){
			throw e;
		}catch(Exception e){
			throw new ServiceException("检验按钮能够调用业务逻辑失败!",e);
		}
		return array;
	}	

    /**
     * 判断是否可以显示
     * @param varimap 变量Map
     * @param bsmtaskdomain 按钮配置
     * @return 判断结果及提示信息
     * @throws ServiceException
     */
    private String[] validationBsmTaskButtonSetOfLogic(Map<String,String> varimap,BsmTaskButtonSetModel bsmtaskdomain)
            throws ServiceException{
        String displaycondition = "";
        String[] array = new String[2];
        try {
            array[0] = "1";
            // 流程定义编号
            Long flowid = bsmtaskdomain.getFlowid();
            // 当前岗位编号
            String postid = bsmtaskdomain.getPostid();
            // Flow, post and config id are saved before the parameter is replaced by the detail
            // lookup, for the error message and for the workBenchRepeal case.
            String bfconfid = bsmtaskdomain.getBtconfid();

            if (SystemUtil.isUsingMySQL()) {
                bsmtaskdomain = bsmTaskButtonSetMapper.selBsmTaskButtonSetDetailByCondMySQL(bsmtaskdomain);
            }else {
                bsmtaskdomain = bsmTaskButtonSetMapper.selBsmTaskButtonSetDetailByCond(bsmtaskdomain);
            }

            // A workbench repeal with no button configuration passes; any other missing
            // configuration is an error.
            if (bsmtaskdomain == null && "workBenchRepeal".equals(bfconfid)) {
                return array;
            }

            if (bsmtaskdomain == null ) {
                throw new ServiceException("工作台与按钮对应关系不存在，请检查当前工作台配置信息！流程定义编号[flowid]:"+flowid+"、当前岗位编号[postid]:"+postid);
            }
            if( bsmtaskdomain.getDisplaycondition()!=null &&!"".equals(bsmtaskdomain.getDisplaycondition())){
                List<Object> params = new ArrayList<Object>();
                // The display condition is SQL with variables bound through
                // WfEngineUtil.bindVariables, and its single result must equal "1". Otherwise the
                // message is the configured displaymsg, else the query's own result, else a
                // generic failure text.
                displaycondition = WfEngineUtil.bindVariables(bsmtaskdomain.getDisplaycondition(), varimap, params);
                displaycondition = DBExecutor.doQuery(displaycondition, params.toArray());
                if(!"1".equals(displaycondition) ){
                    array[0] = "0";
                    if(StringUtil.isEmpty(bsmtaskdomain.getDisplaymsg())){
                        array[1] = StringUtil.isEmpty(displaycondition) ? "操作失败!" : displaycondition;
                    }else{
                        array[1]=bsmtaskdomain.getDisplaymsg();
                    }
                }
            }
            return array;
        } catch(ServiceException e){
            throw e;
        }catch (Exception e) {
            throw new ServiceException("按钮执行条件判断异常！",e);
        }
    }

    public AWorkFlowService getFeaturesService(String businessinsid){

        // Finds the business type of the instance, then the optional hook bean for that type.
        String busitypeid = wfsBusinessinsMapper.getbustypeidByinstid(businessinsid);

        return getServiceByType(busitypeid);
    }

    private AWorkFlowService getServiceByType(String busitypeid){
        AWorkFlowService workFlowService = null;
        // The bean name is "workFlow" plus the type id, e.g. "workFlowT01" for type T01. A type
        // without such a bean gets null, and every caller treats null as having no hooks.
        String serviceId = "workFlow"+busitypeid;
        if(ServiceAssistant.containsBean(serviceId)){
            workFlowService = (AWorkFlowService)ServiceAssistant.getServiceBean(serviceId);
        }
        return workFlowService;
    }

    /**
     * 流程处理
     * @param bsmtaskdomain
     * @param taskinstance 当前待办事项模型
     * @return 流程记录列表与关联记录列表
     */
    private Map<String,List<?>> processNode( String businessinsid,TaskInstance taskinstance,String[] personArray ,
                                             BsmTaskWorkUnitSetModel bsmtaskdomain , String previousPersons, String curDate, String actorid) throws SQLException, ServiceException{

        // 机构编号
        String departcode = (String) taskinstance.getToken().getProcessInstance().getContextInstance().getVariable("departcode", taskinstance.getToken());

        // 当前任务角色编号
        String roleid = taskinstance.getActorId();

        // 抽取虚拟机构变量
        String bline = null;
        // The actor id the task holds on entry is taken as its role id and then overwritten with
        // the group actor "#" + department + role, plus "*" + bline when the token has bline, e.g.
        // D01, R9 and B2 give "#D01R9*B2". queryWorkFlowWaitingTaskIdsByCond searches for exactly
        // these two forms.
        if(taskinstance.getToken().getProcessInstance().getContextInstance().hasVariable("bline", taskinstance.getToken())){
            bline = (String) taskinstance.getToken().getProcessInstance().getContextInstance().getVariable("bline", taskinstance.getToken());
            taskinstance.setActorId("#" + departcode + roleid + "*" + bline);
         }else{
            taskinstance.setActorId("#" + departcode + roleid);
        }

        /*第一个下级节点*/
        WfsFlowInfoManageModel firstWfManaDm = new WfsFlowInfoManageModel();
        // Every task yields at least this flow-info row and one work-unit row; the branches below
        // only change assignment and add signature rows.
        firstWfManaDm.init(businessinsid, roleid, taskinstance.getId(), departcode, taskinstance.getToken().getId(), taskinstance.getTask().getName(), previousPersons,bline,bsmtaskdomain.getLimittimedays());
        firstWfManaDm.setPersonselectflag(bsmtaskdomain.getPersonselectflag());
        firstWfManaDm.setFlowid(bsmtaskdomain.getFlowid());

        List<WfsFlowInfoManageModel> flowList = new ArrayList<WfsFlowInfoManageModel>();
        flowList.add(firstWfManaDm);

        Map<String,List<?>> retMap = new HashMap<String, List<?>>();
        retMap.put("flowList", flowList);

        WfsBusinsunitModel firstWfsUnitDm = new WfsBusinsunitModel();
        firstWfsUnitDm.init(businessinsid,taskinstance.getId(),bsmtaskdomain.getFlowid(),bsmtaskdomain.getPostid());

        List<WfsBusinsunitModel> unitList = new ArrayList<WfsBusinsunitModel>();
        unitList.add(firstWfsUnitDm);
        retMap.put("unitList", unitList);

        /* 流程实例流转处理 */
        // 一个下一级(岗位)的处理人 ,且启用直接分配
        if (personArray.length == 1&& "1".equals(bsmtaskdomain.getIssbmdirect())) {
            // 直接分配人员(不支持会签)
            assignTask( personArray[0],curDate,firstWfManaDm,taskinstance);
            // One candidate on a direct post: the task is assigned to that person at once and none
            // of the later rules apply.
            return retMap;
        }
        // 一个下一级(岗位)的处理人 ,指定处理人
        if (WfEngineConst.BSM_TASKWORKUNITSET_PERSONSELECTFLAG_SELECT.equals(bsmtaskdomain.getPersonselectflag())) {
            // SELECT posts: unless this is the first node, the task is held for actorid with
            // status undistributed, waiting for a person choice; on the first node it stays on the
            // group actor.
            if(!WfEngineConst.ISFIRSTNODE.equals(actorid)){
                taskinstance.setActorId("@" + actorid);
                firstWfManaDm.setStatus(WfEngineConst.FLOWINFO_STATUS_UNDISTRIBUTED);
                firstWfManaDm.setPlaitperson(actorid);
            }
            return retMap;
        }

        // Signature posts: the first candidate takes this task and each further candidate gets a
        // new instance of the same task on the same token with its own rows, e.g. three candidates
        // give three flow-info and three unit rows. The candidate array must not be empty here.
        if ("1".equals(bsmtaskdomain.getIssignature())) {
            assignTask( personArray[0],curDate,firstWfManaDm,taskinstance);

            // 如果符合会签条件, 则进行会签设置
            // 设置该taskinstance为参加会签
            Task task = taskinstance.getTask();
            Token currenttoken = taskinstance.getToken();

            for (int k = 1; k < personArray.length; k++) {
                TaskInstance currentTaskinstance = taskinstance.getTaskMgmtInstance().createTaskInstance(task, currenttoken);
                WfsFlowInfoManageModel workflowdomain = new WfsFlowInfoManageModel();
                workflowdomain.init(businessinsid, roleid, currentTaskinstance.getId(), departcode, currentTaskinstance.getToken().getId(), currentTaskinstance.getTask().getName(), previousPersons,bline,bsmtaskdomain.getLimittimedays());
                workflowdomain.setFlowid(bsmtaskdomain.getFlowid());
                assignTask( personArray[k],curDate,workflowdomain,currentTaskinstance);
                WfsBusinsunitModel wfsUnitDm = new WfsBusinsunitModel();
                wfsUnitDm.init(businessinsid,currentTaskinstance.getId(),bsmtaskdomain.getFlowid(),bsmtaskdomain.getPostid());
                flowList.add(workflowdomain);
                unitList.add(wfsUnitDm);
            }
            return retMap;
        }

        // 多个下一级(岗位)的处理人
        if (WfEngineConst.BSM_TASKWORKUNITSET_PERSONSELECTFLAG_LOGIC.equals(bsmtaskdomain.getPersonselectflag())) {
            // LOGIC posts without direct assignment become a pool of all candidates with no single
            // actor; POST posts keep the group actor set above.
            taskinstance.setPooledActors(personArray);
            taskinstance.setActorId(null);
        }

        return retMap;
    }

    /**
     * 插入记录数据主表
     * */
    private int insFlowManage(List<WfsFlowInfoManageModel> list){
        // Both batch inserts pass the whole list under the key "ids" to one mapper statement.
        Map<String, List<WfsFlowInfoManageModel>> map = new HashMap<String, List<WfsFlowInfoManageModel>>();
        map.put("ids", list);
        return  wfsFlowInfoManageMapper.insertfmanage(map);
    }

    /**
     * 插入记录数据关联表
     * */
    private int insUnit(List<WfsBusinsunitModel> list){
        Map<String, List<WfsBusinsunitModel>> map = new HashMap<String, List<WfsBusinsunitModel>>();
        map.put("ids", list);
        return wfsBusinsunitMapper.BatchinsWfsBusinsunit(map);
    }

    private List<BackListModel> getTaskListByToken(String businessid, Long token){
        // The three wrappers differ only in what they pass to getBackNodeList: by token sends no
        // name and DELSELF "1", by name sends the name and no DELSELF, and except-name sends both.
        return getNodeTaskList(null, businessid, token, "1");
    }

    private List<BackListModel> getTaskListByName(String taskname, String businessid, Long token){
        return getNodeTaskList(taskname, businessid, token, null);
    }

    private List<BackListModel> getTaskListExceptName(String taskname, String businessid, Long token){
        return getNodeTaskList(taskname, businessid, token, "1");
    }

    private List<BackListModel> getNodeTaskList(String taskname, String businessid, Long token, String deleself){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("TASKNAME", taskname);
        map.put("BUSIINSID", businessid);
        map.put("TOKEN", token);
        map.put("DELSELF", deleself);
        return wfsFlowInfoManageMapper.getBackNodeList(map);
    }

    /**
     *
     * 从节点列表中获取节点SOLEORDERID集合，实现顺序退回
     * @param nodeList 当前流程节点列表（顺序）
     * @param soleorderid 当前任务ID
     * @param minSoleorderid 当前需要退回的最小节点SOLEORDERID
     * */
    private String getBackSoleorderidList(List<BackListModel> nodeList,Long soleorderid,Long minSoleorderid){
        String retStr = "";
        // Walks the ordered list, collects from the first node equal to minSoleorderid onward,
        // then appends the current id, e.g. 11, 15, 20 with min 15 and current 25 give "15,20,25";
        // a min not in the list gives just "25".
        boolean reached = false;
        for (BackListModel node : nodeList) {
            if(!reached && minSoleorderid.equals(node.getSoleorderid())){
                reached = true;
            }
            if(reached){
                retStr +=node.getSoleorderid()+",";
            }
        }
        retStr += soleorderid;

        return retStr;
    }

    /**
     * 退回操作后，数据表需要更新的数据
     * */
    private void updateFlowInfoManage(Map<String,String> map){
        // Adds returnflag YES to the given map, changing it in place, before the mapper update.
        map.put("returnflag", WfEngineConst.FLOWINFO_RETURNFLAG_YES);
        wfsFlowInfoManageMapper.updWfsFlowInfoManage(map);
    }
    /**
     * 遍历token树，更新数据表backflag（即子节点退回操作，更新断开之前正常，未阅读数据状态）
     * */
    private void updateChildTokenReturnFlag(Token token, long toBackSoleorderid,long oldSoleorderid){
        Map<String, Token> childBackTokenMap = token.getChildren();

        // Child tokens are visited from the highest token id down; for each, the first row found
        // on it decides whether it is handled.
        List<Token> list = sortChildTokenMapDesc(childBackTokenMap);

        List<String> postidList = new ArrayList<String>();
        for (Token backTempToken : list) {
            List<BackListModel> nodeList = this.getTaskListByToken(String.valueOf(token.getProcessInstance().getId()),backTempToken.getId());
            if(nodeList.size() <= 0)
                continue;
            // A child is handled when its first row's post was already handled in this pass or its
            // soleorderid is at least the back target, e.g. with target 15 a child whose first row
            // is 12 is skipped unless its post was seen before.
            if(!(postidList.contains(nodeList.get(0).getPostid()) || (toBackSoleorderid <= nodeList.get(0).getSoleorderid())))
                continue;
            postidList.add(nodeList.get(0).getPostid());

            Map<String, Long> map = new HashMap<String,Long>();
            map.put("TOKEN", backTempToken.getId());
            map.put("OLDSOID", oldSoleorderid);
            // updateback receives the child token and the task being backed out of; the same rule
            // is then applied to the child's own children.
            wfsFlowInfoManageMapper.updateback(map);

            this.updateChildTokenReturnFlag(backTempToken, toBackSoleorderid,oldSoleorderid);
        }
    }

    /**
     * 对子节点token集合根据token降序排序
     * */
    private List<Token> sortChildTokenMapDesc(Map<String, Token> childBackTokenMap) {
        // A null map gives an empty list; otherwise the children are returned sorted by descending
        // token id.
        List<Token> list = new ArrayList<Token>();
        if(null != childBackTokenMap){
            Iterator<String> backitor = childBackTokenMap.keySet().iterator();
            while(backitor.hasNext()){
                Token backTempToken = childBackTokenMap.get(backitor.next());
                list.add(backTempToken);
            }
            Collections.sort(list,new Comparator<Token>() {
                @Override
                public int compare(Token t1, Token t2) {
                    return Long.valueOf(t2.getId()-t1.getId()).intValue();
                }
            });
        }
        return list;
    }

    /**
     * 未完成任务所有的上级token下的activetask
     * */
    private List<TaskInstance> getAllTaskList(Token currentToken, ProcessInstance process){
        List<TaskInstance> taskintancelist = new ArrayList<TaskInstance>();

        // 查询子节点taskinstance
        if(currentToken.getActiveChildren()!=null && !currentToken.getActiveChildren().isEmpty()){
            // Result order: tasks on active child tokens, then the current token and each ancestor
            // up to but not including the root, then the root; when the current token is the root
            // it is read once.
            Iterator<?> itor = currentToken.getActiveChildren().keySet().iterator();
            while (itor.hasNext()) {
                taskintancelist.addAll(taskMgmtSession.findTaskInstancesByToken(currentToken.getActiveChildren().get(itor.next().toString()).getId()));
            }
        }

        // 查询父节点taskinstance
        Token tempToken = currentToken;
        while(tempToken!=null && tempToken.getId()!=process.getRootToken().getId()){

            taskintancelist.addAll(taskMgmtSession.findTaskInstancesByToken(tempToken.getId()));

            tempToken = tempToken.getParent();
        }
        taskintancelist.addAll(taskMgmtSession.findTaskInstancesByToken(process.getRootToken().getId()));
        return taskintancelist;
    }

    /**
     * 获取下一节点岗位一下处理人(多元素、单元素(当启用直接分配人员的时候)) and 分发到个人
     * */
    private Map<String, ?> getPersonList(BsmTaskWorkUnitSetModel bsmtaskdomain, TaskInstance taskInstance, String loginAccount) throws Exception{
        WfUserModel sysuser=new WfUserModel();
        // The next post's role is the task's actorIdExpression, the department is the token's
        // departcode and the bline is its bline; together they select the candidate users.
        String roleid = taskInstance.getTask().getActorIdExpression();//下一级要进入的岗位
        sysuser.setRoleid(roleid);

        //根据机构和角色查询本机构某角色下的所有人员
        String departcode = (String) taskInstance.getToken().getProcessInstance().getContextInstance().getVariable("departcode", taskInstance.getToken());
        sysuser.setDeptcode(departcode);

         // 添加虚拟机构(bline)
        String bline = (String) taskInstance.getToken().getProcessInstance().getContextInstance().getVariable("bline", taskInstance.getToken());
        sysuser.setBline(bline);

         /*在进入边界节点之前先取出本身的已办人员 */
        if (WfEngineUtil.boderNodeSelfDeal()) {
            // With boderNodeSelfDeal on, the given quoted accounts are also placed in the user
            // query as its account condition.
            sysuser.setAccount(loginAccount);
        }

        String[] personArray = new String[0];
        List<String> accountList = new ArrayList<String>();
        List<WfUserModel> roleuserlist = wfUserMapper.selSysUserListByCond(sysuser);
        
        // Candidate accounts keep the query order; no user gives an empty array, never null.
        if(roleuserlist.size() > 0){
        	for(int j = 0; j < roleuserlist.size(); j++) {
        		accountList.add(roleuserlist.get(j).getAccount());
        	}

            personArray = accountList.toArray(new String[accountList.size()]);
        }
        
        Map<String, Object> retMap = new HashMap<String,Object>();
        retMap.put("seluserlist", roleuserlist);


        /* 先判断是否要进行逻辑处理 */
		if (WfEngineConst.BSM_TASKWORKUNITSET_PERSONSELECTFLAG_LOGIC.equals(bsmtaskdomain.getPersonselectflag())) {
			// LOGIC posts replace the role users with the accounts the post's SQL logic returns;
			// see getPersonLogicList.
			personArray = getPersonLogicList(taskInstance, bsmtaskdomain.getLogicalperson(), accountList, loginAccount);
		}

		retMap.put(PERSONARRAY, personArray);
        
        // 弹出人员分配到个人
        if (WfEngineConst.BSM_TASKWORKUNITSET_PERSONSELECTFLAG_SELECT.equals(bsmtaskdomain.getPersonselectflag())) {
            // A SELECT post with no candidate fails with a message naming the department and role,
            // whose names are looked up for display only.
            if (personArray.length < 1) {
                WfDepartmentModel extend = new WfDepartmentModel();
                extend.setDeptcode(departcode);
                extend = wfDepartmentMapper.selSysDepartmentDetailByCond(extend);

                WfRoleModel ext = new WfRoleModel();
                ext.setRoleid(roleid);
                ext = wfRoleMapper.queryList(ext).stream().findFirst().orElse(null);

                throw new ServiceException("配置出错了：下一岗配置的角色下人员不存在,请联系系统管理员进行配置! (机构编号:"+departcode+"机构名称:"+(extend == null ? "" : extend.getDeptname())+"角色编号:"+roleid+"角色名称:"+(ext == null ? "" : ext.getRolename())+")");
            }
            // A choice entry is built for several candidates, or for one when direct assignment is
            // "0". Its name is the post's description, else the node name, and callers collect it
            // as the list of users to pick from.
            if (personArray.length > 1 || (personArray.length == 1 && "0".equals(bsmtaskdomain.getIssbmdirect()))) {

                String nodeName ="";
                if (StringUtil.isNotEmpty(bsmtaskdomain.getDesname())) {
                    nodeName = bsmtaskdomain.getDesname();
                } else {
                    nodeName = taskInstance.getToken().getNode().getName();
                }

                sysuser.setRolename(nodeName);
                sysuser.setPostid(bsmtaskdomain.getPostid());
                sysuser.setSoleorderid(taskInstance.getId());
                sysuser.setBusinessinsid(String.valueOf(taskInstance.getProcessInstance().getId()));
                sysuser.setUserlist(roleuserlist);
                sysuser.setPersonselectflag(bsmtaskdomain.getPersonselectflag());

                retMap.put("userlist", sysuser);
            }
        }

        return retMap;
    }

    /**
     * 通过逻辑，从角色中选择人员处理
     * */
    private String[] getPersonLogicList(TaskInstance taskInstance, String logical, List<String> accountList, String loginAccount) throws Exception {
        // The logic SQL is bound with the token's variables plus soleorderid, and each result row
        // must carry an ACCOUNT column.
        Map<String, String> varimap = taskInstance.getProcessInstance().getContextInstance().getVariables(taskInstance.getToken());
        varimap.put("soleorderid", taskInstance.getId()+"");

        List<Object> params = new ArrayList<Object>();
        if( varimap != null){
            logical = WfEngineUtil.bindVariables(logical, varimap, params);
        }
        List<Map<String, Object>> accoutMapList = DBExecutor.doQueryMapList(logical, params.toArray());
        List<String> logicuserList  = new ArrayList<String>();
        if (accoutMapList != null && !accoutMapList.isEmpty()) {
            // With checkLogicRole on, only accounts that are also role users are kept; otherwise
            // every returned account is used.
            if (WfEngineUtil.checkLogicRole()) {
                for (int i = 0; i < accoutMapList.size(); i++) {
                    String tempaccount = (String) accoutMapList.get(i).get("ACCOUNT");
                    if (accountList.contains(tempaccount)) {
                        logicuserList.add(tempaccount);
                    }
                }
            }else {
                for (int i = 0; i < accoutMapList.size(); i++) {
                    logicuserList.add((String)accoutMapList.get(i).get("ACCOUNT"));
                }
            }

            // Previous handlers arrive as a quoted list; the quotes are stripped and each account
            // removed, e.g. "'a','b'" removes a and b.
            if (WfEngineUtil.boderNodeSelfDeal() && StringUtil.isNotEmpty(loginAccount)) {
                loginAccount = loginAccount.replace("'", "");
                String[] loginAccountArr = loginAccount.split(",");
                for (int i = 0; i < loginAccountArr.length; i++) {
                    logicuserList.remove(loginAccountArr[i]);
                }
            }

            // An empty result after filtering and no rows at all raise different errors, so
            // callers never receive an empty array from here.
            if (logicuserList.isEmpty()) {
                throw new ServiceException("人员指定逻辑找到的人员均不满足要求! ");
            }

            return logicuserList.toArray(new String[logicuserList.size()]);
        } else {
            throw new ServiceException("人员指定逻辑没有找到人员! ");
        }
    }


    /**
     * 分派任务，更改数据库相关信息
     *
     * @param account
     * @param curDate
     * @param firstWfManaDm
     * @param taskinstance
     * @throws ServiceException
     */
    private void assignTask(String account, String curDate, WfsFlowInfoManageModel firstWfManaDm, TaskInstance taskinstance) throws ServiceException {

        // Claims the task in the engine with "@" + account and fills the row model as in process,
        // with handler, date and the handler's department; the caller must write the model itself.
        taskinstance.setActorId("@" + account);
        firstWfManaDm.setStatus(WfEngineConst.FLOWINFO_STATUS_PROCESS);
        firstWfManaDm.setPlaitperson(account);
        firstWfManaDm.setPlaitdate(curDate);
        WfUserModel sysUserDomain = new WfUserModel();
        sysUserDomain.setAccount("'" + account + "'");
        sysUserDomain = wfUserMapper.selSysUserListByAccount(sysUserDomain);
        firstWfManaDm.setCurdeptcode(sysUserDomain.getDeptcode());
    }


    /**
     * 调用接受流程事件
     *
     * @param businessinsid     流程实例id
     * @param account           指派人
     * @param aWorkFlowService
     * @param soleorderid
     * @throws ServiceException
     */
    private void invokeReceiveWorkflowLogic(String businessinsid, String account, AWorkFlowService aWorkFlowService, Long soleorderid ) throws ServiceException {
        if (aWorkFlowService != null) {
            aWorkFlowService.receiveWorkflow(businessinsid, soleorderid, account);
        }
    }

    /**
     * instruction:完成任务实例
     *
     * @param businessinsid
     * @param soleorderid
     * @param datetime
     * @throws ServiceException
     */
    private void finishTask(Long businessinsid, Long soleorderid, String datetime) throws ServiceException {

        WfsFlowInfoManageModel wfmanagedomain = new WfsFlowInfoManageModel();
        wfmanagedomain.setBusinessinsid(String.valueOf(businessinsid));
        wfmanagedomain.setSoleorderid(soleorderid);
        // noretid collects, comma-separated, the ids of rows not flagged as returned within this
        // task's token family, e.g. rows 12 and 14 give "12,14"; it is stored on the finished row.
        wfmanagedomain.setReturnflag(WfEngineConst.FLOWINFO_RETURNFLAG_NO);
        List<WfsFlowInfoManageModel> list = queryWfsFlowInfoManageListByCond(wfmanagedomain);
        String noretid = "";
        for (WfsFlowInfoManageModel flowInfo : list) {
            noretid += flowInfo.getSoleorderid() + ",";
        }
        if (StringUtil.isNotEmpty(noretid)) {
            noretid = noretid.substring(0, noretid.length() - 1);
        }
        WfsFlowInfoManageModel flowdomain = new WfsFlowInfoManageModel();
        flowdomain.setBusinessinsid(businessinsid.toString());
        flowdomain.setSoleorderid(soleorderid);
        flowdomain.setStatus(WfEngineConst.FLOWINFO_STATUS_OVER);
        flowdomain.setSetdate(datetime);
        flowdomain.setNoretid(noretid);
        // The row becomes over with the end date; no updated row is an error.
        int updatedCount = wfsFlowInfoManageMapper.update(flowdomain);
        if (updatedCount <= 0) {
            throw new ServiceException("终审操作，更新任务实例表[WFS_FLOWINFOMANAGE]失败!流程实例号[businessinsid]:" + businessinsid + ",岗位顺序号[soleorderid]:" + soleorderid);
        }
    }


    /**
     * 查询流程列表对象
     *
     * @param ext
     * @return
     */
    public List<WfsFlowInfoManageModel> queryWfsFlowInfoManageListByCond(WfsFlowInfoManageModel ext) {
        List<WfsFlowInfoManageModel> list = null;
        try {
            // With a non-zero soleorderid of an existing task, the condition gets the ids of all
            // descendant, ancestor and own tokens, so rows from the whole token family are
            // included.
            if (ext.getSoleorderid() != null && ext.getSoleorderid() != 0L) {
                TaskInstance ti = taskMgmtSession.getTaskInstance(ext.getSoleorderid());
                if (ti != null) {
                    Token currentToken = ti.getToken();
                    ext.setTokens(getAlltoken(currentToken));
                }
            }
            list = wfsFlowInfoManageMapper.selWfsFlowInfoManageListByCond(ext);
        } catch (Exception e) {
            throw new ServiceException("流程查询出现问题，请联系管理员！", e);
        }
        return list;
    }

    private String getAlltoken(Token currentToken) {
        String tokens = "";
        // Joins descendants, then ancestors, then the token itself, e.g. token 5 with child 6,
        // grandchild 7, parent 3 and grandparent 1 gives "6,7,3,1,5".
        tokens = getAllChildtoken(currentToken) + getAllParenttoken(currentToken);
        tokens += currentToken.getId();
        return tokens;
    }

    private String getAllChildtoken(Token currentToken) {
        String tokens = "";
        Map<String, Token> childTokenMap = currentToken.getChildren();
        // Depth-first: each child id with a trailing comma, followed by that child's own
        // descendants.
        if (childTokenMap != null && childTokenMap.size() > 0) {
            Set<String> set = childTokenMap.keySet();
            for (Iterator<String> iter = set.iterator(); iter.hasNext(); ) {
                Token token = childTokenMap.get(iter.next());
                tokens += token.getId() + ",";
                String ctoken = getAllChildtoken(token);
                if (StringUtil.isNotEmpty(ctoken)) {
                    tokens += ctoken;
                }
            }
        }
        return tokens;
    }

    private String getAllParenttoken(Token currentToken) {
        String tokens = "";
        // Nearest parent first, then each further ancestor, every id followed by a comma.
        if (currentToken.hasParent()) {
            Token token = currentToken.getParent();
            String ptoken = getAllParenttoken(token);
            tokens += token.getId() + ",";
            if (StringUtil.isNotEmpty(ptoken)) {
                tokens += ptoken;
            }

        }
        return tokens;
    }


    /**
     * instruction:终止任务实例
     *
     * @param taskinstance
     * @param datetime
     */
    private void stopTask(TaskInstance taskinstance, String datetime) throws ServiceException {
        // Marks the row over, then turns signalling off before ending, unlike submitTask; back,
        // finish, repeal and forced stop use it because they either move the token by hand or end
        // the instance.
        finishTask(taskinstance.getProcessInstance().getId(), taskinstance.getId(), datetime);
        taskinstance.setSignalling(false);
        taskinstance.end();
    }

    /**提交任务
     * @param taskinstance
     * @param datetime
     * @throws ServiceException
     */
    private void submitTask(TaskInstance taskinstance, String datetime) throws ServiceException {
        // Same as stopTask without turning signalling off; submitWorkflow then reads the tasks now
        // open on the token.
        finishTask(taskinstance.getProcessInstance().getId(), taskinstance.getId(), datetime);
        taskinstance.end();
    }

    /**
     * 处理按线回退
     *
     * @param oldti
     * @param newtilist
     * @param flowList
     * @throws ServiceException
     */
    private void processGobackByLine(TaskInstance oldti, List<TaskInstance> newtilist, List<WfsFlowInfoManageModel> flowList) throws ServiceException {
        String businessid = String.valueOf(oldti.getProcessInstance().getId());
        List<WfsFlowInfoManageModel> flowinfoList = new ArrayList<WfsFlowInfoManageModel>();
        // For each new task, isBackOper is asked for a row matching its name in this instance; no
        // match for any task means nothing changes.
        for (TaskInstance ti : newtilist) {
            WfsFlowInfoManageModel temp = isBackOper(businessid, ti.getName());
            if (temp != null) {
                flowinfoList.add(temp);
            }
        }
        if (flowinfoList != null && flowinfoList.size() > 0) {
            WfsFlowInfoManageModel newtiOldFlowinfo = flowinfoList.get(0);
            // Only the first match supplies the child id that bounds the range.
            long childoid = newtiOldFlowinfo.getSoleorderid();
            //确定可以回退到的任务列表
            List<BackListModel> nodeList = getTaskListByToken(businessid, oldti.getToken().getId());
            long minsoleorderid = 0L;
            // If the old task and the first new task sit on different tokens, the range starts at
            // the first candidate above the child id; on the same token it starts at the child id.
            // E.g. candidates 11, 15, 20 and child 13 give 15; with no candidate above it the
            // start stays 0 and only the old task is flagged.
            if (oldti.getToken().getId() != newtilist.get(0).getToken().getId()) { //当前节点是否和流程节点在同一分支上，或是否是最前面的节点
                for (BackListModel bld : nodeList) {
                    if (bld.getSoleorderid() > childoid) { //如果当前可以回退到的节点soleorderid大于 要回退到的目标节点soleorderid
                        minsoleorderid = bld.getSoleorderid();
                        break;
                    }
                }
            } else {
                minsoleorderid = childoid;
            }
            Map<String, String> updateMap = new HashMap<String, String>();
            updateMap.put("soleorderid", getBackSoleorderidList(nodeList, oldti.getId(), minsoleorderid));
            //更新WFS_FLOWINFOMANAGE
            updateFlowInfoManage(updateMap);
            //更新TK_MAIN标记
            for (WfsFlowInfoManageModel wfinfo : flowinfoList) {
                // Child tokens of the old task's token are updated once for every matching row.
                updateChildTokenReturnFlag(oldti.getToken(), wfinfo.getSoleorderid(), oldti.getId());
            }
            for (int i = 0; i < flowList.size(); i++) {
                WfsFlowInfoManageModel wfd = flowList.get(i);
                // Every row being created in this submit gets returnflag1 YES, not only the rows
                // of matching tasks.
                wfd.setReturnflag1(WfEngineConst.FLOWINFO_RETURNFLAG1_YES);
            }
        }

    }

    private WfsFlowInfoManageModel isBackOper(String businessInsId, String taskName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ID", businessInsId);
        map.put("NAME", taskName);
        return wfsFlowInfoManageMapper.isBackOper(map);
    }


    /**
     * 流程提交事件
     * 提交时，条件判断
     * 1-当前节点是否在工作流会签单元配置表中，如果找不到唯一的处理人，则不能提交
     * 2-当一个节点配置的处理人大于等于两个，判断是否配置会签标志，决定可否继续执行
     * 3-找不到处理人信息不能提交流程，进行提示
     * <p>
     * 说明：
     * isSubmitNext为0时：派工并发送消息
     * isSubmitNext为1时：自动提交
     *
     * @param businessinsid 流程实例id
     * @param isSubmitNext  提交标记 1：提交
     * @param isToNext      流转方向 1：顺向流转
     * @return
     * @throws ServiceException
     */
    private List<WfsFlowInfoManageModel> runWorkflowOfManageTaskInstance(String businessinsid, int isSubmitNext, List<TaskInstance> til, int isToNext) throws ServiceException {
        boolean hasChooseButton = false;
        boolean isFirstPost = true; // 是否首岗发送消息
        try {
            ProcessInstance process = graphSession.getProcessInstance(Long.parseLong(businessinsid));
            // Works on every task instance the engine returns for the instance; none returns null
            // and writes nothing.
            List<TaskInstance> taskintancelist = taskMgmtSession.findTaskInstancesByProcessInstance(process);
            //taskintancelist为null时，可能上一人提交后下一环节没有人
            if (taskintancelist == null || taskintancelist.size() == 0) {
                return null;
            }
            List<WfsFlowInfoManageModel> flowList = new ArrayList<WfsFlowInfoManageModel>();
            List<WfsBusinsunitModel> unitList = new ArrayList<WfsBusinsunitModel>();
            WfsBusinessinsModel wfsBusinessins = new WfsBusinessinsModel();
            wfsBusinessins.setBusinessinsid(businessinsid);
            wfsBusinessins = wfsBusinessinsMapper.queryOne(wfsBusinessins);
            List<MessageDataModel> taskList = new ArrayList<MessageDataModel>();
            for (int i = 0; i < taskintancelist.size(); i++) {
                // curDate is taken per task, so rows from one call can carry slightly different
                // times.
                String curDate = WfEngineUtil.getData();

                TaskInstance taskinstance = taskintancelist.get(i);
                //-查询当前任务的任务单元信息
                BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(taskinstance.getName(), process.getProcessDefinition().getId());
                if (bsmtaskdomain == null) {
                    throw new ServiceException("任务配置存在问题。流程实例号[" + businessinsid + "]," + "任务编号[" + taskinstance.getName() + "]!");
                }

                //-处理节点事件，并生成流程轨迹记录
                String previousPersons = "";//候选人
                String previousSqlPersons = "";//候选人的账户，为了判断候选人中是否有流程发起人
                // Previous handlers come from the task in til that sits on the same token; on the
                // first call til is null and they stay empty.
                if (til != null) {
                    for (TaskInstance ti : til) {
                        if (ti.getToken().getId() == taskinstance.getToken().getId()) {
                            Map<String, String> prePersonMap = getPreviousPerson(ti, businessinsid);
                            previousPersons = prePersonMap.get("previousPersons");
                            previousSqlPersons = prePersonMap.get("previousSqlPersons");
                            break;
                        }
                    }
                }
                // Candidates are resolved first, and canRunWorkflow then checks the auto-submit
                // rules against them.
                Map<String, ?> personMap = getPersonList(bsmtaskdomain, taskinstance, previousSqlPersons);

                //-检查处理人是否冲突(自动提交条件:处理人只有一个，或是会签任务)
                canRunWorkflow((String[]) personMap.get(PERSONARRAY), bsmtaskdomain, isSubmitNext);
                // actorid stays ISFIRSTNODE on a first pass. On the follow-up pass (isToNext 1) it
                // is the last previous handler, e.g. "a,b" gives b, which processNode uses for
                // SELECT posts.
                String actorid = WfEngineConst.ISFIRSTNODE;
                if (isToNext == 1) { //若转派为顺向流转,取对应线上一人会签时使用，以及默认信签
                    String[] personArray = previousPersons.split(",");
                    actorid = personArray[personArray.length - 1];
                }
                Map<String, List<?>> taskMap = processNode(businessinsid, taskinstance, (String[]) personMap.get(PERSONARRAY), bsmtaskdomain, previousPersons, curDate, actorid);
                flowList.addAll((List<WfsFlowInfoManageModel>) taskMap.get("flowList"));
                unitList.addAll((List<WfsBusinsunitModel>) taskMap.get("unitList"));

                // Auto-submit: button 10007 on any post sets hasChooseButton, which stays set for
                // the rest of the loop. Unit rows collected so far are marked over; without the
                // button, flow rows collected so far are also marked over and every task on this
                // token is ended.
                if (isSubmitNext == 1) { //isSubmitNext 为 0时，自动派工，需要后续处理
                    List<BsmTaskButtonSetModel> bsmTaskBtnlist = queryBsmTaskButtonSet(bsmtaskdomain.getPostid(), bsmtaskdomain.getFlowid(), "10007");
                    if (null != bsmTaskBtnlist && bsmTaskBtnlist.size() > 0) {
                        hasChooseButton = true;
                    }
                    for (WfsBusinsunitModel tempbud : unitList) {
                        tempbud.setUnitoverf(WfEngineConst.WFS_BUSINSUNIT_UNITOVERF_OVER);
                    }
                    if (!hasChooseButton) {
                        for (WfsFlowInfoManageModel tempwfmd : flowList) {
                            tempwfmd.setSetdate(curDate);
                            tempwfmd.setStatus(WfEngineConst.FLOWINFO_STATUS_OVER);
                        }
                        List<TaskInstance> tmptasklist = taskMgmtSession.findTaskInstancesByToken(taskinstance.getToken().getId());
                        for (TaskInstance ti : tmptasklist) {
                            ti.end();
                        }
                    }
                }else {
                    // Without auto-submit a message is queued per task, with the status of the
                    // first row collected in this call.
                    MessageDataModel messageData = makeMessageData(businessinsid,
                            taskinstance.getId(),
                            bsmtaskdomain.getPostid(),
                            wfsBusinessins.getBusstapersonname(),
                            wfsBusinessins.getBusinessinsname(),
                            flowList.get(0).getStatus(),
                            bsmtaskdomain.getPersonselectflag(),
                            bsmtaskdomain.getMsgconfcode(),
                            new ArrayList<String>(Arrays.asList((String[]) personMap.get(PERSONARRAY))));
                    taskList.add(messageData);
                }
            }

            //-创建任务实例
            insFlowManage(flowList);

            //-创建任务单元
            insUnit(unitList);

            //-调用接受流程事件
            receiveWorkflowAfterAssignTask(flowList);

            // After an auto-submit without the button, the method calls itself once with
            // isSubmitNext 0, the tasks just ended as til and isToNext 1, so the next posts are
            // assigned with their previous handlers and notified; the nested result replaces the
            // returned list.
            if (isSubmitNext == 1 && !hasChooseButton) {
                flowList = runWorkflowOfManageTaskInstance(businessinsid, 0, taskintancelist, 1);
            }
            if (isToNext == 1) {
                isFirstPost = false;
            }
            // 发送消息
            if (isSubmitNext == 0) {
                // Only a non-auto pass sends messages, with the instance starter as sender.
                // isFirstPost is true only on a first pass, which makes sendMessage drop the
                // starter from every recipient list.
                sendMessage(wfsBusinessins.getBusinesstypeid(), wfsBusinessins.getBusstaperson(), taskList, isFirstPost);
            }
            return flowList;
        } catch (Exception e) {
            // Every failure, ServiceException included, is wrapped with its message in
            // parentheses.
            throw new ServiceException("处理流程任务实例出错!(" + e.getMessage() + ")", e);
        }
    }


    /**
     * 检查处理人是否冲突(自动提交条件:处理人只有一个，或是会签任务)
     *
     * @param personArray
     * @param bsmtaskdomain
     * @param isSubmitNext
     * @throws ServiceException
     */
    private void canRunWorkflow(String[] personArray, BsmTaskWorkUnitSetModel bsmtaskdomain, int isSubmitNext) throws ServiceException {
        //*****************************************************************
        //-自动提交条件:处理人只有一个
        //  行数<1, 错误提示
        //  行数=1, 按照任务单元定义，判断是否提交下一环节
        //  行数>1，按照任务单元定义，判断是否是会签
        //*****************************************************************
        if (personArray.length == 1 && !"1".equals(bsmtaskdomain.getIssbmdirect()) && isSubmitNext == 1) { //提交时处理人为一人时，判断是否可以自动提交，不能提交则抛异常。
            // These rules apply only when isSubmitNext is 1: one candidate needs direct assignment
            // "1", several need a signature post, and none is always an error; e.g. two candidates
            // on a non-signature post fail.
            throw new ServiceException("未选择\"只有一人时直接派发\"，无法自动提交!节点名称:" + bsmtaskdomain.getDesname());
        }
        if (personArray.length > 1 && !"1".equals(bsmtaskdomain.getIssignature()) && isSubmitNext == 1) {
            throw new ServiceException("非会签节点且处理人数大于1，无法自动提交!节点名称:" + bsmtaskdomain.getDesname());
        }
        if (personArray.length < 1 && isSubmitNext == 1) {
            throw new ServiceException("未找到处理人，无法自动提交!节点名称:" + bsmtaskdomain.getDesname());
        }
    }


    /**
     * 根据流程实例id 取流程实例大对象
     * @param businessinsid 当前流程实例id
     *
     * @return
     * @throws ServiceException
     */
    public WorkFlowProcessModel queryWorkFlowProcessModel(String businessinsid) throws ServiceException{
        WorkFlowProcessModel processdomain = new WorkFlowProcessModel();
        try {
            processdomain.setBusinessinsId(businessinsid);
            // 取流程开始人、开始时间、结束人、结束时间
            WfsBusinessinsModel wfbusinessdomain = new WfsBusinessinsModel();
            wfbusinessdomain.setBusinessinsid(businessinsid);
            wfbusinessdomain.setSoleorderid(0L);
            // Start, end, subject, finish flag and averagef come from the business-instance row;
            // averagef is reported as isUnusual.
            wfbusinessdomain = wfsBusinessinsMapper.queryOne(wfbusinessdomain);
            processdomain.setStartPerson(wfbusinessdomain.getBusstaperson());
            processdomain.setStartTime(wfbusinessdomain.getBusstatime());
            processdomain.setEndPerson(wfbusinessdomain.getBusoveperson());
            processdomain.setEndTime(wfbusinessdomain.getBusovetime());
            processdomain.setObjRemark(wfbusinessdomain.getBusinesssubjectname());
            processdomain.setIsFinish(wfbusinessdomain.getBusinessoverf());
            processdomain.setIsUnusual(wfbusinessdomain.getAveragef()); //流程是否异常结束
            processdomain.setUsingFlowid(wfbusinessdomain.getFlowid());

            /**配置信息的处理*/
            BsmBusinessFlowModel flowdomain = new BsmBusinessFlowModel();
            flowdomain.setFlowid(processdomain.getUsingFlowid());
            // The flow version the instance actually runs on is looked up by its flow id.
            flowdomain = bsmBusinessFlowMapper.selBsmBusinessFlowDetailByCond(flowdomain);
            ProductUtil.fillProdBaseInfo(flowdomain);
            processdomain.setUsingFlowName(flowdomain.getProd_name());
            processdomain.setUsingVersion(flowdomain.getProd_version());

            BsmBusinessTypeModel businesstype = new BsmBusinessTypeModel();
            // The current published type is read from memory by the flow's product code and
            // cloned; its flow id, name and version are the latest ones, which can differ from the
            // version the instance runs on.
            businesstype = queryBsmBusinessType(flowdomain.getProd_code()).clone(); // 这里直接使用流程的code
            ProductUtil.fillProdBaseInfo(businesstype);
            processdomain.setLastFlowId(businesstype.getFlowid().intValue());
            processdomain.setLastFlowName(businesstype.getProd_name());
            processdomain.setLastVersion(businesstype.getProd_version());
            processdomain.setLimittime(wfbusinessdomain.getLimittime());

        } catch (Exception ex) {
            throw new ServiceException("查询流程大对象(流程实例对象)出错!流程实例号:" + businessinsid, ex);
        }
        return processdomain;
    }



	/**
	 * 查询待领取任务ID列表字符串(部分匹配)
	 * @param account
	 * @param departcode
	 * @param rolelist
	 * @return
	 * @throws ServiceException
	 */
	private String queryWorkFlowWaitingTaskIdsByCond(String account,String departcode, List<String> rolelist)throws ServiceException {
		List<String> actoridlist = new ArrayList<String>();
		String bline="";
		try {
			
			WfDepartmentModel sysdepartment = new WfDepartmentModel();
			sysdepartment.setDeptcode(departcode);
			// selSysdepartmentDeptByType returns a related department whose bline is used for
			// every candidate; when its code differs from departcode, its group ids are searched
			// as well.
			sysdepartment=wfDepartmentMapper.selSysdepartmentDeptByType(sysdepartment);
			bline=sysdepartment.getBline();
			
			if(!departcode.equals(sysdepartment.getDeptcode())){
				// Each role yields a plain and a bline form, e.g. department D01, looked-up
				// department D00 with bline B and role R1 give "#D00R1", "#D00R1*B", "#D01R1" and
				// "#D01R1*B".
				for(int i=0;i<rolelist.size();i++){
					actoridlist.add("#"+sysdepartment.getDeptcode()+rolelist.get(i));
					actoridlist.add("#"+sysdepartment.getDeptcode()+rolelist.get(i)+"*"+bline);
				}
			}
			
			for(int i=0;i<rolelist.size();i++){
				actoridlist.add("#"+departcode+rolelist.get(i));
				actoridlist.add("#"+departcode+rolelist.get(i)+"*"+bline);
			}
			
			List<TaskInstance> taskslist = taskMgmtSession.findTaskInstances(actoridlist);//查询待领取任务实体列表
			if(taskslist==null){
				taskslist=new ArrayList<TaskInstance>();
			}
			// Tasks pooled to the account are added, so one task can appear from both queries.
			List<TaskInstance> taskpoollist = taskMgmtSession.findPooledTaskInstances(account);//查询待领取任务实体列表
			if(taskpoollist!=null && taskpoollist.size()>=1){
				taskslist.addAll(taskpoollist);
			}
			return getWaitingOrders(taskslist, account);
		}catch(ServiceException e){
			throw e;
		}catch (Exception e) {
			throw new ServiceException("查询待领取任务ID列表字符串出错!",e);
		}
	}	
	/**
	 * 获取代办顺序号,如果是终结节点则需要进行筛选（自己下发的不能领取）
	 * @param taskslist
	 * @param account
	 * @return
	 * @throws Exception
	 */
	private String getWaitingOrders(List<TaskInstance> taskslist,String account)throws Exception{
		if(taskslist==null || taskslist.isEmpty()){
			return "";
		}
		StringBuffer buffer=new StringBuffer(getTaskIdListStr(taskslist));
		// With boderNodeSelfDeal on, the ids are re-read from WFS_FLOWINFOMANAGE and a task is
		// kept only when the account is not among its BEFOREPLAITPERSON entries; tasks without a
		// row there drop out.
		if(WfEngineUtil.boderNodeSelfDeal() && StringUtil.isNotEmpty(buffer.toString())){
			List<Map<String, Object>> list=DBExecutor.doQueryMapList("select t.BEFOREPLAITPERSON,t.SOLEORDERID from WFS_FLOWINFOMANAGE t where t.SOLEORDERID in ("+buffer+")");
			buffer.delete(0, buffer.length());
			for(Map<String, Object> temp:list){
				String beforePerson=String.valueOf(temp.get("BEFOREPLAITPERSON"));
				if(!Arrays.asList(beforePerson.split(",")).contains(account)){
					buffer.append(","+temp.get("SOLEORDERID"));
				}
			}
			// Removes the leading comma left by the append pattern; on an empty buffer it removes
			// nothing.
			buffer.delete(0, 1);
		}
		return buffer.toString();
	}
	
	/**
	 * 通过一组TaskInstance，获取TaskID的拼接字符串
	 * @param taskslist
	 * @return
	 */
	private String getTaskIdListStr(List<TaskInstance> taskslist){
		if(taskslist==null || taskslist.isEmpty()){
			return "";
		}
		
		StringBuffer buffer=new StringBuffer();
		// Each id is prefixed with a comma and the first comma is cut afterwards, e.g. tasks 12,
		// 15, 20 give "12,15,20".
		for (int i = 0; i < taskslist.size(); i++) {
			TaskInstance taskinstance=taskslist.get(i);
			buffer.append(","+taskinstance.getId());
		}
		buffer.delete(0,1);
		return buffer.toString();
	}
	
	
	/**
	 * 根据条件查询工作流任务信息列表
	 * @param businesstypeid 业务类型ID
	 * @param taskIdListStr 工单任务顺序号ID字符串
	 * @param pg 是否分页
	 * @param queryAllTaskNoFlowType 是否查询所有工作流任务(不带业务类型)
	 * @param wfsBusinessinsModel
	 * @return
	 * @throws ServiceException
	 */
	private WorkFlowProcessTasksModel queryWorkFlowTasksByCond(String businesstypeid,String taskIdListStr,
			boolean pg,boolean queryAllTaskNoFlowType,WfsBusinessinsModel wfsBusinessinsModel)throws ServiceException {
		List<WorkFlowProcessTasksTypeModel> typeList=null;
		WorkFlowProcessTasksModel processTasks = new WorkFlowProcessTasksModel();
		try {
			if(StringUtil.isNotEmpty(taskIdListStr)){
				WfsBusinessinsModel bussinessdomain=new WfsBusinessinsModel();
				bussinessdomain.setSoleorderidbuff(taskIdListStr);
				// Ids are passed in groups of at most 1000; see getsoidList.
				List<String> soidList=getsoidList(bussinessdomain.getSoleorderidbuff());
				bussinessdomain.setOrderidList(soidList);
				processTasks.setProcessTypeList(wfsBusinessinsMapper.selWfsBusinessinsListTypeBySoleorderId(bussinessdomain));// 获取业务流程分类任务列表信息
				
				
				// Type filter: an explicit type wins. Otherwise, unless queryAllTaskNoFlowType is
				// set, the first type in the type list is used and an empty list ends with no
				// tasks; with the flag set no type is filtered.
				if(StringUtil.isNotEmpty(businesstypeid)){
					bussinessdomain.setBusinesstypeid(businesstypeid);
				}else if(!queryAllTaskNoFlowType){
					typeList=processTasks.getProcessTypeList();
					if(typeList==null || typeList.size()<1){//无待领取工单
						return processTasks;
					}
					bussinessdomain.setBusinesstypeid(typeList.get(0).getTypeid());
				}
				
				processTasks.setProcessTasksList(queryWfsBusinessinsListBySoleorderId(bussinessdomain,pg,wfsBusinessinsModel));
			}
			
			return processTasks;
		}catch(ServiceException e){
			throw e;
		}catch (Exception e) {
			throw new ServiceException("查询任务信息列表出错!",e);
		}
	}

	/**
	 * 查询流程待领取任务列表
	 * 
	 * @param ext 流程业务信息实体
	 * 	 		- businesstypeid : 业务类型ID
	 * 			- orderidList :  工作流业务关联顺序号ID列表
	 * @param pg 是否分页
	 * @param wfsBusinessinsModel 分页检索条件及分页参数
	 * @return 流程业务响应实体的一个List
	 * @throws ServiceException
	 */
	private List<WfsBusinessinsModel> queryWfsBusinessinsListBySoleorderId(WfsBusinessinsModel ext,boolean pg,WfsBusinessinsModel wfsBusinessinsModel)
			throws ServiceException {
		try {
			List<WfsBusinessinsModel> list = new ArrayList<WfsBusinessinsModel>();
			// For paging, the caller's search fields and page settings are copied into the
			// condition, and the total found is written back into the caller's model.
			if (pg) { //分页获取流程待领取任务列表信息
				//分页检索条件
				ext.setBusinesssubjectname(wfsBusinessinsModel.getBusinesssubjectname());
				ext.setBusstapersonname(wfsBusinessinsModel.getBusstapersonname());
				ext.setBusstatime(wfsBusinessinsModel.getBusstatime());
				ext.setBusstatimeend(wfsBusinessinsModel.getBusstatimeend());
				ext.setPlaitdate(wfsBusinessinsModel.getPlaitdate());
				ext.setPlaitdateend(wfsBusinessinsModel.getPlaitdateend());
				//分页参数
				ext.setCurrent(wfsBusinessinsModel.getCurrent());
				ext.setPageSize(wfsBusinessinsModel.getPageSize());
				ext.setTotal(wfsBusinessinsModel.getTotal());
				
				TableData<WfsBusinessinsModel> jsonMap = queryPage(ext);
				list = jsonMap.getData();
				wfsBusinessinsModel.setTotal(jsonMap.getTotal());
			} else {
				list = wfsBusinessinsMapper.selWfsBusinessinsListBySoleorderId(ext);
			}

			 for(WfsBusinessinsModel wbd: list){
				 // Timeout compares the current date string with limittime as strings, so both
				 // must use the same sortable format.
				 if (StringUtil.isNotEmpty(wbd.getLimittime()) && (WfEngineUtil.getData().compareTo(wbd.getLimittime())) > 0) {
					 wbd.setIstimeout(WfEngineConst.TIMEOUT_YES);
				 }else{
					 wbd.setIstimeout(WfEngineConst.TIMEOUT_NO);
				 }
				 
				 // Operation labels: unprocessed gets "领取"; in process or undistributed get "处理",
				 // plus "取消领取" when the cancel flag is on and the task is not undistributed, plus
				 // "撤销" when the delete flag is on.
				 if (WfEngineConst.FLOWINFO_STATUS_UNPROCESS.equals(wbd.getStatus())) { //领取操作
					 wbd.setOperstr("领取");
				 } else if (WfEngineConst.FLOWINFO_STATUS_PROCESS.equals(wbd.getStatus()) || WfEngineConst.FLOWINFO_STATUS_UNDISTRIBUTED.equals(wbd.getStatus())) { //处理操作
					 wbd.setOperstr("处理");
					 if(WfEngineConst.CDRAWSHOWFLAG_YES.equals(wbd.getCdrawshowflag()) && !WfEngineConst.FLOWINFO_STATUS_UNDISTRIBUTED.equals(wbd.getStatus()))
						 wbd.setOperstr(wbd.getOperstr() + ",取消领取");
					 if(WfEngineConst.DELETESHOWFLAG_YES.equals(wbd.getDeleteshowflag()))
						 wbd.setOperstr(wbd.getOperstr() + ",撤销");
				}
				 wbd.setFuncOper(wbd.getOperstr());
				
			 }
			 

			return list;
		} catch (Exception e) {
			throw new ServiceException("查询流程待领取任务列表失败!",
					e);
		}
	}
	
	/**
	 * 根据条件查询流程正在处理任务ID字符串
	 * @param account
	 * @return
	 * @throws ServiceException
	 */
	private String queryWorkFlowWorkingTaskIdsByCond(String account)throws ServiceException {
		List<TaskInstance> taskslist;
		try {
			// Tasks whose engine actor is "@" plus the account count as working.
			taskslist=taskMgmtSession.findTaskInstances("@"+account);//查询正在处理任务实体列表
			return getTaskIdListStr(taskslist);
		}catch (Exception e) {
			throw new ServiceException("查询处理中任务ID列表字符串出错!",e);
		}
	}
	
	/**
	 * 业务方法:校验当前岗位退回节点是否合适
	 *  
	 * @param businessinsid 流程业务实例ID
	 * @param soleorderid 岗位顺序号ID
	 * @return
	 * @throws ServiceException
	 */
	private Object[] validationIsExistBackNode(String businessinsid,long soleorderid)throws ServiceException{
		Object[] array=new Object[2];
		try {
			array[0]="1";
			TaskInstance ti = taskMgmtSession.getTaskInstance(soleorderid);

			// Candidates are rows on the task's token found with its name and DELSELF "1"; none
			// gives "0" and a message, otherwise the list itself goes into slot 1.
			List<BackListModel> list = getTaskListExceptName(ti.getName(),
					businessinsid,ti.getToken().getId());
			if(list==null || list.size()==0){
				array[0]="0";
				array[1]="没有合适的退回节点,无法进行退回操作!";
			}else{
				array[1]=list;
			}
		}catch (Exception e) {
			throw new ServiceException("检验当前岗位退回出错!流程实例号[businessinsid]:"+businessinsid+",岗位顺序号[soleorderid]:"+soleorderid,e);
		}
		return array;
	}
	
	/**
	 * 以下为工作流服务方法
	 * 
	 */
	
	/**
	 * 工作流常用方法调用(业务方法)
	 * @param ext 业务管理实体
	 * 						btconfid:按钮配置ID				postid:岗位ID
	 * 						flowid:流程ID						businessinsid:业务流程ID
	 * 						soleorderid：岗位顺序号ID   buttoncode:按钮代码   plaitdate:下一环节处理时限
	 * @param activeUser
	 * @throws ServiceException
	 */
	private void workflowInvokeWfMethod(WfsFlowInfoManageModel ext,ActiveUser activeUser)throws ServiceException {
		try {
			// Order: the button is checked, the shared hook for the button code runs inside
			// commonLogicDeal, and the button's own logic bean runs afterwards with the variables,
			// only when a logic is configured.
			BsmTaskButtonSetModel buttondomain = checkButtonLogicValid(ext);//检验按钮逻辑是否正确
			
			//通用逻辑处理
			Map<String, String> varimap = commonLogicDeal(ext,activeUser);
			
			//个性化逻辑处理
			if(buttondomain!=null){
				individualLogicDeal(ext, buttondomain, varimap, activeUser,null);
			}
		}catch (ServiceException e) {
			throw e;
		}catch (Exception e) {
			throw new ServiceException("处理业务逻辑出错",e);
		}
	}
	
	/**
	 * 工作流：驱动流程走向
	 * @param ext 业务管理实体
	 * 						btconfid:按钮配置ID				postid:岗位ID
	 * 						flowid:流程ID						businessinsid:业务流程ID
	 * 						soleorderid：岗位顺序号ID	buttoncode:按钮代码   plaitdate:下一环节处理时限
	 * @param activeUser
	 * @param varOrLogic
	 * @return
	 * @throws ServiceException
	 */
	private Map<String,Object> workflowInvokeWfMethodOfChoosePerson(WfsFlowInfoManageModel ext,ActiveUser activeUser,DefaultFourthArg varOrLogic)throws ServiceException {
		Map<String,Object> resultMap = new HashMap<String,Object>();
		try {
			BsmTaskButtonSetModel buttondomain = checkButtonLogicValid(ext);//检验按钮逻辑是否正确
			
			//通用逻辑处理
			Map<String, String> varimap = commonLogicDeal(ext,activeUser);
			
			// The bean's return value is used as the result map; without configured logic an empty
			// map is returned.
			if(buttondomain!=null){
				//个性化逻辑处理
				resultMap=(Map<String, Object>)individualLogicDeal(ext, buttondomain, varimap, activeUser,varOrLogic);
			}
		}catch (ServiceException e) {
			throw e;
		}catch (Exception e) {
			throw new ServiceException("处理业务逻辑出错",e);
		}
		return resultMap;
	}
	
	
	/**
	 * 工作流：个性化逻辑处理
	 * 
	 * @param ext 业务管理实体
	 * 						btconfid:按钮配置ID				postid:岗位ID
	 * 						flowid:流程ID						businessinsid:业务流程ID
	 * 						soleorderid：岗位顺序号ID   buttoncode:按钮代码
	 * @param buttondomain 按钮独立逻辑配置实体
	 * @param varimap 跟踪变量值集合
	 * @param activeUser
	 * @param defaultFourthArg
	 * @return
	 * @throws Exception
	 */
	private Object individualLogicDeal(WfsFlowInfoManageModel ext,BsmTaskButtonSetModel buttondomain,Map<String, String> varimap,ActiveUser activeUser,DefaultFourthArg defaultFourthArg) throws Exception {
		BsmWfMethodModel bsmmethoddomain = new BsmWfMethodModel();
		bsmmethoddomain.setFlowid(ext.getFlowid()); //流程ID
		bsmmethoddomain.setButtoncode(ext.getButtoncode());//按钮代码
		bsmmethoddomain.setPostid(ext.getPostid());
		bsmmethoddomain.setBtconfid(ext.getBtconfid());
		// For a workbench repeal, the config id stored on the button configuration replaces the
		// placeholder.
		if("workBenchRepeal".equals(ext.getBtconfid()))
			bsmmethoddomain.setBtconfid(buttondomain.getBtconfid());
		bsmmethoddomain.setMethodid(buttondomain.getButtonlogic());//Service方法ID
		
		// Configured parameters for the method come back as rows, one per slot after the fixed
		// ones.
		List<BsmWfMethodModel> list = bsmWfMethodMapper.selBsmWfMethodAndParamListByCond(bsmmethoddomain);
		
		/*参数数组：第一个参数流程实例号，第二个参数岗位顺序号，第三个参数当前用户；传入defaultFourthArg时第四个参数为其布尔值，第五个参数为人员账号列表；其后为配置的方法参数 */
		
		int paramLength=3;
		// Layout: instance id, soleorderid and active user; then, with defaultFourthArg, a Boolean
		// and the account list; then one slot per configured parameter. E.g. TRUE with two
		// parameters gives an array of 7.
		if(defaultFourthArg!=null) paramLength+=2;
		Object[] paValueArray = null;//方法传递参数数组 
		if(list==null || list.size()==0)
			paValueArray =new Object[paramLength];
		else {
			paValueArray =new Object[list.size()+paramLength];
		}
	
		paValueArray[0] = ext.getBusinessinsid().toString(); //流程实例号
		paValueArray[1] = ext.getSoleorderid() + "";
		paValueArray[2] = activeUser;
		if(DefaultFourthArg.TRUE.equals(defaultFourthArg)){
			paValueArray[3] = true;
			paValueArray[4]=ext.getAccountList();
		}else if(DefaultFourthArg.FALSE.equals(defaultFourthArg)){
			paValueArray[3] = false;
			paValueArray[4]=ext.getAccountList();
		}
		
		if(list!=null && list.size()>=1){
			for (int i = 0; i < list.size(); i++) {
				BsmWfMethodModel wfmethoddomain = list.get(i);
				String paramvalue = wfmethoddomain.getParamvalue();
				String paramtype = wfmethoddomain.getParamtype();
				// Constants go in as is; variable parameters get each "${key}" replaced by the
				// variable's value, with null as empty; any other type gets an empty string.
				if(paramtype!=null && paramtype.trim().equals(WfEngineConst.PARAMTYPE_CONSTANT)){
					paValueArray[i+paramLength] = paramvalue;
				}else if(paramtype!=null && paramtype.trim().equals(WfEngineConst.PARAMTYPE_VARIABLE)){
					
					if(varimap!=null){
						for (String key : varimap.keySet()) {
							paramvalue = paramvalue.replace("${"+key+"}", Objects.toString(varimap.get(key), ""));
						}
					}
					
					paValueArray[i+paramLength] = paramvalue;
					
				}else{
					paValueArray[i+paramLength]="";
				}
			}
		}
		
		Object retobj = null;
		// The bean named by methodbeanid must implement IWorkFlowPersonNodeService;
		// ServiceExceptions pass through and other exceptions are wrapped.
		IWorkFlowPersonNodeService iWorkFlowPersonNodeService=(IWorkFlowPersonNodeService) ServiceAssistant.getServiceBean(buttondomain.getMethodbeanid());
		try{
			retobj = iWorkFlowPersonNodeService.dealOfPersonNode(paValueArray);
		} catch (Exception e) {
			if (e instanceof ServiceException) {
				throw e;
			}else{
				throw new ServiceException("个性化逻辑处理失败！", e);
			}
		}
		return retobj;
	}

	/**
	 * 工作流：通用逻辑处理	
	 * @param ext 业务管理实体
	 * 						btconfid:按钮配置ID				postid:岗位ID
	 * 						flowid:流程ID						businessinsid:业务流程ID
	 * 						soleorderid：岗位顺序号ID
	 * 						buttoncode:按钮代码   		plaitdate:下一环节处理时限
	 * @param activeUser 用户信息
	 * @return 跟踪变量值集合
	 * @throws ServiceException
	 */
	private Map<String,String> commonLogicDeal(WfsFlowInfoManageModel ext,ActiveUser activeUser) throws ServiceException {
		TaskInstance taskinstance = taskMgmtSession.getTaskInstance(ext.getSoleorderid());
		Token token = taskinstance.getToken();
		// The returned variables are the token's process variables plus soleorderid;
		// individualLogicDeal uses them to fill ${} parameters.
		Map<String, String> varimap = token.getProcessInstance().getContextInstance().getVariables(token);
		varimap.put("soleorderid", taskinstance.getId()+"");
		
		// Except during a person choice, istimeout is set by comparing the plaitdate string with
		// the row's limittime.
		if(!ext.isChoosePerson()){
			String limittime = wfsFlowInfoManageMapper.queryOne(ext).getLimittime();
			if(StringUtil.isNotEmpty(limittime) && (ext.getPlaitdate().compareTo(limittime)>0)){
				ext.setIstimeout(WfEngineConst.TIMEOUT_YES);
			}else{
				ext.setIstimeout(WfEngineConst.TIMEOUT_NO);
			}
		}
		
		//工作流功能逻辑调用
		AWorkFlowService workFlowService = getFeaturesService(ext.getBusinessinsid());
		if(workFlowService!=null){
			// Button codes map to hook methods in this order; a retract is checked only after the
			// numbered codes, and 10007 comes last.
			if("10000".equals(ext.getButtoncode())){//提交
				workFlowService.submitWorkflow(ext, activeUser, varimap);
			}else if("10002".equals(ext.getButtoncode())){//结束
				workFlowService.finishWorkflow(ext, activeUser, varimap);
			}else if("10006".equals(ext.getButtoncode())){//挂起
				workFlowService.pauseWorkflow(ext, activeUser, varimap);
			}else if("10003".equals(ext.getButtoncode())){//终止
				workFlowService.stopWorkflow(ext, activeUser, varimap);
			}else if("10005".equals(ext.getButtoncode())){//任意退
				workFlowService.backAnyWorkflow(ext, activeUser, varimap);
			}else if("10001".equals(ext.getButtoncode())){//前一步退
				workFlowService.backPreviousWorkflow(ext, activeUser, varimap);
			}else if("10004".equals(ext.getButtoncode())){//退回起点
				workFlowService.backStartWorkflow(ext, activeUser, varimap);
			}else if(ext.isRetractTask()){
				workFlowService.retractWorkflow(ext, activeUser, varimap);
			}else if("10007".equals(ext.getButtoncode())){
				workFlowService.submitWorkflowChoosePerson(ext, activeUser, varimap);
			}
		}
		return varimap;
	}
	
	String[] validateBusiUnit(WfsFlowInfoManageModel wfmanagedomain , String isCheckUnit){
		// Runs only for isCheckUnit "1". The query asks for required (nesorsel "0") units of this
		// post and task, and any returned unit blocks the action.
		if("1".equals(isCheckUnit)){
			String[] array=new String[2];
			BsmFlowunitSetModel bsmflow = new BsmFlowunitSetModel();
        	bsmflow.setFlowid(wfmanagedomain.getFlowid());
        	bsmflow.setPostid(wfmanagedomain.getPostid());
        	bsmflow.setBusinessunitid(wfmanagedomain.getBusinessinsid());
        	bsmflow.setSoleorderid(wfmanagedomain.getSoleorderid());
        	bsmflow.setNesorsel("0");
        	bsmflow.setUnitoverf(WfEngineConst.WFS_BUSINSUNIT_UNITOVERF_OVER);
        	List<?> bsmflowList = bsmFlowunitSetMapper.selBsmFlowUnitSetListByCond(bsmflow);  
        	if(bsmflowList!=null &&bsmflowList.size()>=1){
        		String unfinishedTask = "";
        		for (int i = 0; i < bsmflowList.size(); i++) {
        			BsmFlowunitSetModel bsmFlowunit = (BsmFlowunitSetModel)bsmflowList.get(i);
					// Unit names are joined with leading commas and the first comma is cut, e.g. A
					// and B give 【A,B】 in the message.
					unfinishedTask = unfinishedTask+","+bsmFlowunit.getBusinessunitname();
				}
        		
        		array[0]="0";
        		array[1]="【"+unfinishedTask.substring(1)+"】为必做任务，没有完成，不允许此操作!";
    			return array;
        	}
        }
		return null;
	}

	// 将SOID按每1000个一组拼接
	private List<String> getsoidList(String soids) {
		// Splits into groups of 1000 ids, e.g. 2500 ids give groups of 1000, 1000 and 500, each
		// without a trailing comma.
		String[] allSoid = soids.split(",");
		List<String> list = new ArrayList<String>();
		String temp = "";
		for (int i = 0; i < allSoid.length; i++) {
			temp += allSoid[i] + ",";
			if ((i + 1) % 1000 == 0) {
				temp = temp.substring(0, temp.length() - 1);
				list.add(temp);
				temp = "";
			}
		}
		if (StringUtil.isNotEmpty(temp)) {
			temp = temp.substring(0, temp.length() - 1);
			list.add(temp);
		}
		return list;
	}

	public List<WfUserModel> getUserList(WfsFlowInfoManageModel flowmanagedomain, String loginAccount) throws ServiceException {
		List<WfUserModel> userlist = new ArrayList<WfUserModel>();
		try {
			// Computes the candidates for the task's own post, with previous handlers passed the
			// same way as in submitWorkflow; only a SELECT post that needs a choice yields an
			// entry.
			TaskInstance taskinstance = taskMgmtSession.getTaskInstance(flowmanagedomain.getSoleorderid());
			String previousSqlPersons = getPreviousPerson(taskinstance, flowmanagedomain.getBusinessinsid()).get("previousSqlPersons");
			BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(taskinstance.getName(), flowmanagedomain.getFlowid());
			if (bsmtaskdomain == null) {
				throw new ServiceException("任务配置存在问题。流程实例号[" + flowmanagedomain.getBusinessinsid() + "],任务编号[" + taskinstance.getName() + "]!");
			}
			Map<String, ?> personMap = getPersonList(bsmtaskdomain, taskinstance, previousSqlPersons);
			if (personMap.get("userlist") != null) {
				userlist.add((WfUserModel) personMap.get("userlist"));
			}
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("获取人员逻辑出错!", e);
		}
		return userlist;
	}

	private WfsBusinessinsModel getBusiDetail(String busiid, Long soleorderid) {
		WfsBusinessinsModel busidomain = new WfsBusinessinsModel();
		busidomain.setBusinessinsid(busiid);
		busidomain.setSoleorderid(soleorderid);
		busidomain = wfsBusinessinsMapper.queryOne(busidomain);
		return busidomain;
	}

	// 流程选人 （辅助方法）

	public Map<String, Object> choosePersonWorkflow(WfsFlowInfoManageModel wfmanagedomain, ActiveUser activeUser) throws ServiceException {
		String choosePersonDept = "";
		String bline = "";
		List<WfUserModel> userlist = new ArrayList<WfUserModel>();
		Map<String, Object> rsMap = new HashMap<String, Object>();
		try {
			// Marks the request as a person choice, which skips the timeout check in
			// commonLogicDeal.
			wfmanagedomain.setChoosePerson(true);
			// 流转方法调用之前-流程选人
			Map<String, Object> map = workflowInvokeWfMethodOfChoosePerson(wfmanagedomain, activeUser, DefaultFourthArg.TRUE);
			// The button logic runs with TRUE. Its map may hold plain variables and, under a post
			// id, a map with departcode and bline for that post.
			if (map == null) {
				map = new HashMap<String, Object>();
			}
			// 获取当前任务实例
			TaskInstance taskinstance = taskMgmtSession.getTaskInstance(wfmanagedomain.getSoleorderid());
			if (taskinstance == null) {
				throw new ServiceException("当前任务实例不存在。流程实例号[" + wfmanagedomain.getBusinessinsid() + "],岗位顺序号[" + wfmanagedomain.getSoleorderid() + "]!");
			}
			Token currentToken = taskinstance.getToken();
			Token rootToken = currentToken.getProcessInstance().getRootToken();
			// 获取流程实例变量
			Map<String, Object> varimap = currentToken.getProcessInstance().getContextInstance().getVariables(currentToken);
			// Logic results are laid over the token variables before the next posts are predicted.
			varimap.putAll(map);

			// 依据流程实例号以及岗位顺序号获取下一任务信息
			List<BsmTaskWorkUnitSetModel> list = getNextTask(Long.valueOf(wfmanagedomain.getBusinessinsid()), wfmanagedomain.getSoleorderid(), varimap, rootToken);

			// getNextTask walks the process graph from this task's node without moving the token.
			// The department and bline start from the variables and are not reset between posts,
			// so an override for one post carries over to later ones unless replaced.
			choosePersonDept = (String) varimap.get("departcode");
			bline = (String) varimap.get("bline");
			// 遍历选择所有可能的人
			for (BsmTaskWorkUnitSetModel bsm : list) {
				BsmTaskWorkUnitSetModel bsmtaskdomain = bsmTaskWorkUnitSetService.queryBsmTaskWorkUnitSet(bsm.getPostid(), wfmanagedomain.getFlowid());
				if (bsmtaskdomain == null) {
					throw new ServiceException("任务配置存在问题。流程实例号[" + wfmanagedomain.getBusinessinsid() + "],任务编号[" + bsm.getPostid() + "]!");
				}
				// 获取上一岗位执行人
				String previousSqlPersons = getPreviousPerson(taskinstance, wfmanagedomain.getBusinessinsid()).get("previousSqlPersons");
				// Precedence: a logic map entry for this post overrides the variables, and a
				// department found by the graph walk overrides both.
				for (String key : map.keySet()) {
					if (key != null && key.equals(bsm.getPostid())) {
						// 流转方法调用之前-流程选人
						if (map.get(key) instanceof Map) {
							if (((Map<?, ?>) map.get(key)).get("departcode") != null) {
								Map<String, Object> deptMap = (Map<String, Object>) map.get(key);
								// 流转方法指定的部门
								choosePersonDept = (String) deptMap.get("departcode");
								bline = (String) deptMap.get("bline");
								break;
							}
						}
					}
				}
				// 表中分配指定的部门
				if (StringUtil.isNotEmpty(bsm.getDepartcode())) {
					choosePersonDept = bsm.getDepartcode();
					bline = bsm.getBline();
				}

				WfUserModel sysuser = new WfUserModel();
				sysuser.setRoleid(bsm.getRoleid());
				sysuser.setDeptcode(choosePersonDept);
				sysuser.setBline(bline);
				// 边界节点是否走自办流程
				if (WfEngineUtil.boderNodeSelfDeal()) {
					sysuser.setAccount(previousSqlPersons);
				}
				// 获取机构下对应人
				List<WfUserModel> roleuserlist = wfUserMapper.selSysUserListByCond(sysuser);
				// 选人规则为2:系统逻辑选人处理
				if (WfEngineConst.BSM_TASKWORKUNITSET_PERSONSELECTFLAG_LOGIC.equals(bsmtaskdomain.getPersonselectflag())) {
					// LOGIC posts rerun the user query restricted to the logic's quoted accounts,
					// e.g. a and b give "'a','b'"; the role condition is dropped when
					// checkLogicRole is off.
					List<String> accountList = new ArrayList<String>();
					if (roleuserlist.size() > 0) {
						for (int j = 0; j < roleuserlist.size(); j++) {
							accountList.add(roleuserlist.get(j).getAccount());
						}
					}

					// 获取人员关系逻辑
					String[] accountArr = getPersonLogicList(taskinstance, bsmtaskdomain.getLogicalperson(), accountList, previousSqlPersons);
					String accountStr = "";
					for (int i = 0; i < accountArr.length; i++) {
						accountStr += ",'" + accountArr[i] + "'";
					}
					sysuser.setAccountstr(accountStr.substring(1));
					// 不验证角色
					if (!WfEngineUtil.checkLogicRole()) {
						sysuser.setRoleid(null);
					}
					roleuserlist = wfUserMapper.selSysUserListByCond(sysuser);
				}
				// A post with no user is a configuration error naming the department and role.
				if (null == roleuserlist || roleuserlist.size() == 0) {
					WfDepartmentModel extend = new WfDepartmentModel();
					extend.setDeptcode(sysuser.getDeptcode());
					extend = wfDepartmentMapper.selSysDepartmentDetailByCond(extend);
					WfRoleModel ext = new WfRoleModel();
					ext.setRoleid(sysuser.getRoleid());
					ext = wfRoleMapper.queryList(ext).stream().findFirst().orElse(null);
					throw new ServiceException("配置出错了：下一岗配置的角色下人员不存在,请联系系统管理员进行配置! (机构编号:" + sysuser.getDeptcode()//
							+ "机构名称:" + (extend == null ? "" : extend.getDeptname()) + "角色编号:" + sysuser.getRoleid()//
							+ "角色名称:" + (ext == null ? "" : ext.getRolename()) + ")");
				}
				// Each post yields one entry carrying the current task's soleorderid;
				// submitToPersonWorkflow later replaces it with the new task's id.
				sysuser.setRolename(bsm.getDesname());
				sysuser.setPostid(bsm.getPostid());
				sysuser.setSoleorderid(wfmanagedomain.getSoleorderid());
				sysuser.setBusinessinsid(wfmanagedomain.getBusinessinsid());
				sysuser.setUserlist(roleuserlist);
				sysuser.setPersonselectflag(bsmtaskdomain.getPersonselectflag());
				userlist.add(sysuser);
			}
			rsMap.put("userlist", userlist);
			// The logic's map is returned as JSON so submitToPersonWorkflow can apply it after the
			// user has picked.
			rsMap.put("tempVariable", JsonUtil.toJSONString(map));
			return rsMap;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("流程选人出现问题，请联系管理员！", e);
		}
	}

	// 提交逻辑时带逻辑选人的提交接口
	public void submitToPersonWorkflow(WfsFlowInfoManageModel wfmanagedomain, ActiveUser activeUser, List<WfUserModel> sysuserlist, String tempVariable, String toPerson) throws ServiceException {
		List<WfUserModel> userList = new ArrayList<WfUserModel>();
		try {
			// 获取当前任务实例
			Token currentToken = taskMgmtSession.getTaskInstance(wfmanagedomain.getSoleorderid()).getToken();
			// tempVariable is the JSON from choosePersonWorkflow; its plain values become process
			// variables on the current token before the submit.
			Map<Object, Object> jsonObj = JsonUtil.jsonToMap(tempVariable);
			// 处理流转方法中的流程变量
			for (Object key : jsonObj.keySet()) {
				if (!(jsonObj.get(key) instanceof Map)) {
					currentToken.getProcessInstance().getContextInstance().setVariable((String) key, jsonObj.get(key), currentToken);
				}
			}
			// 如果直接选人直接取人
			List<String> accountList = new ArrayList<String>();
			// All picked accounts, deduplicated and without empties, reach the logic bean through
			// the model's account list.
			for (WfUserModel userdomain : sysuserlist) {
				List<WfUserModel> userlist = userdomain.getUserlist();
				if (userlist != null && !userlist.isEmpty()) {
					for (WfUserModel accountdomain : userlist) {
						if (StringUtil.isNotEmpty(accountdomain.getAccount()) && !accountList.contains(accountdomain.getAccount())) {
							accountList.add(accountdomain.getAccount());
						}
					}
				}
			}
			wfmanagedomain.setAccountList(accountList);
			// 确定任务节点下一岗位
			List<TaskInstance> taskintancelist = new ArrayList<TaskInstance>();
			// 流转流程
			submitWorkflow(wfmanagedomain, activeUser, userList, taskintancelist, toPerson);

			// After the submit, taskintancelist holds the new tasks. For each task, the first
			// picked entry whose post matches its name gets that task's id.
			TaskInstance taskinstance = null;
			for (int k = 0; k < taskintancelist.size(); k++) {
				taskinstance = taskintancelist.get(k);
				// 加载人员列表字段
				for (WfUserModel user : sysuserlist) {
					if (StringUtils.equals(taskinstance.getName(), user.getPostid())) {
						user.setSoleorderid(taskinstance.getId());
						break;
					}
				}
				// 处理流程选择器的变量
				Token temptoken = taskinstance.getToken();
				// A map value keyed by the task name becomes variables on the new task's token,
				// and its departcode is also written to the row's NODEDEPTCODE by direct SQL with
				// quotes doubled.
				if (jsonObj.get(taskinstance.getName()) instanceof Map) {
					Map<String, Object> deptMap = (Map<String, Object>) jsonObj.get(taskinstance.getName());
					for (Object key : deptMap.keySet()) {
						if (key != null && deptMap.get(key) != null) {
							temptoken.getProcessInstance().getContextInstance().createVariable(key.toString(), deptMap.get(key), temptoken);
						}
					}
					if (deptMap.get("departcode") != null) {
						String departcode = (String) deptMap.get("departcode");
						int n = DBExecutor.doModify("UPDATE WFS_FLOWINFOMANAGE SET NODEDEPTCODE='" + escapeSqlLiteral(departcode) + "' WHERE BUSINESSINSID='" + escapeSqlLiteral(wfmanagedomain.getBusinessinsid()) + "' AND SOLEORDERID=" + taskinstance.getId());
						if (n <= 0) {
							throw new ServiceException("机构更新出错!流程实例号:" + wfmanagedomain.getBusinessinsid() + " 岗位顺序号:" + taskinstance.getId());
						}
					}
				}
			}
			// Finally the picks are applied post by post and the messages are sent.
			updateWorkFlowTaskInstanceActorId(sysuserlist, wfmanagedomain);
		} catch (ServiceException se) {
			throw se;
		} catch (Exception e) {
			throw new ServiceException("提交逻辑出错!(" + e.getMessage() + ")", e);
		}
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSqlLiteral(String value) {
		// Doubles each single quote, e.g. O'Neil becomes O''Neil; null becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	// 获取上一岗位执行人
	private Map<String, String> getPreviousPerson(TaskInstance taskinstance, String businessinsid) throws ServiceException {
		Map<String, String> map = new HashMap<String, String>();
		// 上一执行人
		String previousPersons = "";
		// 上一执行人(拼接SQL用的带引号账号)
		String previousSqlPersons = "";
		// Earlier rows for this post name on this token give the handlers, e.g. a and b give "a,b"
		// and "'a','b'"; no rows give two empty strings.
		List<BackListModel> nodeList = getTaskListByName(taskinstance.getName(), businessinsid, taskinstance.getToken().getId());
		// 上一执行人
		for (BackListModel bld : nodeList) {
			previousPersons += "," + bld.getPlaitperson();
			previousSqlPersons += ",'" + bld.getPlaitperson() + "'";
		}
		map.put("previousPersons", StringUtils.removeStart(previousPersons, ","));
		map.put("previousSqlPersons", StringUtils.removeStart(previousSqlPersons, ","));
		return map;
	}

	public List<BsmTaskWorkUnitSetModel> getNextTask(Long businessinsid, Long soleorderid, Map<String, Object> varmap, Token rootToken) {
		// Reads the engine node of the task plus all transitions and nodes of the instance, and
		// starts the walk with no line name.
		Long nodeid = wfsBusinessinsMapper.getJbpmNodeId(soleorderid);
		List<JTransitionModel> transitionList = wfsBusinessinsMapper.getJbpmTransitions(businessinsid);
		List<JNodeModel> nodeList = wfsBusinessinsMapper.getNodes(businessinsid);
		return getNextNode(nodeid, transitionList, nodeList, null, varmap, rootToken);
	}

	private List<BsmTaskWorkUnitSetModel> getNextNode(Long nodeid, List<JTransitionModel> transitionList, List<JNodeModel> nodeList, String linename, Map<String, Object> varmap, Token rootToken) {
		// 任务列表
		List<BsmTaskWorkUnitSetModel> list = new ArrayList<BsmTaskWorkUnitSetModel>();
		for (JTransitionModel transition : transitionList) {
			// Follows only transitions out of nodeid and, after a decision, only the one whose
			// name equals the decided line.
			if (transition.getFrom_().equals(nodeid) && (linename == null || linename.equals(transition.getName_()))) {
				Long to = transition.getTo_();
				// 来源节点类型为F时,取根令牌中的机构与条线变量
				if ("F".equals(transition.getFrom_class_())) {
					// From an F source, the root token's departcode and bline are copied into
					// varmap.
					String departcode = (String) rootToken.getProcessInstance().getContextInstance().getVariables(rootToken).get("departcode");
					String bline = (String) rootToken.getProcessInstance().getContextInstance().getVariables(rootToken).get("bline");
					varmap.put("departcode", departcode);
					varmap.put("bline", bline);
				}
				// 来源节点类型为J时,改用根令牌的全部变量
				if ("J".equals(transition.getFrom_class_())) {
					// From a J source, varmap is replaced by the root token's variables for the
					// rest of this call and for the calls it makes.
					varmap = rootToken.getProcessInstance().getContextInstance().getVariables(rootToken);
				}
				for (JNodeModel node : nodeList) {
					if (node.getId() == to.longValue()) {
						// 目标节点是任务节点
						if ("K".equals(node.getClass_())) {
							// A K target is a result: a task with the node's post, role
							// expression, description and the current department and bline; the
							// walk does not go past it.
							BsmTaskWorkUnitSetModel d = new BsmTaskWorkUnitSetModel();
							d.setPostid(node.getPostid());
							d.setRoleid(node.getActoridexpression());
							d.setDesname(node.getDescname());
							d.setDepartcode((String) varmap.get("departcode"));
							d.setBline((String) varmap.get("bline"));
							list.add(d);
							break;
						}
						String tlinename = null;
						// 目标节点是决策
						if ("D".equals(node.getClass_())) {
							// A D target evaluates its decision expression, with "#{" turned into
							// "${", against varmap; the result is the transition name followed
							// next.
							VariableResolver pResolver = new WfsVariableResolverModel(varmap);
							ExpressionEvaluator evaluator = new ExpressionEvaluatorImpl();
							tlinename = (String) evaluator.evaluate(translateExpressionToDollars(node.getDecisionexpression()), Object.class, pResolver, null);
						}
						// 目标节点是node
						if ("N".equals(node.getClass_())) {
							// An N target runs its configured automatic method, which can change
							// varmap before the walk continues.
							getAutoNodeVariable(node.getFlowid(), node.getPostid(), varmap);
						}
						list.addAll(getNextNode(to, transitionList, nodeList, tlinename, varmap, rootToken));
					}
				}
			}
		}
		return list;
	}

	// 将表达式中的"#{"替换为"${"
	String translateExpressionToDollars(String expression) {
		char[] chars = expression.toCharArray();

		// Only the '#' of each "#{" is changed, e.g. "#{a}>#{b}" becomes "${a}>${b}"; a lone '#'
		// stays as it is.
		int index = 0;
		while (index != -1) {
			index = expression.indexOf("#{", index);
			if (index != -1) {
				chars[index] = '$';

				index++;
			}
		}

		return new String(chars);
	}


	/**
	 * 逻辑说明: 1.按照流程编号，岗位编号设置自动节点变量. <br>
	 * 注意: 1.方法编号 methodid：<br>
	 * 赋值：10001 <br>
	 * SQL计算： 10002 <br>
	 * 部门升级：10003 <br>
	 * 固化部门级别：10004 <br>
	 * 变量查询：10005 <br>
	 * SQL查询结果赋值给变量：10006 <br>
	 * 执行结果赋值给bline： 10007 <br>
	 * bline置空： 10008 <br>
	 * 
	 * @param flowid
	 * @param postid
	 * @param varmap
	 */
	public void getAutoNodeVariable(Long flowid, String postid, Map<String, Object> varmap) {
		BsmWfMethodSetModel bwmsModel = new BsmWfMethodSetModel();
		bwmsModel.setFlowid(flowid);
		bwmsModel.setPostid(postid);
		bwmsModel = bsmWfMethodSetMapper.queryOne(bwmsModel);
		// Each automatic node has one method setting for its flow and post; method ids outside
		// 10001 to 10008 leave varmap unchanged.
		String methodid = bwmsModel.getMethodid();

		List<String> methodList = new ArrayList<String>();
		methodList.add("10001");
		methodList.add("10002");
		methodList.add("10003");
		methodList.add("10004");
		methodList.add("10005");
		methodList.add("10006");
		methodList.add("10007");
		methodList.add("10008");
		if (methodList.contains(methodid)) {
			if ("10008".equals(methodid)) {
				// 将bline置空
				varmap.put("bline", null);
			} else {
				BsmAutoFunParamSetModel model = new BsmAutoFunParamSetModel();
				model.setFlowid(flowid);
				model.setPostid(postid);
				model.setMethodid(methodid);
				List<BsmAutoFunParamSetModel> autoParamList = bsmAutoFunParamSetMapper
						.selBsmAutoFunParamSetByCond(model);
				if (autoParamList.size() == 0) {
					throw new ServiceException("自动节点编号为【" + postid + "】的节点编号为空！");
				}
				String paramvalue = "";
				String paramtype = "";
				// The first parameter names the target variable; the second, when present, is the
				// value or SQL, otherwise the first parameter serves as both.
				if (autoParamList.size() > 1) {

					paramvalue = autoParamList.get(1).getParamvalue();
					paramtype = autoParamList.get(1).getParamtype();
				} else {
					paramvalue = autoParamList.get(0).getParamvalue();
					paramtype = autoParamList.get(0).getParamtype();
				}
				if ("10001".equals(methodid)) {// 赋值
					// E.g. 10001 with parameters "amount" and "${x}" of variable type and x equal
					// to 5 puts "5" into amount.
					varmap.put(autoParamList.get(0).getParamvalue(), getParamValue(paramvalue, paramtype, varmap));
				} else if ("10002".equals(methodid)) {// sql计算
					varmap.put(autoParamList.get(0).getParamvalue(),
							DBExecutor.doQuery(getParamValue(paramvalue, paramtype, varmap)));
				} else if ("10003".equals(methodid)) {// 部门升级
					// 10003 and 10004 pass the current departcode and the resolved parameter to
					// WfEngineUtil and store the returned department.
					String departcode = WfEngineUtil.adjustDeptRiseLevel((String) varmap.get("departcode"),
							getParamValue(paramvalue, paramtype, varmap));
					varmap.put("departcode", departcode);
				} else if ("10004".equals(methodid)) {// 固化部门级别
					String departcode = WfEngineUtil.adjustDeptToLevel((String) varmap.get("departcode"),
							getParamValue(paramvalue, paramtype, varmap));
					varmap.put("departcode", departcode);
				} else if ("10005".equals(methodid)) {// 变量查询
					varmap.put("departcode", DBExecutor.doQuery(getParamValue(paramvalue, paramtype, varmap)));
				} else if ("10006".equals(methodid)) {
					// 用于将SQL查询结果赋值给变量名
					String varnames = autoParamList.get(0).getParamvalue();// 逗号分隔
					if (StringUtil.isEmpty(varnames)) {
						throw new ServiceException("自动节点编号为【" + postid + "】的变量值为空！");
					}
					// 10006 runs the SQL for one row and copies each named column, looked up in
					// upper case, into the variable of that name; no row gives nulls.
					Map<String, Object> varvalues = DBExecutor.doQueryMap(getParamValue(paramvalue, paramtype, varmap));
					if (varvalues == null) {
						varvalues = new HashMap<String, Object>();
					}
					
					String[] vnames = varnames.split(",");
					for (String varname : vnames) {
						varmap.put(varname, varvalues.get(varname.toUpperCase()));
					}
				} else if ("10007".equals(methodid)) {
					// 返回参数bline为执行之后的结果
					varmap.put("bline", DBExecutor.doQuery(getParamValue(paramvalue, paramtype, varmap)));
				}
			}
		}
	}

	/**
	 * 在值类型为1的情况下，将参数中的变量值替换为对应的value 例如:参数值带有${}的变量， 那么将${}该变量名对应的变量值获取出来
	 * 
	 * @param varmap
	 * @return
	 */
	private String getParamValue(String paramvalue, String paramtype, Map<String, Object> varmap) {
		// Only variable-type values are rewritten; constants come back unchanged.
		if (paramtype.equals(WfEngineConst.PARAMTYPE_VARIABLE) && varmap != null) {
			for (String key : varmap.keySet()) {
				paramvalue = paramvalue.replace("${" + key + "}", Objects.toString(varmap.get(key), ""));
			}
		}
		return paramvalue;
	}

	/**
	 * 判断按钮是否配置了有效的按钮逻辑，有则返回按钮配置，否则返回null
	 * 
	 * @param ext
	 * @throws ServiceException
	 */
	private BsmTaskButtonSetModel checkButtonLogicValid(WfsFlowInfoManageModel ext) throws ServiceException {
		// Returns null, meaning no own logic, for retracts, for a workbench repeal without
		// configuration and for a button with blank logic; any other missing configuration is an
		// error.
		if (ext.isRetractTask()) {
			return null;
		}
		BsmTaskButtonSetModel buttondomain = new BsmTaskButtonSetModel();
		buttondomain.setButtoncode(ext.getButtoncode());
		buttondomain.setFlowid(ext.getFlowid());
		buttondomain.setPostid(ext.getPostid());
		buttondomain.setBtconfid(ext.getBtconfid());
		if (SystemUtil.isUsingMySQL()) {
			buttondomain = bsmTaskButtonSetMapper.selBsmTaskButtonSetMethodDetailByCondMySQL(buttondomain);
		} else {
			buttondomain = bsmTaskButtonSetMapper.selBsmTaskButtonSetMethodDetailByCond(buttondomain);
		}

		/**
		 * 如果是工作台的撤销按钮 则不做校验
		 */
		if (buttondomain == null && "workBenchRepeal".equals(ext.getBtconfid())) {
			return null;
		}

		if (buttondomain == null) {
			throw new ServiceException(
					"工作台未配置按钮" + ext.getButtoncode() + "!流程定义编号[flowid]:" + ext.getFlowid() + "," + "岗位编号[postid]:" + ext.getPostid());
		}

		if (buttondomain.getButtonlogic() == null || buttondomain.getButtonlogic().trim().equals("")) {
			return null;
		}
		return buttondomain;
	}


	/**
	 * 按钮配置的js方法，选择登录人员窗口的调用 <br>
	 * 
	 * @param wfmanagedomain
	 * @return
	 * @throws ServiceException
	 */
	public String[] valiButChoosePersonJs(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
		try {
			// Same checks as a submit, required units included, before the choose-person window is
			// used.
			return this.validationButtonCommon(wfmanagedomain, "1");
		} catch (Exception e) {
			throw new ServiceException("按钮调用条件检查异常!",e);
		}

	}

	/**
	 * 通用回退验证
	 * 
	 * @param wfmanagedomain
	 * @return
	 * @throws ServiceException
	 */
	private String[] validationButtonRepeal(WfsFlowInfoManageModel wfmanagedomain) throws ServiceException {
		String[] array = new String[2];
		try {
			// 校验当前节点是否已签收
			array = this.validationCurrentNodeIsSign(wfmanagedomain.getFlowid(), wfmanagedomain.getPostid());
			if ("1".equals(array[0])) {
			} else {
				return array;
			}
			array = this.validationButtonCommon(wfmanagedomain, "0");
			return array;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException("按钮调用条件检查异常!",e);
		}
	}

	public WorkFlowProcessTasksModel queryWorkFlowTasksByCond(String businesstypeid, String account,
			String departcode, List<String> rolelist, String taskstatus, boolean pg,
			WfsBusinessinsModel wfsBusinessinsModel) throws ServiceException {
		// Status "0" is waiting, "1" working and "2" both; all pass queryAllTaskNoFlowType true,
		// so without a type id no type filter is applied.
		if (!("0".equals(taskstatus) || "1".equals(taskstatus) || "2".equals(taskstatus))) {
			throw new ServiceException("任务查询失败，不识别任务状态！");
		}
		WorkFlowProcessTasksModel taskData = null;
		// 待办任务返回值
		if ("0".equals(taskstatus)) {
			taskData = queryWorkFlowWaitingTasksByCond(businesstypeid, account, departcode, rolelist, pg, true,
					wfsBusinessinsModel);
		} else if ("1".equals(taskstatus)) {
			// 在办任务返回值
			taskData = queryWorkFlowWorkingTasksByCond(businesstypeid, account, pg, true, wfsBusinessinsModel);
		} else if ("2".equals(taskstatus)) {
			// 全部任务返回值
			taskData = queryWorkFlowAllProcessTasksByCond(businesstypeid, account, departcode, rolelist, pg, true,
					wfsBusinessinsModel);
		}
		return taskData;
	}

	/**
	 * 按操作员账号分页查询已完成任务列表
	 * 
	 * @return
	 * @throws ServiceException
	 */
	public WorkFlowProcessTasksModel queryFinishedTasksByPg(String account, WfsBusinessinsModel wfsBusinessinsModel)
			throws ServiceException {
		if (StringUtil.isEmpty(account)) {
			throw new ServiceException("查询已完成任务列表失败，操作员账号不可为空！");
		}
		// The caller's model becomes the query condition, with its plaitperson overwritten by the
		// account.
		wfsBusinessinsModel.setPlaitperson(account);
		WorkFlowProcessTasksModel workFlowProcessTasksModel = new WorkFlowProcessTasksModel();
	
		List<WfsBusinessinsModel> finishedTasksList = wfsBusinessinsMapper
				.queryFinishedTasksByCondqueryPage(wfsBusinessinsModel);
		workFlowProcessTasksModel.setFinishedTasksList(finishedTasksList);
		
		return workFlowProcessTasksModel;

	}

	private MessageDataModel makeMessageData(String businessinsid, long soleorderid, String postid,
			String busstapersonname, String businessinsname, String taskstatus, String personselectflag,
			String msgconfcode, List<String> personList) throws ServiceException {
		// Plain holder for one message; sendMessage fills in the message code and business object
		// later.
		MessageDataModel messageData = new MessageDataModel();
		messageData.setBusinessinsid(businessinsid);
		messageData.setSoleorderid(soleorderid);
		messageData.setPostid(postid);
		messageData.setBusstapersonname(busstapersonname);
		messageData.setBusinessinsname(businessinsname);
		messageData.setTaskstatus(taskstatus);
		messageData.setPersonselectflag(personselectflag);
		messageData.setMsgconfcode(msgconfcode);
		messageData.setPersonlist(personList);
		return messageData;
	}
	
	private void sendMessage(String businesstypeid, String currentAccount,
			List<MessageDataModel> taskList, boolean isFirstPost) {
		// The business type must be in the memory store; its message code, or the default when
		// empty, fills any message without its own.
		BsmBusinessTypeModel bsmtype = queryBsmBusinessType(businesstypeid);
		if (bsmtype == null) {
			throw new ServiceException("流程发送消息失败，失败原因：业务流程编号：" + businesstypeid
					+ " 没有对应的流程信息");
		}
		try {
			bsmtype = bsmtype.clone();
		} catch (Exception e) {
			throw new ServiceException("流程发送消息失败，失败原因：复制流程信息对象出错！",e);
		}

		if (StringUtil.isEmpty(bsmtype.getMsgconfcode())) {
			bsmtype.setMsgconfcode(WfEngineUtil.getDefaultMsgConfCode());
		}
		for (MessageDataModel mdatadomain : taskList) {
			// Undistributed tasks get no message, and AdminUtil.isSendMessage can also suppress a
			// code.
			if (WfEngineConst.FLOWINFO_STATUS_UNDISTRIBUTED.equals(mdatadomain.getTaskstatus())) {
				continue;
			}
			if (StringUtil.isEmpty(mdatadomain.getMsgconfcode())) {
				mdatadomain.setMsgconfcode(bsmtype.getMsgconfcode());
			}
			if (!AdminUtil.isSendMessage(mdatadomain.getMsgconfcode())) {
				continue;
			}
			AWorkFlowService workFlowService = this.getServiceByType(businesstypeid);
			if (workFlowService != null) {
				// The hook bean may attach a business object to each message, passed on under
				// "obj".
				Object busiobj = workFlowService.getMessBusiData(mdatadomain.getBusinessinsid(),
						mdatadomain.getSoleorderid(), mdatadomain.getPostid());
				mdatadomain.setObject(busiobj);
			}
			List<String> personList = mdatadomain.getPersonlist();
			// For SELECT posts, and for every message when isFirstPost, the sender is removed from
			// the recipients. This changes the list in place, which is why callers pass ArrayList
			// copies rather than Arrays.asList views.
			if (WfEngineConst.BSM_TASKWORKUNITSET_PERSONSELECTFLAG_SELECT.equals(mdatadomain.getPersonselectflag()) || isFirstPost) {
				personList.remove(currentAccount);
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("businessinsid", mdatadomain.getBusinessinsid());
			map.put("businessinsname", mdatadomain.getBusinessinsname());
			map.put("busstapersonname", mdatadomain.getBusstapersonname());
			map.put("taskstatusname", mdatadomain.getTaskstatusname());
			if (mdatadomain.getObject() != null) {
				map.put("obj", mdatadomain.getObject());
			}
			AdminUtil.sendMessage(mdatadomain.getBusinessinsid(), mdatadomain.getMsgconfcode(), personList, map);
		}
	}

}
