/*
 * Handles a service call in-process: the three arguments are packed into a RemoteCallRequest and
 * passed to FacadeHandleRemote, whose response is returned as is, with no check on the service
 * ID's form.
 */
package com.gv.core.proxy.httpinvoke.impl;

import com.gv.core.datastructure.call.RemoteCallRequest;
import com.gv.core.datastructure.call.RemoteCallResponse;
import com.gv.core.datastructure.impl.BaseDto;
import com.gv.core.proxy.httpinvoke.HttpInvokeServiceProxy;
import com.gv.core.proxy.impl.FacadeHandleRemote;

public class HttpInvokeServiceProxyLocalImpl implements HttpInvokeServiceProxy {

	public RemoteCallResponse doService(String serviceNameID, String methodName, BaseDto dto) {

		RemoteCallRequest call = new RemoteCallRequest();
		call.setBeanKey(serviceNameID);
		call.setMethodName(methodName);
		call.setDto(dto);

		return FacadeHandleRemote.doService(call);
	}
}
