/*
 * Lets a service call another service over the bus and get its BaseDto result, with failures
 * raised as ServiceException.
 */
package com.gv.core.service;

import com.gv.core.datastructure.impl.BaseDto;
import com.gv.core.exception.ServiceException;

public interface BaseService {

	/**
	 * 通过总线调用serviceId的methodName方法，返回其结果
	 */
	BaseDto doESBServiceWithHttpInvoke(String serviceId, String methodName, BaseDto dto) throws ServiceException;
}
