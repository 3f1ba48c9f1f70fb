/*
 * Manages the lifecycle of a workflow product, keyed by product code and version: release, delete,
 * copy, export to XML, import from XML and cache refresh. The code and version resolve through
 * selBsmBusinessFlowDetailByCond to one flow row, and its flow id joins every configuration table
 * (tasks, flow units, buttons, method sets, task method params, auto function params, business
 * type). Copy and import write all rows under a new negated id from AdminUtil.getNextId. Release
 * deploys the stored designer data through GraphSession and then moves every row from the old flow
 * id to the deployed definition's id. Import ends by calling releaseproduct, and export and import
 * share one XML layout and the "@]@]@>" escape.
 */
package com.almevel.product.wfEngine.wfDefine.service;

import com.almevel.admin.AdminUtil;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.StringUtil;
import com.almevel.jbpm.db.GraphSession;
import com.almevel.jbpm.graph.def.ProcessDefinition;
import com.almevel.product.prodBase.service.IIndividualProdService;
import com.almevel.product.prodBase.util.ProductUtil;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmAutoFunParamSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmBusinessFlowMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmBusinessTypeMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmBusinessUnitMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmFlowunitSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskButtonSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskMethodParamSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmTaskWorkUnitSetMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodParamMapper;
import com.almevel.product.wfEngine.wfDefine.mapper.BsmWfMethodSetMapper;
import com.almevel.product.wfEngine.wfDefine.model.BsmAutoFunParamSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessFlowModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessTypeModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmBusinessUnitModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmFlowunitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskButtonSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskMethodParamSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmTaskWorkUnitSetModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodParamModel;
import com.almevel.product.wfEngine.wfDefine.model.BsmWfMethodSetModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineConst;
import com.almevel.product.wfEngine.wfUtil.XmlTransition;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * The bean name is the same string that releaseproduct passes to ProductUtil.refreshCache after a
 * release.
 */
@Service("individualprodserviceflowEng")
public class WorkFlowImpl implements IIndividualProdService{
	/**
	 * Flow definition table mapper; every operation starts from it, and deleteproduct uses it to
	 * clear all child tables by flow id.
	 */
	@Autowired
	private BsmBusinessFlowMapper<BsmBusinessFlowModel> bsmBusinessFlowMapper;
	/**
	 * Business units carry no flow id; export loads them by id and import overwrites them by id,
	 * so they are shared across flows.
	 */
	@Autowired
	private BsmBusinessUnitMapper<BsmBusinessUnitModel> bsmBusinessUnitMapper;
	@Autowired
	private BsmWfMethodMapper<BsmWfMethodModel> bsmWfMethodMapper;
	@Autowired
	private BsmWfMethodParamMapper<BsmWfMethodParamModel> bsmWfMethodParamMapper;
	@Autowired
	private BsmAutoFunParamSetMapper<BsmAutoFunParamSetModel> bsmAutoFunParamSetMapper;
	/**
	 * Business type rows are replaced on each release and read back by refreshCache through
	 * queryReleasedFlowInfo.
	 */
	@Autowired
	private BsmBusinessTypeMapper<BsmBusinessTypeModel> bsmBusinessTypeMapper;
	@Autowired
	private BsmFlowunitSetMapper<BsmFlowunitSetModel> bsmFlowunitSetMapper;
	@Autowired
	private BsmTaskButtonSetMapper<BsmTaskButtonSetModel> bsmTaskButtonSetMapper;
	@Autowired
	private BsmTaskMethodParamSetMapper<BsmTaskMethodParamSetModel> bsmTaskMethodParamSetMapper;
	/**
	 * Task rows per post; release moves them to the deployed id, and refreshCache caches each
	 * released one.
	 */
	@Autowired 
	private BsmTaskWorkUnitSetMapper<BsmTaskWorkUnitSetModel> bsmTaskWorkUnitSetMapper;
	@Autowired
	private BsmWfMethodSetMapper<BsmWfMethodSetModel> bsmWfMethodSetMapper;
	
