/*
 * Each test gets three managers so that what cache does can be checked server by server. cache
 * spans both servers under the names one and two, while only1 and only2 are each bound to one
 * server. The tests cover writes, removes and clear reaching every server, reads through the
 * combined client, expiry, reads from a chosen host, connection checks that name dead hosts, and
 * use after shutdown.
 */
package com.gv.core.util.cache.memcached.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.gv.core.exception.CacheException;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs against two memcached servers that it starts on free loopback ports.
 */
public class XMemCachedMultiClientMngImplTest {

	private static final List<Process> servers = new ArrayList<Process>();
	private static String host1;
	private static String host2;
	private final List<XMemCachedMultiClientMngImpl> managers = new ArrayList<XMemCachedMultiClientMngImpl>();
	private XMemCachedMultiClientMngImpl cache;
	private XMemCachedMultiClientMngImpl only1;
	private XMemCachedMultiClientMngImpl only2;

	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static String startMemcached() throws Exception {
		int port = freePort();
		// -U 0 turns off UDP and -u nobody lets memcached start when the test runs as root;
		// inheritIO sends its output to the test log.
		servers.add(new ProcessBuilder("memcached", "-l", "127.0.0.1", "-p", String.valueOf(port), "-U", "0", "-u", "nobody")
				.inheritIO().start());
		// Tries to connect up to 100 times, 100 ms apart, giving the server about ten seconds to
		// accept.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return "127.0.0.1:" + port;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("memcached did not start on port " + port);
	}

	@BeforeClass
	public static void startServers() throws Exception {
		host1 = startMemcached();
		host2 = startMemcached();
	}

	@AfterClass
	public static void stopServers() {
		for (Process server : servers) {
			server.destroy();
		}
	}

	private XMemCachedMultiClientMngImpl manager(String hosts, String hostName) throws Exception {
		XMemCachedMultiClientMngImpl manager = new XMemCachedMultiClientMngImpl();
		manager.setName("test");
		manager.setHosts(hosts);
		manager.setHostName(hostName);
		manager.init();
		managers.add(manager);
		return manager;
	}

	@Before
	public void connect() throws Exception {
		// Names in hostName pair with hosts by position, as the checkConnection results show.
		cache = manager(host1 + "," + host2, "one,two");
		only1 = manager(host1, "one");
		only2 = manager(host2, "two");
		// Clearing through cache empties both servers, so nothing from an earlier test remains.
		cache.clear();
	}

	@After
	public void disconnect() throws Exception {
		for (XMemCachedMultiClientMngImpl manager : managers) {
			manager.shutdown();
		}
	}

	@Test
	public void writesRemovesAndClearsOnEveryServer() throws Exception {
		cache.set("user", "张三");
		assertEquals("张三", only1.get("user"));
		assertEquals("张三", only2.get("user"));
		cache.set("user", "李四");
		assertEquals("李四", only2.get("user"));
		cache.remove("user");
		assertNull(only1.get("user"));
		assertNull(only2.get("user"));

		only2.set("role", "admin");
		assertEquals("admin", cache.get("role"));
		cache.clear();
		assertNull(only2.get("role"));
	}

	@Test
	public void entryWithExpiryIsGoneAfterIt() throws Exception {
		cache.set("token", "abc", 1);
		assertEquals("abc", cache.get("token"));
		// Waits well past the one-second expiry, since memcached counts expiry in whole seconds.
		Thread.sleep(2500);
		assertNull(cache.get("token"));
	}

	@Test
	public void getByHostAnswersFromThatServer() throws Exception {
		only1.set("menu", "from one");
		only2.set("menu", "from two");
		assertEquals("from one", cache.get("menu", host1));
		assertEquals("from two", cache.get("menu", host2));
	}

	@Test
	public void checkConnectionNamesTheHostWithNoServer() throws Exception {
		List errors = new ArrayList();
		assertTrue(cache.checkConnection(errors));
		assertTrue(errors.isEmpty());

		Map results = new HashMap();
		// The second host uses a freed port, so no server answers there.
		XMemCachedMultiClientMngImpl broken = manager(host1 + ",127.0.0.1:" + freePort(), "live,dead");
		// Returns false when any host fails; errors lists only the dead names, and results maps
		// each name to a Boolean.
		assertFalse(broken.checkConnection(results, errors));
		assertEquals(Arrays.asList("dead"), errors);
		assertEquals(true, results.get("live"));
		assertEquals(false, results.get("dead"));
	}

	@Test
	public void shutdownEndsTheClients() throws Exception {
		// @After calls shutdown again on this manager, so a second shutdown must not throw.
		cache.shutdown();
		try {
			cache.get("user");
			fail();
		} catch (CacheException expected) {
		}
	}
}
