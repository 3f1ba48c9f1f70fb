package com.almevel.product.wfEngine.wfHandle.service;
import com.almevel.common.base.BaseService;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.DBExecutor;
import com.almevel.common.util.ServiceAssistant;
import com.almevel.common.util.StringUtil;
import com.almevel.common.util.SystemUtil;
import com.almevel.jbpm.db.TaskMgmtSession;
import com.almevel.jbpm.graph.exe.ProcessInstance;
import com.almevel.jbpm.graph.exe.Token;
import com.almevel.jbpm.taskmgmt.def.Task;
import com.almevel.jbpm.taskmgmt.exe.TaskInstance;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskButtonSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.WfDepartmentMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.WfRoleMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.WfUserMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.WfDepartmentModel;
import com.almevel.product.wfEngine.wfDefine.model.WfRoleModel;
import com.almevel.product.wfEngine.wfDefine.model.WfUserModel;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinessinsMapper;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsBusinsunitMapper;
import com.almevel.product.wfEngine.wfHandle.mapper.WfsFlowInfoManageMapper;
import com.almevel.product.wfEngine.wfHandle.model.BackListModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinessinsModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsBusinsunitModel;
import com.almevel.product.wfEngine.wfHandle.model.WfsFlowInfoManageModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkFlowHandleService extends BaseService<WfsBusinessinsModel> {

    @Autowired
    private WfsBusinessinsMapper<WfsBusinessinsModel> wfsBusinessinsMapper;

    @Autowired
    private WfsBusinsunitMapper<WfsBusinsunitModel> wfsBusinsunitMapper;

    @Autowired
    private WfsFlowInfoManageMapper<WfsFlowInfoManageModel> wfsFlowInfoManageMapper;

    @Autowired
    private BsmTaskButtonSetMapper<BsmTaskButtonSetModel> bsmTaskButtonSetMapper;

    @Autowired
    private WfDepartmentMapper<WfDepartmentModel> wfDepartmentMapper;

    @Autowired
    private WfUserMapper<WfUserModel> wfUserMapper;

    @Autowired
    private WfRoleMapper<WfRoleModel> wfRoleMapper;

    //token相关操作接口
    @Autowired
    private TaskMgmtSession taskMgmtSession;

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
            String bfconfid = bsmtaskdomain.getBtconfid();

            if (SystemUtil.isUsingMySQL()) {
                bsmtaskdomain = bsmTaskButtonSetMapper.selBsmTaskButtonSetDetailByCondMySQL(bsmtaskdomain);
            }else {
                bsmtaskdomain = bsmTaskButtonSetMapper.selBsmTaskButtonSetDetailByCond(bsmtaskdomain);
            }

            if (bsmtaskdomain == null && "workBenchRepeal".equals(bfconfid)) {
                return array;
            }

            if (bsmtaskdomain == null ) {
                throw new ServiceException("工作台与按钮对应关系不存在，请检查当前工作台配置信息！流程定义编号[flowid]:"+flowid+"、当前岗位编号[postid]:"+postid);
            }
            if( bsmtaskdomain.getDisplaycondition()!=null &&!"".equals(bsmtaskdomain.getDisplaycondition())){
                displaycondition = bsmtaskdomain.getDisplaycondition();
                for (String varkey : varimap.keySet()) {
                    displaycondition = displaycondition.replaceAll("\\$\\{"+varkey+"\\}", varimap.get(varkey));
                }
                displaycondition = DBExecutor.doQuery(displaycondition);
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

        String busitypeid = wfsBusinessinsMapper.getbustypeidByinstid(businessinsid);

        return getServiceByType(busitypeid);
    }

    private AWorkFlowService getServiceByType(String busitypeid){
        AWorkFlowService workFlowService = null;
        String ServiceID = "workFlow"+busitypeid;
        if(ServiceAssistant.containsBean(ServiceID)){
            workFlowService = (AWorkFlowService)ServiceAssistant.getServiceBean(ServiceID);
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
        if(taskinstance.getToken().getProcessInstance().getContextInstance().hasVariable("bline", taskinstance.getToken())){
            bline = (String) taskinstance.getToken().getProcessInstance().getContextInstance().getVariable("bline", taskinstance.getToken());
            taskinstance.setActorId("#" + departcode + roleid + "*" + bline);
         }else{
            taskinstance.setActorId("#" + departcode + roleid);
        }

        /*第一个下级节点*/
        WfsFlowInfoManageModel firstWfManaDm = new WfsFlowInfoManageModel();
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
            return retMap;
        }
        // 一个下一级(岗位)的处理人 ,指定处理人
        if ("1".equals(bsmtaskdomain.getPersonselectflag())) {
            if(!"isFirstNode".equals(actorid)){
                taskinstance.setActorId("@" + actorid);
                firstWfManaDm.setStatus("3");
                firstWfManaDm.setPlaitperson(actorid);
            }
            return retMap;
        }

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
        if ("2".equals(bsmtaskdomain.getPersonselectflag())) {
            taskinstance.setPooledActors(personArray);
            taskinstance.setActorId(null);
        }

        return retMap;
    }

    /**
     * 插入记录数据主表
     * */
    private int insFlowManage(List<WfsFlowInfoManageModel> list){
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
        boolean updatefalsg = false;
        for (BackListModel map : nodeList) {
            if(!updatefalsg && minSoleorderid.equals(map.getSoleorderid())){
                updatefalsg = true;
            }
            if(updatefalsg){
                retStr +=map.getSoleorderid()+",";
            }
        }
        retStr += soleorderid;

        return retStr;
    }

    /**
     * 退回操作后，数据表需要更新的数据
     * */
    private void updateFlowInfoMnage(Map<String,String> map){
        map.put("returnflag", "1");
        wfsFlowInfoManageMapper.updWfsFlowInfoManage(map);
    }
    /**
     * 遍历token树，更新数据表backflag（即子节点退回操作，更新断开之前正常，未阅读数据状态）
     * */
    private void updateChileTKReturnFlag(Token token, long toBackSoleorderid,long OLDSOID){
        Map<String, Token> childBackTokenMap = token.getChildren();

        List<Token> list = sortChildTokenMapDesc(childBackTokenMap);

        List<String> postidList = new ArrayList<String>();
        for (Token backTempToken : list) {
            List<BackListModel> nodeList = this.getTaskListByToken(String.valueOf(token.getProcessInstance().getId()),backTempToken.getId());
            if(nodeList.size() <= 0)
                continue;
            if(!(postidList.contains(nodeList.get(0).getPostid()) || (toBackSoleorderid <= nodeList.get(0).getSoleorderid())))
                continue;
            postidList.add(nodeList.get(0).getPostid());

            Map<String, Long> map = new HashMap<String,Long>();
            map.put("TOKEN", backTempToken.getId());
            map.put("OLDSOID", OLDSOID);
            wfsFlowInfoManageMapper.updateback(map);

            this.updateChileTKReturnFlag(backTempToken, toBackSoleorderid,OLDSOID);
        }
    }

    /**
     * 对子节点token集合根据token降序排序
     * */
    private List<Token> sortChildTokenMapDesc(Map<String, Token> childBackTokenMap) {
        List<Token> list = new ArrayList<Token>();
        if(null != childBackTokenMap){
            Iterator<String> backitor = childBackTokenMap.keySet().iterator();
            while(backitor.hasNext()){
                Token backTempToken = childBackTokenMap.get(backitor.next());
                list.add(backTempToken);
            }
            Collections.sort(list,new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    Token t1 = (Token)o1;
                    Token t2 = (Token)o2;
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
            Iterator<?> itor = currentToken.getActiveChildren().keySet().iterator();
            while (itor.hasNext()) {
                taskintancelist.addAll(taskMgmtSession.findTaskInstancesByToken(((Token) currentToken.getActiveChildren().get(itor.next().toString())).getId()));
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
            sysuser.setAccount(loginAccount);
        }

        String[] personArray = new String[0];
        List<String> accountList = new ArrayList<String>();
        List<WfUserModel> roleuserlist = wfUserMapper.selSysUserListByCond(sysuser);
        
        if(roleuserlist.size() > 0){
        	for(int j = 0; j < roleuserlist.size(); j++) {
        		accountList.add(roleuserlist.get(j).getAccount());
        	}

            personArray = accountList.toArray(new String[accountList.size()]);
        }
        
        Map<String, Object> retMap = new HashMap<String,Object>();
        retMap.put("seluserlist", roleuserlist);


        /* 先判断是否要进行逻辑处理 */
		if ("2".equals(bsmtaskdomain.getPersonselectflag())) {
			personArray = getPersonLogicList(taskInstance, bsmtaskdomain.getLogicalperson(), accountList, loginAccount);
		}

		retMap.put("personArray", personArray);
        
        // 弹出人员分配到个人
        if ("1".equals(bsmtaskdomain.getPersonselectflag())) {
            if (personArray.length < 1) {
                WfDepartmentModel extend = new WfDepartmentModel();
                extend.setDeptcode(departcode);
                extend = wfDepartmentMapper.selSysDepartmentDetailByCond(extend);

                WfRoleModel ext = new WfRoleModel();
                ext.setRoleid(roleid);
                ext = (WfRoleModel) wfRoleMapper.queryList(ext).get(0);

                throw new ServiceException("配置出错了：下一岗配置的角色下人员不存在,请联系系统管理员进行配置! (机构编号:"+departcode+"机构名称:"+(extend == null ? "" : extend.getDeptname())+"角色编号:"+roleid+"角色名称:"+(ext == null ? "" : ext.getRolename())+")");
            }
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
        Map<String, String> varimap = taskInstance.getProcessInstance().getContextInstance().getVariables(taskInstance.getToken());
        varimap.put("soleorderid", taskInstance.getId()+"");

        if( varimap != null){
            for (String varkey : varimap.keySet()) {
                logical = logical.replaceAll("\\$\\{"+varkey+"\\}", varimap.get(varkey));
            }
        }
        List<Map<String, Object>> accoutMapList = DBExecutor.doQueryMapList(logical);
        List<String> logicuserList  = new ArrayList<String>();
        if (accoutMapList != null && !accoutMapList.isEmpty()) {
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

            if (WfEngineUtil.boderNodeSelfDeal() && StringUtil.isNotEmpty(loginAccount)) {
                loginAccount = loginAccount.replace("'", "");
                String[] loginAccountArr = loginAccount.split(",");
                for (int i = 0; i < loginAccountArr.length; i++) {
                    logicuserList.remove(loginAccountArr[i]);
                }
            }

            if (logicuserList.isEmpty()) {
                throw new ServiceException("人员指定逻辑找到的人员均不满足要求! ");
            }

            return logicuserList.toArray(new String[logicuserList.size()]);
        } else {
            throw new ServiceException("人员指定逻辑没有找到人员! ");
        }
    }
}
