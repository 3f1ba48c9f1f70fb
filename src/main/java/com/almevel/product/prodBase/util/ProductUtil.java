/*
 * Reads and writes PROD_DEFINE rows through DBExecutor with positional parameters, mapping them to
 * and from ProductDefineModel. Lookups fill a model in place, find the highest version of a code
 * in a given state, or list the latest released version of each code. Writes insert a new
 * modifying version with generated defaults or update descriptive columns. An empty type defaults
 * to flowEng for filtering and writing, except in fillProdBaseInfo, which then matches any type,
 * and queryReleaseProd, which passes it unchanged.
 */
package com.almevel.product.prodBase.util;

import com.almevel.admin.AdminUtil;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.DBExecutor;
import com.almevel.common.util.ServiceAssistant;
import com.almevel.common.util.StringUtil;
import com.almevel.product.prodBase.model.ProductDefineModel;
import com.almevel.product.prodBase.service.IIndividualProdService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 产品定义登记（PROD_DEFINE）：编码、版本、名称、类型、状态、机构、模块
 */
public class ProductUtil {

	/** 产品状态：修改中 */
	public static final String STATE_MODIFYING = "modifying";

	/** 产品状态：已发布 */
	public static final String STATE_RELEASED = "released";

	/** 本模块唯一的产品类型（流程） */
	private static final String DEFAULT_TYPE = "flowEng";

	/**
	 * Shared by every select and the insert, whose eight placeholders follow this column order.
	 */
	private static final String COLS = "PROD_CODE, PROD_VERSION, PROD_NAME, PROD_TYPE, PROD_STATE, PROD_DEPT, MODULE, REC_MODIFYID";

	private ProductUtil() {
	}

	/** 按编码、版本（及类型）补全名称、状态、类型和模块 */
	public static void fillProdBaseInfo(ProductDefineModel m) {
		// With no type, code and version match a row of any type, and that row's type is then
		// copied into the model.
		Map<String, Object> row = StringUtil.isEmpty(m.getProd_type())
				? DBExecutor.doQueryMap("SELECT " + COLS + " FROM PROD_DEFINE WHERE PROD_CODE = ? AND PROD_VERSION = ?", m.getProd_code(), m.getProd_version())
				: DBExecutor.doQueryMap("SELECT " + COLS + " FROM PROD_DEFINE WHERE PROD_CODE = ? AND PROD_VERSION = ? AND PROD_TYPE = ?",
						m.getProd_code(), m.getProd_version(), m.getProd_type());
		// With no row, the model keeps its fields, so prod_state stays null for a new model.
		if (row != null) {
			m.setProd_name((String) row.get("PROD_NAME"));
			m.setProd_state((String) row.get("PROD_STATE"));
			m.setProd_type((String) row.get("PROD_TYPE"));
			m.setModule((String) row.get("MODULE"));
			m.setProd_dept((String) row.get("PROD_DEPT"));
		}
	}

	/** 取编码下处于state状态（空时为已发布）的最高版本 */
	public static int queryVersion(String prodType, String prodCode, String state) {
		String st = StringUtil.isEmpty(state) ? STATE_RELEASED : state;
		String v = DBExecutor.doQuery("SELECT MAX(PROD_VERSION) FROM PROD_DEFINE WHERE PROD_TYPE = ? AND PROD_CODE = ? AND PROD_STATE = ?",
				StringUtil.isEmpty(prodType) ? DEFAULT_TYPE : prodType, prodCode, st);
		// A null result, as for a code with no version in that state, throws instead of being
		// parsed.
		if (v == null) {
			throw new ServiceException("产品[" + prodCode + "]没有状态为[" + st + "]的版本");
		}
		// Assumes the maximum comes back as a decimal string.
		return Integer.parseInt(v);
	}

