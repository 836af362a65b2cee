/* Stand-in for the game's app server behind 360's user info: on 127.0.0.1, GET ?token=...&app_key=... answers {"id","name"} for the token, {} without one. */
package com.ralnetra.server;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class QihooUserServer {
	private static HttpServer server;

	/** Starts the server on 127.0.0.1:port (the port of userInfoUrl in QihooPaycode.properties), once per JVM. */
	public static synchronized void start(String port) throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(port)), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String token = Uri.parse(exchange.getRequestURI().toString()).getQueryParameter("token");
				String body = token == null || token.isEmpty() ? "{}" : "{\"id\":\"qh_" + token + "\",\"name\":\"guest\"}";
				byte[] bytes = body.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
	}
}
