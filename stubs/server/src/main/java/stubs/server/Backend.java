// Stand-in for the app's REST API server (its backend), for tests and local runs: in-memory state and logic.
package stubs.server;

import com.google.gson.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/** The backend's state, read from seed.json (same field names), and what each endpoint does with it. Callers hold a lock. */
final class Backend {
  static final String EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", BAD_EMAIL = "メールアドレスの形式が正しくありません";
  static final List<String> SOCIAL = List.of("google", "yahoo", "twitter", "facebook", "line");
  /** Search fields carried into next_url, so a bare POST to it pages the same search. */
  static final List<String> CARRY = List.of("search_input", "search_category", "search_brand", "search_size", "search_color",
      "search_weight", "search_reserve", "search_pattern", "search_product_id", "tag_rank", "available_only", "sort");

  static final class Fail extends RuntimeException {
    final int code;
    final JsonObject body;

    Fail(int code, String message, JsonObject body) {
      super(message);
      this.code = code;
      this.body = body;
    }
  }

  static Fail fail(int code, String message) {
    return new Fail(code, message, Json.obj("status", 1, "errmsg", message));
  }

  /** One request: params merged from query, form, multipart text parts and a JSON body's top level. */
  static final class Req {
    String method = "GET", path = "", base = "";
    final Map<String, String> p = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    JsonObject json;
    Member member;

    String s(String... keys) {
      for (String k : keys) if (p.get(k) != null && !p.get(k).isEmpty()) return p.get(k);
      return "";
    }

    int i(String key, int def) {
      return num(s(key), def);
    }
  }

  static final class Product {
    int id, brand, cat, size, color, g, price, likes, eventTopPage;
    double evaluate;
    boolean rented;
    String name, open;
    List<String> tags = new ArrayList<>();
  }

  static final class Fav {
    int id, product, folder;
    long time;
  }

  static final class Member {
    String id, email = "", password = "", token = "", firstName = "", tmpToken = "", deviceToken = "";
    int talkCount, privacyVersion, point, totalAmountUsed, totalCo2, memberType, memberClass = 1;
    Map<String, String> social = new HashMap<>();
    Map<Integer, String> folders = new LinkedHashMap<>();
    List<Fav> favs = new ArrayList<>();
    Set<Integer> favBrands = new LinkedHashSet<>();
    List<Integer> rentals = new ArrayList<>();
    Set<String> swiped = new LinkedHashSet<>();
    Map<String, JsonObject> answers = new LinkedHashMap<>();

    Fav fav(int product) {
      return favs.stream().filter(f -> f.product == product).findFirst().orElse(null);
    }
  }

  transient JsonObject seed;
  transient long started = System.currentTimeMillis();
  transient Map<String, byte[]> files = new HashMap<>();
  boolean maintenance;
  String maintenanceMessage = "", latestVersion = "";
  int nextId = 100, nextMember = 2001;
  List<Product> products = new ArrayList<>();
  List<Member> members = new ArrayList<>();
  List<JsonObject> coordinates = new ArrayList<>();

  static Backend load() {
    JsonObject seed = Json.GSON.fromJson(new InputStreamReader(Backend.class.getResourceAsStream("/seed.json"),
        StandardCharsets.UTF_8), JsonObject.class);
    Backend b = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(seed, Backend.class);
    b.seed = seed;
    b.members.forEach(m -> m.favs.forEach(f -> f.time = b.started + (f.id = ++b.nextId)));
    return b;
  }

  // ---- helpers ----

