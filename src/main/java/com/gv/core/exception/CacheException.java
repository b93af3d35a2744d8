/*
 * Checked exception, message only, declared by the MemCachedManager operations.
 */
package com.gv.core.exception;

/**
 * 缓存操作异常
 */
public class CacheException extends Exception {
	private static final long serialVersionUID = 1L;

	public CacheException(String message) {
		super(message);
	}
}
