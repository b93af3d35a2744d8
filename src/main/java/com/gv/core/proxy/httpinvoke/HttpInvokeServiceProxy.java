/*
 * Single bus entry point: runs methodName on the named service with dto and returns the result or
 * the error inside the response.
 */
package com.gv.core.proxy.httpinvoke;

import com.gv.core.datastructure.call.RemoteCallResponse;
import com.gv.core.datastructure.impl.BaseDto;

/**
 * 总线服务代理：serviceNameID如“crm.userService”，前缀为系统名
 */
public interface HttpInvokeServiceProxy {

	RemoteCallResponse doService(String serviceNameID, String methodName, BaseDto dto);
}
