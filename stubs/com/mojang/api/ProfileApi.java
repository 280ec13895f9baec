package com.mojang.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Mojang's public profile API and session server, on 127.0.0.1. Every valid account
 * name (3 to 16 of A-Z a-z 0-9 _) has an account whose id and textures are computed from the name;
 * any other name, or an id never given out, gets 404.
 */
public class ProfileApi {
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Map<String, String> names = new ConcurrentHashMap<>();
        server.createContext("/users/profiles/minecraft/", exchange -> {
            String name = lastPart(exchange);
            // Unlike the real API, every name matching this pattern has an account.
            if (!name.matches("\\w{3,16}")) {
                reply(exchange, null);
                return;
            }
            String id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            names.put(id, name);
            reply(exchange, "{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}");
        });
        server.createContext("/session/minecraft/profile/", exchange -> {
            String id = lastPart(exchange), name = names.get(id);
            if (name == null) {
                reply(exchange, null);
                return;
            }
            String textures = Base64.getEncoder().encodeToString(
                    ("{\"profileId\":\"" + id + "\",\"profileName\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
            String signature = UUID.nameUUIDFromBytes(textures.getBytes(StandardCharsets.UTF_8)).toString();
            // The signature is sent even without unsigned=false, unlike the real session server.
            reply(exchange, "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"properties\":[{\"name\":\"textures\",\"value\":\""
                    + textures + "\",\"signature\":\"" + signature + "\"}]}");
        });
        server.start();
        return server;
    }

    private static String lastPart(HttpExchange exchange) { return exchange.getRequestURI().getPath().replaceFirst(".*/", ""); }

    /** Answers with the JSON body, or 404 when it is null. */
    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
