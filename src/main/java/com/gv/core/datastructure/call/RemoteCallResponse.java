/*
 * FacadeHandleRemote sets either data or exception on a response, never both, so callers check
 * getException first; data may itself be null when the method returned null.
 */
package com.gv.core.datastructure.call;

import java.io.Serializable;

/**
 * The result of a call: the data the method returned, or the exception that stopped it.
 */
public class RemoteCallResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private Object data;
	private Exception exception;

	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	public Exception getException() {
		return exception;
	}
	public void setException(Exception exception) {
		this.exception = exception;
	}
}
