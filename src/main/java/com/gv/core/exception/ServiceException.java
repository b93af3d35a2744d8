/*
 * Checked exception for service failures; the two-argument form keeps an underlying cause.
 */
package com.gv.core.exception;

/**
 * 业务服务异常
 */
public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
