/*
 * Stand-in for the ad service's promotion server, which the app asks for its "more apps" list
 * (GET splash_3/<app id>), its icons (GET images/<icon name>, the files in the folder images/ beside
 * the list) and tells its app token (GET app_token/<app id>?app_name=...&package=...).
 * Not part of the app: the start and the tests run it on this machine's loopback address.
 */
package promotion;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PromotionServer {
    private final HttpServer server;
    private final byte[] list;
    private final AtomicInteger listRequests = new AtomicInteger();
    private final List<String> tokens = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> icons = Collections.synchronizedList(new ArrayList<String>());

    private PromotionServer(int port, File data) throws IOException {
        list = Files.readAllBytes(data.toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/splash_3/", exchange -> {
            listRequests.incrementAndGet();
            answer(exchange, 200, "application/json", list);
        });
        File images = new File(data.getParentFile(), "images");
        server.createContext("/images/", exchange -> {
            File icon = new File(images, exchange.getRequestURI().getPath().substring("/images/".length()));
            if (icon.isFile()) {
                icons.add(icon.getName());
                answer(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
            } else {
                answer(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        });
        server.createContext("/app_token/", exchange -> {
            tokens.add(exchange.getRequestURI().getRawQuery());
            answer(exchange, 200, "application/json", "ok".getBytes("UTF-8"));
        });
        server.start();
    }

    /** Serves the list in data (the JSON the app reads) and its icons on port of the loopback address. */
    public static PromotionServer start(int port, File data) throws IOException {
        return new PromotionServer(port, data);
    }

    public void stop() {
        server.stop(0);
    }

    /** How many list requests were answered. */
    public int listRequests() {
        return listRequests.get();
    }

    /** The name of each icon served, in order. */
    public List<String> icons() {
        return new ArrayList<>(icons);
    }

    /** The query of each token request, in order. */
    public List<String> tokens() {
        return new ArrayList<>(tokens);
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** java promotion.PromotionServer PORT DATA_FILE */
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("promotion server on port " + args[0]);
    }
}
