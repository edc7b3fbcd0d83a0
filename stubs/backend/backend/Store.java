/*
 * Part of the backend stand-in (see Backend): the in-memory store. Every stubs/backend/data/*.json
 * file is read at start and its top-level keys merged into one JSON object; routes read and change it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class Store {
    public final JsonObject db = new JsonObject();

    static Store load() {
        Store s = new Store();
        File[] files = new File("stubs/backend/data").listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("stubs/backend/data not found from " + new File(".").getAbsolutePath());
        Arrays.sort(files);
        for (File f : files) {
            try {
                JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) s.db.add(e.getKey(), e.getValue());
            } catch (IOException e) {
                throw new IllegalStateException(f.getPath(), e);
            }
        }
        return s;
    }

    public JsonArray array(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public JsonObject find(String array, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && value.equalsIgnoreCase(o.get(key).getAsString())) return o;
        }
        return null;
    }

    /** The signed-in user a request speaks for: its uniquecode and the token that user was issued. */
    public JsonObject user(Backend.Req req) {
        JsonObject u = find("users", "uniquecode", req.get("uniquecode"));
        if (u == null) return null;
        String token = req.get("token");
        if (token != null && u.has("token") && !token.equals(u.get("token").getAsString())) return null;
        return u;
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public int nextId(String counter) {
        JsonObject c = db.has("counters") ? db.getAsJsonObject("counters") : new JsonObject();
        db.add("counters", c);
        int n = (c.has(counter) ? c.get(counter).getAsInt() : 0) + 1;
        c.addProperty(counter, n);
        return n;
    }

    public static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static JsonObject reply(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }
}
