/*
 * One handler serves every path. It stores the raw request body and answers with status 200 and
 * the body registered by reply(), or an empty body if none was registered.
 */
package com.fenmevio.emotion.FamaMAPronatec;

import com.fenmevio.emotion.application.BaseApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The tests' back-end on localhost: answers each path with the body a test gives it and keeps the
 * last request that came to each path.
 */
public class FakeServer {
	final HttpServer server;
	final Map<String,String> replies = new HashMap<String,String>();
	final Map<String,String> requests = new HashMap<String,String>();

	public FakeServer() throws IOException {
		// Port 0 lets the system pick a free port, which the last constructor line publishes as
		// the app's server_url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Only the leading slash is cut, so "/verifica-aluno/" and "/verifica-aluno" are
				// separate keys.
				String path = exchange.getRequestURI().getPath().substring(1);
				// ISO-8859-1 maps each byte to one char, so binary uploads survive and tests can
				// match raw bytes.
				requests.put(path, new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1"));
				byte[] body = replies.getOrDefault(path, "").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		BaseApplication.server_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void reply(String path, String body) {
		replies.put(path, body);
	}

	/** The last raw request body that came to path, or null. */
	public String request(String path) {
		return requests.get(path);
	}

	/** A form field of the last request that came to path. */
	public String field(String path, String name) throws IOException {
		// Splits on & and then on the first =. For "cpf=1&login=true" and name login it returns
		// "true"; it returns null if no pair matches.
		for (String pair : request(path).split("&")) {
			String[] kv = pair.split("=", 2);
			if (URLDecoder.decode(kv[0], "UTF-8").equals(name))
				return URLDecoder.decode(kv[1], "UTF-8");
		}
		return null;
	}

	public void stop() {
		server.stop(0);
	}
}
