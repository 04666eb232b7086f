// Stand-in for the IP camera's HTTP interface (the camera itself can't be had): answers the app's ApiClient
// calls from its own state and keeps what the app sets. `main(port)` runs it; tests start it in-process.
package camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraStandIn {
	public String uid = "STANDIN000000000001";
	public String nickname = "Stand-in camera";
	public String password = "admin";
	public String timeZone;
	public String wifiPassword;
	public int wifiId = -1;
	/** The APs that a scan finds, a line each: id, tab, ssid. */
	public final List<String> aps = new ArrayList<>(Arrays.asList("1\tHome", "2\tOffice"));
	public final Map<String, String> settings = new HashMap<>();
	public boolean recording;
	public boolean sdCard = true;
	/** A camera of another maker refuses the scan. */
	public boolean refuseScan;
	private HttpServer server;

	/** Serves on 127.0.0.1 at the given port (0: a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = new CameraStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("camera stand-in on 127.0.0.1:" + port);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String body = "";
		if (!path.equals("/wifi") && query.containsKey("pwd") && !password.equals(query.get("pwd"))) {
			status = 401;
		} else if (path.equals("/scan")) {
			status = refuseScan ? 403 : 200;
		} else if (path.equals("/uid")) {
			body = uid;
		} else if (path.equals("/nickname")) {
			if (query.containsKey("name")) {
				nickname = query.get("name");
			} else {
				body = nickname;
			}
		} else if (path.equals("/timezone")) {
			timeZone = query.get("tz");
		} else if (path.equals("/info")) {
			body = String.join("\n", aps);
		} else if (path.equals("/wifi")) {
			wifiId = Integer.parseInt(query.get("id"));
			wifiPassword = query.get("pwd");
		} else if (path.equals("/record")) {
			if (!query.containsKey("on")) {
				body = !sdCard ? "NO_MEDIA" : recording ? "START" : "STOP";
			} else if (!sdCard) {
				status = 403;
			} else {
				recording = query.get("on").equals("1");
			}
		} else if (path.equals("/setting")) {
			if (query.containsKey("value")) {
				settings.put(query.get("name"), query.get("value"));
			} else {
				body = settings.getOrDefault(query.get("name"), "0");
			}
		} else {
			status = 404;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
