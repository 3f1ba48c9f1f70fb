/*
 * Builds two fixed, hard-coded tables as plain maps of strings. getNodeMapping returns a flat list
 * of rows, each pairing an element name (NODEID) with a slash-separated graph-model path
 * (MPNODEID); a PARENTID that points at another row's ID links the rows into a tree.
 * getNodeMappingParam takes one of those row IDs and returns that element's parameter rows. In
 * each parameter row, PARAMID is the attribute name shown in the element sketches in the comments,
 * PARAMVALUE is a source key, and ADAPTOR and DEFAULTVALUE qualify it. The two methods share
 * nothing but the ID strings, so an ID added or renumbered in one must be matched in the other.
 */
package com.almevel.product.wfEngine.wfUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JbpmConfigDomain {

	public static String JBPM_GDP_W1 = "w1";
	public static String JBPM_GDP_H1 = "h1";
	public static String JBPM_GDP_W2 = "w2";
	public static String JBPM_GDP_H2 = "h2";
	public static String JBPM_GDP_BENDPOINT = "bendpoint";
	/**
	 * The ADAPTOR_ values are the tokens that appear in the ADAPTOR column of getNodeMappingParam.
	 * That method reads ADAPTOR_PARENT and ADAPTOR_MXPARENT directly. Because these fields are
	 * static but not final, reassigning one at runtime changes the strings that every later call
	 * builds.
	 */
	public static String ADAPTOR_PARENT = "parent";
	public static String ADAPTOR_THIS = "this";
	public static String ADAPTOR_CHILD = "child";
	public static String ADAPTOR_MXPARENT = "mxparent";
	public static String ADAPTOR_MXTHIS = "mxthis";
	public static String ADAPTOR_MXCHILD = "mxchild";
	public static String ADAPTOR_NULL = "null";
	public static String JBPM_ATTR_MYID = "myid";
	public static String STYLE_STRAIGHTEDGE = "straightEdge";
	
	/**
	 * Each row has the keys ID, PARENTID, NODEID, MPNODEID and ADAPTOR, and all values are strings
	 * or null. The indentation of the source mirrors the tree depth. Rows are added so that every
	 * parent comes before its children: for example 1, then 20, 21 and 25, then 22. A single
	 * forward pass can therefore resolve each PARENTID against rows already seen.
	 */
	public static List<Map<String,String>>getNodeMapping()
	{

		List<Map<String,String>>lm = null;
		Map<String,String>tmp = null;
		lm = new ArrayList<Map<String,String>>();
		tmp = new HashMap<String,String>();
		// ID "1" is the only row with a null PARENTID, so it is the root that every other row's
		// PARENTID chain ends at.
		tmp.put("ID","1");tmp.put("PARENTID",null);tmp.put("NODEID","process-definition");tmp.put("MPNODEID","Workflow");tmp.put("ADAPTOR",null);
		lm.add(tmp);
		tmp = new HashMap<String,String>();
		// NODEID "task-node" appears twice, here as ID 20 on the Signsd path and again as ID 4 on
		// the Shape path. Looking a row up by NODEID alone is therefore ambiguous, and only ID or
		// MPNODEID tells the two apart.
		tmp.put("ID","20");tmp.put("PARENTID","1");tmp.put("NODEID","task-node");tmp.put("MPNODEID","mxGraphModel/root/Signsd");tmp.put("ADAPTOR",null);
		lm.add(tmp);
			tmp = new HashMap<String,String>();
			// Rows with a null MPNODEID (task, assignment, action, description) have no
			// graph-model path of their own. They are tied in only through PARENTID, as in the
			// chain 25 to 21 to 20.
			tmp.put("ID","21");tmp.put("PARENTID","20");tmp.put("NODEID","task");tmp.put("MPNODEID",null);tmp.put("ADAPTOR",null);
			lm.add(tmp);
				tmp = new HashMap<String,String>();
				tmp.put("ID","25");tmp.put("PARENTID","21");tmp.put("NODEID","assignment");tmp.put("MPNODEID",null);tmp.put("ADAPTOR",null);
				lm.add(tmp);
			tmp = new HashMap<String,String>();
			// Every transition row carries the same MPNODEID and the same ADAPTOR string, which
			// pairs parent.id with mxthis.source. So which node a transition belongs to is given
			// only by its PARENTID: 22 under 20, 19 under 17, 18 under 16, 7 under 2, 9 under 4,
			// 14 under 5 and 11 under 6.
			tmp.put("ID","22");tmp.put("PARENTID","20");tmp.put("NODEID","transition");tmp.put("MPNODEID","mxGraphModel/root/Edge/mxCell");tmp.put("ADAPTOR","parent.id=mxthis.source");
			lm.add(tmp);
		tmp = new HashMap<String,String>();
		tmp.put("ID","17");tmp.put("PARENTID","1");tmp.put("NODEID","join");tmp.put("MPNODEID","mxGraphModel/root/Join");tmp.put("ADAPTOR",null);
		lm.add(tmp);
			tmp = new HashMap<String,String>();
			tmp.put("ID","19");tmp.put("PARENTID","17");tmp.put("NODEID","transition");tmp.put("MPNODEID","mxGraphModel/root/Edge/mxCell");tmp.put("ADAPTOR","parent.id=mxthis.source");
			lm.add(tmp);
		tmp = new HashMap<String,String>();
		tmp.put("ID","16");tmp.put("PARENTID","1");tmp.put("NODEID","fork");tmp.put("MPNODEID","mxGraphModel/root/Fork");tmp.put("ADAPTOR",null);
		lm.add(tmp);
			tmp = new HashMap<String,String>();
			tmp.put("ID","18");tmp.put("PARENTID","16");tmp.put("NODEID","transition");tmp.put("MPNODEID","mxGraphModel/root/Edge/mxCell");tmp.put("ADAPTOR","parent.id=mxthis.source");
			lm.add(tmp);
		tmp = new HashMap<String,String>();
		tmp.put("ID","2");tmp.put("PARENTID","1");tmp.put("NODEID","start-state");tmp.put("MPNODEID","mxGraphModel/root/start");tmp.put("ADAPTOR",null);
		lm.add(tmp);
			tmp = new HashMap<String,String>();
			tmp.put("ID","7");tmp.put("PARENTID","2");tmp.put("NODEID","transition");tmp.put("MPNODEID","mxGraphModel/root/Edge/mxCell");tmp.put("ADAPTOR","parent.id=mxthis.source");
			lm.add(tmp);
		tmp = new HashMap<String,String>();
		tmp.put("ID","3");tmp.put("PARENTID","1");tmp.put("NODEID","end-state");tmp.put("MPNODEID","mxGraphModel/root/end");tmp.put("ADAPTOR",null);
		lm.add(tmp);
		tmp = new HashMap<String,String>();
		// This second task-node (ID 4) has the same child layout as ID 20: a task (8) holding an
		// assignment (15), plus a transition (9).
		tmp.put("ID","4");tmp.put("PARENTID","1");tmp.put("NODEID","task-node");tmp.put("MPNODEID","mxGraphModel/root/Shape");tmp.put("ADAPTOR",null);
		lm.add(tmp);
		tmp = new HashMap<String,String>();
		tmp.put("ID","8");tmp.put("PARENTID","4");tmp.put("NODEID","task");tmp.put("MPNODEID",null);tmp.put("ADAPTOR",null);
		lm.add(tmp);
			tmp = new HashMap<String,String>();
			tmp.put("ID","15");tmp.put("PARENTID","8");tmp.put("NODEID","assignment");tmp.put("MPNODEID",null);tmp.put("ADAPTOR",null);
			lm.add(tmp);
			tmp = new HashMap<String,String>();
			tmp.put("ID","9");tmp.put("PARENTID","4");tmp.put("NODEID","transition");tmp.put("MPNODEID","mxGraphModel/root/Edge/mxCell");tmp.put("ADAPTOR","parent.id=mxthis.source");
			lm.add(tmp);
		tmp = new HashMap<String,String>();
		// ID 5 has three children, and only its transition (14) has a path of its own. The action
		// (13) and description (26) have a null MPNODEID.
		tmp.put("ID","5");tmp.put("PARENTID","1");tmp.put("NODEID","node");tmp.put("MPNODEID","mxGraphModel/root/Task");tmp.put("ADAPTOR",null);
		lm.add(tmp);
			tmp = new HashMap<String,String>();
			tmp.put("ID","13");tmp.put("PARENTID","5");tmp.put("NODEID","action");tmp.put("MPNODEID",null);tmp.put("ADAPTOR",null);
			lm.add(tmp);
			tmp = new HashMap<String,String>();
			tmp.put("ID","14");tmp.put("PARENTID","5");tmp.put("NODEID","transition");tmp.put("MPNODEID","mxGraphModel/root/Edge/mxCell");tmp.put("ADAPTOR","parent.id=mxthis.source");
			lm.add(tmp);
			tmp = new HashMap<String,String>();
			tmp.put("ID","26");tmp.put("PARENTID","5");tmp.put("NODEID","description");tmp.put("MPNODEID",null);tmp.put("ADAPTOR",null);
			lm.add(tmp);				
		tmp = new HashMap<String,String>();
		tmp.put("ID","6");tmp.put("PARENTID","1");tmp.put("NODEID","decision");tmp.put("MPNODEID","mxGraphModel/root/Decinode");tmp.put("ADAPTOR",null);
		lm.add(tmp);
			tmp = new HashMap<String,String>();
			tmp.put("ID","11");tmp.put("PARENTID","6");tmp.put("NODEID","transition");tmp.put("MPNODEID","mxGraphModel/root/Edge/mxCell");tmp.put("ADAPTOR","parent.id=mxthis.source");
			lm.add(tmp);			
		// A new list and new maps are built on every call, so a caller may change the result
		// without affecting later calls.
		return lm;
	}
	
	/**
	 * All parameter lists are built on each call, although only one is returned. The configid must
	 * be one of the string IDs used by getNodeMapping, such as "17" for join.
	 */
	public static List<Map<String,String>>getNodeMappingParam(String configid)
	{
		// Every ID that getNodeMapping produces has a key in this map, so each mapped element can
		// find its parameter list.
		Map<String,List<Map<String,String>>>tparamMap = new HashMap<String,List<Map<String,String>>>();
		List<Map<String,String>>lm = null;
		Map<String,String>tmp = null;
		lm = new ArrayList<Map<String,String>>();
		// The root ID "1" is given an empty list, so asking for "1" returns an empty list rather
		// than null.
		tparamMap.put("1",lm);
		
		//<join name="" desname="">流程合并结点(父结点为流程节点)
		lm = new ArrayList<Map<String,String>>();
		// Each list is put into the map before it is filled. This works because the map keeps a
		// reference to the same list, so the later adds show up through the map. Reassigning lm
		// only starts the next list and leaves this one in place.
		tparamMap.put("17",lm);
		tmp = new HashMap<String,String>();
		// For join, the name attribute takes the source key "id" and desname takes "label". Both
		// ADAPTOR values are null.
		tmp.put("PARAMID","name");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);
		tmp = new HashMap<String,String>();
		tmp.put("PARAMID","desname");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);	
				
			//<transition name="" to="">合并节点出路由关系(父结点为合并节点)
			lm = new ArrayList<Map<String,String>>();
			tparamMap.put("19",lm);
			tmp = new HashMap<String,String>();
			// ADAPTOR_MXPARENT resolves to "mxparent", so this transition's name row reads "label"
			// with ADAPTOR "mxparent".
			tmp.put("PARAMID","name");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",ADAPTOR_MXPARENT);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);
			tmp = new HashMap<String,String>();
			// The concatenation yields "mxthis@target". It is built from literals, not from
			// ADAPTOR_MXTHIS, so changing that field does not change this value.
			tmp.put("PARAMID","to");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR","mxthis"+"@"+"target");tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);			
		
		//<fork name="" desname="">流程分支节点(父结点为流程节点)
		lm = new ArrayList<Map<String,String>>();
		tparamMap.put("16",lm);
		tmp = new HashMap<String,String>();
		tmp.put("PARAMID","name");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);
		tmp = new HashMap<String,String>();
		tmp.put("PARAMID","desname");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);	
		
			//<transition name="" to="">分支节点出路由关系(父结点为分支节点)
			lm = new ArrayList<Map<String,String>>();
			tparamMap.put("18",lm);
			tmp = new HashMap<String,String>();
			// Here "to" comes before "name", while the join transition lists them the other way
			// round. Each list keeps the order in which it was built, so anything that iterates it
			// sees the rows in that order.
			tmp.put("PARAMID","to");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR","mxthis"+"@"+"target");tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);	
			tmp = new HashMap<String,String>();
			tmp.put("PARAMID","name");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",ADAPTOR_MXPARENT);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);
					
		//<start-state name="" desname="">起始节点(父结点为流程节点)
		lm = new ArrayList<Map<String,String>>();
		tparamMap.put("2",lm);
		tmp = new HashMap<String,String>();
		// The start-state has only a name row, and it reads "label" where most other nodes read
		// "id" for name.
		tmp.put("PARAMID","name");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);
			
			//<transition name="" to="">起始节点出路由关系(父结点为起始节点)
			lm = new ArrayList<Map<String,String>>();
			tparamMap.put("7",lm);
			tmp = new HashMap<String,String>();
			tmp.put("PARAMID","to");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR","mxthis"+"@"+"target");tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);	
			tmp = new HashMap<String,String>();
			tmp.put("PARAMID","name");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",ADAPTOR_MXPARENT);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);
					
	
		//<end-state name="" desname="">结束节点(父结点为流程节点)
		lm = new ArrayList<Map<String,String>>();
		tparamMap.put("3",lm);
		tmp = new HashMap<String,String>();
		tmp.put("PARAMID","name");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);
		tmp = new HashMap<String,String>();
		tmp.put("PARAMID","desname");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);	
				
		//<task-node name="" desname="">节点对象(父结点为流程节点)
		lm = new ArrayList<Map<String,String>>();
		tparamMap.put("4",lm);
		tmp = new HashMap<String,String>();
		tmp.put("PARAMID","name");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);
		tmp = new HashMap<String,String>();
		tmp.put("PARAMID","desname");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);	
		
			//<task name="">任务享受(父结点为节点对象,默认父结点连线上标签)
			lm = new ArrayList<Map<String,String>>();
			tparamMap.put("8",lm);
			tmp = new HashMap<String,String>();
			// ADAPTOR "parent" on the task (ID 8) points one level up the mapping tree, to
			// task-node ID 4. The source key is "taskname".
			tmp.put("PARAMID","name");tmp.put("PARAMVALUE","taskname");tmp.put("ADAPTOR",ADAPTOR_PARENT);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);
			
				//<assignment actor-id="">任务角色(父结点为任务享受,任务角色为父结点标签)
				lm = new ArrayList<Map<String,String>>();
				tparamMap.put("15",lm);
				tmp = new HashMap<String,String>();
				// ADAPTOR_PARENT+"."+ADAPTOR_PARENT gives "parent.parent". Traced through
				// PARENTID, that climbs two levels: assignment 15 to task 8 to task-node 4.
				tmp.put("PARAMID","actor-id");tmp.put("PARAMVALUE","actor-id");tmp.put("ADAPTOR",ADAPTOR_PARENT+"."+ADAPTOR_PARENT);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
				lm.add(tmp);	
					
			//<transition name="" to="">任务节点(父结点为任务节点)
			lm = new ArrayList<Map<String,String>>();
			tparamMap.put("9",lm);
			tmp = new HashMap<String,String>();
			tmp.put("PARAMID","name");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",ADAPTOR_MXPARENT);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);	
			tmp = new HashMap<String,String>();
			tmp.put("PARAMID","to");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR","mxthis"+"@"+"target");tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);		
				
		//<node name="" desname="">子流程节点(父结点为流程节点)
		lm = new ArrayList<Map<String,String>>();
		tparamMap.put("5",lm);
		tmp = new HashMap<String,String>();
		tmp.put("PARAMID","name");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);
		tmp = new HashMap<String,String>();
		tmp.put("PARAMID","desname");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);	
			
			//<action class="">指定类(父结点为子流程节点)
			lm = new ArrayList<Map<String,String>>();
			tparamMap.put("13",lm);
			tmp = new HashMap<String,String>();
			// PARAMVALUE is null and only DEFAULTVALUE is set, here a fully qualified handler
			// class name. The same null-PARAMVALUE-with-default pattern is used for signal and
			// create-tasks under ID 20.
			tmp.put("PARAMID","class");tmp.put("PARAMVALUE",null);tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE","com.almevel.product.wfEngine.wfFunction.handler.ManageTaskAutoNodeHandler");tmp.put("TYPE",null);
			lm.add(tmp);	
				
			//<transition name="" to="">子流程节点流转(父结点为子流程节点)
			lm = new ArrayList<Map<String,String>>();
			tparamMap.put("14",lm);
			tmp = new HashMap<String,String>();
			tmp.put("PARAMID","name");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",ADAPTOR_MXPARENT);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);	
			tmp = new HashMap<String,String>();
			tmp.put("PARAMID","to");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR","mxthis"+"@"+"target");tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);	
			
			//<description>子流程描述(父结点为子流程节点)
			lm = new ArrayList<Map<String,String>>();
			tparamMap.put("26",lm);
			tmp = new HashMap<String,String>();
			// This is the only row whose TYPE is set, to "NODEVALUE". Its PARAMID "nodevalue" does
			// not match an attribute in the element sketch above, which shows description with no
			// attributes. ADAPTOR "parent" points to node ID 5.
			tmp.put("PARAMID","nodevalue");tmp.put("PARAMVALUE","taskname");tmp.put("ADAPTOR",ADAPTOR_PARENT);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE","NODEVALUE");
			lm.add(tmp);				
				

		//<decision name="" desname="">条件节点(父结点为流程节点)
		lm = new ArrayList<Map<String,String>>();
		tparamMap.put("6",lm);
		tmp = new HashMap<String,String>();
		tmp.put("PARAMID","name");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);
		tmp = new HashMap<String,String>();
		// A decision has three rows, and the expression attribute is the only one that reads the
		// source key "deciexpress".
		tmp.put("PARAMID","expression");tmp.put("PARAMVALUE","deciexpress");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);
		tmp = new HashMap<String,String>();
		tmp.put("PARAMID","desname");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);	
		
			//<transition name="" to="">条件节点出路由关系(父结点为条件节点)
			lm = new ArrayList<Map<String,String>>();
			tparamMap.put("11",lm);
			tmp = new HashMap<String,String>();
			tmp.put("PARAMID","name");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",ADAPTOR_MXPARENT);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);	
			tmp = new HashMap<String,String>();
			tmp.put("PARAMID","to");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR","mxthis"+"@"+"target");tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);		
					
		//<task-node signal="" desname="" name="" create-tasks="">节点对象(父结点为流程节点)
		lm = new ArrayList<Map<String,String>>();
		tparamMap.put("20",lm);
		tmp = new HashMap<String,String>();
		// Signal has no source key and always falls back to the default string "last-wait".
		tmp.put("PARAMID","signal");tmp.put("PARAMVALUE",null);tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE","last-wait");tmp.put("TYPE",null);
		lm.add(tmp);	
		tmp = new HashMap<String,String>();
		tmp.put("PARAMID","desname");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);	
		tmp = new HashMap<String,String>();
		// ID 20 holds four rows in the order signal, desname, name, create-tasks. Only desname and
		// name have a source key.
		tmp.put("PARAMID","name");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
		lm.add(tmp);
		tmp = new HashMap<String,String>();
		// The default is the string "true", not a boolean, like every other value in these maps.
		tmp.put("PARAMID","create-tasks");tmp.put("PARAMVALUE",null);tmp.put("ADAPTOR",null);tmp.put("DEFAULTVALUE","true");tmp.put("TYPE",null);
		lm.add(tmp);
			
			//task
			lm = new ArrayList<Map<String,String>>();
			tparamMap.put("21",lm);	
			tmp = new HashMap<String,String>();
			// This task under the Signsd task-node (ID 21) is set up the same way as ID 8: it
			// reads "taskname", and ADAPTOR "parent" points to 20.
			tmp.put("PARAMID","name");tmp.put("PARAMVALUE","taskname");tmp.put("ADAPTOR",ADAPTOR_PARENT);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);
			
				//assignment
				lm = new ArrayList<Map<String,String>>();
				tparamMap.put("25",lm);	
				tmp = new HashMap<String,String>();
				// As with ID 15, "parent.parent" climbs two levels, here from 25 to 21 to 20.
				tmp.put("PARAMID","actor-id");tmp.put("PARAMVALUE","actor-id");tmp.put("ADAPTOR",ADAPTOR_PARENT+"."+ADAPTOR_PARENT);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
				lm.add(tmp);	
				
			//transition
			lm = new ArrayList<Map<String,String>>();
			tparamMap.put("22",lm);	
			tmp = new HashMap<String,String>();
			tmp.put("PARAMID","name");tmp.put("PARAMVALUE","label");tmp.put("ADAPTOR",ADAPTOR_MXPARENT);tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);
			tmp = new HashMap<String,String>();
			tmp.put("PARAMID","to");tmp.put("PARAMVALUE","id");tmp.put("ADAPTOR","mxthis"+"@"+"target");tmp.put("DEFAULTVALUE",null);tmp.put("TYPE",null);
			lm.add(tmp);		
		// HashMap.get returns null for a null or unknown configid, for example "10", while "1"
		// returns its empty list. The returned list belongs to a map built on this call only.
		return tparamMap.get(configid);
	}
}
