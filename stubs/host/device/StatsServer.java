/*
 * Stand-in for the stats server (stats.example), which can't be had here: a local HTTP server that
 * counts the install reports it receives per package name. Runs point stats.example at this machine
 * with -Djdk.net.hosts.file (stubs/hosts).
 */
package device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StatsServer {
    private final HttpServer server;
    private final Map<String, Integer> reports = new ConcurrentHashMap<>();

    public StatsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/updatedownloadcount.php", this::report);
        server.start();
    }

    private void report(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = null;
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals("packagename")) {
                packageName = URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        if (packageName != null) reports.merge(packageName, 1, Integer::sum);
        byte[] answer = ("{\"success\":" + (packageName != null ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public int reports(String packageName) {
        return reports.getOrDefault(packageName, 0);
    }

    public void stop() {
        server.stop(0);
    }
}
