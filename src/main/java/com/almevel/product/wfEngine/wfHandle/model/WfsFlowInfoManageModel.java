/*
 * Holds the data of one workflow task instance as a pageable model. It groups the task's
 * identifiers, who holds it and when, its status and return or retract markers, display names
 * beside their codes, and the approvers chosen for the next step. Most String fields start empty
 * and the numeric ids start at zero, but noretid, issignature, limittime and istimeout start null.
 * creatdate is filled when the object is built. init then sets the core ids, resets the status and
 * return flags to "0", and derives limittime from creatdate, so creatdate must hold the wanted
 * value before init runs.
 */
package com.almevel.product.wfEngine.wfHandle.model;

import com.almevel.common.base.BasePageModel;
import com.almevel.product.wfEngine.wfUtil.WfEngineUtil;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名: WfsFlowInfoManageModel </br>
 * 描述:  任务实例信息 </br>
 */

@Schema(title = "任务实例信息")
public class WfsFlowInfoManageModel extends BasePageModel {

	@Schema(title = "流程实例号")
	private String businessinsid = "";

    @Schema(title = "任务实例号")
    private Long soleorderid = 0L;

    /**
     * The name fields such as pointidname, statusname, returnflagname, nodedeptcodename and
     * curdeptname are independent of their code fields; setting pointid or status here never
     * updates the matching name, so whoever fills one must fill the other.
     */
    @Schema(title = "所在岗位")
    private String pointidname = "";

    @Schema(title = "处理人")
    private String plaitpersonname = "";

    @Schema(title = "所在机构")
    private String nodedeptcodename = "";

    @Schema(title = "所属部门")
    private String curdeptname = "";

    @Schema(title = "处理时间")
    private String plaitdate = "";

    @Schema(title = "提交时间")
    private String setdate = "";

    @Schema(title = "状态")
    private String statusname = "";

    @Schema(title = "是否退回")
    private String returnflagname = "";

    /**
     * This String is separate from the boolean retractTask further down. getIsretractTask reads
     * this String and isRetractTask reads the boolean, and nothing in the class keeps the two in
     * step.
     */
    @Schema(title = "是否撤回")
    private String isretractTask = "";

    @Schema(title = "流程定义编号")
    private Long flowid = 0L;

    @Schema(title = "节点编号")
    private String postid = "";

    @Schema(title = "按钮类型编号")
    private String buttoncode = "";

    @Schema(title = "按钮配置编号，定义时自动生成，只有一条同一种类按钮时，为1；否则，同一种类按钮的此编号根据最大值逐步+1；")
    private String btconfid = "";

    /**
     * Shares its title with plaitpersonname but is its own field; init sets neither, so both stay
     * empty until their setters are called.
     */
    @Schema(title = "处理人")
	private String plaitperson = "";

    /**
     * Defaults to 0L rather than null, so a caller cannot tell "not set" from an id of 0 by a null
     * check.
     */
    @Schema(title = "被退回岗位的任务实例号")
    private Long bsoleorderid = 0L;

    private String pointid = "";

    private String status = "";

    private String nodedeptcode = "";

    private String returnflag = "";

    private String returnflag1 = "";

    private String beforeplaitperson = "";

    /**
     * A primitive long, independent of the String field tokens; init only ever sets this one.
     */
    private long token = 0L;

    /**
     * This initializer runs once, at construction, before any init call. init passes this value to
     * WfEngineUtil.calDueTimeStr, so calling setCreatdate before init shifts the computed limit,
     * while calling it after init leaves limittime as it was.
     */
    private String creatdate = WfEngineUtil.getData("yyyy-MM-dd HH:mm:ss");

    private String bline = "";

    private String curdeptcode = "";

    private String personselectflag = "";

    private String tokens = "";

    private String noretid;

    private String issignature;

    /**
     * Primitive boolean, so it reads false until setRetractTask is called and can never be null.
     */
    private boolean retractTask = false;

    private String desname = "";

    //默认为null，由init根据创建时间和处理时限计算
    private String limittime;

