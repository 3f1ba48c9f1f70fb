/*
 * Runs SQL on the application DataSource through Spring's DataSourceUtils, so each call joins the
 * caller's transaction connection when one is active. Every query goes through one private
 * routine, which caps rows for single-row calls. That routine turns each row into an
 * insertion-ordered map from upper-cased column labels to string values. Any SQLException becomes
 * a ServiceException that carries the SQL.
 */
package com.almevel.common.util;

import com.almevel.common.exception.ServiceException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * 在应用数据源上执行SQL，参与当前事务；结果的键为大写列名，值为字符串
 */
public class DBExecutor {

	private DBExecutor() {
	}

	private static DataSource ds() {
		return ServiceAssistant.getServiceBean(DataSource.class);
	}

	/** 第一行第一列，无结果时为null */
	public static String doQuery(String sql, Object... params) {
		List<Map<String, Object>> list = query(sql, 1, params);
		if (list.isEmpty()) {
			return null;
		}
		// Takes the first column of the first row in map order, which follows the SELECT list.
		Object v = list.get(0).values().iterator().next();
		return v == null ? null : v.toString();
	}

	/** 第一行，无结果时为null */
	public static Map<String, Object> doQueryMap(String sql, Object... params) {
		List<Map<String, Object>> list = query(sql, 1, params);
		return list.isEmpty() ? null : list.get(0);
	}

	public static List<Map<String, Object>> doQueryMapList(String sql, Object... params) {
		return query(sql, 0, params);
	}

	/** 返回影响行数 */
	public static int doModify(String sql, Object... params) {
		DataSource dataSource = ds();
		Connection con = DataSourceUtils.getConnection(dataSource);
		try (PreparedStatement ps = prepare(con, sql, params)) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new ServiceException("SQL执行失败：" + sql, e);
		} finally {
			DataSourceUtils.releaseConnection(con, dataSource);
		}
	}

	private static List<Map<String, Object>> query(String sql, int maxRows, Object... params) {
		DataSource dataSource = ds();
		Connection con = DataSourceUtils.getConnection(dataSource);
		try (PreparedStatement ps = prepare(con, sql, params)) {
			if (maxRows > 0) {
				// maxRows 0 means no limit; single-row calls ask the driver for at most one row.
				ps.setMaxRows(maxRows);
			}
			List<Map<String, Object>> list = new ArrayList<>();
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Map<String, Object> row = new LinkedHashMap<>();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						// Labels honour column aliases. getString turns numbers, dates and other
						// types into text, and turns SQL NULL into null.
						row.put(md.getColumnLabel(i).toUpperCase(Locale.ROOT), rs.getString(i));
					}
					list.add(row);
				}
			}
			return list;
		} catch (SQLException e) {
			throw new ServiceException("SQL查询失败：" + sql, e);
		} finally {
			// Released rather than closed, so a transaction's connection stays open until that
			// transaction ends.
			DataSourceUtils.releaseConnection(con, dataSource);
		}
	}

	private static PreparedStatement prepare(Connection con, String sql, Object... params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			// JDBC placeholders are 1-based; params must match the placeholders in count and
			// order.
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}
}
