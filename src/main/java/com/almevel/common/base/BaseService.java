/*
 * Abstract service that hands CRUD calls to the subclass's mapper and wraps paged rows into
 * TableData.
 */
package com.almevel.common.base;

import java.util.List;

/**
 * 服务基类。getMapper()在部分子类中返回null，启动时不得调用
 */
public abstract class BaseService<T> {

	public abstract BaseMapper<T> getMapper();

	public TableData<T> queryPage(T model) {
		// The cast requires T to extend BasePageModel. The total is read inside buildPageResult,
		// after queryPage has run and the interceptor has filled it in.
		return buildPageResult((BasePageModel) model, getMapper().queryPage(model));
	}

	public <E> TableData<E> buildPageResult(BasePageModel page, List<E> rows) {
		TableData<E> td = new TableData<>();
		// With a null row list, TableData keeps its empty list.
		if (rows != null) {
			td.setData(rows);
		}
		td.setTotal(page.getTotal());
		td.setCurrent(page.getCurrent());
		td.setPageSize(page.getPageSize());
		return td;
	}

	public T queryOne(T model) {
		return getMapper().queryOne(model);
	}

	public int insert(T model) {
		return getMapper().insert(model);
	}

	/**
	 * Returns the sum of rows deleted across all arguments; no arguments gives 0.
	 */
	public int delete(Object... keysOrModels) {
		int n = 0;
		for (Object o : keysOrModels) {
			n += getMapper().delete(o);
		}
		return n;
	}

	/** sundataEditType为update时为已有记录，否则为新增 */
	public boolean isInsert(T model) {
		// Any value other than exactly "update", including null, counts as an insert.
		return !"update".equals(((BasePageModel) model).fetchSundataEditType());
	}
}
