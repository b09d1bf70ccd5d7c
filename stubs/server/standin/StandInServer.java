// Stand-in for the maker's ad-strategy and data servers, which can't be had: one JDK HttpServer on
// this machine. GET /strategy?appId=X serves stubs/data/strategy-X.json; POST /event records and
// prints the posted event.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class StandInServer {
    private static HttpServer server;
    /** The bodies of the posted events, oldest first. */
    public static final List<String> events = new ArrayList<>();

    /** Starts the server on the port of the app's server URL, once per process. */
    public static synchronized void start(String serverUrl) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(serverUrl).getPort()), 0);
        server.createContext("/strategy", StandInServer::strategy);
        server.createContext("/event", StandInServer::event);
        server.start();
    }

    private static void strategy(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        Path file = Paths.get("stubs", "data", "strategy-" + query.replaceFirst("^appId=", "") + ".json");
        if (!query.startsWith("appId=") || !Files.isRegularFile(file)) {
            answer(exchange, 404, "no strategy for " + query);
        } else {
            answer(exchange, 200, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        }
    }

    private static void event(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (events) {
            events.add(body);
        }
        System.out.println("EVENT <- " + body);
        answer(exchange, 200, "ok");
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The first posted event whose body contains every given text, waiting up to 10 s for it. */
    public static String awaitEvent(String... texts) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            synchronized (events) {
                for (String event : events) {
                    boolean all = true;
                    for (String text : texts) {
                        all &= event.contains(text);
                    }
                    if (all) {
                        return event;
                    }
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