	/**
	 * The three services below are used only by importproduct to persist parsed rows.
	 */
	@Autowired
	private BsmTaskWorkUnitSetService bsmTaskWorkUnitSetService;
	@Autowired
	private BsmTaskMethodParamSetService bsmTaskMethodParamSetService;
	@Autowired
	private BsmAutoFunParamSetService bsmAutoFunParamSetService;
	/**
	 * Keyed in-memory store filled by refreshCache with "PROD_" and "CONF_" entries.
	 */
	@Autowired
	private WorkFlowMemoryService workFlowMemoryService;
	/**
	 * Deploys the parsed process definition; the deployment supplies the id that release moves all
	 * rows to.
	 */
	@Autowired
	private GraphSession graphSession;
	/**
	 * Injected from the pattern.model property and only forwarded to ProductUtil.refreshCache.
	 */
	@Value("${pattern.model}")
    private String PATTERN_MODEL;
	/**
	 * <p>
	 * Discription: 发布流程
	 * </p>
	 *
	 * @param code
	 * @param version
	 */
	@Override
	public void releaseproduct(String code, int version){
		// Declared outside the try so the finally block can close the zip stream whatever step
		// fails.
		ZipInputStream in = null;
		try{
			BsmBusinessFlowModel ext = new BsmBusinessFlowModel();
			ext.setProd_code(code);
			ext.setProd_version(version);
			// The lookup replaces ext with the stored row. If no row matches and the mapper
			// returns null, the next line throws NullPointerException, which the Throwable handler
			// wraps into the release-failed ServiceException.
			ext = bsmBusinessFlowMapper.selBsmBusinessFlowDetailByCond(ext);
			XmlTransition xt = new XmlTransition();
			// spaceflowid is the pre-release id, the one the copy or import wrote; every
			// upd...ByCond call below uses it as the "from" id.
			long spaceflowid = ext.getFlowid();
			// bsminfo holds the designer data as UTF-8 bytes; XmlTransition turns it into a map
			// whose "zip", "processdefinition" and "gdp" entries are read below. The name argument
			// is "sundata" followed by the id cast to int, so flow id -57 gives "sundata-57".
			Map<String,Object> map = xt.generGpdltoMap(new String(ext.getBsminfo(),"UTF-8"),"sundata"+(int)spaceflowid);
			in = (ZipInputStream)map.get("zip");
			ProcessDefinition processDefinition = ProcessDefinition.parseParZipInputStream(in);
			// Only after deployment does processDefinition.getId() return the id that the
			// configuration rows are moved to.
			graphSession.deployProcessDefinition(processDefinition);//保存
			long newflowid = processDefinition.getId();
			// processdefinition and gdp are stored as GBK bytes; exportproduct decodes them with
			// GBK and importproduct re-encodes them with GBK, so the three must use the same
			// charset.
			ext.setProcessdefinition((String.valueOf(map.get("processdefinition"))).getBytes("GBK"));
			ext.setGdp((String.valueOf(map.get("gdp"))).getBytes("GBK"));
			// ext still carries the old flow id here, so this update hits the existing flow row
			// before its id is rewritten further down.
			bsmBusinessFlowMapper.update(ext);//更新processdefinition、GDP到流程配置表
			BsmBusinessTypeModel bsmtypeext = new BsmBusinessTypeModel();
			bsmtypeext.setBsminfo(ext.getBsminfo());
			bsmtypeext.setProd_version(ext.getProd_version());
			bsmtypeext.setProd_code(ext.getProd_code());
			bsmtypeext.setFlowid(ext.getFlowid());
			bsmtypeext.setMsgconfcode(ext.getMsgconfcode());
			bsmtypeext.setLimittimedays(ext.getLimittimedays());
			// Delete then insert keeps one business type row across repeated releases of the same
			// flow; it is inserted under the old id and moved at the
			// updBsmBusinessTypeFlowidByCond step.
			bsmBusinessTypeMapper.delete(bsmtypeext);
			bsmBusinessTypeMapper.insert(bsmtypeext);//发布业务类型表;
			BsmTaskWorkUnitSetModel btwext = new BsmTaskWorkUnitSetModel();
			btwext.setFlowid(ext.getFlowid());
			btwext.setNewflowid(newflowid);
			// Each upd...ByCond call receives flowid as the old id and newflowid as the deployed
			// id, and moves that table's rows from one to the other.
			bsmTaskWorkUnitSetMapper.updBsmTaskWorkUnitSetFlowIdByCond(btwext);//刷新任务配置;
			BsmFlowunitSetModel flowsetext = new BsmFlowunitSetModel();
			flowsetext.setFlowid(ext.getFlowid());
			flowsetext.setNewflowid(newflowid);
			bsmFlowunitSetMapper.updBsmFlowUnitSetFlowIdByCond(flowsetext);//刷新工作单元的配置;
			BsmTaskMethodParamSetModel paramext = new BsmTaskMethodParamSetModel();
			paramext.setFlowid(ext.getFlowid());
			paramext.setNewflowid(newflowid);
			bsmTaskMethodParamSetMapper.updBsmTaskMethodParamSetByCond(paramext);//刷新任务方法参数的配置;
			BsmAutoFunParamSetModel autoext = new BsmAutoFunParamSetModel();
			// Rows already stored under the new id are removed first, so after the move below only
			// the rows that came from the old id remain under it.
			autoext.setFlowid(newflowid);
			bsmAutoFunParamSetMapper.delBsmAutoFunParamSetByFlowid(autoext);//删除自动方法参数表中新流程ID的数据
			// The same model is reused: after the delete it is refilled as an old-to-new move.
			autoext.setFlowid(ext.getFlowid());
			autoext.setNewflowid(newflowid);
			bsmAutoFunParamSetMapper.updBsmAutoFunParamSetByCond(autoext);//自动方法参数配置;
			BsmTaskButtonSetModel taskext = new BsmTaskButtonSetModel();
			taskext.setFlowid(ext.getFlowid());
			taskext.setNewflowid(newflowid);
			bsmTaskButtonSetMapper.updBsmTaskButtonSetByCond(taskext);//任务按钮设置;
			// bsmtypeext already holds the old id from the insert above; newflowid is added so the
			// freshly inserted business type row moves with the rest.
			bsmtypeext.setFlowid(ext.getFlowid());
			bsmtypeext.setNewflowid(newflowid);
			bsmBusinessTypeMapper.updBsmBusinessTypeFlowidByCond(bsmtypeext);//更新业务类型表BSM_BUSINESSTYPE 的流程ID
			BsmWfMethodSetModel bext = new BsmWfMethodSetModel();
			bext.setFlowid(ext.getFlowid());
			bext.setNewflowid(newflowid);
			bsmWfMethodSetMapper.updBsmWfMethodSetByCond(bext);//刷新方法配置表
			BsmBusinessFlowModel bussext = new BsmBusinessFlowModel();
			bussext.setFlowid(ext.getFlowid());
			bussext.setNewflowid(newflowid);
			// The flow row itself moves last, so from here on a lookup by code and version returns
			// the deployed id.
			bsmBusinessFlowMapper.updBsmBusinessFlowFlowIdByCond(bussext);//更新BSM_BUSINESSFLOW 的流程ID;
			// The cache refresh runs only after every table has been moved, because it reads
			// released rows by the new id.
			ProductUtil.refreshCache("individualprodserviceflowEng", code, version,PATTERN_MODEL);// 刷新缓存
		}catch (ServiceException e) {
			throw e;
		} catch (Throwable e) {
			throw new ServiceException("发布失败！", e);
		}
		finally{
			// A failure to close the stream throws from finally, and that exception replaces any
			// exception already leaving the try block.
			if(in != null){
				 try {
					in.close();
				} catch (IOException e) {
					throw new ServiceException("发布失败！", e);
				}
			}
		}
	}
	/**
	 * <p>
	 * Discription: 删除流程
	 * </p>
	 * @param code
	 * @param version 
	 */
	@Override
	public void deleteproduct(String code, int version) {
		// Only the state and flow id are needed; a missing product returns null.
		BsmBusinessFlowModel model = bsmBusinessFlowMapper.queryProdstateAndFlowid(code,version);
		//删除数据
		if (model != null && ProductUtil.STATE_MODIFYING.equals(model.getProd_state())) {
			// Every child table is cleared by the same flow id through the flow mapper; business
			// units and method definitions are not touched, since they are not tied to a flow.
			bsmBusinessFlowMapper.deleteAutoFunParamSet(model.getFlowid());//删除自动方法参数表
			bsmBusinessFlowMapper.deleteBusinessflow(model.getFlowid());//流程定义表
			bsmBusinessFlowMapper.deleteBusinessType(model.getFlowid());//业务类型表
			bsmBusinessFlowMapper.deleteFlowunitSet(model.getFlowid());//流程单元关系表
			bsmBusinessFlowMapper.deleteTaskButtonSet(model.getFlowid());//任务按钮表
			bsmBusinessFlowMapper.deleteTaskMethodParamSet(model.getFlowid());//任务方法参数表
			bsmBusinessFlowMapper.deleteTaskWorkUnitSet(model.getFlowid());//任务表
			bsmBusinessFlowMapper.deleteWfMethodSet(model.getFlowid());//方法配置表
		}
	}

