/*
 * Starts a local Axis server once for the whole class, calls its Version service through
 * WSAxisClient, and checks both a successful reply and that a failed call surfaces as a
 * RuntimeException.
 */
package com.obrezo.core.utils;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls Axis's own SimpleAxisServer on a free local port; its default configuration serves the
 * service Version.
 */
public class WSAxisClientTest {
	private static SimpleAxisServer server;
	private static String url;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new SimpleAxisServer();
		// Port 0 lets the system pick a free port, bound to loopback only, with a backlog of 50.
		server.setServerSocket(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
		server.start(true);
		// The URL is built after start from the port actually bound.
		url = "http://localhost:" + server.getServerSocket().getLocalPort() + "/axis/services/Version";
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void callsAnOperation() {
		Object version = WSAxisClient.callWebService(url, "getVersion", new Object[0]);
		assertTrue(String.valueOf(version), String.valueOf(version).startsWith("Apache Axis"));
	}

	@Test
	public void aFailedCallBecomesARuntimeException() {
		try {
			WSAxisClient.callWebService(url, "noSuchOperation", new Object[0]);
			fail("an unknown operation must fail");
		} catch (RuntimeException expected) {
			// The wrapped exception's message is expected to begin with exception:.
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("exception:"));
		}
	}
}
