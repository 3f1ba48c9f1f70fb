/*
 * Serializable holder for one dictionary entry, which NounManageService fills from the ID and TEXT
 * columns of SYS_DICT.
 */
package com.almevel.admin.nounmanage.model;

import java.io.Serializable;

/**
 * 字典项
 */
public class DictContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String text;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
