/*
 * Stand-in for the notifications service (http://service.example/service/) and the image host
 * (http://www.admin.example/upload/Notification/), which can't be had here: a small HTTP server on
 * 127.0.0.1 that serves the notifications of stubs/notifications.json and the images of stubs/upload/.
 */
package service;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceStub {
    public final Map<String, String> users = new ConcurrentHashMap<>();
    public final List<String> imagesServed = new CopyOnWriteArrayList<>();
    public final HttpServer server;

    public ServiceStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<JsonElement> all = new ArrayList<>();
        try (FileReader reader = new FileReader("stubs/notifications.json")) {
            new Gson().fromJson(reader, JsonArray.class).forEach(all::add);
        }
        all.sort((a, b) -> id(b) - id(a));
        server.createContext("/service/api/data/GetAllNotifications", exchange -> {
            Map<String, String> query = query(exchange);
            int from = Integer.parseInt(query.get("fromItem"));
            int first = from == -1 ? 0 : all.size();
            for (int i = 0; i < all.size(); i++) {
                if (id(all.get(i)) == from) {
                    first = i + 1;
                }
            }
            List<JsonElement> page = all.subList(first, Math.min(all.size(), first + Integer.parseInt(query.get("limit"))));
            send(exchange, 200, new Gson().toJson(page).getBytes("UTF-8"));
        });
        server.createContext("/service/api/data/addUser", exchange -> {
            Map<String, String> query = query(exchange);
            boolean isNew = users.put(query.get("token"), query.get("platform")) == null;
            send(exchange, 200, new Gson().toJson(isNew ? "registered" : "known").getBytes("UTF-8"));
        });
        server.createContext("/upload/Notification/", exchange -> {
            File image = new File("stubs/upload/Notification", new File(exchange.getRequestURI().getPath()).getName());
            imagesServed.add(image.getName());
            send(exchange, image.isFile() ? 200 : 404, image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
        });
        server.start();
    }

    static int id(JsonElement notification) {
        return notification.getAsJsonObject().get("id").getAsInt();
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        return query;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
