package com.almevel.product.wfEngine.wfDefine.model;

import com.almevel.common.base.BasePageModel;

/**
 * 方法配置 接收传参实体类
 */
public class BsmWfMethodSetModel extends BasePageModel{

	
	/** 流程定义号*/
	private Long flowid=0L;
	
	/** 节点编号*/
	private String postid="";
	/** 方法序列号*/
	private String methodid="";
	/** 新流程定义号*/
	private Long newflowid=0L;
	/** 旧流程定义号*/
	private Long oldflowid=0L;
	
	
	/**
	 * newflowid and oldflowid default to 0L, so an unset value reads as 0, not null.
	 */
	public Long getNewflowid() {
		return newflowid;
	}
	public void setNewflowid(Long newflowid) {
		this.newflowid = newflowid;
	}
	public Long getOldflowid() {
		return oldflowid;
	}
	public void setOldflowid(Long oldflowid) {
		this.oldflowid = oldflowid;
	}

	/**
	 * @return flowid
	 */
	public Long getFlowid() {
		return flowid;
	}
	/**
	 * @param flowid the flowid to set
	 */
	public void setFlowid(Long flowid) {
		this.flowid = flowid;
	}

	/**
	 * @return methodid
	 */
	public String getMethodid() {
		return methodid;
	}
	/**
	 * @param methodid the methodid to set
	 */
	public void setMethodid(String methodid) {
		this.methodid = methodid;
	}
	/**
	 * postid and methodid default to empty strings, so they are never null unless a setter stores
	 * null.
	 */
	public String getPostid() {
		return postid;
	}
	public void setPostid(String postid) {
		this.postid = postid;
	}
}
