/*
 * Routes a service call by the application key, which is the text before the first dot of
 * serviceNameID. The key "esb" is handled in-process through FacadeHandleRemote. Any other key is
 * looked up in ServiceConstants.applicationsMap to find a URL, and a remote proxy for that URL
 * receives the same call. Every failure is returned inside a RemoteCallResponse instead of thrown.
 */
package com.gv.core.proxy.httpinvoke.impl;

import com.gv.core.datastructure.call.RemoteCallRequest;
import com.gv.core.datastructure.call.RemoteCallResponse;
import com.gv.core.datastructure.impl.BaseDto;
import com.gv.core.exception.RemoteAccessException;
import com.gv.core.proxy.ServiceConstants;
import com.gv.core.proxy.ServiceFactory;
import com.gv.core.proxy.httpinvoke.HttpInvokeServiceProxy;
import com.gv.core.proxy.impl.FacadeHandleRemote;

public class HttpInvokeServiceProxyESBImpl implements HttpInvokeServiceProxy {

	public RemoteCallResponse doService(String serviceNameID, String methodName, BaseDto dto) {
		RemoteCallResponse response = null;
		// serviceNameID must be non-null; one without a dot gets an error response at once.
		if (serviceNameID.indexOf(".") == -1) {
			response = new RemoteCallResponse();
			response.setException(new RemoteAccessException("serviceNameID不正确，必须含有“.”"));
			return response;
		}
		int index = serviceNameID.indexOf(".");
		// For example "crm.userService" gives appKey "crm", so the map key is "crm_" followed by
		// the HTTP-invoke type constant.
		String appKey = serviceNameID.substring(0, index);
		
		// 本地的
		if (appKey.equals("esb")) {
			RemoteCallRequest call = new RemoteCallRequest();
			call.setBeanKey(serviceNameID);
			call.setMethodName(methodName);
			call.setDto(dto);
			return FacadeHandleRemote.doService(call);
		}
		
		String reqkey = appKey + "_" + ServiceConstants.APP_SERVICE_TYPE_HTTPINVOKE;
		if (ServiceConstants.applicationsMap.containsKey(reqkey)) {

			try {
				String serviceUrl = ServiceConstants.applicationsMap.get(reqkey);
				HttpInvokeServiceProxy serviceProxy = ServiceFactory.getService(HttpInvokeServiceProxy.class, serviceUrl);
				response = serviceProxy.doService(serviceNameID, methodName, dto);
			} catch (Exception e) {
				e.printStackTrace();
				response = new RemoteCallResponse();
				response.setException(new RemoteAccessException("总线调用错误，请确保调用的ServiceID是否正确", e));
			}
		} else {
			response = new RemoteCallResponse();
			response.setException(new RemoteAccessException("总线还未添加“" + appKey + "”系统，请确保调用的ServiceID是否正确"));
			return response;
		}
		return response;
	}
}
