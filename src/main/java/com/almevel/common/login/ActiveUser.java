/*
 * Serializable snapshot of the signed-in user that ActiveUserService builds, holding the account,
 * home organisation code and name, current organisation and role ids.
 */
package com.almevel.common.login;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录用户
 */
public class ActiveUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;

	private String orgCode;

	private String orgName;

	/**
	 * ActiveUserService initialises this to orgCode when it builds the user.
	 */
	private String curOrgCode;

	/**
	 * Starts empty, so getRoleList returns null only if a caller has set null.
	 */
	private List<String> roleList = new ArrayList<>();

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getCurOrgCode() {
		return curOrgCode;
	}

	public void setCurOrgCode(String curOrgCode) {
		this.curOrgCode = curOrgCode;
	}

	public List<String> getRoleList() {
		return roleList;
	}

	public void setRoleList(List<String> roleList) {
		this.roleList = roleList;
	}
}
