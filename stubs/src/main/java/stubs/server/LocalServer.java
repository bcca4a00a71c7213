package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the servers the program talks to, on this machine: the game's server
 * (GameServer, reached through the JVM's http proxy setting, as its URLs are fixed constants)
 * and the pay plugin's server (reached through the plugin's base-URL setting).
 */
public class LocalServer {

	private static LocalServer running;

	private final HttpServer server;

	private LocalServer(HttpServer server) {
		this.server = server;
	}

	/** Starts the server on a free loopback port, or returns the one already running. */
	public static synchronized LocalServer start() throws IOException {
		if (running == null) {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			http.createContext("/1.0/pay/", new GameServer());
			http.createContext("/", new PluginServer());
			http.start();
			running = new LocalServer(http);
		}
		return running;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The base URL of this server, for settings that take one. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	/** Points plain http requests to any host at this server, as a proxy. */
	public void useAsHttpProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running = null;
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** The query string's parameters, then a form body's, decoded as UTF-8. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		parse(body.toString("UTF-8"), params);
		return params;
	}

	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
