// Stand-in for the platform's sign-in service (see the class comment).
package com.almevel.common.base;

import com.almevel.common.exception.ServiceException;
import com.almevel.common.login.ActiveUser;
import com.almevel.common.util.DBExecutor;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Stand-in for the platform's sign-in service (sign-in is not part of this module).
 * The account comes from the request header "account", as a sign-in gateway would pass it;
 * user, organisation and roles are read from SYS_USER, SYS_ORGANIZATION and SYS_USERROLE.
 * A request without a known account is refused.
 */
public class ActiveUserService {

	/**
	 * Name of the request header that supplies the signed-in account.
	 */
	public static final String HEADER = "account";

	/**
	 * Request attribute key under which the built user is cached for the rest of one request.
	 */
	private static final String ATTR = ActiveUserService.class.getName();

	private ActiveUserService() {
	}

	/** 当前请求的登录用户 */
	public static ActiveUser readActiveUser() {
		// Spring MVC binds the current request to the thread; outside a request, such as on a
		// background thread, this is null.
		ServletRequestAttributes attrs = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		if (attrs == null) {
			throw new ServiceException("未登录：当前不在请求中，无法取得登录用户");
		}
		return readActiveUser(attrs.getRequest());
	}

	public static ActiveUser readActiveUser(HttpServletRequest request) {
		// A second call within the same request returns the cached user without querying the
		// database again.
		Object cached = request.getAttribute(ATTR);
		if (cached instanceof ActiveUser) {
			return (ActiveUser) cached;
		}
		String account = request.getHeader(HEADER);
		// A missing or blank header refuses the request with a ServiceException.
		if (account == null || account.isBlank()) {
			throw new ServiceException("未登录：请求头中缺少登录账号(account)");
		}
		// Surrounding whitespace is trimmed, so a header of " u1 " looks up u1.
		account = account.trim();
		// The LEFT JOIN keeps users whose ORGCODE has no SYS_ORGANIZATION row; ORGNAME is then
		// null.
		Map<String, Object> row = DBExecutor.doQueryMap("SELECT u.ACCOUNT, u.ORGCODE, o.ORGNAME FROM SYS_USER u"
				+ " LEFT JOIN SYS_ORGANIZATION o ON o.ORGCODE = u.ORGCODE WHERE u.ACCOUNT = ?", account);
		if (row == null) {
			throw new ServiceException("未登录：账号[" + account + "]不存在");
		}
		ActiveUser user = new ActiveUser();
		user.setAccount((String) row.get("ACCOUNT"));
		user.setOrgCode((String) row.get("ORGCODE"));
		user.setOrgName((String) row.get("ORGNAME"));
		// The current organisation starts out equal to the home organisation.
		user.setCurOrgCode(user.getOrgCode());
		List<String> roles = new ArrayList<>();
		// Roles come back sorted by ROLEID; a user with no roles gets an empty list, not null.
		for (Map<String, Object> r : DBExecutor.doQueryMapList("SELECT ROLEID FROM SYS_USERROLE WHERE ACCOUNT = ? ORDER BY ROLEID", account)) {
			roles.add((String) r.get("ROLEID"));
		}
		user.setRoleList(roles);
		// The user is cached only after every lookup has succeeded, so a failed lookup leaves
		// nothing behind.
		request.setAttribute(ATTR, user);
		return user;
	}
}
