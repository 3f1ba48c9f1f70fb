/*
 * Bundles one method's basic record with its manual-node and automatic-node parameter lists as a
 * save payload. Both lists start as self-growing lists that can be addressed at any non-negative
 * index without adding entries first.
 */
package com.almevel.product.wfEngine.wfDefine.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

@Schema(title="方法配置保存数据对象")
public class BsmWfMethodSetData{

	  @Schema(title="方法基本信息对象")
	  private BsmWfMethodModel bwmext=new BsmWfMethodModel();

	  /**
	   * get(index) adds blank BsmTaskMethodParamSetModel entries until the index exists, then
	   * returns that entry. For example, on an empty list get(2) adds three entries and returns
	   * the third. A negative index adds nothing and ArrayList throws IndexOutOfBoundsException.
	   * Only get grows the list; set and remove keep the plain ArrayList rules.
	   */
	  private class resultList extends ArrayList<BsmTaskMethodParamSetModel>{
			private static final long serialVersionUID = 1L;
			@Override
			public BsmTaskMethodParamSetModel get(int index){
				while(index>=this.size()){
					this.add(new BsmTaskMethodParamSetModel());
				}
				return super.get(index);
			}
	   }
	   @Schema(title="人工节点方法参数列表")
	  private List<BsmTaskMethodParamSetModel> paramslist=new resultList();

	   /**
	    * Applies the same padding rule to automatic-node parameters. Like resultList, it is a
	    * non-static inner class, so each instance holds a reference to its enclosing
	    * BsmWfMethodSetData.
	    */
	   private class autoParaList extends ArrayList<BsmAutoFunParamSetModel>{
		  private static final long serialVersionUID = 1L;
		  @Override
		  public BsmAutoFunParamSetModel get(int index){
			  while(index>=this.size()){
				  this.add(new BsmAutoFunParamSetModel());
			  }
			  return super.get(index);
		  }
	  }
	   @Schema(title="自动节点方法参数列表")
	  private List<BsmAutoFunParamSetModel> autoparamslist=new autoParaList();

	  public BsmWfMethodModel getBwmext() {
			return bwmext;
		}
		public void setBwmext(BsmWfMethodModel bwmext) {
			this.bwmext = bwmext;
		}

		public List<BsmTaskMethodParamSetModel> getParamslist() {
			return paramslist;
		}
		/**
		 * A list passed in here replaces the padding list, so get on it then follows that list's
		 * own rules.
		 */
		public void setParamslist(List<BsmTaskMethodParamSetModel> paramslist) {
			this.paramslist = paramslist;
		}
		public List<BsmAutoFunParamSetModel> getAutoparamslist() {
			return autoparamslist;
		}
		public void setAutoparamslist(List<BsmAutoFunParamSetModel> autoparamslist) {
			this.autoparamslist = autoparamslist;
		}

}
