// Stand-in for the app's REST API server (its backend), for tests and local runs: HTTP, routing, operator controls.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubs.server.Backend.Fail;
import stubs.server.Backend.Req;

/**
 * The app's backend on 127.0.0.1. All the app's hosts (API, web, status, similar-bag image API, Cognito, S3) point
 * at {@link #baseUrl()}; their paths don't collide. A request with the member id (base64) and access token headers
 * is that member's; member-only calls answer 401 when the token is wrong or expired, and
 * GET /v1/cwz4oke0zn9z/refresh issues the member a new one.
 */
public final class StubServer {
  public static final String MEMBER_HEADER = "m1lcm7d22xfnshc8";
  public static final String TOKEN_HEADER = "xkii2fvj9ctey5k7";

  /**
   * One request as received. headers: lower-case names, first values; form: query, form fields, multipart text parts
   * (a file part: its file name) and a JSON body's top-level fields; files: multipart file parts by field name.
   */
  public record Recorded(String method, String path, Map<String, String> headers, Map<String, String> form,
      Map<String, byte[]> files, byte[] body) {
    public String bodyText() {
      return new String(body, StandardCharsets.UTF_8);
    }
  }

  private record Res(int code, String type, byte[] body, String etag) {
  }

  private final HttpServer http;
  private final ExecutorService pool;
  private final Object lock = new Object();
  private Backend backend = Backend.load();
  private final List<Recorded> recorded = new ArrayList<>();
  private final Map<String, Long> delays = new java.util.concurrent.ConcurrentHashMap<>();

  private StubServer(int port) throws IOException {
    System.setProperty("java.awt.headless", "true");
    http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    pool = Executors.newFixedThreadPool(8, r -> {
      Thread t = new Thread(r, "stub-server");
      t.setDaemon(true);
      return t;
    });
    http.setExecutor(pool);
    http.createContext("/", this::serve);
    http.start();
  }

  /** Starts on 127.0.0.1; port 0 takes any free port. */
  public static StubServer start(int port) {
    try {
      return new StubServer(port);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** E.g. "http://127.0.0.1:8089", no trailing slash. */
  public String baseUrl() {
    return "http://127.0.0.1:" + http.getAddress().getPort();
  }

  public void stop() {
    http.stop(0);
    pool.shutdownNow();
  }

  /** Runs until killed: optional port argument (default 8089); prints the base URL. */
  public static void main(String[] args) throws InterruptedException {
    System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).baseUrl());
    Thread.currentThread().join();
  }

  // ---- operator controls ----

  /** notice/maintenance then answers {"status":on,"message":message}. */
  public void setMaintenance(boolean on, String message) {
    change(b -> {
      b.maintenance = on;
      b.maintenanceMessage = message == null ? "" : message;
    });
  }

  /** common_api/get_latest_version then answers this; a version above the app's forces the update dialog. */
  public void setLatestVersion(String version) {
    change(b -> b.latestVersion = version);
  }

  /** get_member then gives this intro_info (a JSON object; "{base}" stands for this server), e.g. a video intro. */
  public void setIntroInfo(String json) {
    change(b -> b.seed.add("intro_info", Json.GSON.fromJson(json, com.google.gson.JsonObject.class)));
  }

  /** The member's current access token (the seed's "token-1001" etc., or the last issued); null if no such member. */
  public String token(String memberId) {
    String[] token = {null};
    member(memberId, m -> token[0] = m.token);
    return token[0];
  }

  /** Makes the member's token invalid: the next member call answers 401 until the app refreshes its token. */
  public void expireToken(String memberId) {
    member(memberId, m -> m.token = "expired-" + Backend.newToken());
  }

  /** Unread talk messages that member_api/get_talk_count reports. */
  public void setTalkCount(String memberId, int count) {
    member(memberId, m -> m.talkCount = count);
  }

  /**
   * The first time sale's page url ("" and the app opens its own time-sale page) and its length in minutes from the
   * server's start (product_api/time_recommends reports the seconds left as counts).
   */
  public void setTimeSale(String url, int minutes) {
    change(b -> {
      JsonObject sale = Json.array(b.seed, "time_sales").get(0).getAsJsonObject();
      sale.addProperty("url", url);
      sale.addProperty("minutes", minutes);
    });
  }

  private void member(String memberId, Consumer<Backend.Member> change) {
    change(b -> Optional.ofNullable(b.member(memberId)).ifPresent(change));
  }

  private void change(Consumer<Backend> change) {
    synchronized (lock) {
      change.accept(backend);
    }
  }

  /** Answers requests to path (e.g. "product_api/get_page_list") only after millis, as a slow network would; 0 ends it. */
  public void setDelay(String path, long millis) {
    if (millis > 0) delays.put(path, millis); else delays.remove(path);
  }

  /** Back to the seed data, no delays (recorded requests stay). */
  public void reset() {
    delays.clear();
    synchronized (lock) {
      backend = Backend.load();
    }
  }

  /** Every request so far (the last 2000), oldest first. */
  public List<Recorded> requests() {
    synchronized (recorded) {
      return new ArrayList<>(recorded);
    }
  }

