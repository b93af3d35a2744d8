/*
 * Builds a new HTTP invoker client proxy on every call, with nothing cached; afterPropertiesSet
 * must run first, since it creates the object that getObject returns.
 */
package com.gv.core.proxy;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class ServiceFactory {

	/**
	 * A client of serviceInterface that calls the service exported at url over HTTP invoker.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> serviceInterface, String url) {
		HttpInvokerProxyFactoryBean factory = new HttpInvokerProxyFactoryBean();
		factory.setServiceInterface(serviceInterface);
		factory.setServiceUrl(url);
		factory.afterPropertiesSet();
		return (T) factory.getObject();
	}
}
