/*
 * Adapts map-based calls to the workFlowHandleService bean: each method reads named keys from an
 * input map, looks the bean up through ServiceAssistant, runs one workflow operation and returns a
 * result map. Any failure, including a missing or wrongly typed parameter, is rethrown as a
 * ServiceException that wraps the cause, so callers never receive a partial map. The methods share
 * no state.
 */
package com.almevel.product.rfEngine.PublicComponent.flowEng;

import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.ServiceAssistant;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessTasksModel;
import com.almevel.product.wfEngine.wfHandle.model.WorkFlowProcessTasksTypeModel;
import com.almevel.product.wfEngine.wfHandle.service.WorkFlowHandleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowComment {
	
	/**
	 * 查询待处理及处理中任务流程类型及相关数量列表
	 */
	public Map<String,Object> queryProcessTypeList(Map<String,Object> map){
		
		//初始化返回map
		Map<String,Object> retmap = new HashMap<String,Object>();
		try{
			//参数初始化
			String account = String.valueOf(map.get("account")); //用户帐号
			String departcode = String.valueOf(map.get("departcode")); //用户机构
			// A missing rolelist makes the loop throw NullPointerException, which ends up wrapped
			// below.
			List<Map<String,String>> roleMaplist = (List<Map<String,String>>)map.get("rolelist"); //用户角色列表
			List<String> rolelist = new ArrayList<String>();  //角色ID列表
			for ( int i = 0; i < roleMaplist.size(); i++){
				// Only each role map's ROLEID is kept; a map without it adds null.
				rolelist.add(roleMaplist.get(i).get("ROLEID"));
			}
			
			//查询流程任务列表
			WorkFlowHandleService workFlowHandleService = (WorkFlowHandleService)ServiceAssistant.getServiceBean("workFlowHandleService");
			WorkFlowProcessTasksModel workFlowProcessTasksModel = workFlowHandleService.queryWorkFlowAllProcessTasksByCondNoRB(null,account,
					                                                        departcode,rolelist,false,false,null);
			//取出流程相关任务数量列表
			List<WorkFlowProcessTasksTypeModel> list = workFlowProcessTasksModel.getProcessTypeList();
			
			//判断任务列表是否为空
			if ( list == null || list.size() == 0 ){
				throw new ServiceException("查询待处理及处理中任务数量结果为空！");
			}
			
			//创建流程任务数量列表
			List<Map<String,Object>> taskcntlist = new ArrayList<Map<String,Object>>();
			// Each type model becomes one map with typeid, typename and count; three types yield
			// three maps.
			for ( WorkFlowProcessTasksTypeModel wfpttm : list ){
				Map<String,Object> taskcntmap = new HashMap<String,Object>();
				taskcntmap.put("typeid", wfpttm.getTypeid());
				taskcntmap.put("typename", wfpttm.getTypename());
				taskcntmap.put("count", wfpttm.getCount());
				taskcntlist.add(taskcntmap);
			}
			//添加任务列表到返回map中
			retmap.put("taskcntlist", taskcntlist);
			
		}catch (Exception e){
			throw new ServiceException("规则解析：->执行查询待处理及处理中任务数量列表构件失败！",e);
		}
		
		//返回map
		return retmap;
	}
	
	/**
	 * 停止流程
	 */
	public Map<String,String> stopWorkFlow(Map<String,Object> map){
		Map<String,String> retmap = new HashMap<String,String>();
		try{
			//获取参数
			String businessinsid = (String)map.get("businessinsid"); //流程实例ID
			String account = (String)map.get("account"); //用户帐户
			WorkFlowHandleService workFlowHandleService = (WorkFlowHandleService)ServiceAssistant.getServiceBean("workFlowHandleService");
			//终止流程
			workFlowHandleService.stopNoInvokeWorkflowNoRB(businessinsid, account);
			//封装成功信息
			retmap.put("result", "success");
		}catch (Exception e){
			throw new ServiceException("规则解析：->执行终止流程构件失败！",e);
		}
		return retmap;
	}
	
	/**
	 * 发起流程
	 */
	public Map<String,String> startWorkFlow(Map<String,Object> map){
		Map<String,String> retmap = new HashMap<String,String>();
		Map<String,Object> parammap = new HashMap<String,Object>();
		try{
			//获取参数
			String businesstypeid = (String)map.get("businesstypeid");  //业务类型编号
			String flowremark = (String)map.get("flowremark");  //流程备注
			String startperson = (String)map.get("startperson");  //发起人
			String startdepart = (String)map.get("startdepart");  //发起机构
			// Integer.parseInt needs integer text here; a missing value or text such as "yes"
			// throws NumberFormatException, which is wrapped below.
			int issubmitnext = Integer.parseInt((String)map.get("issubmitnext"));  //是否提交下一处理人
			
			List<Map<String,Object>> list = (List<Map<String,Object>>)map.get("businessdata");  //业务数据列表
			// Flattens businessdata rows by datacode; rows amt=5 then amt=7 leave amt=7, since a
			// later duplicate overwrites the earlier one.
			if ( list != null && list.size() > 0 ){
				for ( int i = 0; i < list.size(); i++){
					Map<String,Object> tmpmap = list.get(i);
					parammap.put((String)tmpmap.get("datacode"),tmpmap.get("datavalue"));
				}
			}
			//启动流程
			WorkFlowHandleService workFlowHandleService = (WorkFlowHandleService)ServiceAssistant.getServiceBean("workFlowHandleService");
			Map<String,Object> flowMap = workFlowHandleService.startRunWorkflow(businesstypeid,flowremark,startperson,startdepart,issubmitnext,parammap);
			//返回流程实例ID
			retmap.put("businessinsid", (String)flowMap.get("businessinsid"));
		}catch (Exception e){
			throw new ServiceException("规则解析：->执行发起流程构件失败！",e);
		}
		return retmap;
	}
	

	
}