    /**
     * Nothing in this class sets istimeout, so it stays null until setIstimeout is called.
     */
    private String istimeout;

    //是否选取审批人
    private boolean choosePerson = false;

    /**
     * Each instance gets its own new WfsBusinessinsModel, so getWfsbusinsdomain returns non-null
     * unless null is passed to the setter.
     */
    private WfsBusinessinsModel wfsbusinsdomain = new WfsBusinessinsModel();

    //所选的审核人
    private List<String> accountList = new ArrayList<>();

	/**
	 * Copies the given ids into their fields and forces status, returnflag and returnflag1 to "0",
	 * overwriting any earlier setter values. It then sets limittime from creatdate and the
	 * limittimedays string, which is passed through unparsed. flowid, plaitperson, curdeptcode and
	 * the name fields are left untouched. Example: if status was "1" and init runs again, status
	 * goes back to "0" and limittime is recomputed from the same creatdate.
	 */
	public void init(String businessinsid, String pointid, Long soleorderid, String nodedeptcode, long token, String postid, String beforeplaitperson, String bline, String limittimedays){

    	this.setBusinessinsid(businessinsid);

		this.setPointid(pointid);

		this.setSoleorderid(soleorderid);

		// Status is reset unconditionally, so re-running init on a reused object discards any
		// progress recorded in status.
		this.setStatus("0");

		this.setNodedeptcode(nodedeptcode);

		this.setToken(token);

		this.setPostid(postid);

		this.setBeforeplaitperson(beforeplaitperson);

		this.setReturnflag("0");//是否发回任务至退回岗位(每个任务)：0-未退回；1-退回

		this.setReturnflag1("0");    //是否退回(岗位发出的任务)：0-未退回；1-退回

		this.setBline(bline);

        // 根据创建时间和时限天数计算任务时限
		this.setLimittime(WfEngineUtil.calDueTimeStr(this.creatdate, limittimedays));
	}

	/**
	 * flowid is not part of init and stays 0L until this setter's partner is called.
	 */
	public Long getFlowid() {
		return flowid;
	}
    public void setFlowid(Long flowid) {
		this.flowid = flowid;
	}
    public String getPersonselectflag() {
        return personselectflag;
    }
    public void setPersonselectflag(String personselectflag) {
        this.personselectflag = personselectflag;
    }

    public String getBline() {
		return bline;
	}
	public void setBline(String bline) {
		this.bline = bline;
	}

	public String getCurdeptcode() {
		return curdeptcode;
	}
	public void setCurdeptcode(String curdeptcode) {
		this.curdeptcode = curdeptcode;
	}

	public String getPostid() {
		return postid;
	}
	public void setPostid(String postid) {
		this.postid = postid;
	}

	public long getToken() {
		return token;
	}
	public void setToken(long token) {
		this.token = token;
	}

	public String getBeforeplaitperson() {
		return beforeplaitperson;
	}
	public void setBeforeplaitperson(String beforeplaitperson) {
		this.beforeplaitperson = beforeplaitperson;
	}

	public String getBusinessinsid() {
		return businessinsid;
	}
	public void setBusinessinsid(String businessinsid) {
		this.businessinsid = businessinsid;
	}

    public String getNodedeptcode() {
        return nodedeptcode;
    }
    public void setNodedeptcode(String nodedeptcode) {
        this.nodedeptcode = nodedeptcode;
    }

    public String getPlaitdate() {
        return plaitdate;
    }
    public void setPlaitdate(String plaitdate) {
        this.plaitdate = plaitdate;
    }

    public String getPlaitperson() {
        return plaitperson;
    }
    public void setPlaitperson(String plaitperson) {
        this.plaitperson = plaitperson;
    }

    public String getPointid() {
        return pointid;
    }
    public void setPointid(String pointid) {
        this.pointid = pointid;
    }

    public String getReturnflag() {
        return returnflag;
    }
    public void setReturnflag(String returnflag) {
        this.returnflag = returnflag;
    }

    public String getReturnflag1() {
        return returnflag1;
    }
    public void setReturnflag1(String returnflag1) {
        this.returnflag1 = returnflag1;
    }

