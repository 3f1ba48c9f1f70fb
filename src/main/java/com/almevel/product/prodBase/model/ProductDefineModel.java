/*
 * Holds one PROD_DEFINE row, keyed by code, version and type, with its name, state, department,
 * module and last modifier. ProductUtil fills it from query rows and binds its getters as SQL
 * parameters, and ProductAction decides from the state which operations are allowed.
 */
package com.almevel.product.prodBase.model;

import com.almevel.common.base.BasePageModel;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 产品定义（产品编码+版本+类型），PROD_DEFINE表
 */
public class ProductDefineModel extends BasePageModel {

	private static final long serialVersionUID = 1L;

	@Schema(title = "产品编码")
	private String prod_code;

	/**
	 * An int, so a missing version is 0, which ProductUtil.insertProductDefine turns into 1.
	 */
	@Schema(title = "产品版本")
	private int prod_version;

	@Schema(title = "产品名称")
	private String prod_name;

	@Schema(title = "产品类型")
	private String prod_type;

	/**
	 * The code writes only modifying and released; null means fillProdBaseInfo found no row, and
	 * ProductAction.copy treats that as the target not existing.
	 */
	@Schema(title = "产品状态：modifying-修改中，verifying-审核中，released-已发布")
	private String prod_state;

	@Schema(title = "所属机构")
	private String prod_dept;

	@Schema(title = "所属模块")
	private String module;

	/**
	 * Written by insertProductDefine and updateProductDefine; ProductAction.register binds the
	 * active user's account instead, and fillProdBaseInfo never fills it.
	 */
	@Schema(title = "最后修改人")
	private String rec_modifyid;

	public String getProd_code() {
		return prod_code;
	}

	public void setProd_code(String prod_code) {
		this.prod_code = prod_code;
	}

	public int getProd_version() {
		return prod_version;
	}

	public void setProd_version(int prod_version) {
		this.prod_version = prod_version;
	}

	public String getProd_name() {
		return prod_name;
	}

	public void setProd_name(String prod_name) {
		this.prod_name = prod_name;
	}

	public String getProd_type() {
		return prod_type;
	}

	public void setProd_type(String prod_type) {
		this.prod_type = prod_type;
	}

	public String getProd_state() {
		return prod_state;
	}

	public void setProd_state(String prod_state) {
		this.prod_state = prod_state;
	}

	public String getProd_dept() {
		return prod_dept;
	}

	public void setProd_dept(String prod_dept) {
		this.prod_dept = prod_dept;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getRec_modifyid() {
		return rec_modifyid;
	}

	public void setRec_modifyid(String rec_modifyid) {
		this.rec_modifyid = rec_modifyid;
	}
}
