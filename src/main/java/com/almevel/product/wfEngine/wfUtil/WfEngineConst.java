/*
 * Holds the codes the workflow engine compares against: variable keys, workbench run modes, post
 * selection flags, invoke and unit types, handling and return states, parameter kinds, display
 * flags and operation names. Every member is a public static final field read directly by callers,
 * and the class has no methods or state. Most flags are the one-character strings "0" to "3", so
 * codes from different groups share the same text and only the constant name tells them apart. Two
 * related pairs of the same group can use opposite meanings for "0" and "1", so check each
 * constant before comparing.
 */
package com.almevel.product.wfEngine.wfUtil;

/**
 * 描述 流程引擎常量
 */
public class WfEngineConst {
    /**
     * 引擎产品Id
     */
    public final static String PRODTYPE = "flowEng";


    /**
     * 部门FVAR
     */
    public final static String FVAR_DEPARTCODE = "departcode";

    /**
     * 数据私有ID
     */
    public final static String FVAR_BUSINESSINSID = "businessinsid";

    /**
     * wfs框架中当前流程实例的UNITID
     */
    public final static String WFS_SOLEORDERIDFVAR = "soleorderid";

    /**
     * SQL查询bline值FVAR
     */
    public final static String FVAR_BLINE = "bline";

    /**
     * workFLowDefinId FVAR
     */
    public final static String INNER_WORKFLOW = "workflow";

    /**
     * workFLowUnitDefinId FVAR
     */
    public final static String INNER_WORKFLOWUNITID = "workflowunitid";

    /**
     * 公共模块
     */
    public final static String BUSSMOUDLE_PUBLIC = "_public";

    /**
     * 工作台-程序运行方式- 弹窗
     */
    public final static String WORKUNITTYPE_WORKBENCH = "0";

    /**
     * 工作台-程序运行方式- 标签页
     */
    public final static String WORKUNITTYPE_WORKBENCH_TAB = "1";

    /**
     * 工作台-程序运行方式- 垂直界面
     * Vertical
     */
    public final static String WORKUNITTYPE_WORKBENCH_Vertical = "2";

    /**
     * 岗位标识-固定岗位-岗位编码
     */
    public static final String BSM_TASKWORKUNITSET_PERSONSELECTFLAG_POST = "0";

    /**
     * 岗位标识-可选择-岗位编码
     */
    public static final String BSM_TASKWORKUNITSET_PERSONSELECTFLAG_SELECT = "1";

    /**
     * 岗位标识-逻辑角色-逻辑角色编码
     */
    public static final String BSM_TASKWORKUNITSET_PERSONSELECTFLAG_LOGIC = "2";

    /**
     * 调用方式-数据更新
     */
    public final static String INVOKEWAY_UPDATE = "0";

    /**
     * 调用方式-只读查询
     */
    public final static String INVOKEWAY_QUERY = "1";

    /**
     * 非选按钮
     */
    public static final String NESORSEL_NES = "0";

    /**
     * 选择按钮
     */
    public static final String NESORSEL_SEL = "1";

    /**
     * 业务调用方式
     */
    public static final String UNITTYPE_OPERATE = "0";

    /**
     * 业务调用方式
     */
    public static final String UNITTYPE_QUERY = "1";

    /**
     * 办理状态 0-未办理 1-办理中 2-办结
     */
    public static final String FLOWINFO_STATUS_OVER = "2";
    /**
     * Handling state "0" is not yet handled and "1" is being handled; "2" above is finished.
     */
    public static final String FLOWINFO_STATUS_UNPROCESS = "0";
    public static final String FLOWINFO_STATUS_PROCESS = "1";
    /**
     * "3" is a fourth state that the list of states above does not mention.
     */
    public static final String FLOWINFO_STATUS_UNDISTRIBUTED = "3";

    /**
     * Return targets: "1" goes back one node, "2" to the start node and "3" to any chosen node.
     */
    public static final String BACKTYPE_BACKPREVIOUS = "1";//回退至上一节点
    public static final String BACKTYPE_BACKSTART = "2";//回退至起始节点
    public static final String BACKTYPE_BACKANY = "3";//回退至任意节点

    /**
     * Two separate flag pairs follow, both using "1" for yes and "0" for no.
     */
    public static final String FLOWINFO_RETURNFLAG_YES = "1";//回退标记 是
    public static final String FLOWINFO_RETURNFLAG_NO = "0";//回退标记 否
    
