/*
 * Runs both sides of a bus call in one Spring context. crm.userService is exported over HTTP
 * invoker at /crm, on a loopback port the system picks, and OrderService calls it through the bus.
 * The port is known only after refresh starts the server, so the crm URL goes into
 * ServiceConstants.applicationsMap after refresh and before the first call.
 */
import com.gv.core.datastructure.impl.BaseDto;
import com.gv.core.exception.ServiceException;
import com.gv.core.proxy.ServiceConstants;
import com.gv.core.proxy.httpinvoke.HttpInvokeServiceProxy;
import com.gv.core.proxy.httpinvoke.impl.HttpInvokeServiceProxyESBImpl;
import com.gv.core.proxy.httpinvoke.impl.HttpInvokeServiceProxyLocalImpl;
import com.gv.core.proxy.impl.FacadeHandleRemote;
import com.gv.core.service.impl.BaseServiceImpl;

import java.util.Collections;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;
import org.springframework.remoting.support.SimpleHttpServerFactoryBean;

import com.sun.net.httpserver.HttpServer;

/**
 * Application crm exports its services over HTTP invoker on 127.0.0.1; a service of the
 * application calls crm.userService through the bus.
 */
public class BusExample {

	/** crm's service */
	public static class UserService {
		/**
		 * Builds a fresh BaseDto instead of changing the argument; a missing name becomes 你好，null
		 * through string concatenation.
		 */
		public BaseDto query(BaseDto dto) {
			BaseDto result = new BaseDto();
			result.put("greeting", "你好，" + dto.get("name"));
			return result;
		}
	}

	public static class OrderService extends BaseServiceImpl {
	}

	public static void main(String[] args) throws Exception {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		// Registered so Spring hands it this context, which FacadeHandleRemote.doService looks
		// bean names up in.
		context.registerBean(FacadeHandleRemote.class);
		// The bean name is the full serviceNameID that the call below uses.
		context.registerBean("crm.userService", UserService.class);
		context.registerBean("crmExporter", SimpleHttpInvokerServiceExporter.class, () -> {
			SimpleHttpInvokerServiceExporter exporter = new SimpleHttpInvokerServiceExporter();
			exporter.setService(new HttpInvokeServiceProxyLocalImpl());
			exporter.setServiceInterface(HttpInvokeServiceProxy.class);
			return exporter;
		});
		context.registerBean(SimpleHttpServerFactoryBean.class, () -> {
			SimpleHttpServerFactoryBean server = new SimpleHttpServerFactoryBean();
			server.setHostname("127.0.0.1");
			server.setPort(0);
			// Fetching the exporter inside the supplier makes Spring create it before the server
			// that mounts it.
			server.setContexts(Collections.singletonMap("/crm", context.getBean(SimpleHttpInvokerServiceExporter.class)));
			return server;
		});
		context.registerBean("httpinvokeServiceProxyFromESB", HttpInvokeServiceProxyESBImpl.class);
		context.registerBean(OrderService.class);
		context.refresh();

		int port = context.getBean(HttpServer.class).getAddress().getPort();
		// The key comes out as "crm_httpinvoke", and the port is the one the server actually
		// bound.
		ServiceConstants.applicationsMap.put("crm_" + ServiceConstants.APP_SERVICE_TYPE_HTTPINVOKE, "http://127.0.0.1:" + port + "/crm");

		OrderService orderService = context.getBean(OrderService.class);
		BaseDto dto = new BaseDto();
		dto.put("name", "张三");
		System.out.println("crm.userService.query: " + orderService.doESBServiceWithHttpInvoke("crm.userService", "query", dto));
		try {
			// applicationsMap has no oa entry, so this call ends in a ServiceException instead of
			// a result.
			orderService.doESBServiceWithHttpInvoke("oa.userService", "query", dto);
		} catch (ServiceException e) {
			System.out.println("oa.userService.query: " + e.getMessage());
		}
		context.close();
	}
}
