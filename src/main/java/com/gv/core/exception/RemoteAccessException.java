/*
 * Unchecked error carried inside a RemoteCallResponse instead of being thrown; FacadeHandleRemote
 * builds it from the failing call's cause and message.
 */
package com.gv.core.exception;

/**
 * 总线调用异常，放在RemoteCallResponse中返回
 */
public class RemoteAccessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RemoteAccessException(String message) {
		super(message);
	}

	public RemoteAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
