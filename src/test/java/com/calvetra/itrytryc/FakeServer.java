/*
 * Runs a JDK HttpServer on a free localhost port for each test and points U.HOST at it. Every
 * request is logged as path?body. A GET returns a drawable PNG from the source tree, a POST
 * returns the replies function for its path applied to the body, and an empty reply becomes status
 * 500.
 */
package com.calvetra.itrytryc;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.calvetra.itrytryc.configure.U;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.junit.rules.ExternalResource;

/** A local server at U.HOST: a picture for each GET, replies by path to each form POST, else 500. */
public class FakeServer extends ExternalResource {
	public final Map<String, Function<String, String>> replies = new ConcurrentHashMap<>();
	public final List<String> requests = new CopyOnWriteArrayList<>();
	HttpServer server;

	@Override
	protected void before() throws Exception {
		// Port 0 lets the system choose a free port, so U.HOST can only be set after the server
		// starts.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// Drops the leading slash so paths match the keys in U, for example exercise/list.
			String path = exchange.getRequestURI().getPath().substring(1);
			String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			requests.add(path + "?" + body);
			// A POST to a path with no registered reply gets an empty string and so a 500.
			byte[] out = exchange.getRequestMethod().equals("GET")
					? Files.readAllBytes(Paths.get("src/main/res/drawable/itry_time.png"))
					: replies.getOrDefault(path, b -> "").apply(body).getBytes(UTF_8);
			exchange.sendResponseHeaders(out.length == 0 ? 500 : 200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		U.HOST = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@Override
	protected void after() {
		server.stop(0);
	}

	/** A reply page of n items, each from item(i) as JSON. */
	public static String page(boolean success, int totalPage, int n, Function<Integer, String> item) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < n; i++)
			list.append(i > 0 ? "," : "").append(item.apply(i));
		// For example, page(true, 2, 2, i -> "{}") gives
		// {"success":true,"totalPage":2,"data":{"dataList":[{},{}]}}.
		return "{\"success\":" + success + ",\"totalPage\":" + totalPage + ",\"data\":{\"dataList\":[" + list + "]}}";
	}

	/** The currentPage of a form body. */
	public static int currentPage(String body) {
		// For example, showCount=10&currentPage=3 gives 3. A body without currentPage is left
		// whole, and parseInt throws.
		return Integer.parseInt(body.replaceAll(".*currentPage=(\\d+).*", "$1"));
	}
}
