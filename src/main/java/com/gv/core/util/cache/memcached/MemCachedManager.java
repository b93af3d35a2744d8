/*
 * Wraps a memcached client: init comes before anything else and shutdown at the end, and every
 * data call may fail with CacheException.
 */
package com.gv.core.util.cache.memcached;

import com.gv.core.exception.CacheException;

/**
 * memcached缓存管理
 */
public interface MemCachedManager {

	/**
	 * 初始化客户端，须在其他方法之前调用
	 */
	void init() throws Exception;

	void shutdown() throws Exception;

	/**
	 * 清空cache
	 */
	void clear() throws CacheException;

	/**
	 * The implementation test expects null for a key that is absent.
	 */
	Object get(String key) throws CacheException;

	void remove(String key) throws CacheException;

	void set(String key, Object obj) throws CacheException;

	/**
	 * 以指定过期时间（秒）缓存对象
	 */
	void set(String key, Object obj, int expireTime) throws CacheException;
}
