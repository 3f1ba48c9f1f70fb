/*
 * Unchecked business failure; when it escapes a @Service method, PlatformConfig rolls that
 * transaction back.
 */
package com.almevel.common.exception;

/**
 * 业务异常，事务回滚
 */
public class ServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
