/*
 * Holds the settings of one manual or countersign workflow node: flow and node identifiers,
 * dictionary-coded display and behaviour flags, role, message configuration and version. Values
 * are stored and returned through the accessors with no checks or conversions. clone() gives a
 * separate instance whose fields start out equal to this one's.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Implements Cloneable so that the Object clone mechanism reached through super.clone() copies
 * instances instead of throwing CloneNotSupportedException.
 */
@Schema(title="人工/会签节点配置基本信息")
public class BsmTaskWorkUnitSetModel extends BasePageModel implements Cloneable{

	/**
	 * Starts at 0 rather than null, so an untouched instance reports flow 0. The Long setter still
	 * accepts null, and a reader that unboxes the value without a check would then throw
	 * NullPointerException.
	 */
	@Schema(title="流程定义号")
	private Long flowid=0L;
	/**
	 * Has no default, unlike flowid, so it stays null until the setter is called. The same holds
	 * for the other fields here that have no initializer.
	 */
	@Schema(title="节点编号")
	private String postid;
	/**工作台类型，字典：WORKUNITTYPE*/
	@Schema(title="工作台类型，字典：WORKUNITTYPE")
	private String workunittype;
	/**处理人类型，字典：CURPOSTDEALTYPE*/
	@Schema(title="处理人类型，字典：CURPOSTDEALTYPE")
	private String personselectflag;
	/**是否显示取消领取，字典：YESORNO*/
	@Schema(title="是否显示取消领取，字典：YESORNO")
	private String cdrawshowflag;
	/**是否显示撤销，字典：YESORNO*/
	@Schema(title="是否显示撤销，字典：YESORNO")
	private String deleteshowflag;
	/**是否需要会签，字典：YESORNO*/
	@Schema(title="是否会签，字典：YESORNO")
	private String issignature;
	/**是否直接分配，字典：YESORNO*/
	@Schema(title="是否直接分配，字典：YESORNO")
	private String issbmdirect;
	/**配置sql语句*/
	@Schema(title="逻辑指定人员，配置sql语句")
	private String logicalperson;
	/**节点名称*/
	@Schema(title="节点名称")
	private String postname;
	/**角色编号*/
	@Schema(title="角色编号，字典：@wfRole")
	private String roleid;
	
