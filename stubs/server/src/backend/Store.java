package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the ARShowServer1.0 database: the in-memory store of the backend stand-in.
 * Every table is a list of JSON objects seeded from seed.json. Keys starting with "_" are the
 * server's own bookkeeping (password hash, likes, ...) and never leave the server.
 */
public class Store {

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** phone -> SMS validate code last "sent" */
    final Map<String, String> codes = new LinkedHashMap<>();
    /** uploaded pictures: file name -> bytes */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();

    Store(Path seed, String base) throws IOException {
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8).replace("{base}", base);
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
            tables.put(e.getKey(), rows);
        }
    }

    public synchronized List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : t(table)) {
            if (value != null && value.equals(s(row, field))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : t(table)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** the next numeric id of a table: largest id + 1 */
    public synchronized String nextId(String table, String field, int first) {
        long max = first - 1;
        for (JsonObject row : t(table)) {
            try {
                max = Math.max(max, Long.parseLong(s(row, field)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    public synchronized JsonObject add(String table, JsonObject row) {
        t(table).add(0, row);
        return row;
    }

    /** a field as text ("" when missing or null) */
    public static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String field) {
        try {
            return (int) Double.parseDouble(s(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double d(JsonObject o, String field) {
        try {
            return Double.parseDouble(s(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** a JSON array field of strings as a list ("_likes", "_unlocked", ...) */
    public static List<String> list(JsonObject o, String field) {
        List<String> values = new ArrayList<>();
        if (o.has(field) && o.get(field).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(field)) {
                values.add(e.getAsString());
            }
        }
        return values;
    }

    public static void push(JsonObject o, String field, String value) {
        if (!o.has(field) || !o.get(field).isJsonArray()) {
            o.add(field, new JsonArray());
        }
        o.getAsJsonArray(field).add(value);
    }

    /** a copy without the server's own "_" keys, as the app sees it */
    public static JsonObject view(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return copy;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