  static String date(long ms) {
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN);
    f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
    return f.format(new Date(ms));
  }

  static String now() {
    return date(System.currentTimeMillis());
  }

  static String newToken() {
    return UUID.randomUUID().toString().replace("-", "");
  }

  static int num(String s, int def) {
    try {
      return Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return def;
    }
  }

  static boolean truthy(String s) {
    return s.equals("1") || s.equalsIgnoreCase("true");
  }

  static List<String> list(String s, String separator) {
    return Arrays.stream(s.split(separator)).map(String::trim).filter(x -> !x.isEmpty()).toList();
  }

  /** Hiragana to katakana, lower case: the form search compares in. */
  static String fold(String s) {
    StringBuilder b = new StringBuilder();
    for (char c : s.toCharArray()) b.append(c >= '\u3041' && c <= '\u3096' ? (char) (c + 0x60) : c);
    return b.toString().toLowerCase(Locale.ROOT);
  }

  JsonObject find(String table, int id) {
    for (JsonElement e : Json.array(seed, table)) if (Json.num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
    return new JsonObject();
  }

  String title(String table, int id) {
    return Json.str(find(table, id), "title");
  }

  Member member(String id) {
    return members.stream().filter(m -> m.id.equals(id)).findFirst().orElse(null);
  }

  static Member need(Req q) {
    if (q.member == null) throw fail(401, "ログインの有効期限が切れました");
    return q.member;
  }

  Product get(int id) {
    return products.stream().filter(p -> p.id == id).findFirst().orElse(null);
  }

  Product product(String id) {
    Product p = get(num(id, -1));
    if (p == null) throw fail(404, "商品が見つかりません: " + id);
    return p;
  }

  /** Ints from a JSON array under one of the keys, or from a comma list such as "1,2,3" or "[1,2]". */
  static List<Integer> ints(Req q, String... keys) {
    for (String k : keys) {
      String text = q.json != null && q.json.has(k) && q.json.get(k).isJsonArray() ? Json.str(q.json, k) : q.s(k);
      List<Integer> out = list(text.replaceAll("[\\[\\]\"]", ""), ",").stream().map(x -> num(x, -1)).toList();
      if (!out.isEmpty()) return out;
    }
    return List.of();
  }

  void addOrMove(Member m, int product, int folder) {
    Fav f = m.fav(product(product + "").id);
    if (f == null) {
      m.favs.add(f = new Fav());
      f.product = product;
      f.time = System.currentTimeMillis() + (f.id = ++nextId);
    }
    f.folder = folder;
  }

  static int folderId(Member m, String id) {
    int folder = id.isEmpty() ? 0 : num(id, -1);
    if (folder != 0 && !m.folders.containsKey(folder)) throw fail(404, "フォルダが見つかりません");
    return folder;
  }

  int likes(Product p) {
    return p.likes + (int) members.stream().filter(m -> m.fav(p.id) != null).count();
  }

  /** The product's rating: its own, or the products' default. */
  double evaluate(Product p) {
    return p.evaluate > 0 ? p.evaluate : Json.object(seed, "product_defaults").get("evaluate").getAsDouble();
  }

  static String img(Product p) {
    return "{base}/img/p" + p.id + ".jpg";
  }

  JsonObject productJson(Product p, Member m) {
    String img = img(p), color = title("colors", p.color), year = p.open.substring(0, 4);
    Fav f = m == null ? null : m.fav(p.id);
    return merge(Json.object(seed, "product_defaults"), Json.obj("product_id", "" + p.id, "product_no", "BG" + (10000 + p.id),
        "product_name", p.name, "brand_id", "" + p.brand, "brand_name", title("brands", p.brand),
        "brand_kana", Json.str(find("brands", p.brand), "kana"), "category_id", "" + p.cat,
        "category_name", title("categories", p.cat), "size_type", title("sizes", p.size), "color", color,
        "search_color", List.of(Json.obj("color_id", "" + p.color, "color_name", color)), "weight", "" + p.g,
        "amount", "" + p.price, "material", p.tags.contains("キャンバス") ? "キャンバス" : "レザー", "main_img", img,
        "img_url", img, "thumbnail_img", img, "title_img", img, "transp_img", img.replace(".jpg", ".png"),
        "coordinate_img", img.replace(".jpg", "_coord.jpg"), "stack_img_url_list", List.of(img), "open_time", p.open,
        "update_time", p.open, "release_year", year, "release_year_disp_str", year + "年", "is_rented", p.rented,
        "my_favorite", f != null ? "1" : "0", "favorite_cnt", "" + likes(p),
        "my_having", m != null && m.rentals.contains(p.id) ? "1" : "0", "favorite_add_date", f == null ? "" : date(f.time),
        "event_top_page", p.eventTopPage, "evaluate", evaluate(p)));
  }

  static JsonObject merge(JsonObject base, JsonObject extra) {
    JsonObject out = base.deepCopy();
    extra.entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
    return out;
  }

  JsonObject productList(List<Product> list, Member m) {
    return Json.obj("status", 0, "product_list", list.stream().map(p -> productJson(p, m)).toList(), "next_url", "",
        "total_product_count", list.size(), "request_time", now());
  }

  String haystack(Product p) {
    return fold(String.join(" ", p.name, title("brands", p.brand), Json.str(find("brands", p.brand), "kana"),
        title("categories", p.cat), title("colors", p.color), title("sizes", p.size), String.join(" ", p.tags)));
  }

  static int similarity(Product a, Product b) {
    return a == b ? 0 : (a.cat == b.cat ? 2 : 0) + (a.brand == b.brand ? 1 : 0) + (a.color == b.color ? 1 : 0);
  }

  List<Product> similar(Product p) {
    return products.stream().filter(o -> similarity(p, o) > 0).sorted(Comparator.comparingInt((Product o) -> -similarity(p, o))
        .thenComparingInt(o -> -likes(o))).limit(10).toList();
  }

  static boolean in(Req q, String key, int id) {
    return q.s(key).isEmpty() || list(q.s(key), ",").contains("" + id);
  }

  /**
   * Products in scope passing the search fields (comma lists of ids, keyword, available only, similar product, image
   * search tags), sorted by search_pattern (the app's sort orders): 1 newest, 2 most liked, 3 best rated, else (6, the
   * recommended order, or none) the given default (6: the seed's order, or best match first for similar and tag searches).
   */
  List<Product> select(Req q, Predicate<Product> scope, String defaultSort) {
    List<String> words = list(fold(q.s("search_input", "keyword")), "[\\s\u3000]+"), tags = list(fold(q.s("tag_rank")), ",");
    Product like = q.s("search_product_id").isEmpty() ? null : product(q.s("search_product_id"));
    boolean available = truthy(q.s("search_reserve")) || truthy(q.s("available_only"));
    List<Product> out = products.stream().filter(scope).filter(p -> {
      String hay = haystack(p);
      return in(q, "search_category", p.cat) && in(q, "search_brand", p.brand) && in(q, "search_size", p.size)
          && in(q, "search_color", p.color) && (q.s("search_weight").isEmpty() || list(q.s("search_weight"), ",").stream()
          .map(w -> find("weights", num(w, -1))).anyMatch(r -> p.g >= Json.num(r, "min") && p.g < Json.num(r, "max")))
          && words.stream().allMatch(hay::contains) && !(available && p.rented)
          && (like == null || similarity(like, p) > 0) && (tags.isEmpty() || tags.stream().anyMatch(hay::contains));
    }).collect(Collectors.toList());
    String sort = q.s("search_pattern", "sort");
    out.sort(switch (sort.isEmpty() || sort.equals("6") ? defaultSort : sort) {
      case "1" -> Comparator.comparing((Product p) -> p.open).reversed();
      case "2" -> Comparator.comparingInt(p -> -likes(p));
      case "3" -> Comparator.comparingDouble(p -> -evaluate(p));
      default -> like != null ? Comparator.comparingInt(p -> -similarity(like, p))
          : Comparator.comparingLong(p -> -tags.stream().filter(haystack(p)::contains).count());
    });
    return out;
  }

  /** One page (page=N, or offset=K; limit=L; -1 = unset; 10 a page) as a ProductListResponse and SearchProductsResponse. */
  JsonObject page(Req q, List<Product> all, String path) {
    int size = q.i("limit", -1) > 0 ? q.i("limit", -1) : 10, offset = q.i("offset", -1);
    int start = offset >= 0 ? offset : (Math.max(1, q.i("page", q.i("page_num", 1))) - 1) * size;
    StringBuilder next = new StringBuilder(q.base + "/" + path + "?page=" + ((start + size) / size + 1));
    for (String k : CARRY) if (!q.s(k).isEmpty()) next.append('&').append(k).append('=').append(URLEncoder.encode(q.s(k), StandardCharsets.UTF_8));
    return merge(productList(all.subList(Math.min(start, all.size()), Math.min(start + size, all.size())), q.member),
        Json.obj("next_url", start + size < all.size() ? next.toString() : "", "total_product_count", all.size(),
            "page_num", start / size + 1, "is_recommend_only", false));
  }

  // ---- members ----

  JsonObject refresh(String memberId) {
    Member m = member(memberId);
    if (m == null) throw fail(401, "会員が見つかりません");
    return Json.obj("token", m.token = newToken());
  }

  Member auth(String memberId, String token) {
    Member m = member(memberId);
    return m != null && !m.token.isEmpty() && m.token.equals(token) ? m : null;
  }

  JsonObject memberInfo(Member m) {
    Member x = m == null ? new Member() : m;
    JsonObject pp = Json.object(seed, "privacy_policy"), fee = Json.object(seed, "member_fee");
    int version = Json.num(pp, "version");
    return merge(Json.object(seed, "member_defaults"), Json.obj("id", m == null ? "" : m.id, "registration_id", x.deviceToken,
        "talk_count", x.talkCount, "popup", Json.object(Json.object(seed, "popups"), "main"),
        "invite_code_message", m == null ? "" : "招待コード: BG" + m.id, "tmp_register_token", x.tmpToken,
        "intro_info", Json.object(seed, "intro_info"), "point", x.point, "available_point", x.point,
        "usage_fee", m == null ? 0 : Json.num(fee, "usage_fee"), "usage_fee_with_tax", m == null ? 0 : Json.num(fee, "usage_fee_with_tax"), "member_type", x.memberType,
        "is_show_talk_button", m != null, "privacy_policy_info", Json.obj("version", version,
            "is_show_popup", m != null && m.privacyVersion < version ? 1 : 0, "url", Json.str(pp, "url"))));
  }

  /** A LoginResponse: status 0 is success; otherwise errmsg is what the app shows. */
  JsonObject login(Member m, int status, String message) {
    return Json.obj("status", status, "errmsg", message, "member_id", m == null ? "" : m.id, "member",
        m == null ? new JsonObject() : memberInfo(m), "tmp_register_token", m == null ? "" : m.tmpToken, "require_password", false);
  }

  JsonObject error(String message) {
    return login(null, 1, message);
  }

  Member byEmail(String email) {
    return members.stream().filter(m -> m.email.equalsIgnoreCase(email)).findFirst().orElse(null);
  }

  Member bySocial(String provider, String userId) {
    return members.stream().filter(m -> userId.equals(m.social.get(provider))).findFirst().orElse(null);
  }

  Member create(String email, String password, String name) {
    Member m = new Member();
    m.id = "" + nextMember++;
    m.email = email;
    m.password = password;
    m.firstName = name;
    m.token = newToken();
    m.tmpToken = newToken();
    members.add(m);
    return m;
  }

  /** Guests (no member_id) get the guest info with the intro; a member only their own. */
  JsonObject getMember(Req q) {
    String id = q.s("member_id");
    if (id.isEmpty()) return Json.obj("status", 0, "errmsg", "", "member_id", "", "member", memberInfo(null));
    if (member(id) == null) return error("会員が見つかりません");
    if (!need(q).id.equals(id)) throw fail(403, "他の会員の情報は取得できません");
    return login(q.member, 0, "");
  }

  JsonObject loginEmail(Req q) {
    Member m = byEmail(q.s("email").trim());
    if (!q.s("email").trim().matches(EMAIL)) return error(BAD_EMAIL);
    if (q.s("password").isEmpty()) return error("パスワードを入力してください");
    return m == null || !m.password.equals(q.s("password")) ? error("メールアドレスまたはパスワードが正しくありません") : login(m, 0, "");
  }

  JsonObject registerEmail(Req q) {
    String email = q.s("email").trim();
    if (!email.matches(EMAIL)) return error(BAD_EMAIL);
    if (q.s("password").length() < 8) return error("パスワードは8文字以上で入力してください");
    if (byEmail(email) != null) return error("このメールアドレスは既に登録されています");
    return login(create(email, q.s("password"), ""), 0, "");
  }

  JsonObject forgetPassword(Req q) {
    String email = q.s("email").trim();
    if (!email.matches(EMAIL)) return error(BAD_EMAIL);
    return byEmail(email) == null ? error("このメールアドレスは登録されていません") : login(null, 0, "");
  }

  /** login/get_member_id: a LoginResponse of the member linked to google_id, yahoo_id, twitter_id, facebook_id or line_id (member_id "0" if none). */
  JsonObject memberIdBySocial(Req q) {
    for (String provider : SOCIAL) {
      if (q.s(provider + "_id").isEmpty()) continue;
      Member m = bySocial(provider, q.s(provider + "_id"));
      return merge(login(m, 0, ""), Json.obj("member_id", m == null ? "0" : m.id));
    }
    throw fail(400, "SNSの情報が取得できませんでした");
  }

  /** provider is OAuthProvider.id (Google, Yahoojp, LINE...): an account already linked logs in, else a new member. */
  JsonObject registerBySocial(Req q) {
    String provider = q.s("provider").toLowerCase(Locale.ROOT).replace("yahoojp", "yahoo"), userId = q.s("user_id"), email = q.s("email").trim();
    Member m = bySocial(provider, userId);
    if (!SOCIAL.contains(provider) || userId.isEmpty()) return error("SNSの情報が取得できませんでした");
    if (m != null) return login(m, 0, "");
    if (!email.matches(EMAIL)) return error(BAD_EMAIL);
    if (byEmail(email) != null) return error("このメールアドレスは既に登録されています");
    (m = create(email, "", q.s("display_name"))).social.put(provider, userId);
    return login(m, 0, "");
  }

  JsonObject updateLineLogin(Req q) {
    Member m = need(q), other = bySocial("line", q.s("user_id"));
    if (q.s("user_id").isEmpty()) return error("LINEの情報が取得できませんでした");
    if (other != null && other != m) return error("このLINEアカウントは既に他の会員と連携されています");
    m.social.put("line", q.s("user_id"));
    return login(m, 0, "");
  }

  JsonObject pushRegister(Req q) {
    if (q.s("registration_id").isEmpty()) throw fail(400, "registration_id がありません");
    if (q.member != null) q.member.deviceToken = q.s("registration_id");
    return Json.obj("status", 0);
  }

  /** An entry of a seed table by key (pushes by pma id, popups by name), or 404. */
  JsonObject entry(String table, String key) {
    if (!Json.object(seed, table).has(key)) throw fail(404, "見つかりません: " + key);
    return Json.object(Json.object(seed, table), key);
  }

  JsonObject karteIdentify(Req q) {
    Member m = need(q);
    return Json.obj("member_class", m.memberClass, "member_type", m.memberType, "email", m.email, "first_name", m.firstName, "point", m.point);
  }

  JsonObject privacyApproval(Req q) {
    Member m = need(q);
    if (!q.s("is_approval").matches("[01]")) throw fail(400, "is_approval が正しくありません");
    // The app's popup sends 0 for "agree" and 1 for "later".
    if (q.s("is_approval").equals("0")) m.privacyVersion = q.i("p_version", Json.num(Json.object(seed, "privacy_policy"), "version"));
    return Json.obj("id", ++nextId);
  }

  // ---- pages, panels, product lists, time sales ----

  /** Panels of a seed group ("banner": the banners); "products": [ids] becomes product_list. */
  JsonArray panels(String key, Member m) {
    JsonArray list = key.equals("banner") ? Json.array(seed, "banners") : Json.array(Json.object(seed, "panels"), key), out = new JsonArray();
    if (list.isEmpty()) throw fail(404, "パネルが見つかりません: " + key);
    for (JsonElement e : list) {
      JsonObject panel = e.getAsJsonObject().deepCopy();
      List<Product> items = Json.array(panel, "products").asList().stream().map(id -> product(id.getAsString())).toList();
      if (panel.remove("products") != null) panel.add("product_list", productList(items, m).get("product_list"));
      out.add(panel);
    }
    return out;
  }

  /**
   * Lists by URL: product_api/get_product_list/{new|popular|all|brand/ID|category/ID|tag/ID} and
   * product_api/get_product_list_recommend/ID (a category's most liked); search fields filter them.
   */
  JsonObject productList(Req q, String path) {
    String[] seg = path.substring("product_api/get_product_list".length()).replaceFirst("^[_/]", "").split("/");
    String kind = seg[0], arg = seg.length > 1 ? seg[1] : "", tag = title("tags", num(arg, -1));
    Predicate<Product> scope = switch (kind) {
      case "brand" -> p -> ("" + p.brand).equals(arg);
      case "category" -> p -> ("" + p.cat).equals(arg);
      case "recommend" -> p -> title("categories", num(arg, -1)).isEmpty() || ("" + p.cat).equals(arg);
      case "tag" -> p -> p.tags.contains(tag);
      case "", "all", "new", "popular" -> p -> true;
      default -> throw fail(404, "一覧が見つかりません: " + path);
    };
    if (kind.equals("tag") && tag.isEmpty()) throw fail(404, "タグが見つかりません: " + arg);
    JsonObject out = page(q, select(q, scope, kind.equals("new") ? "1" : kind.matches("popular|recommend") ? "2" : "6"), path);
    out.addProperty("bag_animation_interval", kind.equals("new") ? 30 : 0);
    out.add("ticker_list", Json.tree(kind.equals("new") ? List.of(Json.obj("text", Json.str(Json.object(seed, "home_messages"), "ticker_text"))) : List.of()));
    if (kind.equals("recommend")) out.add("recommend", Json.obj("message", "人気のバッグ", "recommend_name", "おすすめ",
        "recommend_id", arg, "link_url", "recommend/" + arg, "page_type", "product_list_recommend", "get_product_list_url", q.base + "/" + path));
    return out;
  }

  /**
   * The page list with each page's first data inline (panels of "home"; first page and next_url of product lists, which
   * the request's search fields filter).
   */
  JsonObject pageList(Req q) {
    Member m = q.member, x = m == null ? new Member() : m;
    JsonObject messages = Json.object(seed, "home_messages");
    JsonArray pages = new JsonArray();
    for (JsonElement e : Json.array(seed, "pages")) {
      JsonObject page = e.getAsJsonObject().deepCopy();
      String panels = Json.str(page, "panels"), url = Json.str(page, "url");
      if (page.remove("panels") != null) page.add("panel_list", panels(panels, m));
      if (url.contains("/product_api/get_product_list")) {
        JsonObject list = productList(q, url.substring(url.indexOf("product_api")));
        for (String k : List.of("product_list", "next_url", "total_product_count", "bag_animation_interval", "ticker_list")) page.add(k, list.get(k));
      }
      pages.add(page);
    }
    return Json.obj("page_list", pages, "column_count", 2, "banner_list", Json.array(seed, "banners"),
        "banner_list_url", "{base}/product_api/get_panel_list/banner", "search_bar_visible", true, "first_name", x.firstName,
        "total_amount_used", x.totalAmountUsed, "point", x.point, "total_co2", x.totalCo2,
        "launch_message", messages.get("launch_message"), "launch_message_url", messages.get("launch_message_url"));
  }

  /**
   * A link code (or a full URL of this server: its path) as a panel: modal/product_list_tag_id/N and modal/brand/N lists,
   * reserve|talk|mypage pages, else web (time sale and purchase pages too).
   */
  JsonObject appLink(Req q) {
    String link = q.s("link_url").replaceFirst("^(" + java.util.regex.Pattern.quote(q.base) + ")?/", ""), first = link.split("/")[0];
    if (link.isEmpty()) throw fail(400, "link_url がありません");
    if (!link.matches("modal/(product_list_tag_id|brand)/\\d+")) {
      return Json.obj("page_type", first.matches("reserve|talk|mypage") ? first : "web", "link_url", link, "site_url", "{base}/" + link);
    }
    String list = "product_api/get_product_list/" + (link.contains("/brand/") ? "brand/" : "tag/") + link.substring(link.lastIndexOf('/') + 1);
    productList(new Req(), list);
    return Json.obj("page_type", "product_list_modal", "link_url", link, "site_url", "{base}/" + list);
  }

  /** Running time sales, ending "minutes" after start; category (or type) 1: only the member's favourites in them. */
  JsonObject timeSales(Req q) {
    boolean favorites = q.i("category", q.i("type", 0)) == 1;
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : Json.array(seed, "time_sales")) {
      JsonObject sale = e.getAsJsonObject().deepCopy();
      long end = started + Json.num(sale, "minutes") * 60_000L, left = (end - System.currentTimeMillis()) / 1000;
      int discount = Json.num(sale, "discount");
      List<JsonObject> items = Json.array(sale, "products").asList().stream().map(id -> product(id.getAsString()))
          .filter(p -> !favorites || (q.member != null && q.member.fav(p.id) != null))
          .map(p -> merge(productJson(p, q.member), Json.obj("discount_rate", "" + discount, "discount_amount", "" + p.price * (100 - discount) / 100)))
          .toList();
      if (left > 0 && !items.isEmpty()) {
        out.add(merge(sale, Json.obj("start_at", date(started), "end_at", date(end), "counts", left, "products", items)));
      }
    }
    return Json.obj("time_recommends", out);
  }

  // ---- favourites ----

  JsonObject favoriteList(Req q) {
    Member m = need(q);
    int folder = q.s("favorite_category_id").isEmpty() ? -1 : folderId(m, q.s("favorite_category_id"));
    return productList(m.favs.stream().filter(f -> folder < 0 || f.folder == folder).sorted(Comparator.comparingLong(f -> -f.time))
        .map(f -> get(f.product)).toList(), m);
  }

  /** Toggles a favourite; with favorite_category_id: adds to or moves into that folder, or removes when already there. */
  JsonObject changeFavorite(Req q) {
    Member m = need(q);
    Product p = product(q.s("product_id"));
    Fav f = m.fav(p.id);
    int folder = folderId(m, q.s("favorite_category_id"));
    boolean favorite = f == null || (!q.s("favorite_category_id").isEmpty() && f.folder != folder);
    if (favorite) addOrMove(m, p.id, folder);
    else m.favs.remove(f);
    return Json.obj("count", likes(p), "favorite", favorite, "my_count", m.favs.size());
  }

  /** Compare sheet: {"favorites":[{"product_id","favorite_category_id",...}]} added or moved. */
  JsonObject addFavorites(Req q) {
    Member m = need(q);
    if (Json.array(q.json, "favorites").isEmpty()) throw fail(400, "商品が指定されていません");
    for (JsonElement e : Json.array(q.json, "favorites")) {
      addOrMove(m, product(Json.str(e.getAsJsonObject(), "product_id")).id, folderId(m, Json.str(e.getAsJsonObject(), "favorite_category_id")));
    }
    return Json.obj("status", true);
  }

  /** The favourites kept on the device before login: products (list or comma text) not yet favourites are added. */
  JsonObject addBulkFavorites(Req q) {
    Member m = need(q);
    List<Integer> ids = ints(q, "products", "product_ids", "productIdsString");
    if (ids.isEmpty()) throw fail(400, "商品が指定されていません");
    int folder = folderId(m, q.s("favorite_category_id"));
    ids.stream().filter(id -> get(id) != null && m.fav(id) == null).forEach(id -> addOrMove(m, id, folder));
    return Json.obj("status", true);
  }

  JsonObject availableIncluded(Req q) {
    return Json.obj("included", ints(q, "products", "product_ids", "productIdsString").stream().map(this::get).anyMatch(p -> p != null && !p.rented));
  }

  /** The member's folders with items ("未分類", id 0, when some favourites have none); product_id narrows to its folder. */
  JsonObject categories(Req q) {
    Member m = need(q);
    String productId = q.s("product_id");
    Map<Integer, String> folders = new LinkedHashMap<>();
    if (m.favs.stream().anyMatch(f -> f.folder == 0)) folders.put(0, "未分類");
    folders.putAll(m.folders);
    List<Fav> newest = m.favs.stream().sorted(Comparator.comparingLong(f -> -f.time)).toList();
    List<JsonObject> cats = new ArrayList<>();
    folders.forEach((id, name) -> {
      List<JsonObject> items = newest.stream().filter(f -> f.folder == id && (productId.isEmpty() || productId.equals("" + f.product)))
          .map(f -> Json.obj("favorite_id", f.id, "favorite_category_id", f.folder, "product_id", "" + f.product, "member_id", m.id,
              "category", get(f.product).cat, "category_name", title("categories", get(f.product).cat), "column_count", 2,
              "img_url_list", img(get(f.product)), "link_url", "main/favorite", "regist_time", date(f.time))).toList();
      if (productId.isEmpty() || !items.isEmpty()) cats.add(Json.obj("id", id, "name", name, "items", items,
          "count", items.size(), "thumb_url", items.isEmpty() ? "" : Json.str(items.get(0), "img_url_list")));
    });
    return Json.obj("cats", cats, "cnt", m.favs.size(), "no_fav_thumbnail_url", "{base}/img/no_fav.png",
        "show_all_thumbnail_url", newest.isEmpty() ? "" : img(get(newest.get(0).product)));
  }

  JsonObject createCategory(Req q) {
    Member m = need(q);
    String name = q.s("category_name", "categoryName").trim();
    if (name.isEmpty()) throw fail(400, "フォルダ名を入力してください");
    if (name.length() > 20) throw fail(400, "フォルダ名は20文字以内で入力してください");
    if (m.folders.containsValue(name)) throw fail(400, "同じ名前のフォルダがあります");
    m.folders.put(++nextId, name);
    return Json.obj("id", nextId);
  }

  /** Deletes the folders only: their favourites stay, without a folder ("with bags" is delete_products first). */
  JsonObject deleteCategories(Req q) {
    Member m = need(q);
    List<Integer> ids = ints(q, "favorite_category_id_list", "categoryIdList");
    if (ids.isEmpty()) throw fail(400, "フォルダが指定されていません");
    if (!m.folders.keySet().containsAll(ids)) throw fail(404, "フォルダが見つかりません");
    ids.forEach(m.folders::remove);
    m.favs.stream().filter(f -> ids.contains(f.folder)).forEach(f -> f.folder = 0);
    return Json.obj("status", 0, "errmsg", "");
  }

  JsonObject deleteProducts(Req q) {
    Member m = need(q);
    List<Integer> ids = ints(q, "favorite_product_id_list", "productIdList");
    if (ids.isEmpty()) throw fail(400, "商品が指定されていません");
    if (!m.favs.removeIf(f -> ids.contains(f.product))) throw fail(404, "お気に入りに登録されていない商品です");
    return Json.obj("id", ids.get(0));
  }

  JsonObject moveProducts(Req q) {
    Member m = need(q);
    int folder = folderId(m, q.s("favorite_category_id", "categoryId"));
    List<Integer> ids = ints(q, "favorite_product_id_list", "productIdList");
    if (ids.isEmpty()) throw fail(400, "商品が指定されていません");
    ids.forEach(id -> product("" + id));
    ids.forEach(id -> addOrMove(m, id, folder));
    return Json.obj("status", 0, "errmsg", "");
  }

  // ---- swipe cards, coordinates, questions ----

  JsonObject swipeCards(Req q) {
    return productList(Json.array(seed, "swipe_products").asList().stream().map(id -> product(id.getAsString()))
        .filter(p -> q.member == null || !q.member.swiped.contains("p" + p.id)).toList(), q.member);
  }

  /** Records the swipe; a like also adds the favourite and says whether the bag can be rented now (the match screen). */
  JsonObject swipeProduct(Req q, boolean like) {
    Member m = need(q);
    Product p = product(q.s("product_id"));
    m.swiped.add("p" + p.id);
    if (like && m.fav(p.id) == null) addOrMove(m, p.id, 0);
    return like ? Json.obj("status", 1, "rentable", !p.rented) : Json.obj("status", 1);
  }

  JsonObject coordinateCards(Req q) {
    return Json.obj("status", 0, "errmsg", "", "card_list", coordinates.stream()
        .filter(c -> q.member == null || !q.member.swiped.contains("c" + Json.str(c, "photo_id")))
        .map(c -> Json.obj("photo_id", Json.str(c, "photo_id"), "my_favorite_cnt", Json.str(c, "likes"),
            "coordinates_img_url", Json.str(c, "coordinates_img_url"), "coordinates_text", Json.str(c, "coordinates_text"))).toList());
  }

  JsonObject swipeCoordinate(Req q, boolean like) {
    Member m = need(q);
    String id = q.s("photo_id");
    JsonObject c = coordinates.stream().filter(x -> Json.str(x, "photo_id").equals(id)).findFirst()
        .orElseThrow(() -> fail(404, "コーディネートが見つかりません: " + id));
    m.swiped.add("c" + id);
    if (like) c.addProperty("likes", Json.num(c, "likes") + 1);
    return Json.obj("status", "1", "photo_id", id, "my_favorite_cnt", Json.str(c, "likes"));
  }

  JsonObject rentalHistory(Req q) {
    return productList(need(q).rentals.stream().map(this::get).toList(), q.member);
  }

  JsonObject postCoordinate(Req q) {
    Member m = need(q);
    if (q.s("coordinate_img_url").isEmpty()) throw fail(400, "画像が指定されていません");
    if (!q.s("tag_product_id").isEmpty()) product(q.s("tag_product_id"));
    JsonObject c = Json.obj("photo_id", "" + (++nextId), "likes", 0, "member_id", m.id, "posted_at", now(),
        "coordinates_img_url", q.s("coordinate_img_url"), "coordinates_text", q.s("coordinate_detail"));
    for (String k : List.of("tag_product_id", "tag_x", "tag_y", "screen_width", "coordinate_tag_list")) c.addProperty(k, q.s(k));
    coordinates.add(c);
    return Json.obj("status", "1", "coordinate_id", "" + nextId, "share_url", "{base}/coordinate/detail/" + nextId);
  }

  /** The seed's questionnaire; cards the member answered yes to (the app sends yes as 2, no as 1) come back selected. */
  JsonObject questionList(Req q) {
    JsonObject qs = merge(Json.object(seed, "questions"), Json.obj("status", 0, "errmsg", "", "skip", false));
    for (JsonElement e : Json.array(qs, "question_card_list")) {
      JsonObject answer = q.member == null ? null : q.member.answers.get(Json.str(e.getAsJsonObject(), "question_id"));
      e.getAsJsonObject().addProperty("selected_yes", answer != null && Json.str(answer, "answer").equals("2"));
    }
    return qs;
  }

  /** answer_list: {"list id": [{"question_list_id","question_id","answer","attributes"}]}; every question must exist. */
  JsonObject updateAnswers(Req q) {
    Member m = need(q);
    JsonElement parsed = Json.parse(q.s("answer_list"));
    Map<String, JsonObject> answers = new LinkedHashMap<>();
    if (parsed == null || !parsed.isJsonObject()) throw fail(400, "回答の形式が正しくありません");
    for (JsonElement group : parsed.getAsJsonObject().asMap().values()) {
      for (JsonElement a : group.isJsonArray() ? group.getAsJsonArray() : new JsonArray()) {
        String id = a.isJsonObject() ? Json.str(a.getAsJsonObject(), "question_id") : "";
        if (id.isEmpty() || !Json.object(seed, "questions").toString().contains("\"question_id\":\"" + id + "\"")) throw fail(400, "不明な質問です: " + id);
        answers.put(id, a.getAsJsonObject());
      }
    }
    m.answers.putAll(answers);
    return Json.obj("next_page", Json.object(Json.object(seed, "questions"), "next_page"));
  }

  // ---- search, recommend, image search ----

  static JsonObject param(JsonObject o, String description, String thumbnail, boolean favorite) {
    return Json.obj("id", Json.str(o, "id"), "title", Json.str(o, "title"), "description", description, "thumbnail", thumbnail, "favorite", favorite);
  }

  List<JsonObject> params(String table) {
    return Json.array(seed, table).asList().stream().map(e -> param(e.getAsJsonObject(),
        Json.str(e.getAsJsonObject(), table.equals("tags") ? "id" : "description"), "", false)).toList();
  }

  /** Brands carry the member's favourite flags; tags carry their id as description (the tag's product list). */
  JsonObject searchParams(Req q) {
    Map<Integer, Integer> brandLikes = new HashMap<>();
    products.forEach(p -> brandLikes.merge(p.brand, likes(p), Integer::sum));
    List<JsonObject> brands = Json.array(seed, "brands").asList().stream().map(JsonElement::getAsJsonObject).map(b -> param(b,
        Json.str(b, "kana"), "{base}/img/brand" + Json.str(b, "id") + ".jpg", q.member != null && q.member.favBrands.contains(Json.num(b, "id")))).toList();
    List<String> keywords = Json.array(seed, "popular_keywords").asList().stream().map(JsonElement::getAsString).toList();
    return Json.obj("search_brand_params", brands, "popular_brand_params", brands.stream()
            .sorted(Comparator.comparingInt(b -> -brandLikes.getOrDefault(Json.num(b, "id"), 0))).limit(4).toList(),
        "search_category_params", params("categories"), "search_color_params", params("colors"),
        "search_size_params", params("sizes"), "search_weight_params", params("weights"), "search_tags", params("tags"),
        "search_scene_params", params("scenes"), "search_popular_keywords", keywords.stream()
            .map(k -> param(Json.obj("id", "" + (keywords.indexOf(k) + 1), "title", k), "", "", false)).toList(),
        "search_suggest_keywords", products.stream().map(p -> param(Json.obj("id", "" + p.id, "title", p.name), "", "", false)).toList());
  }

  JsonObject changeFavoriteBrand(Req q) {
    Member m = need(q);
    int brand = num(q.s("brand_id", "id", "search_brand"), -1);
    if (title("brands", brand).isEmpty()) throw fail(404, "ブランドが見つかりません: " + q.s("brand_id", "id", "search_brand"));
    boolean favorite = m.favBrands.add(brand) || !m.favBrands.remove(brand);
    return Json.obj("count", members.stream().filter(x -> x.favBrands.contains(brand)).count(), "favorite", favorite, "my_count", m.favBrands.size());
  }

  /** The AWS recommend stand-in: bags similar to itemId, ids as numbers (AwsRecommendProductInfo). */
  JsonObject recommendSimilar(Req q) {
    if (q.s("itemId", "item_id", "product_id").isEmpty()) throw fail(400, "itemId がありません");
    Member m = q.member != null ? q.member : member(q.s("userId", "user_id"));
    Product p = get(num(q.s("itemId", "item_id", "product_id"), -1));
    return Json.obj("products", (p == null ? List.<Product>of() : similar(p)).stream().map(o -> Json.obj("product_id", o.id, "brand_id", o.brand,
        "category_id", o.cat, "series", "", "product_name", o.name, "color", title("colors", o.color), "main_img", img(o),
        "thumbnail_img", img(o), "brand_name", title("brands", o.brand), "my_favorite", m != null && m.fav(o.id) != null ? 1 : 0)).toList());
  }

  /** The similar-bag image API stand-in: tags from the picture's mean colour and its shape; not a picture: code 400. */
  JsonObject imageSearch(Req q, byte[] raw) {
    BufferedImage image = null, mean = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    try {
      image = ImageIO.read(new ByteArrayInputStream(q.files.isEmpty() ? raw : q.files.getOrDefault("image", q.files.values().iterator().next())));
    } catch (IOException | RuntimeException ignored) {
      // not a picture
    }
    if (image == null) throw new Fail(400, "not a picture", Json.obj("code", 400, "tags", List.of()));
    mean.getGraphics().drawImage(image.getScaledInstance(1, 1, java.awt.Image.SCALE_AREA_AVERAGING), 0, 0, null);
    int rgb = mean.getRGB(0, 0), w = image.getWidth(), h = image.getHeight();
    String color = Json.array(seed, "colors").asList().stream().map(JsonElement::getAsJsonObject).min(Comparator.comparingInt(c -> {
      int d = 0, ref = Integer.parseInt(Json.str(c, "rgb"), 16);
      for (int shift = 0; shift < 24; shift += 8) d += (int) Math.pow(((ref >> shift) & 255) - ((rgb >> shift) & 255), 2);
      return d;
    })).map(c -> Json.str(c, "title")).orElse("");
    return Json.obj("code", 200, "tags", List.of(color, w * 5 > h * 6 ? "ショルダー" : h * 5 > w * 6 ? "トート" : "ハンド"));
  }

  /** A 60x40 picture for an image URL: a product's in its colour, others grey. */
  byte[] picture(String path) {
    Product p = path.matches(".*img/p\\d+\\..*") ? get(num(path.replaceAll(".*img/p(\\d+)\\..*", "$1"), -1)) : null;
    BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
    int rgb = p == null ? 0x999999 : Integer.parseInt(Json.str(find("colors", p.color), "rgb"), 16);
    for (int i = 0; i < 2400; i++) img.setRGB(i % 60, i / 60, rgb);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(img, path.matches("(?i).*\\.jpe?g$") ? "jpg" : "png", out);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return out.toByteArray();
  }

  // ---- uploads ----

  /**
   * Multipart picture uploads of the web pages (talk, purchase, verification, settings, wishlist, taken pictures): the
   * stored picture's URL and file name, and the wishlist_id it came with.
   */
  JsonObject upload(Req q) {
    Member m = member(q.s("member_id"));
    if (q.files.isEmpty()) throw fail(400, "画像がありません");
    if (m == null) throw fail(403, "会員が見つかりません");
    String path = "";
    for (Map.Entry<String, byte[]> f : q.files.entrySet()) {
      files.put(path = "/uploads/" + (++nextId) + "/" + q.s(f.getKey()).replaceAll("[^A-Za-z0-9._-]", "_"), f.getValue());
    }
    return Json.obj("status", "ok", "member_id", m.id, "img_url", "{base}" + path, "file_name", path.substring(path.lastIndexOf('/') + 1),
        "wishlist_id", q.s("wishlist_id"));
  }

  // ---- AWS (Cognito Identity, S3) ----

  /** Identity id to its pool, and the access keys issued to identities. */
  transient Map<String, String> identities = new HashMap<>();
  transient Set<String> accessKeys = new HashSet<>();

  /** Cognito Identity (X-Amz-Target AWSCognitoIdentityService.X): GetId gives a new identity of a seeded pool, GetCredentialsForIdentity its keys. */
  JsonObject cognito(String target, Req q) {
    JsonObject aws = Json.object(seed, "aws");
    String action = target.substring(target.lastIndexOf('.') + 1), pool = q.s("IdentityPoolId"), id = q.s("IdentityId");
    if (action.equals("GetId") && Json.array(aws, "identity_pools").contains(new JsonPrimitive(pool))) {
      identities.put(id = Json.str(aws, "region") + ":" + UUID.randomUUID(), pool);
      return Json.obj("IdentityId", id);
    }
    if (action.equals("GetCredentialsForIdentity") && identities.containsKey(id)) {
      String key = "ASIA" + newToken().substring(0, 16).toUpperCase(Locale.ROOT);
      accessKeys.add(key);
      return Json.obj("IdentityId", id, "Credentials", Json.obj("AccessKeyId", key, "SecretKey", newToken(),
          "SessionToken", newToken(), "Expiration", System.currentTimeMillis() / 1000 + Json.num(aws, "credential_seconds")));
    }
    String message = "not found: " + action + " " + pool + id;
    throw new Fail(400, message, Json.obj("__type", "ResourceNotFoundException", "message", message));
  }

  /**
   * S3 PutObject signed with keys that Cognito issued: keeps the object at its path (a streaming-signed body's
   * aws-chunked framing removed); returns the MD5 hex the SDK checks the ETag against, or null when the key is unknown.
   */
  String putObject(String path, byte[] data, Map<String, String> headers) {
    // Real S3 verifies the whole Signature Version 4 signature and rejects a mismatch with a 403
    // error. This stub only reads the access key id from the Credential part of the authorization
    // header. It accepts the request whenever Cognito issued that key, whatever the signature,
    // date or region in the header say.
    java.util.regex.Matcher key = java.util.regex.Pattern.compile("Credential=([^/]+)/").matcher(headers.getOrDefault("authorization", ""));
    // S3 answers an access key it does not know with an error reply (InvalidAccessKeyId). Here the
    // method returns null and stores nothing.
    if (!key.find() || !accessKeys.contains(key.group(1))) return null;
    if (headers.getOrDefault("x-amz-content-sha256", "").startsWith("STREAMING-")) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (int pos = 0, size = 1; size > 0; ) {
        int eol = new String(data, pos, data.length - pos, StandardCharsets.ISO_8859_1).indexOf("\r\n") + pos;
        // Each aws-chunked chunk header is the chunk size in hex, optionally followed by
        // ";chunk-signature=…". S3 checks every chunk signature against the one before it. This
        // stub keeps only the size in front of the first semicolon and drops the signature
        // unchecked. The loop ends at the zero-size last chunk, so any trailing checksum headers
        // after it are neither read nor checked, unlike S3.
        size = Integer.parseInt(new String(data, pos, eol - pos, StandardCharsets.ISO_8859_1).split(";")[0], 16);
        out.write(data, eol + 2, size);
        pos = eol + 2 + size + 2;
      }
      data = out.toByteArray();
    }
    files.put(path, data);
    try {
      return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