	/** 类型下已发布的产品，每个编码取最高的已发布版本 */
	public static List<ProductDefineModel> queryReleaseProd(String prodType) {
		List<ProductDefineModel> list = new ArrayList<>();
		// The correlated subquery keeps only the row holding each code's highest released version;
		// e.g. P1 released at 1 and 3 and modifying at 4 gives the version 3 row.
		for (Map<String, Object> row : DBExecutor.doQueryMapList("SELECT " + COLS + " FROM PROD_DEFINE p WHERE PROD_TYPE = ? AND PROD_STATE = ?"
				+ " AND PROD_VERSION = (SELECT MAX(q.PROD_VERSION) FROM PROD_DEFINE q WHERE q.PROD_TYPE = p.PROD_TYPE AND q.PROD_CODE = p.PROD_CODE AND q.PROD_STATE = p.PROD_STATE)"
				+ " ORDER BY PROD_CODE", prodType, STATE_RELEASED)) {
			list.add(toModel(row));
		}
		return list;
	}

	/** 登记新产品版本：无编码时生成编码，无版本时为1，状态为修改中 */
	public static void insertProductDefine(ProductDefineModel m) {
		if (StringUtil.isEmpty(m.getProd_type())) {
			m.setProd_type(DEFAULT_TYPE);
		}
		if (StringUtil.isEmpty(m.getProd_code())) {
			// With a next id of 42, the code becomes P42.
			m.setProd_code("P" + AdminUtil.getNextId("prod_code"));
		}
		// Zero or negative versions become 1; e.g. -2 gives 1, and 5 stays 5.
		if (m.getProd_version() <= 0) {
			m.setProd_version(1);
		}
		// The state is always forced to modifying, whatever the caller set; the defaults are
		// written into the model, so the caller sees them after the insert.
		m.setProd_state(STATE_MODIFYING);
		DBExecutor.doModify("INSERT INTO PROD_DEFINE (" + COLS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)", m.getProd_code(), m.getProd_version(),
				m.getProd_name(), m.getProd_type(), m.getProd_state(), m.getProd_dept(), m.getModule(), m.getRec_modifyid());
	}

	/** 修改名称、机构、模块、修改人；未给出的名称和模块保持不变 */
	public static void updateProductDefine(ProductDefineModel m) {
		// COALESCE keeps the stored value when a parameter is null, and this also applies to the
		// department; REC_MODIFYID is overwritten even with null.
		DBExecutor.doModify("UPDATE PROD_DEFINE SET PROD_NAME = COALESCE(?, PROD_NAME), PROD_DEPT = COALESCE(?, PROD_DEPT), MODULE = COALESCE(?, MODULE),"
				+ " REC_MODIFYID = ? WHERE PROD_CODE = ? AND PROD_VERSION = ? AND PROD_TYPE = ?", m.getProd_name(), m.getProd_dept(), m.getModule(),
				m.getRec_modifyid(), m.getProd_code(), m.getProd_version(), StringUtil.isEmpty(m.getProd_type()) ? DEFAULT_TYPE : m.getProd_type());
	}

	/** 调用产品类型实现Bean刷新缓存；本模块单机运行，集群模式下也只刷新本节点 */
	public static void refreshCache(String implBeanName, String code, int version, String patternModel) {
		((IIndividualProdService) ServiceAssistant.getServiceBean(implBeanName)).refreshCache(code, version);
	}

	private static ProductDefineModel toModel(Map<String, Object> row) {
		ProductDefineModel m = new ProductDefineModel();
		m.setProd_code((String) row.get("PROD_CODE"));
		// Expects PROD_VERSION as a String; a null value makes parseInt throw.
		m.setProd_version(Integer.parseInt((String) row.get("PROD_VERSION")));
		m.setProd_name((String) row.get("PROD_NAME"));
		m.setProd_type((String) row.get("PROD_TYPE"));
		m.setProd_state((String) row.get("PROD_STATE"));
		m.setProd_dept((String) row.get("PROD_DEPT"));
		m.setModule((String) row.get("MODULE"));
		m.setRec_modifyid((String) row.get("REC_MODIFYID"));
		return m;
	}
}
