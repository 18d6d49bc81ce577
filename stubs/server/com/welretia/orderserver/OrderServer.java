// Stand-in for the Welretia order server (a game's server that can't be had here): it creates an
// order with its own id from the posted pay fields, refuses one without a valid price, answers JSON.
// Tests and the example start it on 127.0.0.1 on a free port.
package com.welretia.orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class OrderServer {

    private final HttpServer server;
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();

    public OrderServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/order", this::newOrder);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/order";
    }

    public void stop() {
        server.stop(0);
    }

    private void newOrder(HttpExchange exchange) throws IOException {
        Map<String, String> fields = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String price = fields.get("price");
        if (!"POST".equals(exchange.getRequestMethod()) || !validPrice(price)) {
            reply(exchange, 400, "{\"state\":0,\"msg\":\"invalid price: " + escape(price) + "\"}");
            return;
        }
        String orderId = "WO" + System.currentTimeMillis() + "-" + nextId.getAndIncrement();
        orders.put(orderId, fields);
        reply(exchange, 200, "{\"state\":1,\"data\":{\"cpOrderId\":\"" + orderId
                + "\",\"gameOrderId\":\"" + escape(fields.get("cpOrderId"))
                + "\",\"price\":\"" + escape(price) + "\"}}");
    }

    private static boolean validPrice(String price) {
        try {
            return price != null && new BigDecimal(price).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String escape(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