    public String getSetdate() {
        return setdate;
    }
    public void setSetdate(String setdate) {
        this.setdate = setdate;
    }

    public Long getSoleorderid() {
        return soleorderid;
    }
    public void setSoleorderid(Long soleorderid) {
        this.soleorderid = soleorderid;
    }

    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the time fixed at construction unless setCreatdate replaced it; it is not refreshed
     * by init.
     */
    public String getCreatdate() {
        return creatdate;
    }
    public void setCreatdate(String creatdate) {
        this.creatdate = creatdate;
    }

    public WfsBusinessinsModel getWfsbusinsdomain() {
        return wfsbusinsdomain;
    }
    public void setWfsbusinsdomain(WfsBusinessinsModel wfsbusinsdomain) {
        this.wfsbusinsdomain = wfsbusinsdomain;
    }

    public String getNoretid() {
        return noretid;
    }
    public void setNoretid(String noretid) {
        this.noretid = noretid;
    }

    public String getTokens() {
        return tokens;
    }
    public void setTokens(String tokens) {
        this.tokens = tokens;
    }

	public Long getBsoleorderid() {
		return bsoleorderid;
	}
	public void setBsoleorderid(Long bsoleorderid) {
		this.bsoleorderid = bsoleorderid;
	}

	public String getNodedeptcodename() {
		return nodedeptcodename;
	}
	public void setNodedeptcodename(String nodedeptcodename) {
		this.nodedeptcodename = nodedeptcodename;
	}

	public String getReturnflagname() {
		return returnflagname;
	}
	public void setReturnflagname(String returnflagname) {
		this.returnflagname = returnflagname;
	}

	public String getStatusname() {
		return statusname;
	}
	public void setStatusname(String statusname) {
		this.statusname = statusname;
	}

	public String getPointidname() {
		return pointidname;
	}
	public void setPointidname(String pointidname) {
		this.pointidname = pointidname;
	}

	public String getPlaitpersonname() {
		return plaitpersonname;
	}
	public void setPlaitpersonname(String plaitpersonname) {
		this.plaitpersonname = plaitpersonname;
	}

	public String getButtoncode() {
		return buttoncode;
	}
	public void setButtoncode(String buttoncode) {
		this.buttoncode = buttoncode;
	}

	public String getBtconfid() {
		return btconfid;
	}
	public void setBtconfid(String btconfid) {
		this.btconfid = btconfid;
	}

	public String getIssignature() {
		return issignature;
	}
	public void setIssignature(String issignature) {
		this.issignature = issignature;
	}

	public boolean isRetractTask() {
		return retractTask;
	}
	public void setRetractTask(boolean retractTask) {
		this.retractTask = retractTask;
	}

	public String getCurdeptname() {
		return curdeptname;
	}
	public void setCurdeptname(String curdeptname) {
		this.curdeptname = curdeptname;
	}

    public String getIsretractTask() {
        return isretractTask;
    }
    public void setIsretractTask(String isretractTask) {
        this.isretractTask = isretractTask;
    }

	public String getDesname() {
		return desname;
	}
	public void setDesname(String desname) {
		this.desname = desname;
	}

	public String getLimittime() {
		return limittime;
	}
	/**
	 * Replaces the limit that init derived; nothing recomputes it afterwards, even if creatdate
	 * changes.
	 */
	public void setLimittime(String limittime) {
		this.limittime = limittime;
	}

	public String getIstimeout() {
		return istimeout;
	}
	public void setIstimeout(String istimeout) {
		this.istimeout = istimeout;
	}

	public boolean isChoosePerson() {
		return choosePerson;
	}
	public void setChoosePerson(boolean choosePerson) {
		this.choosePerson = choosePerson;
	}

	/**
	 * Returns the held list itself, not a copy, so adding accounts through it changes this model;
	 * the setter stores the given reference as is, null included.
	 */
	public List<String> getAccountList() {
		return accountList;
	}
	public void setAccountList(List<String> accountList) {
		this.accountList = accountList;
	}

}