	/**
	 * <p>
	 * Discription: 拷贝流程
	 * </p>
	 *
	 * @param code
	 * @param version
	 * @param targetcode
	 * @param targetversion 
	 */
	@Override
	public void copyproduct(String code, int version, String targetcode,
			int targetversion) {
		// The initial 0 is always overwritten by the new id below.
		long flowid  = 0;
		BsmBusinessFlowModel busiFlow = new BsmBusinessFlowModel();
		busiFlow.setProd_code(code);
		busiFlow.setProd_version(version);
		// The source row is loaded with all columns; if no row matches, the next line throws
		// NullPointerException, which is not wrapped here.
		busiFlow = bsmBusinessFlowMapper.selBsmBusinessFlowDetailByCond(busiFlow);
		// The source's flow id becomes oldflowid, the "from" id of every insertcopy statement
		// below.
		long oldflowid = busiFlow.getFlowid().intValue();
		// A new id is drawn from the INNER_WORKFLOW sequence and negated, so a next id of "123"
		// gives flow id -123; importproduct uses the same scheme.
		flowid = Long.parseLong(AdminUtil.getNextId(WfEngineConst.INNER_WORKFLOW)) * -1;
		//重新设置流程ID
		busiFlow.setFlowid(flowid);
		busiFlow.setProd_code(targetcode);
		busiFlow.setProd_version(targetversion);
		bsmBusinessFlowMapper.insert(busiFlow);
		//拷贝任务表
		BsmTaskWorkUnitSetModel extend = new BsmTaskWorkUnitSetModel();
		extend.setFlowid(flowid);
		extend.setOldflowid(oldflowid);
		// Each insertcopy...ByCond call copies that table's rows from oldflowid to flowid. Copy
		// does not release, so the new flow keeps the negated id until releaseproduct is run for
		// the target code and version.
		bsmTaskWorkUnitSetMapper.insertcopyBsmTaskWorkUnitSetByCond(extend);
		//流程单元关系
		BsmFlowunitSetModel flowunit = new BsmFlowunitSetModel();
		flowunit.setOldflowid(oldflowid);
		flowunit.setFlowid(flowid);
		bsmFlowunitSetMapper.insertcopyBsmFlowUnitSetByCond(flowunit);
		//任务按钮配置
		BsmTaskButtonSetModel taskbutton = new BsmTaskButtonSetModel();
		taskbutton.setFlowid(flowid);
		taskbutton.setOldflowid(oldflowid);
		bsmTaskButtonSetMapper.insertcopyBsmTaskButtonSetByCond(taskbutton);
		//按钮方法参数
		BsmTaskMethodParamSetModel methodpara = new BsmTaskMethodParamSetModel();
		methodpara.setFlowid(flowid);
		methodpara.setOldflowid(oldflowid);
		bsmTaskMethodParamSetMapper.insertcopybsmTaskMethodParamSetByCond(methodpara);
		//自动方法参数
		BsmAutoFunParamSetModel autopara = new BsmAutoFunParamSetModel();
		autopara.setFlowid(flowid);
		autopara.setOldflowid(oldflowid);
		bsmAutoFunParamSetMapper.insertcopyBsmAutoFunParamSetByCond(autopara);
		//方法配置
		BsmWfMethodSetModel methodset = new BsmWfMethodSetModel();
		methodset.setFlowid(flowid);
		methodset.setOldflowid(oldflowid);
		bsmWfMethodSetMapper.insertcopyBsmWfMethodSetByCond(methodset);
	}
	/**
	 * <p>
	 * Discription: 流程配置导出
	 * </p>
	 * @param code
	 * @param version
	 * @return
	 */
	@Override
	public String exportproduct(String code, int version) {
		BsmBusinessFlowModel busiFlow = new BsmBusinessFlowModel();
		busiFlow.setProd_code(code);
		busiFlow.setProd_version(version);
		// Resolves code and version to the flow id used by every section query below.
		busiFlow = bsmBusinessFlowMapper.selBsmBusinessFlowDetailByCond(busiFlow);
		StringBuffer sb = new StringBuffer();
		String str = "";
		try {
			sb.append("");
			sb.append("<workflow>");
			sb.append("\n");
			
			//BSM_AUTOFUNPARAMSET    自动方法参数配置;
			sb.append("<"+"BSM_AUTOFUNPARAMSETS".toUpperCase()+">");
			sb.append("\n");
			BsmAutoFunParamSetModel ext = new BsmAutoFunParamSetModel();
			ext.setFlowid(busiFlow.getFlowid());
			List<BsmAutoFunParamSetModel> autolist = bsmAutoFunParamSetMapper.selBsmAutoFunParamSetByCond(ext);
			// A null or empty list still writes the empty wrapper, which import reads as zero
			// rows.
			if(autolist != null && autolist.size() != 0){
				for (BsmAutoFunParamSetModel map : autolist) {
					sb.append("<"+"BSM_AUTOFUNPARAMSET".toUpperCase()+">");
					sb.append("<flowid>").append(map.getFlowid()).append("</flowid>");
					sb.append("<postid>").append(map.getPostid()).append("</postid>");
					sb.append("<methodid>").append(map.getMethodid()).append("</methodid>");
					sb.append("<paramidx>").append(map.getParamidx()).append("</paramidx>");
					// Free text goes inside CDATA; other values are appended raw, and a null
					// appended to a StringBuffer becomes the text "null", which import maps back
					// for some fields.
					sb.append("<paramvalue><![CDATA[").append(map.getParamvalue()).append("]]></paramvalue>"); 
					sb.append("</"+"BSM_AUTOFUNPARAMSET".toUpperCase()+">");
					sb.append("\n");
				}
			}
			sb.append("</"+"BSM_AUTOFUNPARAMSETS".toUpperCase()+">");
			sb.append("\n");
			
			//BSM_BUSINESSFLOW 流程信息;
			sb.append("<"+"BSM_BUSINESSFLOW".toUpperCase()+">");
			sb.append("\n");
			BsmBusinessFlowModel flowext = new BsmBusinessFlowModel();
			flowext.setFlowid(busiFlow.getFlowid());
			// The flow row is looked up again by flow id alone; if it is not found, the section is
			// written empty.
			flowext = bsmBusinessFlowMapper.selBsmBusinessFlowDetailByCond(flowext);
			if(flowext != null){
				// prod_code is written as businesstypeid; import ignores it and uses its own code
				// argument.
				sb.append("<businesstypeid>").append(flowext.getProd_code()).append("</businesstypeid>");
				sb.append("<flowid>").append(flowext.getFlowid()).append("</flowid>");
				// bsminfo is decoded as UTF-8 while processdefinition and gdp below use GBK,
				// matching how releaseproduct stored them.
				sb.append("<bsminfo><![CDATA[").append(new String(flowext.getBsminfo(),"UTF-8")).append("]]></bsminfo>");
				sb.append("<msgconfcode>").append(flowext.getMsgconfcode() == null?"":flowext.getMsgconfcode()).append("</msgconfcode>");
				sb.append("<limittimedays>").append(flowext.getLimittimedays() == null ? "" :flowext.getLimittimedays()).append("</limittimedays>");
				// A flow that has never been released has no processdefinition or gdp bytes, and
				// gets empty CDATA instead.
				if(flowext.getProcessdefinition() == null){
					sb.append("<processdefinition><![CDATA[").append("").append("]]></processdefinition>");
				}else{
					sb.append("<processdefinition><![CDATA[").append(new String(flowext.getProcessdefinition(),"GBK")).append("]]></processdefinition>");
				}
				if(flowext.getGdp() == null){
					sb.append("<gdp><![CDATA[").append("").append("]]></gdp>");
				}else{
					sb.append("<gdp><![CDATA[").append(new String(flowext.getGdp(),"GBK")).append("]]></gdp>");
				}
			}
			sb.append("</"+"BSM_BUSINESSFLOW".toUpperCase()+">");
			sb.append("\n");
			//BSM_FLOWUNITSET (流程单元关系) ;
			
			sb.append("<"+"BSM_FLOWUNITSETS".toUpperCase()+">");
			sb.append("\n");
			BsmFlowunitSetModel flowunit = new BsmFlowunitSetModel();
			
			flowunit.setFlowid(busiFlow.getFlowid());
			List<BsmFlowunitSetModel> flowunitlist = bsmFlowunitSetMapper.selBsmFlowUnitSetListByFlowid(flowunit);
			// Only business units that the flow actually uses are exported: useunitlist gathers
			// their full rows and tempunitlist their ids, to skip repeats.
			List<BsmBusinessUnitModel> useunitlist = new ArrayList<BsmBusinessUnitModel>();
			List<String> tempunitlist = new ArrayList<String>();
			if(flowunitlist != null && flowunitlist.size() != 0){
				for (BsmFlowunitSetModel domain :flowunitlist) {
					sb.append("<"+"BSM_FLOWUNITSET".toUpperCase()+">");
					sb.append("<flowid>").append(domain.getFlowid()).append("</flowid>");
					sb.append("<postid>").append(domain.getPostid()).append("</postid>");
					sb.append("<businessunitid>").append(domain.getBusinessunitid()).append("</businessunitid>");
					sb.append("<nesorsel>").append(domain.getNesorsel()).append("</nesorsel>");
					sb.append("<unittype>").append(domain.getUnittype()).append("</unittype>");
					sb.append("<unitorder>").append(domain.getUnitorder()).append("</unitorder>");
					sb.append("</"+"BSM_FLOWUNITSET".toUpperCase()+">");
					sb.append("\n");
					// Units A, B, A in the flow give two lookups (A and B), so the unit section
					// lists each unit once while the flow unit section keeps all three rows.
					if(useunitlist.size() != 0 && tempunitlist.contains(domain.getBusinessunitid())){
						continue;
					}else{
						useunitlist.add(bsmBusinessUnitMapper.queryOne(domain.getBusinessunitid()));//只导出流程中用到的业务单元，按配置查询出相应的信息;
						tempunitlist.add(domain.getBusinessunitid());
					}
				}
			}
			sb.append("</"+"BSM_FLOWUNITSETS".toUpperCase()+">");
			sb.append("\n");
			
			//BSM_BUSINESSUNIT 业务工作单元:
			
			sb.append("<"+"BSM_BUSINESSUNITS".toUpperCase()+">");
			sb.append("\n");
			if(useunitlist != null && useunitlist.size() != 0){
				for (BsmBusinessUnitModel domain : useunitlist) {
					sb.append("<"+"BSM_BUSINESSUNIT".toUpperCase()+">");
					sb.append("<businessunitid>").append(domain.getBusinessunitid()).append("</businessunitid>");
					sb.append("<businessunitname><![CDATA[").append(domain.getBusinessunitname()).append("]]></businessunitname>");
					sb.append("<systype>").append(domain.getSystype()).append("</systype>");
					sb.append("<unittype>").append(domain.getUnittype()).append("</unittype>");
					sb.append("<urladdress><![CDATA[").append(domain.getUrladdress()).append("]]></urladdress>");
					sb.append("<seeurladress><![CDATA[").append(domain.getSeeurladress()).append("]]></seeurladress>");
					sb.append("<explanation><![CDATA[").append(domain.getExplanation()).append("]]></explanation>");
					sb.append("</"+"BSM_BUSINESSUNIT".toUpperCase()+">");
					sb.append("\n");
				}
			}
			sb.append("</"+"BSM_BUSINESSUNITS".toUpperCase()+">");
			sb.append("\n");
			
			
			//BSM_TASKBUTTONSET
			sb.append("<"+"BSM_TASKBUTTONSETS".toUpperCase()+">");
			sb.append("\n");
			BsmTaskButtonSetModel buttonlist = new BsmTaskButtonSetModel();
			buttonlist.setFlowid(busiFlow.getFlowid());
			List<BsmTaskButtonSetModel> buttonsetlist = bsmTaskButtonSetMapper.selBsmTaskButtonSetListByCond(buttonlist);
			// Methods are gathered from both button logic and method sets into stub models holding
			// only the id; full rows and params are loaded in their own sections below.
			List<BsmWfMethodModel> usemethodlist = new ArrayList<BsmWfMethodModel>();
			List<BsmWfMethodParamModel> useparamlist = new ArrayList<BsmWfMethodParamModel>();
			List<String> tempmethodlist = new ArrayList<String>();
			List<String> tempparamlist = new ArrayList<String>();
			if(buttonsetlist != null && buttonsetlist.size() != 0){
				for (BsmTaskButtonSetModel domain : buttonsetlist) {
					sb.append("<"+"BSM_TASKBUTTONSET".toUpperCase()+">");
					sb.append("<flowid>").append(domain.getFlowid()).append("</flowid>");
					sb.append("<postid>").append(domain.getPostid()).append("</postid>");
					sb.append("<buttoncode>").append(domain.getButtoncode()).append("</buttoncode>");
					sb.append("<buttonorder>").append(domain.getButtonorder()).append("</buttonorder>");
					sb.append("<buttonname><![CDATA[").append(domain.getButtonname()).append("]]></buttonname>");
					sb.append("<displaycondition><![CDATA[").append(domain.getDisplaycondition() == null ? "" :domain.getDisplaycondition()).append("]]></displaycondition>");
					sb.append("<displaymsg><![CDATA[").append(domain.getDisplaymsg() == null ? "" : domain.getDisplaymsg()).append("]]></displaymsg>");
					sb.append("<showcond><![CDATA[").append(domain.getShowcond() == null ? "" : domain.getShowcond()).append("]]></showcond>");
					sb.append("<buttonlogic>").append(domain.getButtonlogic() == null ? "" : domain.getButtonlogic()).append("</buttonlogic>");
					sb.append("<backtotask>").append(domain.getBacktotask()== null ? "" : domain.getBacktotask()).append("</backtotask>");
					sb.append("<backtotaskname><![CDATA[").append(domain.getBacktotaskname()== null ? "" : domain.getBacktotaskname()).append("]]></backtotaskname>");
					sb.append("<btconfid>").append(domain.getBtconfid()== null ? "" : domain.getBtconfid()).append("</btconfid>");
					sb.append("</"+"BSM_TASKBUTTONSET".toUpperCase()+">");
					sb.append("\n");
					// A non-empty buttonlogic is taken as a method id, so the method and its
					// params get exported along with the button.
					if(domain.getButtonlogic() != null && !domain.getButtonlogic().equals("")){
						//BSM_WFMETHOD
						BsmWfMethodModel methodext = new BsmWfMethodModel();
						methodext.setMethodid(domain.getButtonlogic());
						// The id list keeps a method that appears on several buttons or posts from
						// being exported twice.
						if(usemethodlist.size() == 0 || !tempmethodlist.contains(methodext.getMethodid())){
							usemethodlist.add(methodext);//配置方法信息;
							tempmethodlist.add(methodext.getMethodid());
						};
						//BSM_WFMETHODPARAM
						BsmWfMethodParamModel paramdomain = new BsmWfMethodParamModel();
						paramdomain.setMethodid(domain.getButtonlogic());
						if(useparamlist.size() == 0 || !tempparamlist.contains(paramdomain.getMethodid())){
							useparamlist.add(paramdomain);
							tempparamlist.add(paramdomain.getMethodid());
						};
					}
				}
			}
			sb.append("</"+"BSM_TASKBUTTONSETS".toUpperCase()+">");
			sb.append("\n");
			
			//BSM_WFMETHODSET
			sb.append("<"+"BSM_WFMETHODSETS".toUpperCase()+">");
			sb.append("\n");
			BsmWfMethodSetModel methodsetdomain = new BsmWfMethodSetModel();
			methodsetdomain.setFlowid(busiFlow.getFlowid());
			List<BsmWfMethodSetModel> methodlist = bsmWfMethodSetMapper.queryList(methodsetdomain);
			if(methodlist !=null && methodlist.size() != 0){
				for (BsmWfMethodSetModel domain:methodlist) {
					sb.append("<"+"BSM_WFMETHODSET".toUpperCase()+">");
					sb.append("<flowid>").append(domain.getFlowid()).append("</flowid>");
					sb.append("<postid>").append(domain.getPostid()).append("</postid>");
					sb.append("<methodid>").append(domain.getMethodid()).append("</methodid>");
					sb.append("</"+"BSM_WFMETHODSET".toUpperCase()+">");
					sb.append("\n");
					// Same collection as for buttons, sharing the id lists, so a method used by a
					// button and a method set appears once.
					if(domain.getMethodid() != null && !domain.getMethodid().equals("")){
						//BSM_WFMETHOD
						BsmWfMethodModel methodext = new BsmWfMethodModel();
						methodext.setMethodid(domain.getMethodid());
						if(usemethodlist.size() == 0 || !tempmethodlist.contains(methodext.getMethodid())){
							usemethodlist.add(methodext);//配置方法信息;
							tempmethodlist.add(methodext.getMethodid());
						};
						//BSM_WFMETHODPARAM
						BsmWfMethodParamModel paramdomain = new BsmWfMethodParamModel();
						paramdomain.setMethodid(domain.getMethodid());
						if(useparamlist.size() == 0 || !tempparamlist.contains(paramdomain.getMethodid())){
							useparamlist.add(paramdomain);
							tempparamlist.add(paramdomain.getMethodid());
						};
					}
				}
			}
			sb.append("</"+"BSM_WFMETHODSETS".toUpperCase()+">");
			sb.append("\n");
			
			//BSM_WFMETHOD
			sb.append("<"+"BSM_WFMETHODS".toUpperCase()+">");
			sb.append("\n");
			
			if(usemethodlist != null && usemethodlist.size() != 0){
				for (BsmWfMethodModel domain : usemethodlist) {
					// Full method rows are loaded by id; an id with no stored method is silently
					// left out.
					BsmWfMethodModel methodext = bsmWfMethodMapper.queryOne(domain.getMethodid());
					if(methodext != null){
						sb.append("<"+"BSM_WFMETHOD".toUpperCase()+">");
						sb.append("<methodid>").append(methodext.getMethodid()).append("</methodid>");
						sb.append("<unittype>").append(methodext.getUnittype()).append("</unittype>");
						sb.append("<remark><![CDATA[").append(methodext.getRemark() == null ? "" :methodext.getRemark()).append("]]></remark>");
						sb.append("<methodtype>").append(methodext.getMethodtype()).append("</methodtype>");
						sb.append("<methodbeanid>").append(methodext.getMethodbeanid()).append("</methodbeanid>");
						sb.append("</"+"BSM_WFMETHOD".toUpperCase()+">");
						sb.append("\n");
					}
				}
			}
			sb.append("</"+"BSM_WFMETHODS".toUpperCase()+">");
			sb.append("\n");
			
			//BSM_WFMETHODPARAM
			sb.append("<"+"BSM_WFMETHODPARAMS".toUpperCase()+">");
			sb.append("\n");
			if(useparamlist != null && useparamlist.size() != 0){
				for (BsmWfMethodParamModel domain : useparamlist) {
					// All parameter rows of each collected method are written, one element per
					// parameter index.
					List<BsmWfMethodParamModel> list = bsmWfMethodParamMapper.selBsmWfMethodByMethodid(domain);
					for (BsmWfMethodParamModel paramdomain : list) {
						if(paramdomain != null){
							sb.append("<"+"BSM_WFMETHODPARAM".toUpperCase()+">");
							sb.append("\n");
							sb.append("<methodid>").append(paramdomain.getMethodid()).append("</methodid>");
							sb.append("<paramidx>").append(paramdomain.getParamidx()).append("</paramidx>");
							sb.append("<paramtype>").append(paramdomain.getParamtype()).append("</paramtype>");
							sb.append("<remark><![CDATA[").append(paramdomain.getRemark() == null ? "" :paramdomain.getRemark()).append("]]></remark>");
							sb.append("</"+"BSM_WFMETHODPARAM".toUpperCase()+">");
							sb.append("\n");
						}
					}
					
				}
			}
			sb.append("</"+"BSM_WFMETHODPARAMS".toUpperCase()+">");
			sb.append("\n");
			
			//BSM_TASKMETHODPARAMSET
			sb.append("<"+"BSM_TASKMETHODPARAMSETS".toUpperCase()+">");
			sb.append("\n");
			BsmTaskMethodParamSetModel taskmethod = new BsmTaskMethodParamSetModel();
			taskmethod.setFlowid(busiFlow.getFlowid());
			// Task method parameters are exported by flow id as a whole, not through the method
			// collection above.
			List<BsmTaskMethodParamSetModel> paramlist = bsmTaskMethodParamSetMapper.selBsmTaskMethodParamSetByFlowid(taskmethod);
			if(paramlist != null && paramlist.size() != 0){
				for (BsmTaskMethodParamSetModel domain : paramlist) {
					sb.append("<"+"BSM_TASKMETHODPARAMSET".toUpperCase()+">");
					sb.append("<flowid>").append(domain.getFlowid()).append("</flowid>");
					sb.append("<postid>").append(domain.getPostid()).append("</postid>");
					sb.append("<methodid>").append(domain.getMethodid()).append("</methodid>");
					sb.append("<buttoncode>").append(domain.getButtoncode()).append("</buttoncode>");
					sb.append("<paramidx>").append(domain.getParamidx()).append("</paramidx>");
					sb.append("<paramvalue><![CDATA[").append(domain.getParamvalue()).append("]]></paramvalue>"); 
					sb.append("<btconfid>").append(domain.getBtconfid()).append("</btconfid>");
					sb.append("</"+"BSM_TASKMETHODPARAMSET".toUpperCase()+">");
					sb.append("\n");
				}
			};
			sb.append("</"+"BSM_TASKMETHODPARAMSETS".toUpperCase()+">");
			sb.append("\n");
			
			//BSM_TASKWORKUNITSET
			sb.append("<"+"BSM_TASKWORKUNITSETS".toUpperCase()+">");
			sb.append("\n");
			BsmTaskWorkUnitSetModel btwusm = new BsmTaskWorkUnitSetModel();
			btwusm.setFlowid(busiFlow.getFlowid());
			// Task rows carry the message code and time limit that import treats as optional
			// elements.
			List<BsmTaskWorkUnitSetModel> unitlist = bsmTaskWorkUnitSetMapper.queryList(btwusm);
			if(unitlist !=null && unitlist.size() != 0){
				for (BsmTaskWorkUnitSetModel domain : unitlist) {
					sb.append("<"+"BSM_TASKWORKUNITSET".toUpperCase()+">");
					sb.append("<flowid>").append(domain.getFlowid()).append("</flowid>");
					sb.append("<postid>").append(domain.getPostid()).append("</postid>");
					sb.append("<workunittype>").append(domain.getWorkunittype()).append("</workunittype>");
					sb.append("<personselectflag>").append(domain.getPersonselectflag()).append("</personselectflag>");
					sb.append("<cdrawshowflag>").append(domain.getCdrawshowflag()).append("</cdrawshowflag>");
					sb.append("<deleteshowflag>").append(domain.getDeleteshowflag()).append("</deleteshowflag>");
					sb.append("<issignature>").append(domain.getIssignature()).append("</issignature>");
					sb.append("<issbmdirect>").append(domain.getIssbmdirect()).append("</issbmdirect>");
					sb.append("<logicalperson><![CDATA[").append(domain.getLogicalperson() == null ? "" : domain.getLogicalperson()).append("]]></logicalperson>");
					sb.append("<desname><![CDATA[").append(domain.getDesname() == null ? "" : domain.getDesname()).append("]]></desname>");
					sb.append("<msgconfcode><![CDATA[").append(domain.getMsgconfcode() == null ? "" : domain.getMsgconfcode()).append("]]></msgconfcode>");
					sb.append("<limittimedays>").append(domain.getLimittimedays() == null ? "" : domain.getLimittimedays()).append("</limittimedays>");
					sb.append("</"+"BSM_TASKWORKUNITSET".toUpperCase()+">");
					sb.append("\n");
				}
			}
			sb.append("</"+"BSM_TASKWORKUNITSETS".toUpperCase()+">");
			sb.append("\n");
			sb.append("</workflow>");
			sb.append("\n");
			// The buffer becomes the result only if every charset decode succeeded; otherwise the
			// catch below throws.
			str = sb.toString();
		} catch (UnsupportedEncodingException e) {
			// Only the UTF-8 and GBK String constructors can raise this exception.
			throw new ServiceException("流程图转utf-8格式失败！",e);
		}
		// Every "]]>" in the output, including the CDATA terminators written above, is replaced,
		// so the returned text is not parseable XML until importproduct reverses the replacement
		// on its first line.
		str = str.replaceAll("\\]\\]>", "@]@]@>");
		return str ;
	}
	/**
	 * <p>
	 * Discription: 流程配置导入;
	 * </p>
	 * @param code
	 * @param version
	 * @param xml
	 */
	@Override
	public void importproduct(String code, int version, String xml) {
		// Reverses the export escape, restoring the CDATA terminators.
		xml = xml.replaceAll("@]@]@>", "]]>");
		// The exported text starts at <workflow>, so it is wrapped in a <root> element with a
		// UTF-8 declaration, and workflow is then selected beneath it.
		xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>"+xml+"</root>";
		try {
			Document document = DocumentHelper.parseText(xml);
			// If there is no workflow element, root is null and the first section lookup throws
			// NullPointerException, which is not wrapped.
			Node root = document.getRootElement().selectSingleNode("workflow");
			// Every imported row gets this new negated id; the flowid elements in the file are
			// never read.
			Long flowid = Long.parseLong(AdminUtil.getNextId(WfEngineConst.INNER_WORKFLOW))*-1;
			
			//BSM_AUTOFUNPARAMSET
			Node nodeautoInfos =root.selectSingleNode("BSM_AUTOFUNPARAMSETS");
			List<Node> nodeLogicInfoList =nodeautoInfos.selectNodes("BSM_AUTOFUNPARAMSET");
			List<BsmAutoFunParamSetModel> autolist= new ArrayList<BsmAutoFunParamSetModel>();
			for (int i = 0; i < nodeLogicInfoList.size(); i++) {
				Node nodeFuncParam = nodeLogicInfoList.get(i);
				BsmAutoFunParamSetModel autodomain = new BsmAutoFunParamSetModel();
				autodomain.setFlowid(flowid);
				// Required child elements are read directly, so a missing one throws
				// NullPointerException; only msgconfcode, limittimedays, unitorder, showcond,
				// backtotask, backtotaskname and btconfid are checked for absence.
				autodomain.setPostid(nodeFuncParam.selectSingleNode("postid").getStringValue());
				autodomain.setMethodid(nodeFuncParam.selectSingleNode("methodid").getStringValue());
				autodomain.setParamidx(nodeFuncParam.selectSingleNode("paramidx").getStringValue());
				autodomain.setParamvalue(nodeFuncParam.selectSingleNode("paramvalue").getStringValue());
				autolist.add(autodomain);
			}
			
			//BSM_BUSINESSFLOW; 流程定义;
			BsmBusinessFlowModel flowdomain = new BsmBusinessFlowModel();
			Node nodeflow = root.selectSingleNode("BSM_BUSINESSFLOW");
				// With no flow element, flowdomain stays empty but is still passed to delete and
				// insert in the persistence phase.
				if(nodeflow != null){
					flowdomain.setProd_code(code);
					flowdomain.setFlowid(flowid);
					// bsminfo is re-encoded as UTF-8 and gdp and processdefinition as GBK,
					// mirroring exportproduct's decoding.
					flowdomain.setBsminfo(nodeflow.selectSingleNode("bsminfo").getText().getBytes("UTF-8"));
					flowdomain.setProd_version(version);
					flowdomain.setGdp(nodeflow.selectSingleNode("gdp").getStringValue().getBytes("GBK"));
					flowdomain.setProcessdefinition(nodeflow.selectSingleNode("processdefinition").getStringValue().getBytes("GBK"));
					Node nodeMsgConfCode =   nodeflow.selectSingleNode("msgconfcode");
					if(null != nodeMsgConfCode){
						flowdomain.setMsgconfcode(nodeMsgConfCode.getStringValue()); 
					}
					Node nodeLimitDays =   nodeflow.selectSingleNode("limittimedays");
					if(null != nodeLimitDays){
						flowdomain.setLimittimedays(nodeLimitDays.getStringValue()); 
					}
				}
				
			//BSM_FLOWUNITSET
			Node nodeunit = root.selectSingleNode("BSM_FLOWUNITSETS");
			List<Node> nodeunitlist = nodeunit.selectNodes("BSM_FLOWUNITSET");
			List<BsmFlowunitSetModel> flowunitlist = new ArrayList<BsmFlowunitSetModel>();
			for (int i = 0; i < nodeunitlist.size(); i++) {
				Node nodeunitParam = nodeunitlist.get(i);
				BsmFlowunitSetModel domain = new BsmFlowunitSetModel();
				domain.setFlowid(flowid);
				domain.setPostid(nodeunitParam.selectSingleNode("postid").getStringValue());
				domain.setBusinessunitid(nodeunitParam.selectSingleNode("businessunitid").getStringValue());
				domain.setNesorsel(nodeunitParam.selectSingleNode("nesorsel").getStringValue());
				
				String unitype = nodeunitParam.selectSingleNode("unittype").getStringValue();
				// "null" is the text export writes for a null unit type; it, an empty value or a
				// null all become "0".
				if(unitype == null || "".equals(unitype) || unitype.equals("null")){
					unitype = "0";
				}
				domain.setUnittype(unitype);
				Node unitorder = nodeunitParam.selectSingleNode("unitorder");
				// unitorder is left unset when absent, empty or "null"; a non-numeric value throws
				// NumberFormatException, which is not wrapped.
				if(unitorder != null && StringUtil.isNotEmpty(unitorder.getStringValue()) && !"null".equals(unitorder.getStringValue())){
					//设置节点顺序
					domain.setUnitorder(Integer.parseInt(unitorder.getStringValue()));
				}
				
				flowunitlist.add(domain);
			}
			
			//BSM_BUSINESSUNIT	工作单元;
			Node nodebuunit = root.selectSingleNode("BSM_BUSINESSUNITS");
			List<Node> nodebuunitlist = nodebuunit.selectNodes("BSM_BUSINESSUNIT");
			List<BsmBusinessUnitModel> useunitlist = new ArrayList<BsmBusinessUnitModel>();
			for (int i = 0; i < nodebuunitlist.size(); i++) {
				Node nodeunitParam = nodebuunitlist.get(i);
				BsmBusinessUnitModel domain = new BsmBusinessUnitModel();
				domain.setBusinessunitid(nodeunitParam.selectSingleNode("businessunitid").getStringValue());
				domain.setBusinessunitname(nodeunitParam.selectSingleNode("businessunitname").getStringValue());
				domain.setSystype(nodeunitParam.selectSingleNode("systype").getStringValue());
				domain.setUnittype(nodeunitParam.selectSingleNode("unittype").getStringValue());
				domain.setUrladdress((nodeunitParam.selectSingleNode("urladdress").getStringValue()));
				domain.setSeeurladress(nodeunitParam.selectSingleNode("seeurladress").getStringValue());
				domain.setExplanation((nodeunitParam.selectSingleNode("explanation").getStringValue()));
				useunitlist.add(domain);
			}
			//BSM_TASKBUTTONSET	任务按钮设置;
			Node nodecode = root.selectSingleNode("BSM_TASKBUTTONSETS");
			List<Node> nodecodelist = nodecode.selectNodes("BSM_TASKBUTTONSET");
			List<BsmTaskButtonSetModel> usecodelist = new ArrayList<BsmTaskButtonSetModel>();
			for (int i = 0; i < nodecodelist.size(); i++) {
				Node nodecodeParam = nodecodelist.get(i);
				BsmTaskButtonSetModel domain = new BsmTaskButtonSetModel();
				domain.setFlowid(flowid);
				domain.setPostid(nodecodeParam.selectSingleNode("postid").getStringValue());
				domain.setButtoncode(nodecodeParam.selectSingleNode("buttoncode").getStringValue());
				String order = nodecodeParam.selectSingleNode("buttonorder").getStringValue();
				// Same mapping as for unit type: "null" or empty gives button order 0.
				if(order == null||"".equals(order) || order.equals("null")){
					order = "0";
				}
				domain.setButtonorder(Integer.valueOf(order));
				domain.setButtonname(nodecodeParam.selectSingleNode("buttonname").getStringValue());
				domain.setDisplaycondition(nodecodeParam.selectSingleNode("displaycondition").getStringValue());
				domain.setDisplaymsg(nodecodeParam.selectSingleNode("displaymsg").getStringValue());
				
				Node showcond = nodecodeParam.selectSingleNode("showcond");
				if(showcond != null){
					domain.setShowcond(showcond.getStringValue());
				}
				
				domain.setButtonlogic(nodecodeParam.selectSingleNode("buttonlogic").getStringValue());
				
				Node backtotask = nodecodeParam.selectSingleNode("backtotask");
				if(backtotask != null){
					domain.setBacktotask(backtotask.getStringValue());
				}
				Node backtotaskname = nodecodeParam.selectSingleNode("backtotaskname");
				if(backtotaskname != null){
					domain.setBacktotaskname(backtotaskname.getStringValue());
				}
				Node btconfid = nodecodeParam.selectSingleNode("btconfid");
				if(btconfid != null){
					domain.setBtconfid(btconfid.getStringValue());
				}else{
					// Files without btconfid get the row's position as the id, so the third button
					// gets "2".
					domain.setBtconfid(String.valueOf(i));
				}
				usecodelist.add(domain);
			}
			
			//BSM_WFMETHODSET	关键方法设置;
			Node nodemethod = root.selectSingleNode("BSM_WFMETHODSETS");
			List<Node> nodemethodlist = nodemethod.selectNodes("BSM_WFMETHODSET");
			List<BsmWfMethodSetModel> usemethodlist = new ArrayList<BsmWfMethodSetModel>();
			for (int i = 0; i < nodemethodlist.size(); i++) {
				Node nodemethodParam = nodemethodlist.get(i);
				BsmWfMethodSetModel domain = new BsmWfMethodSetModel();
				domain.setFlowid(flowid);
				domain.setPostid(nodemethodParam.selectSingleNode("postid").getStringValue());
				domain.setMethodid(nodemethodParam.selectSingleNode("methodid").getStringValue());
				usemethodlist.add(domain);
			}
			
			//BSM_WFMETHOD		方法;
			Node nodeusemethod = root.selectSingleNode("BSM_WFMETHODS");
			List<Node> nodeusemethodlist = nodeusemethod.selectNodes("BSM_WFMETHOD");
			List<BsmWfMethodModel> methodlist = new ArrayList<BsmWfMethodModel>();
			for (int i = 0; i < nodeusemethodlist.size(); i++) {
				Node nodemethodParam = nodeusemethodlist.get(i);
				BsmWfMethodModel domain = new BsmWfMethodModel();
				domain.setMethodid(nodemethodParam.selectSingleNode("methodid").getStringValue());
				domain.setUnittype(nodemethodParam.selectSingleNode("unittype").getStringValue());
				domain.setRemark((nodemethodParam.selectSingleNode("remark").getStringValue()));
				domain.setMethodtype(nodemethodParam.selectSingleNode("methodtype").getStringValue());
				domain.setMethodbeanid(nodemethodParam.selectSingleNode("methodbeanid").getStringValue());
				methodlist.add(domain);
			}
			
			//BSM_WFMETHODPARAM		方法参数;
			Node nodemethodparam = root.selectSingleNode("BSM_WFMETHODPARAMS");
			List<Node> nodemethodparamlist = nodemethodparam.selectNodes("BSM_WFMETHODPARAM");
			List<BsmWfMethodParamModel> methodparamlist = new ArrayList<BsmWfMethodParamModel>();
			for (int i = 0; i < nodemethodparamlist.size(); i++) {
				Node nodemethodParam = nodemethodparamlist.get(i);
				BsmWfMethodParamModel domain = new BsmWfMethodParamModel();
				domain.setMethodid(nodemethodParam.selectSingleNode("methodid").getStringValue());
				domain.setParamidx(nodemethodParam.selectSingleNode("paramidx").getStringValue());
				domain.setParamtype(nodemethodParam.selectSingleNode("paramtype").getStringValue());
				domain.setRemark((nodemethodParam.selectSingleNode("remark").getStringValue()));
				methodparamlist.add(domain);
			}
			
			//BSM_TASKMETHODPARAMSET;
			Node nodemethodparamset = root.selectSingleNode("BSM_TASKMETHODPARAMSETS");
			List<Node> nodemethodparamsetlist = nodemethodparamset.selectNodes("BSM_TASKMETHODPARAMSET");
			List<BsmTaskMethodParamSetModel> methodparamsetlist = new ArrayList<BsmTaskMethodParamSetModel>();
			for (int i = 0; i < nodemethodparamsetlist.size(); i++) {
				Node nodemethodParamset = nodemethodparamsetlist.get(i);
				BsmTaskMethodParamSetModel domain = new BsmTaskMethodParamSetModel();
				domain.setFlowid(flowid);
				domain.setPostid(nodemethodParamset.selectSingleNode("postid").getStringValue());
				domain.setMethodid(nodemethodParamset.selectSingleNode("methodid").getStringValue());
				domain.setButtoncode(nodemethodParamset.selectSingleNode("buttoncode").getStringValue());
				domain.setParamidx(nodemethodParamset.selectSingleNode("paramidx").getStringValue());
				domain.setParamvalue((nodemethodParamset.selectSingleNode("paramvalue").getStringValue()));
				domain.setBtconfid(nodemethodParamset.selectSingleNode("btconfid").getStringValue());
				methodparamsetlist.add(domain);
			}
			
			//BSM_TASKWORKUNITSET;
			Node nodetaskunitset = root.selectSingleNode("BSM_TASKWORKUNITSETS");
			List<Node> nodetaskunitsetlist = nodetaskunitset.selectNodes("BSM_TASKWORKUNITSET");
			List<BsmTaskWorkUnitSetModel> taskunitsetlist = new ArrayList<BsmTaskWorkUnitSetModel>();
			for (int i = 0; i < nodetaskunitsetlist.size(); i++) {
				Node nodeunitsetparam = nodetaskunitsetlist.get(i);
				BsmTaskWorkUnitSetModel unitdomain = new BsmTaskWorkUnitSetModel();
				unitdomain.setFlowid(flowid);
				unitdomain.setPostid(nodeunitsetparam.selectSingleNode("postid").getStringValue());
				unitdomain.setWorkunittype(nodeunitsetparam.selectSingleNode("workunittype").getStringValue());
				unitdomain.setPersonselectflag(nodeunitsetparam.selectSingleNode("personselectflag").getStringValue());
				unitdomain.setCdrawshowflag(nodeunitsetparam.selectSingleNode("cdrawshowflag").getStringValue());
				unitdomain.setDeleteshowflag(nodeunitsetparam.selectSingleNode("deleteshowflag").getStringValue());
				unitdomain.setIssbmdirect(nodeunitsetparam.selectSingleNode("issbmdirect").getStringValue());
				unitdomain.setDesname((nodeunitsetparam.selectSingleNode("desname").getStringValue()));
				// postname is filled from the same desname element; the file has no separate post
				// name.
				unitdomain.setPostname((nodeunitsetparam.selectSingleNode("desname").getStringValue()));
				String issignature = nodeunitsetparam.selectSingleNode("issignature").getStringValue();
				// A missing or "null" signature flag defaults to "0".
				if(issignature == null || "".equals(issignature) || issignature.equals("null")){
					issignature = "0";
				}
				unitdomain.setIssignature(issignature);
				unitdomain.setLogicalperson((nodeunitsetparam.selectSingleNode("logicalperson").getStringValue()));
				Node nodeMsgConfCode =   nodeunitsetparam.selectSingleNode("msgconfcode");
				if(null != nodeMsgConfCode){
					unitdomain.setMsgconfcode(nodeMsgConfCode.getStringValue()); 
				}
				Node nodeLimitDays =   nodeunitsetparam.selectSingleNode("limittimedays");
				if(null != nodeLimitDays){
					unitdomain.setLimittimedays(nodeLimitDays.getStringValue()); 
				}
				taskunitsetlist.add(unitdomain);
			}
  
			//持久化；
			// BSM_AUTOFUNPARAMSET;
			BsmAutoFunParamSetModel ext = new BsmAutoFunParamSetModel();
			ext.setFlowid(flowid);
			// The service receives the flow id separately from the rows, which already carry it.
			bsmAutoFunParamSetService.insertBsmAutoFunParamSet(ext, autolist);
			
			//BSM_BUSINESSFLOW; 流程定义;
			bsmBusinessFlowMapper.delete(flowdomain);
			bsmBusinessFlowMapper.insert(flowdomain);
			
			//BSM_FLOWUNITSET;
			for (BsmFlowunitSetModel domain : flowunitlist) {
				bsmFlowunitSetMapper.insBsmFlowUnit(domain);
			};
			
			//BSM_BUSINESSUNIT 工作单元
			for (BsmBusinessUnitModel domain : useunitlist) {
				// Business units are shared by id, so the file's version overwrites whatever unit
				// with that id is already stored.
				bsmBusinessUnitMapper.delete(domain.getBusinessunitid());
				bsmBusinessUnitMapper.insBsmBusinessUnit(domain);
			}
			
			//BSM_TASKBUTTONSET;
			for (BsmTaskButtonSetModel domain : usecodelist) {
				bsmTaskButtonSetMapper.insBsmTaskButtonSetBatch(domain);
			};
			
			//BSM_WFMETHODSET;
			for (BsmWfMethodSetModel domain:usemethodlist) {
				bsmWfMethodSetMapper.insBsmWfMethodSet(domain);
			}
			
			//BSM_WFMETHOD;
			for (int i = 0; i < methodlist.size(); i++) {
				BsmWfMethodModel bsmWfMethodModel = bsmWfMethodMapper.queryOne((methodlist.get(i).getMethodid()));
				if(bsmWfMethodModel == null){
					bsmWfMethodMapper.insert(methodlist.get(i));
				}else{
					bsmWfMethodMapper.update(methodlist.get(i));
				}
			}
			
			//BSM_WFMETHODPARAM;
			for (BsmWfMethodParamModel domain : methodparamlist) {
				// Each parameter row is deleted by its own model's condition and then reinserted,
				// so repeated imports do not add duplicates.
				bsmWfMethodParamMapper.delBsmWfMethodParamByCond(domain);
				bsmWfMethodParamMapper.insBsmWfMethodParam(domain);
			}
			
			//BSM_TASKMETHODPARAMSET;
			BsmTaskMethodParamSetModel paramext = new BsmTaskMethodParamSetModel();
			paramext.setFlowid(flowid);
			bsmTaskMethodParamSetService.insertbsmTaskMethodParamSet(methodparamsetlist, paramext);
			//BSM_TASKWORKUNITSET;
			for (BsmTaskWorkUnitSetModel unitdomain : taskunitsetlist) {
				bsmTaskWorkUnitSetService.saveBsmTaskWorkUnitSetInfo(unitdomain);
			}
			// The release re-reads the row just inserted by code and version, deploys it and moves
			// every row from the negated id to the deployed id; release failures arrive as
			// ServiceException.
			releaseproduct(code, version);
			 
		}catch (DocumentException de){
			// Only XML parse and charset failures are wrapped here; a NullPointerException or
			// NumberFormatException from the steps above propagates unchanged.
			throw new ServiceException("导入流程失败，解析xml成document结构失败！",de);
		} catch (UnsupportedEncodingException une) {
			throw new ServiceException("导入流程失败，流程图转utf-8格式失败！", une);
		}
	}
	@Override
	public void refreshCache(String code, int version) {
		// Reads the released business type for this code and version; none found means the release
		// did not complete, and a ServiceException naming the code and version is thrown.
		BsmBusinessTypeModel bsm = bsmBusinessTypeMapper.queryReleasedFlowInfo(code,version );
		if (bsm == null) {
			throw new ServiceException("发布失败，刷新流程基本信息缓存失败！【流程代码："+code+"，流程版本：【"+version+"】");
		}
		// The key holds only the product code, so releasing another version of code "X01" replaces
		// the entry "PROD_X01".
		workFlowMemoryService.setMemoryObject("PROD_"+bsm.getProd_code(),bsm);
		
		// A released flow must have at least one task row; an empty or null list throws, so a flow
		// without tasks cannot be cached.
		List<BsmTaskWorkUnitSetModel> btwusmList = bsmTaskWorkUnitSetMapper.queryReleasedTaskListByFlowid(bsm.getFlowid());
		if (btwusmList == null||btwusmList.size() == 0) {
			throw new ServiceException("发布失败，刷新流程任务信息缓存失败！【流程代码："+code+"，流程版本：【"+version+"】");
		}
		for (BsmTaskWorkUnitSetModel btwusm : btwusmList) {
			
			// Each task is cached under post and flow id, so post "task1" in flow 42 is stored as
			// "CONF_task1_42".
			workFlowMemoryService.setMemoryObject("CONF_"+btwusm.getPostid()+"_"+btwusm.getFlowid(),btwusm);
		}
	}

}
