/*
 * MyBatis plugin on StatementHandler.prepare that pages statements whose id ends in queryPage and
 * whose parameter is a BasePageModel. It first counts the unchanged SQL on the same connection and
 * stores the count in the model. It then appends a MySQL-style LIMIT before preparation continues.
 */
package com.almevel.common.config;

import com.almevel.common.base.BasePageModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.springframework.stereotype.Component;

/**
 * 分页：语句id以queryPage结尾且参数为BasePageModel时，先统计总数写回total，再按current/pageSize取一页
 */
@Component
@Intercepts(@Signature(type = StatementHandler.class, method = "prepare", args = { Connection.class, Integer.class }))
public class PageInterceptor implements Interceptor {

	@Override
	public Object intercept(Invocation invocation) throws Throwable {
		StatementHandler handler = (StatementHandler) invocation.getTarget();
		MetaObject meta = SystemMetaObject.forObject(handler);
		MappedStatement ms = (MappedStatement) meta.getValue("delegate.mappedStatement");
		BoundSql boundSql = handler.getBoundSql();
		if (ms.getId().endsWith("queryPage") && boundSql.getParameterObject() instanceof BasePageModel) {
			BasePageModel page = (BasePageModel) boundSql.getParameterObject();
			String sql = boundSql.getSql();
			Connection con = (Connection) invocation.getArgs()[0];
			// Wrapping the query as a derived table lets any SELECT be counted, including ones
			// with ORDER BY or GROUP BY.
			try (PreparedStatement ps = con.prepareStatement("SELECT COUNT(*) FROM (" + sql + ") PAGE_COUNT")) {
				// The statement's own parameter handler binds the placeholders, so the count
				// applies exactly the page query's filters.
				handler.getParameterHandler().setParameters(ps);
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					page.setTotal(rs.getLong(1));
				}
			}
			// Null or non-positive values fall back to page 1 of 10 rows; for example, current 3
			// and pageSize 20 give LIMIT 40, 20.
			int size = page.getPageSize() == null || page.getPageSize() <= 0 ? 10 : page.getPageSize();
			int current = page.getCurrent() == null || page.getCurrent() <= 0 ? 1 : page.getCurrent();
			// The offset is computed as a long, so large page numbers do not overflow int.
			meta.setValue("delegate.boundSql.sql", sql + " LIMIT " + ((long) (current - 1) * size) + ", " + size);
		}
		return invocation.proceed();
	}
}