  /** The latest request whose path contains pathPart, or null. */
  public Recorded lastRequest(String pathPart) {
    List<Recorded> all = requests();
    Collections.reverse(all);
    return all.stream().filter(r -> r.path.contains(pathPart)).findFirst().orElse(null);
  }

  /** The object the app stored at path (S3 PutObject, e.g. "/bucket/key"), or null. */
  public byte[] storedObject(String path) {
    synchronized (lock) {
      return backend.files.get(path);
    }
  }

  public void clearRequests() {
    synchronized (recorded) {
      recorded.clear();
    }
  }

  // ---- HTTP ----

  private void serve(HttpExchange ex) throws IOException {
    Res res;
    try {
      byte[] body = ex.getRequestBody().readAllBytes();
      Map<String, String> headers = new LinkedHashMap<>();
      ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
      Req q = new Req();
      q.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
      q.path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
      q.base = headers.containsKey("host") ? "http://" + headers.get("host") : baseUrl();
      form(ex.getRequestURI().getRawQuery(), q);
      body(headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT), body, q);
      String memberId;
      try {
        memberId = new String(Base64.getDecoder().decode(headers.getOrDefault(MEMBER_HEADER, "").trim()), StandardCharsets.UTF_8);
      } catch (IllegalArgumentException e) {
        memberId = "";
      }
      synchronized (recorded) {
        if (recorded.size() >= 2000) recorded.remove(0);
        recorded.add(new Recorded(q.method, "/" + q.path, headers, new LinkedHashMap<>(q.p), new LinkedHashMap<>(q.files), body));
      }
      Long delay = delays.get(q.path);
      if (delay != null) {
        try {
          Thread.sleep(delay);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      synchronized (lock) {
        q.member = backend.auth(memberId, headers.getOrDefault(TOKEN_HEADER, ""));
        try {
          res = route(q, body, headers, memberId);
        } catch (Fail f) {
          res = json(q, f.code, f.body);
        }
      }
    } catch (RuntimeException e) {
      res = new Res(500, "application/json", Json.write(Json.obj("status", 1, "errmsg", "" + e)).getBytes(StandardCharsets.UTF_8), null);
    }
    if (res.etag != null) ex.getResponseHeaders().add("ETag", "\"" + res.etag + "\"");
    ex.getResponseHeaders().add("Content-Type", res.type);
    boolean empty = res.body.length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
    ex.sendResponseHeaders(res.code, empty ? -1 : res.body.length);
    if (!empty) ex.getResponseBody().write(res.body);
    ex.close();
  }

  private Res route(Req q, byte[] body, Map<String, String> headers, String memberId) {
    Backend b = backend;
    String p = q.path;
    if (q.method.equals("PUT")) {
      String etag = b.putObject("/" + p, body, headers);
      return etag != null ? new Res(200, "application/xml", new byte[0], etag) : new Res(403, "application/xml",
          "<Error><Code>InvalidAccessKeyId</Code><Message>unknown access key</Message></Error>".getBytes(StandardCharsets.UTF_8), null);
    }
    if (headers.containsKey("x-amz-target")) return json(q, 200, b.cognito(headers.get("x-amz-target"), q));
    if (q.method.equals("GET") || q.method.equals("HEAD")) {
      if (p.equals("notice/maintenance")) return json(q, 200, Json.obj("status", b.maintenance, "message", b.maintenanceMessage));
      if (p.equals("v1/cwz4oke0zn9z/refresh")) return json(q, 200, b.refresh(memberId));
      String type = p.matches("(?i).*\\.(jpe?g|png|gif|webp)$") ? "image/" + p.replaceAll(".*\\.", "").replace("jpg", "jpeg") : "";
      if (b.files.containsKey("/" + p)) return new Res(200, type.isEmpty() ? "application/octet-stream" : type, b.files.get("/" + p), null);
      if (!type.isEmpty()) return new Res(200, type, b.picture(p), null);
      return new Res(200, "text/html; charset=utf-8", ("<html><body>" + p + "</body></html>").getBytes(StandardCharsets.UTF_8), null);
    }
    JsonElement out = switch (p) {
      case "common_api/get_latest_version" -> Json.obj("version", b.latestVersion);
      case "member_api/get_app_settings" -> Json.object(b.seed, "app_settings");
      case "member_api/get_member" -> b.getMember(q);
      case "member_api/login_email" -> b.loginEmail(q);
      case "member_api/tmp_register_email/1" -> b.registerEmail(q);
      case "member_api/forget_password" -> b.forgetPassword(q);
      case "login/get_member_id" -> b.memberIdBySocial(q);
      case "member_api/register_by_social" -> b.registerBySocial(q);
      case "member_api/update_line_login" -> b.updateLineLogin(q);
      case "member_api/get_talk_count" -> Json.obj("talk_count", Backend.need(q).talkCount);
      case "member_api/get_push" -> b.entry("pushes", q.s("id"));
      case "push_android/regist" -> b.pushRegister(q);
      case "v1/karte/identify" -> b.karteIdentify(q);
      case "v1/terms/privacy_approval" -> b.privacyApproval(q);
      case "product_api/get_page_list" -> b.pageList(q);
      case "product_api/get_app_link" -> b.appLink(q);
      case "product_api/time_recommends" -> b.timeSales(q);
      case "product_api/get_product_list_favorite" -> b.favoriteList(q);
      case "product_api/change_favorite" -> b.changeFavorite(q);
      case "product_api/add_favorites" -> b.addFavorites(q);
      case "v1/favorites/add_bulk_favorites" -> b.addBulkFavorites(q);
      case "v1/bags/available_bags_included" -> b.availableIncluded(q);
      case "v1/favorites/cats/get" -> b.categories(q);
      case "v1/favorites/cats/create" -> b.createCategory(q);
      case "v1/favorites/cats/delete" -> b.deleteCategories(q);
      case "v1/favorites/cats/delete_products" -> b.deleteProducts(q);
      case "v1/favorites/cats/modify_products" -> b.moveProducts(q);
      case "product_api/get_product_list_swipe_product_card" -> b.swipeCards(q);
      case "swipe_product_card_api/post_like", "swipe_product_card_api/post_dislike" -> b.swipeProduct(q, !p.endsWith("dislike"));
      case "swipe_coordinates_card_api/get_coordinates_list" -> b.coordinateCards(q);
      case "swipe_coordinates_card_api/post_like", "swipe_coordinates_card_api/post_dislike" -> b.swipeCoordinate(q, !p.endsWith("dislike"));
      case "product_api/get_product_list_rental_history" -> b.rentalHistory(q);
      case "coordinate_api/post_coordinate" -> b.postCoordinate(q);
      case "question_api/get_question_list" -> b.questionList(q);
      case "question_api/update_answer_list" -> b.updateAnswers(q);
      case "v1/search/get_search_params" -> b.searchParams(q);
      case "v1/search/search_products" -> b.page(q, b.select(q, x -> true, "6"), p);
      case "v1/search/similar_products" -> Json.obj("products", b.similar(b.product(q.s("product_id", "search_product_id")))
          .stream().map(x -> b.productJson(x, q.member)).toList());
      case "v1/search/change_favorite_brand" -> b.changeFavoriteBrand(q);
      case "v1/recommend/similar" -> b.recommendSimilar(q);
      case "search_image" -> b.imageSearch(q, body);
      default -> {
        if (p.startsWith("member_api/get_popup_page/")) yield b.entry("popups", p.substring(p.lastIndexOf('/') + 1));
        if (p.startsWith("product_api/get_product_list")) yield b.productList(q, p);
        if (p.startsWith("product_api/get_panel_list/")) yield Json.obj("panel_list", b.panels(p.substring(p.lastIndexOf('/') + 1), q.member), "cache", false);
        if (!q.files.isEmpty() || p.endsWith("upload_file")) yield b.upload(q);
        throw Backend.fail(404, "not found: /" + p);
      }
    };
    return json(q, 200, out);
  }

  private static Res json(Req q, int code, JsonElement e) {
    return new Res(code, "application/json; charset=utf-8", Json.write(e).replace("{base}", q.base).getBytes(StandardCharsets.UTF_8), null);
  }

  // ---- request parsing ----

  private static void form(String raw, Req q) {
    if (raw == null || raw.isEmpty()) return;
    for (String pair : raw.split("&")) {
      String[] kv = pair.split("=", 2);
      q.p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
    }
  }

  private static void body(String type, byte[] body, Req q) {
    Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
    if (type.startsWith("application/x-www-form-urlencoded")) {
      form(new String(body, StandardCharsets.UTF_8), q);
    } else if (type.startsWith("multipart/") && boundary.find()) {
      multipart(body, ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1), q);
    } else if (body.length > 0 && (type.contains("json") || body[0] == '{')) {
      JsonElement e = Json.parse(new String(body, StandardCharsets.UTF_8));
      if (e != null && e.isJsonObject()) {
        q.json = e.getAsJsonObject();
        q.json.keySet().forEach(k -> q.p.put(k, Json.str(q.json, k)));
      }
    }
  }

  /** Text parts become params; file parts go to files (their file name as the param). */
  private static void multipart(byte[] body, byte[] delim, Req q) {
    byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
    for (int pos = indexOf(body, delim, 0), next; pos >= 0; pos = next) {
      int start = pos + delim.length + 2, headEnd = indexOf(body, blank, start);
      next = indexOf(body, delim, start);
      if (next < 0 || headEnd < 0 || headEnd > next) return;
      String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
      byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
      Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
      String field = name.find() ? name.group(1) : "";
      boolean isFile = file.find();
      if (isFile) q.files.put(field, data);
      q.p.put(field, isFile ? file.group(1) : new String(data, StandardCharsets.UTF_8));
    }
  }

  private static int indexOf(byte[] data, byte[] needle, int from) {
    outer:
    for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
      for (int j = 0; j < needle.length; j++) if (data[i + j] != needle[j]) continue outer;
      return i;
    }
    return -1;
  }
}
