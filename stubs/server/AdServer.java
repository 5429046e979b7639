/* Stand-in for the game's ad and log server (a server of the studio's, not to be had here): serves
 * the ad configuration from ad_config.json beside this file, keeps every log body it receives and
 * answers the MCC lookup from a table of address prefixes. The app reaches it through the JVM's
 * http.proxyHost/http.proxyPort, whatever host name its URLs give. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdServer
{
    /** Each log body received, in order. */
    public static final List<String> logs = new ArrayList<>();
    private static final Map<String, String> MCC_BY_PREFIX = Map.of("127.", "310", "0:0:0:0:0:0:0:1", "310");
    private static HttpServer server;

    /** Starts the server once on a free port and points the JVM's http proxy at it. */
    public static synchronized void start() throws IOException
    {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", AdServer::handle);
        server.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException
    {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        String answer;
        int status = 200;
        if (path.equals("/ad_config")) {
            answer = Files.readString(Paths.get("stubs/server/ad_config.json"));
        } else if (path.equals("/log")) {
            synchronized (logs) {
                logs.add(body);
            }
            answer = "{\"status\":1}";
        } else if (path.equals("/mcc")) {
            String address = exchange.getRemoteAddress().getAddress().getHostAddress();
            answer = "{\"status\":0}";
            for (Map.Entry<String, String> entry : MCC_BY_PREFIX.entrySet()) {
                if (address.startsWith(entry.getKey())) {
                    answer = "{\"status\":1,\"data\":\"" + entry.getValue() + "\"}";
                }
            }
        } else {
            status = 404;
            answer = "{}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
