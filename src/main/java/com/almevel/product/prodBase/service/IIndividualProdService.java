package com.almevel.product.prodBase.service;

/**
 * 产品类型的实现接口，Bean名为"individualprodservice"+产品类型
 */
public interface IIndividualProdService {

	/** 发布 */
	void releaseproduct(String code, int version);

	/** 删除 */
	void deleteproduct(String code, int version);

	/** 复制到目标编码和版本 */
	void copyproduct(String code, int version, String targetcode, int targetversion);

	/** 导出为XML */
	String exportproduct(String code, int version);

	/** 由XML导入 */
	void importproduct(String code, int version, String xml);

	/** 刷新缓存 */
	void refreshCache(String code, int version);
}