	/** 流程名称*/
	@Schema(title="流程名称")
	private String flowidname;
	/**限时天数*/
	@Schema(title="限时天数")
	private String limittimedays;
	/**业务单元是否自动保存*/
	@Schema(title="业务单元是否自动保存，字典：YESORNO")
	private String isautosave;
	/**业务单元是否点击刷新*/
	@Schema(title="业务单元是否点击刷新，字典：YESORNO")
	private String isrefresh;
	/**消息配置代码*/
	@Schema(title="消息配置代码")
	private String msgconfcode="";
	private String desname;
	/**
	 * Message configuration names start as empty strings, so a fresh instance returns "" rather
	 * than null. They become null only if a setter is passed null.
	 */
	private String msgconfname="";
	private String supmsgconfname="";
	/**
	 * newflowid and oldflowid default to 0 like flowid, so 0 is what a reader sees when neither
	 * was set.
	 */
	private Long newflowid=0L;
	private String businesstypeid;
	private String businesstypename;
	private String operatt;
	private Long oldflowid=0L;
	/**
	 * A primitive boolean, so it can never be null and reads false unless it is set to true.
	 */
	private boolean sendMessage=false;
	/**
	 * isSubmitNext and isShowDetail are int flags that start at 0. Nothing here limits them to 0
	 * or 1, so any int passed to the setters is stored unchanged.
	 */
	private int isSubmitNext = 0;
	private int isShowDetail = 0;
	/**
	 * departcode and bline have no initializer and read null until set.
	 */
	private String departcode;
	private String bline;
	/**
	 * 流程自定义版本
	 */
	private Integer bsmversion;
	public Long getFlowid() {
		return flowid;
	}
	public void setFlowid(Long flowid) {
		this.flowid = flowid;
	}
	public String getPostid() {
		return postid;
	}
	public void setPostid(String postid) {
		this.postid = postid;
	}
	public String getWorkunittype() {
		return workunittype;
	}
	public void setWorkunittype(String workunittype) {
		this.workunittype = workunittype;
	}
	public String getPersonselectflag() {
		return personselectflag;
	}
	public void setPersonselectflag(String personselectflag) {
		this.personselectflag = personselectflag;
	}
	public String getCdrawshowflag() {
		return cdrawshowflag;
	}
	public void setCdrawshowflag(String cdrawshowflag) {
		this.cdrawshowflag = cdrawshowflag;
	}
	public String getDeleteshowflag() {
		return deleteshowflag;
	}
	public void setDeleteshowflag(String deleteshowflag) {
		this.deleteshowflag = deleteshowflag;
	}
	public String getIssignature() {
		return issignature;
	}
	public void setIssignature(String issignature) {
		this.issignature = issignature;
	}
	public String getIssbmdirect() {
		return issbmdirect;
	}
	public void setIssbmdirect(String issbmdirect) {
		this.issbmdirect = issbmdirect;
	}
	public String getLogicalperson() {
		return logicalperson;
	}
	public void setLogicalperson(String logicalperson) {
		this.logicalperson = logicalperson;
	}
	public String getMsgconfcode() {
		return msgconfcode;
	}
	public void setMsgconfcode(String msgconfcode) {
		this.msgconfcode = msgconfcode;
	}
	public String getMsgconfname() {
		return msgconfname;
	}
	public void setMsgconfname(String msgconfname) {
		this.msgconfname = msgconfname;
	}
	public Long getNewflowid() {
		return newflowid;
	}
	public void setNewflowid(Long newflowid) {
		this.newflowid = newflowid;
	}
	public String getPostname() {
		return postname;
	}
	public void setPostname(String postname) {
		this.postname = postname;
	}
	public String getRoleid() {
		return roleid;
	}
	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}
	public String getBusinesstypeid() {
		return businesstypeid;
	}
	public void setBusinesstypeid(String businesstypeid) {
		this.businesstypeid = businesstypeid;
	}
	public String getBusinesstypename() {
		return businesstypename;
	}
	public void setBusinesstypename(String businesstypename) {
		this.businesstypename = businesstypename;
	}
	public String getFlowidname() {
		return flowidname;
	}
	public void setFlowidname(String flowidname) {
		this.flowidname = flowidname;
	}

	public String getOperatt() {
		return operatt;
	}

	public void setOperatt(String operatt) {
		this.operatt = operatt;
	}

	public Long getOldflowid() {
		return oldflowid;
	}

	public void setOldflowid(Long oldflowid) {
		this.oldflowid = oldflowid;
	}

	public String getDesname() {
		return desname;
	}

	public void setDesname(String desname) {
		this.desname = desname;
	}

	/**
	 * Uses the is prefix allowed for primitive booleans, so JavaBeans introspection sees a
	 * readable property named sendMessage.
	 */
	public boolean isSendMessage() {
		return sendMessage;
	}

	public void setSendMessage(boolean sendMessage) {
		this.sendMessage = sendMessage;
	}

	public String getSupmsgconfname() {
		return supmsgconfname;
	}

	public void setSupmsgconfname(String supmsgconfname) {
		this.supmsgconfname = supmsgconfname;
	}

	public int getIsSubmitNext() {
		return isSubmitNext;
	}

	public void setIsSubmitNext(int isSubmitNext) {
		this.isSubmitNext = isSubmitNext;
	}

	public int getIsShowDetail() {
		return isShowDetail;
	}

	public void setIsShowDetail(int isShowDetail) {
		this.isShowDetail = isShowDetail;
	}

	public String getDepartcode() {
		return departcode;
	}

	public void setDepartcode(String departcode) {
		this.departcode = departcode;
	}

	public String getBline() {
		return bline;
	}

	public void setBline(String bline) {
		this.bline = bline;
	}

	/**
	 * The limit in days is kept as text with no parsing or range check, so a non-numeric string is
	 * stored exactly as given.
	 */
	public String getLimittimedays() {
		return limittimedays;
	}

	public void setLimittimedays(String limittimedays) {
		this.limittimedays = limittimedays;
	}

	public String getIsautosave() {
		return isautosave;
	}

	public void setIsautosave(String isautosave) {
		this.isautosave = isautosave;
	}

	public String getIsrefresh() {
		return isrefresh;
	}

	public void setIsrefresh(String isrefresh) {
		this.isrefresh = isrefresh;
	}

	/**
	 * Returns an Integer that is null until set. Unboxing it into an int without a null check
	 * throws NullPointerException.
	 */
	public Integer getBsmversion() {
		return bsmversion;
	}

	public void setBsmversion(Integer bsmversion) {
		this.bsmversion = bsmversion;
	}

	/**
	 * The throws clause stays in the signature, so callers must still handle
	 * CloneNotSupportedException even though the class is Cloneable.
	 */
	@Override
	public BsmTaskWorkUnitSetModel clone() throws CloneNotSupportedException {
		// Narrows the superclass clone result to this type. Every field declared in this class is
		// a String, a boxed number or a primitive, so changing one copy through its setters leaves
		// the other unchanged.
		return (BsmTaskWorkUnitSetModel) super.clone();
	}

}
