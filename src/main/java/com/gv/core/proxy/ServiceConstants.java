/*
 * Static, process-wide settings for the bus; applicationsMap must hold an application's URL before
 * any call is routed to that application.
 */
package com.gv.core.proxy;

import java.util.HashMap;
import java.util.Map;

public class ServiceConstants {

	public static final String APP_SERVICE_TYPE_HTTPINVOKE = "httpinvoke";

	/**
	 * Filled by the application: a key such as "crm_httpinvoke", the value the URL where that
	 * application exports its HttpInvokeServiceProxy.
	 */
	public static Map<String, String> applicationsMap = new HashMap<String, String>();
}
