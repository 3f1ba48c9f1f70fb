/*
 * Mutable bean that is used both as the process-management query filter and as the row shape of
 * its results. Inbound, it carries the start-time range, type, status, data-scope and role
 * filters, together with the paging fields inherited from BasePageModel. Outbound, it carries
 * instance, initiator, current-handler, post and timeout columns.
 * WfsWorkFlowManageAction.getDataList fills rolelist and both data-scope fields from the session
 * before querying, and stopNoInvokeWorkflow reuses the same populated instance as its permission
 * check. The accessors do no validation. Several fields start as "", 0 or empty lists, so their
 * getters return non-null values until a setter stores null.
 */
package com.almevel.product.wfEngine.wfManage.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * The class and field Schema annotations only give titles to the generated OpenAPI description.
 * They add no validation and make no field required.
 */
@Schema(title = "流程管理信息")
public class WorkFlowManageModel extends BasePageModel
{
	@Schema(title = "流程发起时间")
	private String busstatime;

	/**
	 * The range bounds are plain Strings, so nothing here parses them or checks that start is
	 * before end. The text reaches the query exactly as the client sent it.
	 */
	@Schema(title = "流程发起时间左区间")
	private String busstatimestart;

	@Schema(title = "流程发起时间右区间")
	private String busstatimeend;

	@Schema(title = "业务主体")
	private String businesssubjectname;

	/**
	 * The title points to a method of that name on WfsWorkFlowManageMapper, which returns
	 * DictContent rows. This field itself holds only the raw id and is not checked against that
	 * list.
	 */
	@Schema(title = "流程类型编号，字典：@selBusinesstypeList")
	private String businesstypeid;

	@Schema(title = "流程类型名称")
	private String businesstypename;

	/**
	 * The status is kept as a raw String code. It is not checked here against the dictionary named
	 * in the title.
	 */
	@Schema(title = "流程状态，字典：wf_managestate")
	private String businessoverf;

	@Schema(title = "机构编号")
	private String deptcode;

	@Schema(title = "流程实例号")
	private String businessinsid;

	@Schema(title = "流程发起人名称")
	private String busstapersonname;

	@Schema(title = "流程发起人机构名称")
	private String plaitdeptname;

	@Schema(title = "流程完成时间")
	private String busovetime;

	/**
	 * The timeout flag is a String rather than a boolean, so its meaning depends on whatever value
	 * the query writes into it.
	 */
	@Schema(title = "流程是否超时")
	private String istimeout;

	/**
	 * The status, beforeplaitperson and issignature fields are declared near the end of the class.
	 * Java allows this accessor to appear before its field.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}


	public String getBeforeplaitperson() { return beforeplaitperson;}

	public void setBeforeplaitperson(String beforeplaitperson) { this.beforeplaitperson = beforeplaitperson; }


	public String getIssignature() {
		return issignature;
	}

	public void setIssignature(String issignature) {
		this.issignature = issignature;
	}

	/**
	 * This is a primitive boolean, so it is false unless set, and it can never be null. Its getter
	 * uses the is- prefix, which still maps it to the property name retractTask.
	 */
	private boolean retractTask = false;

	public boolean isRetractTask() { return retractTask;}

	public void setRetractTask(boolean retractTask) { this.retractTask = retractTask; }
	/**
	 * The getter and setter pass the array reference itself, with no copy. A caller that changes
	 * the returned or supplied array therefore changes the model's contents too.
	 */
	public byte[] getProcessdefinition() {
		return processdefinition;
	}

	public void setProcessdefinition(byte[] processdefinition) {
		this.processdefinition = processdefinition;
	}


	/**
	 * gdp shares its array reference with callers in the same way as processdefinition.
	 */
	public byte[] getGdp() {
		return gdp;
	}

	public void setGdp(byte[] gdp) {
		this.gdp = gdp;
	}
    public String getRownum1() {
        return rownum1;
    }

    public void setRownum1(String rownum1) {
        this.rownum1 = rownum1;
    }

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    /**
     * bal is a boxed Double, so it reads null when unset. Arithmetic on it auto-unboxes and throws
     * NullPointerException in that case.
     */
    private Double bal;

    public Double getBal() {
        return bal;
    }

    public void setBal(Double bal) {
        this.bal = bal;
    }

    public String getBusinesstypename() {
        return businesstypename;
    }

    public void setBusinesstypename(String businesstypename) {
        this.businesstypename = businesstypename;
    }

    private String codetype;

    /**
     * 客户信用等级
     */
    private String creditlevel;

    /**
     * 当前处理人账号
     */
    private String curperson;

    /**
     * 当前处理人名称
     */
    private String curpersonname;

    /**
     * 当前岗位
     */
    private String curpost;

    /**
     * 当前岗位名称
     */
    private String curpostname;

    public String getCodetype() {
        return codetype;
    }

    public void setCodetype(String codetype) {
        this.codetype = codetype;
    }

    public String getCreditlevel() {
        return creditlevel;
    }

    public void setCreditlevel(String creditlevel) {
        this.creditlevel = creditlevel;
    }

