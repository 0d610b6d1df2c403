// Stand-in for the app's REST API server (its backend), for tests and local runs: JSON helpers.
package stubs.server;

import com.google.gson.*;
import java.util.Map;

/** Builders and readers over Gson's tree; a null value is written as "" so the app's non-null fields parse. */
final class Json {
  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

  private Json() {
  }

  /** obj("a", 1, "b", "x") gives {"a":1,"b":"x"}. */
  static JsonObject obj(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
    return o;
  }

  static JsonElement tree(Object v) {
    if (v instanceof JsonElement e) return e;
    if (v instanceof Number n) return new JsonPrimitive(n);
    if (v instanceof Boolean b) return new JsonPrimitive(b);
    if (v instanceof Map<?, ?> m) {
      JsonObject o = new JsonObject();
      m.forEach((k, x) -> o.add(String.valueOf(k), tree(x)));
      return o;
    }
    if (v instanceof Iterable<?> it) {
      JsonArray a = new JsonArray();
      it.forEach(x -> a.add(tree(x)));
      return a;
    }
    return new JsonPrimitive(v == null ? "" : String.valueOf(v));
  }

  /** The text as JSON, or null if it is not JSON. */
  static JsonElement parse(String text) {
    try {
      return JsonParser.parseString(text);
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** A field as text ("" if absent or null; arrays and objects as JSON). */
  static String str(JsonObject o, String key) {
    JsonElement e = o == null ? null : o.get(key);
    return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
  }

  static int num(JsonObject o, String key) {
    return Backend.num(str(o, key).replaceAll("\\.0*$", ""), 0);
  }

  static JsonArray array(JsonObject o, String key) {
    return o != null && o.get(key) instanceof JsonArray a ? a : new JsonArray();
  }

  static JsonObject object(JsonObject o, String key) {
    return o != null && o.get(key) instanceof JsonObject x ? x : new JsonObject();
  }

  static String write(JsonElement e) {
    return GSON.toJson(e);
  }
}
