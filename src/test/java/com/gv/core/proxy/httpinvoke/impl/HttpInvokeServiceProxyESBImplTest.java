/*
 * Runs the bus in one JVM. A single Spring context holds the esb and crm user services and a
 * UserClient, while a plain JDK HttpServer exports an HTTP invoker endpoint at /crm on a free
 * loopback port and its URL goes into applicationsMap. The tests call
 * HttpInvokeServiceProxyESBImpl directly: an esb id is served in process, a crm id travels over
 * HTTP, and every kind of failure comes back as a RemoteAccessException in the response. The last
 * test goes through UserClient and gets results as BaseDto and failures as ServiceException.
 */
package com.gv.core.proxy.httpinvoke.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.gv.core.datastructure.call.RemoteCallResponse;
import com.gv.core.datastructure.impl.BaseDto;
import com.gv.core.exception.RemoteAccessException;
import com.gv.core.exception.ServiceException;
import com.gv.core.proxy.ServiceConstants;
import com.gv.core.proxy.httpinvoke.HttpInvokeServiceProxy;
import com.gv.core.proxy.impl.FacadeHandleRemote;
import com.gv.core.service.impl.BaseServiceImpl;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;

import com.sun.net.httpserver.HttpServer;

/**
 * The Spring HTTP invoker classes used here are deprecated.
 */
@SuppressWarnings("deprecation")
public class HttpInvokeServiceProxyESBImplTest {

	public static class UserService {
		public BaseDto query(BaseDto dto) {
			BaseDto result = new BaseDto();
			result.put("greeting", "你好，" + dto.get("name"));
			return result;
		}
		/**
		 * Always throws, so tests can see how a method's own exception travels back.
		 */
		public BaseDto lock(BaseDto dto) {
			throw new IllegalStateException("用户不存在");
		}
	}

	public static class UserClient extends BaseServiceImpl {
	}

	private static AnnotationConfigApplicationContext context;
	private static HttpServer crm;
	/**
	 * Created directly instead of taken from the context; JUnit builds a new one for each test
	 * method.
	 */
	private final HttpInvokeServiceProxy bus = new HttpInvokeServiceProxyESBImpl();

	@BeforeClass
	public static void startApplications() throws Exception {
		context = new AnnotationConfigApplicationContext();
		context.registerBean(FacadeHandleRemote.class);
		context.registerBean("esb.userService", UserService.class);
		context.registerBean("crm.userService", UserService.class);
		context.registerBean("httpinvokeServiceProxyFromESB", HttpInvokeServiceProxyESBImpl.class);
		context.registerBean(UserClient.class);
		context.refresh();

		SimpleHttpInvokerServiceExporter exporter = new SimpleHttpInvokerServiceExporter();
		exporter.setService(new HttpInvokeServiceProxyLocalImpl());
		exporter.setServiceInterface(HttpInvokeServiceProxy.class);
		// Needed because the exporter is not a Spring bean here; it builds the proxy the exporter
		// serves before the server uses it.
		exporter.afterPropertiesSet();
		// Port 0 takes a free port; backlog 0 means the system default.
		crm = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		crm.createContext("/crm", exporter);
		crm.start();
		// Same key that BusExample builds as "crm_" + APP_SERVICE_TYPE_HTTPINVOKE.
		ServiceConstants.applicationsMap.put("crm_httpinvoke", "http://127.0.0.1:" + crm.getAddress().getPort() + "/crm");
	}

	@AfterClass
	public static void stopApplications() {
		crm.stop(0);
		context.close();
	}

	private static BaseDto named(String name) {
		BaseDto dto = new BaseDto();
		dto.put("name", name);
		return dto;
	}

	@Test
	public void esbIdRunsInProcess() {
		RemoteCallResponse response = bus.doService("esb.userService", "query", named("张三"));
		assertNull(response.getException());
		assertEquals("你好，张三", ((BaseDto) response.getData()).get("greeting"));
	}

	@Test
	public void otherPrefixGoesOverHttpToTheExportingApplication() {
		RemoteCallResponse response = bus.doService("crm.userService", "query", named("李四"));
		assertNull(response.getException());
		assertEquals("你好，李四", ((BaseDto) response.getData()).get("greeting"));
	}

	private void assertError(String serviceNameID, String methodName, String message) {
		Exception error = bus.doService(serviceNameID, methodName, named("王五")).getException();
		assertTrue(serviceNameID + "." + methodName + ": " + error, error instanceof RemoteAccessException);
		assertTrue(error.getMessage(), error.getMessage().contains(message));
	}

	@Test
	public void errorsComeBackInTheResponse() throws Exception {
		// One case per failure: no system prefix, an unregistered system, an unknown bean, an
		// unknown method, and a method that throws.
		assertError("userService", "query", "serviceNameID不正确");
		assertError("oa.userService", "query", "“oa”系统");
		assertError("crm.roleService", "query", "roleService");
		assertError("crm.userService", "remove", "remove");
		assertError("crm.userService", "lock", "用户不存在");
		// The socket closes before the call, so hr's URL points at a port with no listener and the
		// transport fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			ServiceConstants.applicationsMap.put("hr_httpinvoke", "http://127.0.0.1:" + closed.getLocalPort() + "/hr");
		}
		assertError("hr.userService", "query", "总线调用错误");
	}

	@Test
	public void serviceGetsDataAsBaseDtoAndErrorsAsServiceException() throws Exception {
		UserClient client = context.getBean(UserClient.class);
		assertEquals("你好，赵六", client.doESBServiceWithHttpInvoke("crm.userService", "query", named("赵六")).get("greeting"));
		try {
			client.doESBServiceWithHttpInvoke("crm.userService", "lock", named("赵六"));
			fail();
		} catch (ServiceException e) {
			// The message is the original exception's, with no wrapping text added.
			assertEquals("用户不存在", e.getMessage());
		}
	}
}
