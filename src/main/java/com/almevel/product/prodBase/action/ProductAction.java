/*
 * Exposes POST endpoints that run one product operation inside a Spring transaction: each looks up
 * the type's IIndividualProdService bean by name, calls it, and keeps the PROD_DEFINE row in step.
 * The row is read through ProductUtil.fillProdBaseInfo into a ProductDefineModel whose state is
 * null when no row exists, and it is written with DBExecutor. Release requires the modifying state
 * and sets released. Copy requires the target row to be absent and registers it as modifying.
 * Import registers the row, imports, then sets released, and delete removes only a modifying row.
 */
package com.almevel.product.prodBase.action;

import com.almevel.common.base.ActiveUserService;
import com.almevel.common.base.BaseAction;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.DBExecutor;
import com.almevel.common.util.ServiceAssistant;
import com.almevel.common.util.StringUtil;
import com.almevel.product.prodBase.model.ProductActionModel;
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
 * 并同步产品定义PROD_DEFINE。只发布修改中的版本，只复制到尚不存在的编码和版本
 */
@Tag(name = "ProductAction", description = "产品发布、复制、导出、导入、删除")
@RestController
@RequestMapping("product/prodBase")
public class ProductAction extends BaseAction {

	/**
	 * Every endpoint wraps its work in a TransactionTemplate on this manager. ServiceException is
	 * unchecked, since it is thrown from a Supplier, so throwing it inside the work rolls the
	 * transaction back.
	 */
	@Autowired
	private PlatformTransactionManager transactionManager;

	@Operation(summary = "发布（仅修改中的版本）", description = "参数：prod_type、prod_code、prod_version")
	@RequestMapping(value = "release", method = RequestMethod.POST)
	public void release(@RequestBody ProductActionModel model) {
		inTx(() -> {
			// A missing row gives a null state, which also fails this check.
			if (!ProductUtil.STATE_MODIFYING.equals(define(model, model.getProd_code(), model.getProd_version()).getProd_state())) {
				throw new ServiceException("只能发布修改中的版本：" + model.getProd_code() + "，版本" + model.getProd_version());
			}
			// The implementation releases before the state changes, so a failure there rolls back
			// with the state still modifying.
			impl(model).releaseproduct(model.getProd_code(), model.getProd_version());
			setState(model, ProductUtil.STATE_RELEASED);
			return null;
		});
	}

	@Operation(summary = "复制（目标编码和版本须不存在）", description = "参数：prod_type、prod_code、prod_version、targetcode、targetversion")
	@RequestMapping(value = "copy", method = RequestMethod.POST)
	public void copy(@RequestBody ProductActionModel model) {
		inTx(() -> {
			// Any non-null state means a target row exists, whatever that state is.
			if (define(model, model.getTargetcode(), model.getTargetversion()).getProd_state() != null) {
				throw new ServiceException("目标产品已存在：" + model.getTargetcode() + "，版本" + model.getTargetversion());
			}
			impl(model).copyproduct(model.getProd_code(), model.getProd_version(), model.getTargetcode(), model.getTargetversion());
			// The source row is read again so its name, type, department and module are copied
			// onto the new target row.
			register(define(model, model.getProd_code(), model.getProd_version()), model.getTargetcode(), model.getTargetversion());
			return null;
		});
	}

	@Operation(summary = "导出", description = "参数：prod_type、prod_code、prod_version；返回xml")
	@RequestMapping(value = "export", method = RequestMethod.POST)
	public Map<String, Object> export(@RequestBody ProductActionModel model) {
		// Export also runs in a transaction and returns the XML under the single key xml.
		return inTx(() -> {
			Map<String, Object> map = new LinkedHashMap<>();
			map.put("xml", impl(model).exportproduct(model.getProd_code(), model.getProd_version()));
			return map;
		});
	}