    public String getCurperson() {
        return curperson;
    }

    public void setCurperson(String curperson) {
        this.curperson = curperson;
    }

    public String getCurpersonname() {
        return curpersonname;
    }

    public void setCurpersonname(String curpersonname) {
        this.curpersonname = curpersonname;
    }

    public String getCurpost() {
        return curpost;
    }

    public void setCurpost(String curpost) {
        this.curpost = curpost;
    }

    public String getCurpostname() {
        return curpostname;
    }

    public void setCurpostname(String curpostname) {
        this.curpostname = curpostname;
    }
    /**
     * 客户代码
     */
    private String custid;

    /**
     * 客户经理
     */
    private String custmgr;

    /**
     * 客户经理名称
     */
    private String custmgrname;

    /**
     * 客户名称
     */
    private String custname;

    /**
     * 结束时间
     */
    private String enddate;

    /**
     * 行业
     */
    private String interindustry;

    /**
     * 开始时间
     */
    private String startdate;

    /**
     * 用户英文名称
     */
    private String userenname;

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getCustmgr() {
        return custmgr;
    }

    public void setCustmgr(String custmgr) {
        this.custmgr = custmgr;
    }

    public String getCustmgrname() {
        return custmgrname;
    }

    public void setCustmgrname(String custmgrname) {
        this.custmgrname = custmgrname;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getInterindustry() {
        return interindustry;
    }

    public void setInterindustry(String interindustry) {
        this.interindustry = interindustry;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getUserenname() {
        return userenname;
    }

    public void setUserenname(String userenname) {
        this.userenname = userenname;
    }
    public String getBusinesssubjectname()
	{
		return businesssubjectname;
	}

	public void setBusinesssubjectname(String businesssubjectname)
	{
		this.businesssubjectname = businesssubjectname;
	}

	public String getBusinesstypeid()
	{
		return businesstypeid;
	}

	public void setBusinesstypeid(String businesstypeid)
	{
		this.businesstypeid = businesstypeid;
	}

	public String getBusovetime()
	{
		return busovetime;
	}

	public void setBusovetime(String busovetime)
	{
		this.busovetime = busovetime;
	}

	public String getBusstatime()
	{
		return busstatime;
	}

	public void setBusstatime(String busstatime)
	{
		this.busstatime = busstatime;
	}

	public String getCnname()
	{
		return cnname;
	}

	public void setCnname(String cnname)
	{
		this.cnname = cnname;
	}

	public String getDeptname()
	{
		return deptname;
	}

	public void setDeptname(String deptname)
	{
		this.deptname = deptname;
	}

	public String getRolename()
	{
		return rolename;
	}

	public void setRolename(String rolename)
	{
		this.rolename = rolename;
	}

	public String getBusstatimeend()
	{
		return busstatimeend;
	}

	public void setBusstatimeend(String busstatimeend)
	{
		this.busstatimeend = busstatimeend;
	}

	public String getBusstatimestart()
	{
		return busstatimestart;
	}

	public void setBusstatimestart(String busstatimestart)
	{
		this.busstatimestart = busstatimestart;
	}

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getBusinessoverf()
	{
		return businessoverf;
	}

	public void setBusinessoverf(String businessoverf)
	{
		this.businessoverf = businessoverf;
	}

	public String getCurdeptname()
	{
		return curdeptname;
	}

	public void setCurdeptname(String curdeptname)
	{
		this.curdeptname = curdeptname;
	}

	public String getDeptcode()
	{
		return deptcode;
	}

	public void setDeptcode(String deptcode)
	{
		this.deptcode = deptcode;
	}

	public String getFlag()
	{
		return flag;
	}

	public void setFlag(String flag)
	{
		this.flag = flag;
	}

	public List<Object> getBusinesstypes()
	{
		return businesstypes;
	}

	public void setBusinesstypes(List<Object> businesstypes)
	{
		this.businesstypes = businesstypes;
	}

	/**
	 * soleorderid is an Integer that starts at 0. AWorkFlowService methods take a long or Long for
	 * the task id, so passing this value where a long is expected unboxes it, which throws
	 * NullPointerException if null was stored through the setter.
	 */
	public Integer getSoleorderid()
	{
		return soleorderid;
	}

	public void setSoleorderid(Integer soleorderid)
	{
		this.soleorderid = soleorderid;
	}

	public String getBusinessinsid()
	{
		return businessinsid;
	}

	public void setBusinessinsid(String businessinsid)
	{
		this.businessinsid = businessinsid;
	}

	public String getBusstapersonname()
	{
		return busstapersonname;
	}

	public void setBusstapersonname(String busstapersonname)
	{
		this.busstapersonname = busstapersonname;
	}

	public String getPlaitdeptname()
	{
		return plaitdeptname;
	}

	public void setPlaitdeptname(String plaitdeptname)
	{
		this.plaitdeptname = plaitdeptname;
	}

	public Integer getTokenid()
	{
		return tokenid;
	}

	public void setTokenid(Integer tokenid)
	{
		this.tokenid = tokenid;
	}

	public String getSelectpersoncount()
	{
		return selectpersoncount;
	}

	public void setSelectpersoncount(String selectpersoncount)
	{
		this.selectpersoncount = selectpersoncount;
	}

	public String getRoleid()
	{
		return roleid;
	}

	public void setRoleid(String roleid)
	{
		this.roleid = roleid;
	}

	public String getAccount()
	{
		return account;
	}

	public void setAccount(String account)
	{
		this.account = account;
	}

	public String getEnname()
	{
		return enname;
	}

	public void setEnname(String enname)
	{
		this.enname = enname;
	}

	public String getNodedeptcode()
	{
		return nodedeptcode;
	}

	public void setNodedeptcode(String nodedeptcode)
	{
		this.nodedeptcode = nodedeptcode;
	}

	public String getAveragef()
	{
		return averagef;
	}

	public void setAveragef(String averagef)
	{
		this.averagef = averagef;
	}

	/**
	 * The getter returns the live list, not a copy. getDataList in the action replaces the whole
	 * list with the session's roles, so any client-sent roles are discarded there.
	 */
	public List<String> getRolelist()
	{
		return rolelist;
	}

	public void setRolelist(List<String> rolelist)
	{
		this.rolelist = rolelist;
	}

	/**
	 * flowid is a primitive long, so an unset value reads as 0 rather than null. Code cannot tell
	 * "absent" from an id of 0 through this getter.
	 */
	public long getFlowid()
	{
		return flowid;
	}

	public void setFlowid(long flowid)
	{
		this.flowid = flowid;
	}

	// 岗位名称
	@Schema(title = "岗位名称")
	private String nodename = "";

	// 用户姓名
	@Schema(title = "用户姓名")
	private String cnname = "";

	// 用户工号
	@Schema(title = "用户工号")
	private String enname = "";

	// 机构名称
	@Schema(title = "机构名称")
	private String deptname = "";

	// 岗位顺序号
	@Schema(title = "岗位顺序号")
	private Integer soleorderid = 0;

	/**
	 * operstr is not given a default, unlike most String fields around it, so it reads null until
	 * set.
	 */
	@Schema(title = "流程管理列表和当前人员列表操作列")
	private String operstr;

	// 登录人账号
	@Schema(title = "登录人账号")
	private String account = "";
	private long flowid;

	private String curdeptname;
	private String rolename;

	private String roleid = "";
	private String nodedeptcode = "";

	private String userid;
	/**
	 * The list starts empty, so the getter returns a non-null list when the body omits
	 * businesstypes. Jackson calls the setter only for properties that are present in the JSON.
	 */
	private List<Object> businesstypes = new ArrayList<Object>();
	private String averagef = "";

	private String flag = "";
	/**
	 * tokenid defaults to 0 rather than null, like soleorderid, so an unset value and an explicit
	 * 0 look the same.
	 */
	private Integer tokenid = 0;
    private String rownum1;
	private String selectpersoncount = "";
	/**
	 * The list starts empty so getRolelist never returns null before getDataList sets it.
	 * getDataList always replaces it with the active user's role list.
	 */
	private List<String> rolelist = new ArrayList<>();
    private String status;
    private String beforeplaitperson;
    private String issignature;
    /**
     * Neither byte array has a default value or a Schema title, so both read null until set.
     */
    private byte[] processdefinition;
    private byte[] gdp;

	public String getOperstr() {
		return operstr;
	}

	public void setOperstr(String operstr) {
		this.operstr = operstr;
	}

	/**
	 * 流程管理任务人显示状态名称
	 */
	private String taskstatename;

	public String getTaskstatename() {
		return taskstatename;
	}

	public void setTaskstatename(String taskstatename) {
		this.taskstatename = taskstatename;
	}


	/**
	 * Both data-scope fields are overwritten by getDataList from AdminUtil before the list query
	 * runs. Values arriving in a request body are therefore never used by that query.
	 */
	private String dataScopeAccount;
	private String dataScopeOrg;
	/**
	 * busovetimes is a separate field from busovetime. Setting one leaves the other untouched.
	 */
	private String limittime;
	private String busovetimes;

	public String getDataScopeAccount() {
		return dataScopeAccount;
	}

	public void setDataScopeAccount(String dataScopeAccount) {
		this.dataScopeAccount = dataScopeAccount;
	}

	public String getDataScopeOrg() {
		return dataScopeOrg;
	}

	public void setDataScopeOrg(String dataScopeOrg) {
		this.dataScopeOrg = dataScopeOrg;
	}

	public String getLimittime() {
		return limittime;
	}

	public void setLimittime(String limittime) {
		this.limittime = limittime;
	}

	public String getIstimeout() {
		return istimeout;
	}

	public void setIstimeout(String istimeout) {
		this.istimeout = istimeout;
	}

	/**
	 * This getter returns busovetimes, not the busovetime value that getBusovetime returns.
	 */
	public String getBusovetimes() {
		return busovetimes;
	}

	public void setBusovetimes(String busovetimes) {
		this.busovetimes = busovetimes;
	}
}
