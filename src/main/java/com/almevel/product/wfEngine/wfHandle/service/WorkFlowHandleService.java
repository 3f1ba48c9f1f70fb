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
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 工作流处理服务：发起、运行、取消领取、领取和提交流程实例
 */
@Service
public class WorkFlowHandleService extends BaseService<WfsBusinessinsModel> {

	private final String PERSONARRAY = "personArray";

	@Autowired
	private WfsBusinessinsMapper<WfsBusinessinsModel> wfsBusinessinsMapper;

	@Autowired
	private WfsBusinsunitMapper<WfsBusinsunitModel> wfsBusinsunitMapper;

	@Autowired
	private WfsFlowInfoManageMapper<WfsFlowInfoManageModel> wfsFlowInfoManageMapper;

	@Autowired
	private BsmTaskButtonSetMapper<BsmTaskButtonSetModel> bsmTaskButtonSetMapper;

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

	@Autowired
	private WorkFlowMemoryService workFlowMemoryService;

	@Autowired
	private BsmTaskWorkUnitSetService bsmTaskWorkUnitSetService;

	@Autowired
	private BsmAutoFunParamSetMapper<BsmAutoFunParamSetModel> bsmAutoFunParamSetMapper;

	@Autowired
	private BsmWfMethodSetMapper<BsmWfMethodSetModel> bsmWfMethodSetMapper;

	@Autowired
	private GraphSession graphSession;

	@Autowired
	private TaskMgmtSession taskMgmtSession;

	@Override
	public BaseMapper<WfsBusinessinsModel> getMapper() {
		return wfsBusinessinsMapper;
	}