	@Operation(summary = "导入（导入后发布）", description = "参数：prod_type、prod_code、prod_version、xml、prod_name")
	@RequestMapping(value = "import", method = RequestMethod.POST)
	public void importProduct(@RequestBody ProductActionModel model) {
		inTx(() -> {
			ProductDefineModel m = define(model, model.getProd_code(), model.getProd_version());
			// A stored name wins; the request's prod_name is used only when the row has none.
			m.setProd_name(StringUtil.isEmpty(m.getProd_name()) ? model.getProd_name() : m.getProd_name());
			// Registration comes before the import, so a new row already exists in the modifying
			// state while the implementation runs.
			register(m, m.getProd_code(), m.getProd_version());
			impl(model).importproduct(model.getProd_code(), model.getProd_version(), model.getXml());
			// The version always ends released, whatever its state was before.
			setState(model, ProductUtil.STATE_RELEASED);
			return null;
		});
	}

	@Operation(summary = "删除（仅修改中的版本）", description = "参数：prod_type、prod_code、prod_version")
	@RequestMapping(value = "delete", method = RequestMethod.POST)
	public void delete(@RequestBody ProductActionModel model) {
		inTx(() -> {
			impl(model).deleteproduct(model.getProd_code(), model.getProd_version());
			// The PROD_DEFINE delete matches only a modifying row of this type, code and version,
			// and its affected count is not checked.
			DBExecutor.doModify("DELETE FROM PROD_DEFINE WHERE PROD_TYPE = ? AND PROD_CODE = ? AND PROD_VERSION = ? AND PROD_STATE = ?",
					type(model), model.getProd_code(), model.getProd_version(), ProductUtil.STATE_MODIFYING);
			return null;
		});
	}

	private <T> T inTx(java.util.function.Supplier<T> work) {
		// Returns whatever the work returns; the void endpoints pass work that returns null.
		return new TransactionTemplate(transactionManager).execute(status -> work.get());
	}

	private IIndividualProdService impl(ProductActionModel model) {
		if (StringUtil.isEmpty(model.getProd_code())) {
			throw new ServiceException("缺少产品编码prod_code");
		}
		// The bean name is the prefix plus the type, e.g. type flowEng gives
		// individualprodserviceflowEng; a blank prod_code is refused before any lookup.
		return (IIndividualProdService) ServiceAssistant.getServiceBean("individualprodservice" + type(model));
	}

	/** 产品定义行（不存在时只有编码、版本、类型，状态为空） */
	private ProductDefineModel define(ProductActionModel model, String code, int version) {
		ProductDefineModel m = new ProductDefineModel();
		m.setProd_type(type(model));
		m.setProd_code(code);
		m.setProd_version(version);
		// The type is always set before this call, so only a row of that type can match and fill
		// the model.
		ProductUtil.fillProdBaseInfo(m);
		return m;
	}

	/** 登记目标编码和版本，状态为修改中（已存在时保持不变） */
	private void register(ProductDefineModel src, String code, int version) {
		// REC_MODIFYID is the active user's account rather than the source's modifier; every other
		// copied column comes from src.
		DBExecutor.doModify("INSERT IGNORE INTO PROD_DEFINE (PROD_CODE, PROD_VERSION, PROD_NAME, PROD_TYPE, PROD_STATE, PROD_DEPT, MODULE, REC_MODIFYID)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", code, version, src.getProd_name(), src.getProd_type(), ProductUtil.STATE_MODIFYING,
				src.getProd_dept(), src.getModule(), ActiveUserService.readActiveUser().getAccount());
	}

	private void setState(ProductActionModel model, String state) {
		// Updates by type, code and version without checking the current state; when no row
		// matches, nothing is updated.
		DBExecutor.doModify("UPDATE PROD_DEFINE SET PROD_STATE = ? WHERE PROD_TYPE = ? AND PROD_CODE = ? AND PROD_VERSION = ?", state, type(model),
				model.getProd_code(), model.getProd_version());
	}

	private String type(ProductActionModel model) {
		// An empty prod_type falls back to flowEng, the same default ProductUtil uses.
		return StringUtil.isEmpty(model.getProd_type()) ? "flowEng" : model.getProd_type();
	}
}
