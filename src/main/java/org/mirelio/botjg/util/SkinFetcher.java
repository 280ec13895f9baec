package org.mirelio.botjg.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Pair;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Looks up the skin of the Minecraft account of a given name in Mojang's public profile API: the
 * name gives the account id, the session server's profile of that id gives the signed textures.
 * The system properties botjg.profileApi and botjg.sessionServer replace the two base addresses.
 */
public class SkinFetcher {
    private static final Logger LOGGER = LogManager.getLogger("BotJG");
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    /**
     * Returns the textures property (value, signature) of the account, or null when the name has
     * no account or the lookup fails.
     */
    public static Pair<String, String> fetchSkin(String name) {
        try {
            // Two requests per lookup, each bounded by the 10 s limit set in get, on a client
            // shared by all lookups.
            JsonObject account = get(System.getProperty("botjg.profileApi", "https://api.mojang.com")
                    + "/users/profiles/minecraft/" + name);
            // Any answer other than 200, such as 404 for a name with no account, ends the lookup
            // here with null.
            if (account == null) return null;
            JsonObject profile = get(System.getProperty("botjg.sessionServer", "https://sessionserver.mojang.com")
                    + "/session/minecraft/profile/" + account.get("id").getAsString() + "?unsigned=false");
            if (profile == null) return null;
            // A profile with no textures property falls through to the final null.
            for (JsonElement element : profile.getAsJsonArray("properties")) {
                JsonObject property = element.getAsJsonObject();
                if (property.get("name").getAsString().equals("textures")) {
                    return Pair.of(property.get("value").getAsString(), property.get("signature").getAsString());
                }
            }
        } catch (Exception e) {
            // Network errors, timeouts and unexpected JSON all end here, so callers only ever see
            // null.
            LOGGER.warn("[BotJG] Failed to fetch the skin of " + name, e);
        }
        return null;
    }

    /** The JSON body of a successful answer, or null for any other status (no such account). */
    private static JsonObject get(String url) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10)).build();
        HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
        // Only 200 is parsed; every other status gives null rather than an exception.
        return response.statusCode() == 200 ? JsonParser.parseString(response.body()).getAsJsonObject() : null;
    }
}