	/**
	 * 启动流程
	 */
	public WfsBusinessinsModel startWorkflow(String businesstypeid, String flowremark, String startperson, String startdepart) throws ServiceException {

		try {
			BsmBusinessTypeModel bsmtype = queryBsmBusinessType(businesstypeid);
			if (bsmtype == null)
				throw new ServiceException("业务流程编号：" + businesstypeid + " 没有对应的已发布流程信息");
			// Copy the cached definition so that filling in product details below changes only
			// this copy and never the shared object held in memory.
			bsmtype = bsmtype.clone();
			// 业务流程定义编号
			Long flowid = bsmtype.getFlowid();
			// A flow id of 0 counts the same as a missing id: the business type has no published
			// process definition.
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
			businessext.setBusinessinsid(businessinsid);
			businessext.setFlowid(flowid);
			businessext.setBusinesstypeid(businesstypeid);
			businessext.setBusinessinsname(bsmtype.getProd_name());
			businessext.setBusinessoverf("1");
			businessext.setBusstatime(WfEngineUtil.getData());
			// The limit time is the start time plus the type's limit-time days, computed from the
			// same start time stored on this row.
			businessext.setLimittime(WfEngineUtil.calDueTimeStr(businessext.getBusstatime(), bsmtype.getLimittimedays()));
			businessext.setBusstaperson(startperson);
			businessext.setAveragef("0");
			businessext.setBusinesssubjectname(flowremark);
			wfsBusinessinsMapper.insert(businessext);

			// 返回
			WfsBusinessinsModel businessdomain = new WfsBusinessinsModel();
			businessdomain.setBusinesstypeid(businesstypeid);
			businessdomain.setBusinessinsid(businessext.getBusinessinsid());
			businessdomain.setBusstatime(businessext.getBusstatime());
			return businessdomain;
		} catch (Exception e) {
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
			if (StringUtil.isEmpty(businessinsid) || StringUtil.isEmpty(startdepart))
				throw new ServiceException("方法：runWorkflow 参数异常，请检查传入参数是否正确!");

			ProcessInstance process = graphSession.getProcessInstance(Long.parseLong(businessinsid));
			Token token = process.getRootToken();
			// 必须是第一个节点
			if (token.getNode().getArrivingTransitions().isEmpty()) {
				token.getProcessInstance().getContextInstance().setVariable("departcode", startdepart, token);
			} else {
				throw new ServiceException("不是流程开始节点，不允许继续执行!");
			}
			// Signal moves the token off the start node. The task instances it creates are then
			// collected by runWorkflowOfManageTaskInstance.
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
			String[] array = validateBusiUnit(wfmanagedomain, "1");
			// A null result from validateBusiUnit means no check failed.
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

		WfsBusinessinsModel temp = startWorkflow(businesstypeid, flowremark, startperson, startdepart);
		// The type-specific hook runs after the instance row is inserted but before the first
		// signal. It is skipped when the type has no such service.
		AWorkFlowService workFlowService = getServiceByType(businesstypeid);
		if (workFlowService != null) {
			workFlowService.afterStartOfStartRun(temp.getBusinessinsid(), temp.getBusstatime(), o);
		}
		List<WfsFlowInfoManageModel> list = runWorkflow(temp.getBusinessinsid(), startdepart, isSubmitNext);
		if (list != null && !list.isEmpty()) {
			// Only the first task returned by the run is used to decide what to return.
			WfsFlowInfoManageModel taskData = list.get(0);
			if (isSubmitNext == 1) { // 获取提交时按钮是否配置了人员选择窗口,配置的话，获取人员列表
				// The first button configured under code "10007" for this post and flow decides
				// the person-selection window.
				List<BsmTaskButtonSetModel> bsmTaskBtnlist = queryBsmTaskButtonSet(taskData.getPostid(), taskData.getFlowid(), "10007");
				if (null != bsmTaskBtnlist && bsmTaskBtnlist.size() > 0) {
					return queryUserList(taskData.getBusinessinsid(), taskData.getSoleorderid(), bsmTaskBtnlist.get(0)); // 查提交人员列表
				} else { // 未配置窗口，则根据岗位人员选择标志查询人员列表
					if ("1".equals(taskData.getPersonselectflag())) {
						return queryUserList(taskData.getBusinessinsid(), taskData.getSoleorderid(), null);
					}
				}
				// Submit mode with no window and no person-select flag returns null, as does an
				// empty run result.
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
		// Business types are cached under "PROD_" plus the type id. An absent id yields null,
		// which startWorkflow rejects.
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

			if (taskinstance == null) {
				throw new ServiceException("流程任务实例不存在!流程实例号:" + businessinsid + " 岗位顺序号:" + soleorderid);
			}
			if (taskinstance.hasEnded()) {
				throw new ServiceException("流程任务实例已结束!流程实例号:" + businessinsid + " 岗位顺序号:" + soleorderid);
			}
			// A personal claim is stored as "@" + account. A task with no actor, or with a
			// non-personal actor, may be released by anyone.
			if ((taskinstance.getActorId() != null) && (!taskinstance.getActorId().equals("@" + account))) {
				throw new ServiceException("流程任务实例不属于自己! 岗位顺序号:" + soleorderid);
			}
			AWorkFlowService workFlowService = getFeaturesService(businessinsid);
			if (workFlowService != null) {
				workFlowService.cancleWorkflow(businessinsid, soleorderid, account);
			}
			WfsFlowInfoManageModel flowmangedomain = new WfsFlowInfoManageModel();
			// With no pooled actors, the task goes back to the node's department and point as "#"
			// + nodedeptcode + pointid. Otherwise the actor is cleared so the pool can claim it
			// again.
			Set<?> set = taskinstance.getPooledActors();
			if (set == null || set.size() < 1) {
				flowmangedomain.setBusinessinsid(businessinsid);
				flowmangedomain.setSoleorderid(soleorderid);
				flowmangedomain = (WfsFlowInfoManageModel) wfsFlowInfoManageMapper.queryOne(flowmangedomain);
				taskinstance.setActorId("#" + flowmangedomain.getNodedeptcode() + flowmangedomain.getPointid());
			} else {
				taskinstance.setActorId(null);
			}
			// 将当前状态改为待处理 ，处理提交人，处理时间，岗位所在机构 设置为空
			flowmangedomain = new WfsFlowInfoManageModel();
			flowmangedomain.setBusinessinsid(businessinsid);
			flowmangedomain.setSoleorderid(soleorderid);
			flowmangedomain.setStatus("0");
			// The submitter, time and department are blanked with a single space, not null.
			flowmangedomain.setPlaitperson(" ");
			flowmangedomain.setPlaitdate(" ");
			flowmangedomain.setCurdeptcode(" ");
			n = wfsFlowInfoManageMapper.update(flowmangedomain);
			// Zero updated rows means no flow record matched this instance and order id, so the
			// release is reported as failed.
			if (n <= 0) {
				throw new ServiceException("流程任务实例重置失败! 岗位顺序号:" + soleorderid);
			}
			// 将业务工作单元状态设置为未完成
			WfsBusinsunitModel unitdomain = new WfsBusinsunitModel();
			unitdomain.setBusinessinsid(businessinsid);
			unitdomain.setSoleorderid(soleorderid);
			// Marks the business work unit as not finished again after the release.
			unitdomain.setUnitoverf("2");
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
			actorid = taskinstance.getActorId();
			// Only actor ids starting with "@" are personal claims. A null id or any other prefix
			// means the task is still open to be claimed.
			if ((actorid != null) && (actorid.substring(0, 1).equals("@"))) {
				if (actorid.equals("@" + account)) {
					// Both outcomes return without touching the task or the flow record: -2 means
					// the caller already holds the task, 0 means someone else does.
					n = -2; // 任务已被自己领取
				} else {
					n = 0; // 任务已被别人领取
				}
				return n;
			}
			AWorkFlowService workFlowService = getFeaturesService(businessinsid);
			WfsFlowInfoManageModel flowmangedomain = new WfsFlowInfoManageModel();
			flowmangedomain.setBusinessinsid(businessinsid);
			flowmangedomain.setSoleorderid(soleorderid);
			// assignTask receives both the row model and the task instance. The row it fills is
			// written by the update below.
			assignTask(account, WfEngineUtil.getData(), flowmangedomain, taskinstance);
			// 更新流程节点表
			n = wfsFlowInfoManageMapper.update(flowmangedomain);
			if (n <= 0) {
				throw new ServiceException(
						"领取任务时，更新wfs流程任务实例表时发生错误!流程实例号:"
								+ businessinsid + ",岗位顺序号:" + soleorderid);
			}
			// The receive hook runs only after the flow record update has succeeded.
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
		// The overload fills userlist with the people to choose from. The task-instance list it
		// fills is not returned.
		List<WfUserModel> userlist = new ArrayList<WfUserModel>();
		List<TaskInstance> taskintancelist = new ArrayList<TaskInstance>();
		submitWorkflow(wfmanagedomain, activeUser, userlist, taskintancelist, null);
		return userlist;
	}
}
