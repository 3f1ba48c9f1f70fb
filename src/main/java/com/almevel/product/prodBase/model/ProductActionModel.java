/*
 * Carries a product operation request: it inherits code, version, type and name from
 * ProductDefineModel and adds the copy target and the XML for import.
 */
package com.almevel.product.prodBase.model;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 产品平台操作的请求：产品编码、版本、类型，复制的目标编码和版本，导入的xml
 */
public class ProductActionModel extends ProductDefineModel {

	private static final long serialVersionUID = 1L;

	@Schema(title = "复制的目标产品编码")
	private String targetcode;

	/**
	 * An int, so a request without a target version reads as 0.
	 */
	@Schema(title = "复制的目标产品版本")
	private int targetversion;

	@Schema(title = "导入的xml")
	private String xml;

	public String getTargetcode() {
		return targetcode;
	}

	public void setTargetcode(String targetcode) {
		this.targetcode = targetcode;
	}

	public int getTargetversion() {
		return targetversion;
	}

	public void setTargetversion(int targetversion) {
		this.targetversion = targetversion;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
}
