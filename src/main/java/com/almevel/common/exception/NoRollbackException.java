/*
 * Checked exception for failures after which earlier changes must still commit; PlatformConfig
 * registers it as a no-rollback rule.
 */
package com.almevel.common.exception;

/**
 * 不回滚事务的异常：已做的修改照常提交
 */
public class NoRollbackException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoRollbackException(String message) {
		super(message);
	}

	public NoRollbackException(String message, Throwable cause) {
		super(message, cause);
	}
}
