/*
 * Stand-in for an OpenX ad server, not the real one: answers every ad request (/w/1.0/arj?auid=ZONE)
 * with JSON naming one placeholder creative, a solid 320x50 image that it serves itself, and a
 * click URL that carries the zone. Run: java stubs/openx/OpenXServer.java [port] (8765 by default).
 */
package openx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class OpenXServer {

	/** Starts the server on localhost; port 0 takes a free one, which the returned server tells. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		String base = "http://localhost:" + server.getAddress().getPort();
		server.createContext("/w/1.0/arj", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String zone = query == null ? "" : query.replaceAll("(^|.*&)auid=([^&]*).*", "$2");
			String json = "{\"ads\":{\"ad\":[{\"creative\":[{\"media\":\"" + base + "/creative.png\","
					+ "\"tracking\":{\"click\":\"" + base + "/click?auid=" + zone + "\"}}]}]}}";
			send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/creative.png", exchange -> {
			BufferedImage image = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
			Graphics graphics = image.getGraphics();
			graphics.setColor(new Color(30, 110, 200));
			graphics.fillRect(0, 0, 320, 50);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(exchange, "image/png", png.toByteArray());
		});
		server.createContext("/click", exchange -> send(exchange, "text/plain",
				"Ad clicked".getBytes(StandardCharsets.UTF_8)));
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("OpenX stand-in on http://localhost:" + server.getAddress().getPort());
	}
}
