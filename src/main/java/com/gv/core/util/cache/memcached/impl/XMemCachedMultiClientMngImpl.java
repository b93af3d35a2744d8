/*
 * Keeps one xmemcached client per comma-separated entry in hosts and spreads each cache operation
 * over all of them. init must run before any other method, since it builds the client array they
 * iterate. Writes, deletes and flushes go to every client, while reads stop at the first client
 * that gives a usable value. In every loop a client failure is logged and remembered, the
 * remaining clients are still tried, and the last failure is thrown as a CacheException after the
 * loop.
 */
package com.gv.core.util.cache.memcached.impl;

import com.gv.core.exception.CacheException;
import com.gv.core.util.cache.memcached.MemCachedMultiClientMng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.rubyeye.xmemcached.MemcachedClient;
import net.rubyeye.xmemcached.MemcachedClientBuilder;
import net.rubyeye.xmemcached.XMemcachedClientBuilder;
import net.rubyeye.xmemcached.utils.AddrUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XMemCachedMultiClientMngImpl implements MemCachedMultiClientMng {
	private final static Log logger = LogFactory.getLog(XMemCachedMultiClientMngImpl.class);

	private MemcachedClient[] memcachedClient;
	private String name;// 名称,如：web,ejb,flex,wsdl等
	private String hosts;// 地址，多个ip用“,”隔开
	/**
	 * Names are matched to clients by position; checkConnection labels a client without a name as
	 * "未知".
	 */
	private String hostName;// hostName 主机名称，多个按ip顺序用“,”隔开
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setHosts(String hosts) {
		this.hosts = hosts;
	}
	public String getHosts() {
		return hosts;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public String getHostName() {
		return hostName;
	}
	public void init() throws Exception {
		String[] hostArray = hosts.split(",");
		memcachedClient = new MemcachedClient[hostArray.length];
		int i = 0;
		for (String host : hostArray) {
			MemcachedClientBuilder builder = new XMemcachedClientBuilder(AddrUtil.getAddresses(host));
			memcachedClient[i] = builder.build();
			memcachedClient[i].setName(name);
			i++;
		}
	}
	public Boolean checkConnection(List errorResult) throws CacheException {
		return checkConnection(null,errorResult);
	}
	/**
	 * A null resultMap or errorResult is replaced by a local one, so those results are then not
	 * visible to the caller.
	 */
	public Boolean checkConnection(Map resultMap,List errorResult) throws CacheException {
		boolean result = true;
		String[] hostNameList = new String[this.memcachedClient.length];
		if (resultMap == null) {
			resultMap = new HashMap();
		}
		if (errorResult == null) {
			errorResult = new ArrayList();
		}
		if (this.hostName != null) {
			hostNameList = this.hostName.split(",");
		}
		int i = 0;
		for (MemcachedClient client : this.memcachedClient) {
			String serverName = "未知";
			// For example, with two clients and hostName "web1", the second client is reported as
			// "未知".
			if (i<hostNameList.length && hostNameList[i]!=null) {
				serverName = hostNameList[i];
			}
			i++;
			resultMap.put(serverName, true);
			try {
				// Only an exception marks a server down; a cache miss on the probe key still
				// counts as reachable.
				client.get("TEST_KEY");
			} catch (Exception e) {
				result = false;
				resultMap.put(serverName, false);
				errorResult.add(serverName);
				e.printStackTrace();
			}
		}
		return result;
	}
	public void shutdown() throws Exception {
		for (MemcachedClient client : this.memcachedClient) {
			client.shutdown();
		}
	}
	//清空cache
	public void clear() throws CacheException {
		CacheException hasException = null;
		for (MemcachedClient mc : memcachedClient) {
			try {
				mc.flushAll();
			} catch (Exception e) {
				logger.error(e.getMessage());
				hasException = new CacheException(e.getMessage());
			}
		}
		if (hasException != null) {
			throw hasException;
		}
	}

	public Object get(String key) throws CacheException {
		Object value = null;
		CacheException hasException = null;
		for (MemcachedClient mc : memcachedClient) {
			try {
				// An exception from an earlier client is still thrown even if a later client
				// returns a value.
				value = mc.get(key);
				if (value != null) {
					break;
				}
			} catch (Exception e) {
				logger.error(e.getMessage());
				hasException = new CacheException(e.getMessage());
			}
		}
		if (hasException != null) {
			throw hasException;
		}
		return value;
	}

	/**
	 * 获取cache object;返回cache分区名称为host的结果；主要是取存入时添加的$host$属性进行匹配。
	 * 
	 * @param key
	 * @param host
	 * @return
	 * @throws CacheException
	 */
	public Object get(String key, String host) throws CacheException {
		Object value = null;
		CacheException hasException = null;
		for (MemcachedClient mc : memcachedClient) {
			try {
				value = mc.get(key);
				// With a host, the loop stops at the client whose available-server list contains
				// that text. Without one, it stops at the first value that is a Map with a
				// non-null "$host$" entry. When no client matches, the last client's value,
				// possibly null, is returned.
				if (host != null) {
					// 如果在此分区直接返回,否则在下一级分区中查找
					if ((mc.getAvaliableServers() != null) && (mc.getAvaliableServers().toString().indexOf(host) > 0)) {
						break;
					}
				} else {
					// 如果获取到的map中含有"$host$"这个key而且$host$的值不为null
					if (value instanceof Map
							&& (((Map) value).get("$host$") != null)) {
						break;
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage());
				hasException = new CacheException(e.getMessage());
			}
		}
		if (hasException != null) {
			throw hasException;
		}
		return value;
	}

	public void remove(String key) throws CacheException {
		CacheException hasException = null;
		for (MemcachedClient mc : memcachedClient) {
			try {
				mc.delete(key);
			} catch (Exception e) {
				logger.error(e.getMessage());
				hasException = new CacheException(e.getMessage());
			}
		}
		if (hasException != null) {
			throw hasException;
		}
	}

	/**
	 * A null obj is ignored and writes nothing.
	 */
	public void set(String key, Object obj) throws CacheException {
		CacheException hasException = null;
		if (obj != null) {
			for (MemcachedClient mc : memcachedClient) {
				try {
					Object o = mc.get(key);
					if (o == null) {
						// add only stores when the key is absent on the server, so if another
						// writer added it after the get, set overwrites it; expiration 0 asks
						// memcached to keep the item with no time limit.
						if (!mc.add(key, 0, obj)) {
							mc.set(key, 0, obj);
						}
					} else {
						mc.set(key, 0, obj);
					}
				} catch (Exception e) {
					logger.error(e.getMessage());
					hasException = new CacheException(e.getMessage());
				}
			}
			if (hasException != null) {
				throw hasException;
			}
		}
	}

	/**
	 * 以指定过期时间将对象缓存到所有分区中
	 */
	public void set(String key, Object obj, int expireTime) throws CacheException {
		if (obj != null) {
			CacheException hasException = null;
			for (MemcachedClient mc : memcachedClient) {
				try {
					Object o = mc.get(key);
					if (o == null) {
						if (!mc.add(key, expireTime, obj)) {
							mc.set(key, expireTime, obj);
						}
					} else {
						mc.set(key, expireTime, obj);
					}
				} catch (Exception e) {
					logger.error(e.getMessage());
					hasException = new CacheException(e.getMessage());
				}
			}
			if (hasException != null) {
				throw hasException;
			}

		}
	}

}
