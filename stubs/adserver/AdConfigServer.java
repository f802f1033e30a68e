package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the ad-config server that Splash.fetchAdConfig asks, on loopback: POST
 * /ads/ads_control.php?app=<package> answers [{"banner","kare","gecis"}], the ids held for that app,
 * empty ones for an app it does not know.
 */
public class AdConfigServer {
	private final Map<String, String[]> ids = new ConcurrentHashMap<>();
	private final HttpServer server;

	public AdConfigServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/ads/ads_control.php", exchange -> {
			if (!"POST".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				exchange.close();
				return;
			}
			String app = "";
			for (String parameter : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
				if (parameter.startsWith("app=")) {
					app = parameter.substring(4);
				}
			}
			String[] appIds = ids.getOrDefault(app, new String[] {"", "", ""});
			byte[] answer = ("[{\"banner\":" + JSONObject.quote(appIds[0]) + ",\"kare\":" + JSONObject.quote(appIds[1])
					+ ",\"gecis\":" + JSONObject.quote(appIds[2]) + "}]").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(answer);
			}
		});
		server.start();
	}

	public void setIds(String app, String banner, String kare, String gecis) {
		ids.put(app, new String[] {banner, kare, gecis});
	}

	/** The base address that Splash.adServerAddress takes. */
	public String address() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
