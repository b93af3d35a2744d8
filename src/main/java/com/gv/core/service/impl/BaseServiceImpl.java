/*
 * Gives service classes common fields for query and paging state, plus a helper that calls a
 * service through the injected ESB HTTP-invoke proxy. doESBServiceWithHttpInvoke sends the call
 * and passes the response to checkError before returning its data. An error carried in the
 * response therefore surfaces as a ServiceException instead of a result.
 */
package com.gv.core.service.impl;

import com.gv.core.datastructure.Dto;
import com.gv.core.datastructure.call.RemoteCallResponse;
import com.gv.core.datastructure.impl.BaseDto;
import com.gv.core.datastructure.page.Pagination;
import com.gv.core.exception.RemoteAccessException;
import com.gv.core.exception.ServiceException;
import com.gv.core.proxy.httpinvoke.HttpInvokeServiceProxy;
import com.gv.core.service.BaseService;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@SuppressWarnings({ "unchecked" })
public abstract class BaseServiceImpl implements BaseService {
	private final static Log logger = LogFactory.getLog(BaseServiceImpl.class);

	protected Dto result = new BaseDto();
	protected Pagination page;
	protected String id;

	protected String[] gids;

	protected String ids;
	protected String keyword;
	protected String hql;// hql语句
	protected StringBuilder hqlBuilder;// hql拼接语句

	/**
	 * ESB总线中所用Dto接口
	 */
	protected BaseDto esbDto = new BaseDto();
	protected BaseDto esbResult = new BaseDto();

	@Resource
	protected HttpInvokeServiceProxy httpinvokeServiceProxyFromESB;

	// An exception in the response is logged and rethrown as a ServiceException with its message;
	// a null response makes getException throw NullPointerException, which is converted to
	// ServiceException too.
	protected void checkError(RemoteCallResponse responseEvent) throws ServiceException {
		try {
			RemoteAccessException ex = (RemoteAccessException) responseEvent.getException();
			if (ex != null) {
				logger.error("get Exception from CallResponse Evente:" + ex.getMessage());
				logger.error(ex);
				throw new ServiceException(ex.getMessage());
			}
		} catch (NullPointerException e) {
			throw new ServiceException(e.getMessage(), e.getCause());
		}
	}

	public BaseDto doESBServiceWithHttpInvoke(String serviceId, String methodName, BaseDto dto) throws ServiceException {
		RemoteCallResponse callEvent = httpinvokeServiceProxyFromESB.doService(serviceId, methodName, dto);
		checkError(callEvent);
		// The data is cast to BaseDto, so the called service must return that type.
		return (BaseDto) callEvent.getData();
	}
}