    public static final String FLOWINFO_RETURNFLAG1_YES = "1";//退回标记 是
    public static final String FLOWINFO_RETURNFLAG1_NO = "0";//退回标记 否

    /**
     * Here the values are reversed: "0" means terminated (finished) and "1" means still running.
     */
    public static final String WFS_BUSINESSINS_BOVER_YES = "0";//已终止（办结）
    public static final String WFS_BUSINESSINS_BOVER_NO = "1";//未终止
    
    /**
     * Also reversed: "0" means not yet split and "1" means split.
     */
    public static final String WFS_BUSINESSINS_AVERAGEF_YES = "0";//未分权
    public static final String WFS_BUSINESSINS_AVERAGEF_NO = "1";//已分权
    /**
     * The numeric order of these unit states does not follow their real order, which is "2"
     * untouched, then "0" in progress, then "1" submitted. So compare them by value, never by
     * size.
     */
    public static final String WFS_BUSINSUNIT_UNITOVERF_UNPROCESS = "2";//未处理（未受理）
    public static final String WFS_BUSINSUNIT_UNITOVERF_PROCESSING = "0";//受理中（未提交）
    public static final String WFS_BUSINSUNIT_UNITOVERF_OVER = "1";//已提交
    
    /**
     * 任务集设置中签名标识(是)
     */
    public static final String BSM_TASKWORKUNITSET_ISSIGNATURE_Y = "1";

    /**
     * 任务集设置中签名标识(否)
     */
    public static final String BSM_TASKWORKUNITSET_ISSIGNATURE_N = "0";

    /**意见是否必填(是)
     *
     */
    public static final String BSM_TASKWORKUNITSET_ISSBMDIRECT_Y = "1";

    /**意见是否必填(否)
     *
     */
    public static final String BSM_TASKWORKUNITSET_ISSBMDIRECT_N = "0";

    /**
     * 参数类型为常量
     */
    public static final String PARAMTYPE_CONSTANT="0";

    /**
     * 参数类型为变量
     */
    public static final String PARAMTYPE_VARIABLE="1";

    /**
     * 参数引入方式-自动获取
     */
    public static final String PARAMCONFINTO_AUTO="0";

    /**
     * 参数引入方式-人工录入
     */
    public static final String PARAMCONFINTO_PERSON="1";

    /**
     * 删除展示标记-是
     */
    public static final String DELETESHOWFLAG_YES="1";
    /**
     * 删除展示标记-否
     */
    public static final String DELETESHOWFLAG_NO="0";

    /**
     * 可否展示到新建界面-是
     */
    public static final String CDRAWSHOWFLAG_YES="1";
    /**
     * 可否展示到新建界面-否
     */
    public static final String CDRAWSHOWFLAG_NO="0";
    /**
     * 操作-新建
     */
    public static final String OPERATE_CREATE="create";
    /**
     * 操作-更新
     */
    public static final String OPERATE_UPDATE="update";
    /**
     * 操作-展示
     */
    public static final String OPERATE_DISPLAY="display";

    /**
     *业务操作参数带入方式（主流程）
     */
    public static final String BSM_BUSINESSUNIT_UNITINTO = "main";

    /**
     * FVAR第一个节点标识
     */
    public static final String ISFIRSTNODE = "isFirstNode";

    /**
     * 状态-异常
     */
    public static final String BOVER_abnormal="2";

    /**
     * 标签页任务展示数量
     */
    public final static int TABTASK_SHOWCOUNT = 30;

    /**
     * 是否触发超时
     */
    public final static String TIMEOUT_YES = "1";
    /**
     * Timeout flag "0": no timeout fired; TIMEOUT_YES "1" means it did.
     */
    public final static String TIMEOUT_NO = "0";

    
    /**
     * Eight service names, each starting with "setTaskVar". Array elements can be reassigned by
     * any caller even though the field reference is final.
     */
    public static final String[] METHOD_BEAN_ARR={
    	"setTaskVariableOfConstantService",
    	"setTaskVariableOfDeptCodeArriveLevelService",
    	"setTaskVariableOfDeptCodeLogicLevelService",
    	"setTaskVariableOfDeptCodeRiseLevelService",
    	"setTaskVariableOfSqlService",
    	"setTaskVariablesOfSqlService",
    	"setTaskVarOfBlineBySQLService",
    	"setTaskVarOfNoBlineService"
    };
}
