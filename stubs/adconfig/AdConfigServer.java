/*
 * Stand-in for the ad-config server, on this machine: GET
 * /adview-api/ads/getConf/v4/{gameId}/{package} answers {"code":200,"message":"ok","data":...}
 * with the config file's JSON URL-encoded as data, or code 404 while the file does not exist.
 * Point the app at it with the system property adconfig.base.url.
 */
package adconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdConfigServer {
    private static final String PATH = "/adview-api/ads/getConf/v4/";

    private final File configFile;
    private HttpServer server;
    /** The path and game-cp-id header of the last config request. */
    public volatile String lastPath;
    public volatile String lastCpId;

    public AdConfigServer(File configFile) {
        this.configFile = configFile;
    }

    /** Starts on the port (0 for any free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::answer);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        lastPath = exchange.getRequestURI().getRawPath();
        lastCpId = exchange.getRequestHeaders().getFirst("game-cp-id");
        String[] parts = lastPath.substring(PATH.length()).split("/");
        byte[] body;
        int status = 200;
        if (parts.length != 2 || !"GET".equals(exchange.getRequestMethod())) {
            status = 404;
            body = new byte[0];
        } else {
            JSONObject reply = new JSONObject();
            try {
                if (configFile.exists()) {
                    String config = new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
                    reply.put("code", 200).put("message", "ok").put("data", URLEncoder.encode(config.trim(), "UTF-8"));
                } else {
                    reply.put("code", 404).put("message", "no config for " + parts[1]).put("data", "");
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
