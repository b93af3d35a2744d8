package com.gv.core.util.cache.memcached;

import com.gv.core.exception.CacheException;

import java.util.List;
import java.util.Map;

/**
 * Cache manager spread over several client partitions. It adds lookup by partition and a per-host
 * connection check.
 */
public interface MemCachedMultiClientMng extends MemCachedManager {

	/**
	 * 获取cache object;返回cache分区名称为host的结果；主要是取存入时添加的$host$属性进行匹配。
	 * @param key
	 * @param host
	 * @return
	 * @throws CacheException
	 */
	Object get(String key,String host) throws CacheException;
	/**
	 * 检查服务器连接，false连结有问题，true没问题
	 * @param List 检查异常结果列表
	 * @return 检查状态，如果有问题为false，没问过为true
	 * @throws CacheException 
	 */
	Boolean checkConnection(List errorResult) throws CacheException;
	/**
	 * 检查服务器连接，false连结有问题，true没问题
	 * @param Map 所有检查结果列表（hostName，状态）
	 * @param List 检查异常结果列表
	 * @return 检查状态，如果有问题为false，没问过为true
	 * @throws CacheException 
	 */
	Boolean checkConnection(Map resultMap,List errorResult) throws CacheException;
}
