// AdminUtil.sendMessage is a stand-in for the platform's message service: it writes to the log.
package com.almevel.admin;

import com.almevel.common.base.ActiveUserService;
import com.almevel.common.exception.ServiceException;
import com.almevel.common.util.DBExecutor;
import com.almevel.common.util.JsonUtil;
import com.almevel.common.util.LogUtil;
import com.almevel.common.util.ServiceAssistant;
import com.almevel.common.util.StringUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * 系统管理公共方法：系统参数、序列号、数据权限、消息。
 * sendMessage is a stand-in for the platform's message service (there is no message server
 * in this module): it writes the message to the log instead of sending it.
 */
public class AdminUtil {

	private AdminUtil() {
	}

	/** 序列号加1并返回新值；在调用方的事务和连接中执行，序列不存在时从1开始 */
	public static String getNextId(String seqName) {
		DataSource ds = ServiceAssistant.getServiceBean(DataSource.class);
		// DataSourceUtils hands back the connection bound to the caller's Spring transaction when
		// one exists, so the increment commits or rolls back with the caller's work.
		Connection con = DataSourceUtils.getConnection(ds);
		try {
			// MySQL's LAST_INSERT_ID(expr) does two jobs here: an absent sequence is inserted with
			// value 1 and an existing one is bumped by one, and either way the new value is
			// remembered for this connection; for example, CURVALUE 41 becomes 42 and "42" is
			// returned.
			try (PreparedStatement ps = con.prepareStatement("INSERT INTO SYS_SEQUENCE (SEQNAME, CURVALUE) VALUES (?, LAST_INSERT_ID(1))"
					+ " ON DUPLICATE KEY UPDATE CURVALUE = LAST_INSERT_ID(CURVALUE + 1)")) {
				ps.setString(1, seqName);
				ps.executeUpdate();
			}
			// LAST_INSERT_ID() is kept per connection, so this read must run on the same
			// connection as the upsert above, which it does.
			try (PreparedStatement ps = con.prepareStatement("SELECT LAST_INSERT_ID()"); ResultSet rs = ps.executeQuery()) {
				rs.next();
				return String.valueOf(rs.getLong(1));
			}
		} catch (SQLException e) {
			throw new ServiceException("取序列号[" + seqName + "]失败", e);
		} finally {
			// The connection is released rather than closed, so a transaction-bound connection
			// stays usable by the caller.
			DataSourceUtils.releaseConnection(con, ds);
		}
	}

	/** 系统参数值，不存在时为null */
	public static String queryParamValue(String paramName) {
		return DBExecutor.doQuery("SELECT PARAMVALUE FROM SYS_PARAM WHERE PARAMNAME = ?", paramName);
	}

	/** 有通讯配置代码时发送消息 */
	public static boolean isSendMessage(String msgconfcode) {
		// A blank or whitespace-only code counts as absent, because StringUtil.isEmpty trims.
		return StringUtil.isNotEmpty(msgconfcode);
	}

	/** Stand-in: the message is written to the log, not sent. */
	public static void sendMessage(String businessinsid, String msgconfcode, List<String> accounts, Map<String, Object> data) {
		// Nothing leaves the process; the data map is turned into JSON only so it can appear in
		// the log line.
		LogUtil.logger.info("[message stand-in] businessinsid={} msgconfcode={} to={} data={}", businessinsid, msgconfcode, accounts,
				JsonUtil.toJSONString(data));
	}

	/** 数据权限：当前登录账号 */
	public static String getDataScopeAccount(HttpServletRequest request) {
		// Throws ServiceException when the request carries no known account.
		return ActiveUserService.readActiveUser(request).getAccount();
	}

	/** 数据权限：当前用户机构及其全部下级机构，逗号分隔 */
	public static String getDataScopeOrg(HttpServletRequest request) {
		String org = ActiveUserService.readActiveUser(request).getOrgCode();
		// Collects the UNDERORG values listed for the user's ORGCODE in SYS_ORGRELATIONAL, in
		// sorted order.
		List<String> orgs = DBExecutor.doQueryMapList("SELECT UNDERORG FROM SYS_ORGRELATIONAL WHERE ORGCODE = ? ORDER BY UNDERORG", org)
				.stream().map(m -> (String) m.get("UNDERORG")).collect(Collectors.toList());
		// The user's own organisation goes first when the relation table does not list it; for
		// example, org A with rows B and C gives "A,B,C". With a null ORGCODE, nothing is
		// prepended.
		if (org != null && !orgs.contains(org)) {
			orgs.add(0, org);
		}
		return String.join(",", orgs);
	}
}
