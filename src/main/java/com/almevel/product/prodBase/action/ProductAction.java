package com.almevel.product.prodBase.action;

import com.almevel.common.base.ActiveUserService;
import com.almevel.common.base.BaseAction;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.DBExecutor;
import com.almevel.common.util.ServiceAssistant;
import com.almevel.common.util.StringUtil;
import com.almevel.product.prodBase.model.ProductDefineModel;
import com.almevel.product.prodBase.service.IIndividualProdService;
import com.almevel.product.prodBase.util.ProductUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 产品平台在流程生命周期中的部分：调用"individualprodservice"+prod_type的发布、复制、导出、导入、删除，
 * 并同步产品定义PROD_DEFINE。请求体：prod_type、prod_code、prod_version、targetcode、targetversion、xml
 */
@Tag(name = "ProductAction", description = "产品发布、复制、导出、导入、删除")
@RestController
@RequestMapping("product/prodBase")
public class ProductAction extends BaseAction {

	@Autowired
	private PlatformTransactionManager transactionManager;

	@Operation(summary = "发布", description = "参数：prod_type、prod_code、prod_version")
	@RequestMapping(value = "release", method = RequestMethod.POST)
	public void release(@RequestBody Map<String, Object> body) {
		inTx(() -> {
			impl(body).releaseproduct(code(body), version(body, "prod_version"));
			setState(type(body), code(body), version(body, "prod_version"), ProductUtil.STATE_RELEASED);
			return null;
		});
	}

	@Operation(summary = "复制", description = "参数：prod_type、prod_code、prod_version、targetcode、targetversion")
	@RequestMapping(value = "copy", method = RequestMethod.POST)
	public void copy(@RequestBody Map<String, Object> body) {
		inTx(() -> {
			String target = str(body, "targetcode");
			int targetVersion = version(body, "targetversion");
			impl(body).copyproduct(code(body), version(body, "prod_version"), target, targetVersion);
			ProductDefineModel src = define(body);
			register(src, target, targetVersion, ProductUtil.STATE_MODIFYING);
			return null;
		});
	}

	@Operation(summary = "导出", description = "参数：prod_type、prod_code、prod_version；返回xml")
	@RequestMapping(value = "export", method = RequestMethod.POST)
	public Map<String, Object> export(@RequestBody Map<String, Object> body) {
		return inTx(() -> {
			Map<String, Object> map = new LinkedHashMap<>();
			map.put("xml", impl(body).exportproduct(code(body), version(body, "prod_version")));
			return map;
		});
	}

	@Operation(summary = "导入（导入后发布）", description = "参数：prod_type、prod_code、prod_version、xml、prod_name")
	@RequestMapping(value = "import", method = RequestMethod.POST)
	public void importProduct(@RequestBody Map<String, Object> body) {
		inTx(() -> {
			ProductDefineModel m = define(body);
			m.setProd_name(StringUtil.isEmpty(m.getProd_name()) ? str(body, "prod_name") : m.getProd_name());
			register(m, m.getProd_code(), m.getProd_version(), ProductUtil.STATE_MODIFYING);
			impl(body).importproduct(code(body), version(body, "prod_version"), str(body, "xml"));
			setState(type(body), code(body), version(body, "prod_version"), ProductUtil.STATE_RELEASED);
			return null;
		});
	}

	@Operation(summary = "删除（仅修改中的版本）", description = "参数：prod_type、prod_code、prod_version")
	@RequestMapping(value = "delete", method = RequestMethod.POST)
	public void delete(@RequestBody Map<String, Object> body) {
		inTx(() -> {
			impl(body).deleteproduct(code(body), version(body, "prod_version"));
			DBExecutor.doModify("DELETE FROM PROD_DEFINE WHERE PROD_TYPE = ? AND PROD_CODE = ? AND PROD_VERSION = ? AND PROD_STATE = ?",
					type(body), code(body), version(body, "prod_version"), ProductUtil.STATE_MODIFYING);
			return null;
		});
	}

	private <T> T inTx(java.util.function.Supplier<T> work) {
		return new TransactionTemplate(transactionManager).execute(status -> work.get());
	}

	private IIndividualProdService impl(Map<String, Object> body) {
		return (IIndividualProdService) ServiceAssistant.getServiceBean("individualprodservice" + type(body));
	}

	/** 产品定义行（不存在时只有编码、版本、类型） */
	private ProductDefineModel define(Map<String, Object> body) {
		ProductDefineModel m = new ProductDefineModel();
		m.setProd_type(type(body));
		m.setProd_code(code(body));
		m.setProd_version(version(body, "prod_version"));
		ProductUtil.fillProdBaseInfo(m);
		return m;
	}

	/** 登记目标编码和版本（已存在时保持不变） */
	private void register(ProductDefineModel src, String code, int version, String state) {
		DBExecutor.doModify("INSERT IGNORE INTO PROD_DEFINE (PROD_CODE, PROD_VERSION, PROD_NAME, PROD_TYPE, PROD_STATE, PROD_DEPT, MODULE, REC_MODIFYID)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", code, version, src.getProd_name(), src.getProd_type(), state, src.getProd_dept(), src.getModule(),
				ActiveUserService.readActiveUser().getAccount());
	}

	private void setState(String type, String code, int version, String state) {
		DBExecutor.doModify("UPDATE PROD_DEFINE SET PROD_STATE = ? WHERE PROD_TYPE = ? AND PROD_CODE = ? AND PROD_VERSION = ?", state, type, code, version);
	}

	private String type(Map<String, Object> body) {
		String t = str(body, "prod_type");
		return StringUtil.isEmpty(t) ? "flowEng" : t;
	}

	private String code(Map<String, Object> body) {
		String c = str(body, "prod_code");
		if (StringUtil.isEmpty(c)) {
			throw new ServiceException("缺少产品编码prod_code");
		}
		return c;
	}

	private int version(Map<String, Object> body, String key) {
		String v = str(body, key);
		if (StringUtil.isEmpty(v)) {
			throw new ServiceException("缺少版本" + key);
		}
		return Integer.parseInt(v.trim());
	}

	private String str(Map<String, Object> body, String key) {
		Object v = body.get(key);
		return v == null ? null : v.toString();
	}
}
