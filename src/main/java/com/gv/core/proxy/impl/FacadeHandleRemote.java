/*
 * Resolves a RemoteCallRequest against the Spring context that Spring handed it, and invokes the
 * named method by reflection.
 */
package com.gv.core.proxy.impl;

import com.gv.core.datastructure.call.RemoteCallRequest;
import com.gv.core.datastructure.call.RemoteCallResponse;
import com.gv.core.datastructure.impl.BaseDto;
import com.gv.core.exception.RemoteAccessException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Runs a call on a bean of the application's Spring context. Declare it as a bean so that it
 * learns the context. Errors come back inside the response and are never thrown.
 */
public class FacadeHandleRemote implements ApplicationContextAware {
	private final static Log logger = LogFactory.getLog(FacadeHandleRemote.class);

	/**
	 * Static so the static doService can reach it; it holds the context of whichever instance was
	 * set last.
	 */
	private static ApplicationContext context;

	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static RemoteCallResponse doService(RemoteCallRequest call) {
		RemoteCallResponse response = new RemoteCallResponse();
		try {
			Object bean = context.getBean(call.getBeanKey());
			// Only a public method taking exactly one BaseDto matches; an unknown name throws
			// NoSuchMethodException, which the catch turns into an error response naming the
			// method.
			Method method = bean.getClass().getMethod(call.getMethodName(), BaseDto.class);
			response.setData(method.invoke(bean, call.getDto()));
		} catch (Exception e) {
			// A method's own exception arrives wrapped in InvocationTargetException; unwrapping it
			// lets the caller see, for example, 用户不存在 instead of a reflection message.
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			logger.error("调用" + call.getBeanKey() + "." + call.getMethodName() + "失败", cause);
			response.setException(new RemoteAccessException(cause.getMessage(), cause));
		}
		return response;
	}
}
