// Stands in for the workspace's file-sharing server: a small HTTP server (JDK com.sun.net.httpserver) with the
// public auth checks, OAuth sign-in page and token endpoint, token revocation, the pfv2 REST API, push-device
// registration and the annotations API, over the in-memory state of Store. Runs in the test JVM or alone (main).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import stub.server.Store.ApiError;
import stub.server.Store.Node;
import stub.server.Store.OAuthError;
import stub.server.Store.User;

/**
 * Start with {@code StandInServer.start(SeedData.sample())}; {@link #url()} is the server base URL
 * ("http://127.0.0.1:port/"), the REST API is under {@code url() + "pfv2/api/"} (the annotations API too).
 */
public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Set<String> failingDownloads = ConcurrentHashMap.newKeySet();
    private final Set<String> heldDownloads = ConcurrentHashMap.newKeySet();

    private StandInServer(SeedData seed) throws IOException {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            final Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        store.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static StandInServer start(SeedData seed) throws IOException {
        final StandInServer server = new StandInServer(seed);
        server.http.start();
        return server;
    }

    /** Base URL with a trailing slash, e.g. "http://127.0.0.1:41234/". */
    public String url() { return store.baseUrl; }

    /** "127.0.0.1:port": what a user types as server (without scheme). */
    public String host() { return "127.0.0.1:" + port(); }

    public int port() { return http.getAddress().getPort(); }

    public SeedData seed() { return store.seed; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // --- inspection for tests ----------------------------------------------------------------

    /** Runs a read or change on the live state under the server's lock. */
    public <T> T inspect(Function<Store, T> action) {
        synchronized (store) {
            return action.apply(store);
        }
    }

    public byte[] fileBytes(String itemId) { return inspect(s -> s.node(itemId).data.clone()); }

    public List<String> childNames(String folderId) {
        return inspect(s -> {
            final List<String> names = new ArrayList<>();
            s.children(s.node(folderId)).forEach(n -> names.add(n.name));
            return names;
        });
    }

    /** Push tokens (base64 as sent) registered for a user. */
    public List<String> deviceTokens(String login) {
        return inspect(s -> new ArrayList<>(s.devices.getOrDefault(s.userByLogin(login).id, new LinkedHashMap<>()).keySet()));
    }

    /** Makes every issued access token expire now (the next call gets 401 and the app refreshes). */
    public void expireAccessTokens() { inspect(s -> { s.accessTokens.values().forEach(t -> t.expiresAt = 0); return null; }); }

    /** A member creates and uploads a new file in a folder, as the REST create and upload calls do; returns its id. */
    public String uploadAs(String login, String folderId, String name, byte[] bytes) {
        return inspect(s -> {
            final JsonObject body = new JsonObject();
            body.addProperty("name", name);
            final Node n = s.create(s.userByLogin(login), folderId, body).get(0);
            s.upload(s.userByLogin(login), n.id, null, bytes);
            return n.id;
        });
    }

    /** Makes a sharing inactive with an end date passed a day ago (an expired sharing). */
    public void expireSharing(String id) {
        inspect(s -> {
            s.sharings.get(id).active = false;
            s.sharings.get(id).options.addProperty("sharingEndDate", Store.iso(Instant.now().minusSeconds(86_400)));
            return null;
        });
    }

    /** Makes downloads of an item's content and previews answer 500 (fail true) or work again (fail false). */
    public void failDownloads(String itemId, boolean fail) {
        if (fail) failingDownloads.add(itemId); else failingDownloads.remove(itemId);
    }

    /** Makes downloads of an item's content and previews wait (up to 10 s) until released (hold false). */
    public void holdDownloads(String itemId, boolean hold) {
        synchronized (heldDownloads) {
            if (hold) heldDownloads.add(itemId); else heldDownloads.remove(itemId);
            heldDownloads.notifyAll();
        }
    }

    public boolean passwordChangeRequested(String login) { return inspect(s -> s.userByLogin(login).passwordChangeRequested); }

    // --- HTTP --------------------------------------------------------------------------------

    private static final class Request {
        HttpExchange ex;
        String method;
        String[] seg;
        Map<String, String> q;
        byte[] body;

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        JsonElement json() {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw Store.malformed("Malformed JSON body");
            }
        }

        JsonObject obj() {
            final JsonElement e = json();
            if (!e.isJsonObject()) throw Store.malformed("JSON object expected");
            return e.getAsJsonObject();
        }

        boolean is(String m, int n, String... parts) {
            if (!method.equals(m) && !(m.equals("PUT") && method.equals("PATCH")) || seg.length != n) return false;
            for (int i = 0; i < parts.length; i++) if (parts[i] != null && !parts[i].equals(seg[i])) return false;
            return true;
        }
    }

    private void handle(HttpExchange ex) {
        try {
            final Request r = new Request();
            r.ex = ex;
            r.method = ex.getRequestMethod().toUpperCase();
            r.q = query(ex.getRequestURI().getRawQuery());
            r.body = ex.getRequestBody().readAllBytes();
            final String path = ex.getRequestURI().getPath();
            try {
                synchronized (store) {
                    if (path.startsWith("/pfv2/api/")) {
                        r.seg = split(path.substring("/pfv2/api/".length()));
                        api(r);
                    } else if (path.startsWith("/auth/")) {
                        r.seg = split(path.substring("/auth/".length()));
                        auth(r);
                    } else if (path.equals("/push-notif/api/device") && r.method.equals("POST")) {
                        store.registerDevice(bearer(r), r.obj());
                        send(ex, 204, null, null);
                    } else {
                        throw Store.notFound("Resource " + path);
                    }
                }
            } catch (ApiError e) {
                final JsonObject body = e.body();
                if (e.status == 401) {
                    body.addProperty("error", "invalid_token");
                    body.addProperty("error_description", e.getMessage());
                    ex.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\"");
                }
                json(ex, e.status, body);
            } catch (OAuthError e) {
                final JsonObject body = new JsonObject();
                body.addProperty("error", e.error);
                body.addProperty("error_description", e.getMessage());
                json(ex, e.status, body);
            } catch (RuntimeException e) {
                json(ex, 500, new ApiError(500, "000", String.valueOf(e)).body());
            }
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    // --- /auth ---------------------------------------------------------------------------------

    private void auth(Request r) throws IOException {
        final SeedData seed = store.seed;
        if (r.is("GET", 2, "public", "noop")) {
            json(r.ex, 200, new JsonObject());
        } else if (r.is("GET", 3, "public", "ws")) {
            if (!r.seg[2].equalsIgnoreCase(seed.workspace)) throw Store.notFound("Workspace " + r.seg[2]);
            final JsonObject o = new JsonObject();
            o.addProperty("name", seed.workspace);
            json(r.ex, 200, o);
        } else if (r.is("GET", 2, "oauth", "authorize") || r.is("POST", 2, "oauth", "authorize")) {
            authorize(r);
        } else if (r.is("POST", 2, "oauth", "token")) {
            token(r);
        } else if (r.is("DELETE", 2, "api", "tokens")) {
            final String h = r.header("Authorization");
            if (h == null || !h.startsWith("Bearer ") || !store.revoke(h.substring(7).trim())) throw new ApiError(401, "150", "Unknown token");
            send(r.ex, 204, null, null);
        } else if (r.is("GET", 3, "api", "password", "change")) {
            bearer(r).passwordChangeRequested = true;
            send(r.ex, 204, null, null);
        } else {
            throw Store.notFound("Resource /auth/" + String.join("/", r.seg));
        }
    }

    private void authorize(Request r) throws IOException {
        final SeedData seed = store.seed;
        final Map<String, String> p = new LinkedHashMap<>(r.q);
        if (r.method.equals("POST")) p.putAll(query(new String(r.body, StandardCharsets.UTF_8)));
        String problem = null;
        if (!seed.clientId.equals(p.get("client_id"))) problem = "Unknown client";
        else if (!seed.redirectUri.equals(p.get("redirect_uri"))) problem = "Redirect URI not allowed";
        else if (!"code".equals(p.getOrDefault("response_type", "code"))) problem = "Unsupported response type";
        else if (p.get("workspace") != null && !seed.workspace.equalsIgnoreCase(p.get("workspace"))) problem = "Unknown workspace";
        if (problem != null) {
            html(r.ex, 400, "<h1>" + esc(problem) + "</h1>");
            return;
        }
        String error = "";
        if (r.method.equals("POST")) {
            final User user = store.checkPassword(p.get("login"), p.getOrDefault("password", ""));
            if (user != null) {
                final String code = store.createCode(user, seed.clientId, seed.redirectUri);
                String location = seed.redirectUri + (seed.redirectUri.contains("?") ? "&" : "?") + "code=" + enc(code);
                if (p.get("state") != null) location += "&state=" + enc(p.get("state"));
                r.ex.getResponseHeaders().set("Location", location);
                send(r.ex, 302, null, null);
                return;
            }
            error = "<p id=\"error\" class=\"error\">Invalid login or password</p>";
        }
        final StringBuilder hidden = new StringBuilder();
        for (String k : new String[] {"workspace", "client_id", "redirect_uri", "response_type", "state", "hideToolbar"}) {
            if (p.get(k) != null) hidden.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(p.get(k))).append("\">");
        }
        html(r.ex, 200, "<h1>Sign in to " + esc(seed.workspace) + "</h1>" + error
                + "<form id=\"login-form\" method=\"post\" action=\"/auth/oauth/authorize\">" + hidden
                + "<label>Login <input id=\"login\" name=\"login\" type=\"text\" value=\"" + esc(p.getOrDefault("login", "")) + "\"></label>"
                + "<label>Password <input id=\"password\" name=\"password\" type=\"password\"></label>"
                + "<button id=\"submit\" type=\"submit\">Sign in</button></form>");
    }

    private void token(Request r) throws IOException {
        final SeedData seed = store.seed;
        final Map<String, String> form = query(new String(r.body, StandardCharsets.UTF_8));
        String clientId = form.get("client_id");
        String secret = form.get("client_secret");
        final String basic = r.header("Authorization");
        if (basic != null && basic.regionMatches(true, 0, "Basic ", 0, 6)) {
            final String decoded = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8);
            final int colon = decoded.indexOf(':');
            clientId = URLDecoder.decode(decoded.substring(0, Math.max(colon, 0)), StandardCharsets.UTF_8);
            secret = URLDecoder.decode(decoded.substring(colon + 1), StandardCharsets.UTF_8);
        }
        if (!seed.clientId.equals(clientId) || !seed.clientSecret.equals(secret)) {
            throw new OAuthError(401, "invalid_client", "Client authentication failed");
        }
        final String grant = form.getOrDefault("grant_type", "");
        if (grant.equals("authorization_code")) {
            json(r.ex, 200, store.exchangeCode(form.get("code"), form.get("redirect_uri"), clientId));
        } else if (grant.equals("refresh_token")) {
            json(r.ex, 200, store.refresh(form.get("refresh_token"), clientId));
        } else {
            throw new OAuthError(400, "unsupported_grant_type", "Unsupported grant type " + grant);
        }
    }

    private User bearer(Request r) {
        final String clientId = r.header("X-Client-ID");
        if (clientId != null && !clientId.equals(store.seed.clientId)) throw new ApiError(401, "150", "Unknown client " + clientId);
        final String h = r.header("Authorization");
        final User user = h != null && h.startsWith("Bearer ") ? store.bearer(h.substring(7).trim()) : null;
        if (user == null) throw new ApiError(401, "150", h == null ? "Authentication required" : "Invalid or expired access token");
        return user;
    }

    /** Bearer, or an item token ("Authorization: Token t") for that item and action. */
    private User bearerOrItemToken(Request r, String itemId, String action) {
        final String h = r.header("Authorization");
        if (h != null && h.startsWith("Token ")) {
            final User user = store.itemToken(h.substring(6).trim(), itemId, action);
            if (user == null) throw new ApiError(401, "150", "Invalid item token");
            return user;
        }
        return bearer(r);
    }

    // --- /pfv2/api ---------------------------------------------------------------------------

    private void api(Request r) throws IOException {
        final String[] s = r.seg;
        final Map<String, String> q = r.q;
        if (r.method.equals("GET") && s.length >= 2 && s[0].equals("items")
                && (s.length == 2 ? accepts(r, "octet-stream") : s[2].equals("previews") || s[2].equals("rawpreview"))) {
            synchronized (heldDownloads) {
                final long end = System.currentTimeMillis() + 10_000;
                while (heldDownloads.contains(s[1]) && System.currentTimeMillis() < end) {
                    try {
                        heldDownloads.wait(100);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new ApiError(503, "000", "Server stopping");
                    }
                }
            }
            if (failingDownloads.contains(s[1])) throw new ApiError(500, "000", "Download failed: " + s[1]);
        }
        // item download / upload may use an item token instead of the bearer
        if (s.length == 2 && s[0].equals("items") && (r.method.equals("GET") && accepts(r, "octet-stream") || isUpload(r))) {
            final User me = bearerOrItemToken(r, s[1], r.method.equals("GET") ? "DOWNLOAD" : "UPLOAD");
            if (r.method.equals("GET")) {
                final Node n = store.readable(me, s[1]);
                if (n.isDir()) throw new ApiError(400, "011", "Not a file: " + n.id);
                r.ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + n.name.replace("\"", "") + "\"");
                r.ex.getResponseHeaders().set("ETag", "\"" + Media.digest("SHA-1", n.data) + "\"");
                send(r.ex, 200, n.contentType, n.data);
            } else {
                final Long offset = q.get("offset") == null ? null : Long.valueOf(q.get("offset"));
                json(r, 200, store.item(me, store.upload(me, s[1], offset, r.body)));
            }
            return;
        }
        final User me = bearer(r);
        if (r.is("GET", 2, "users", "me")) {
            json(r, 200, store.me(me, q.get("configuration"), "true".equals(q.get("collaborativeItems"))));
        } else if (r.is("GET", 1, "logout")) {
            send(r.ex, 204, null, null);
        } else if (r.is("GET", 1, "favorite-items")) {
            final List<Node> list = store.favorites(me);
            Store.sortItems(list, "name", "asc");
            json(r, 200, collection(store.items(me, page(r, list)), "@=items", "/items/{id}"));
        } else if (r.is("GET", 1, "items")) {
            json(r, 200, collection(store.items(me, store.byType(me, q.get("type"))), "@=items", "/items/{id}"));
        } else if (r.is("GET", 2, "items")) {
            json(r, 200, store.item(me, store.readable(me, s[1])));
        } else if (r.is("GET", 3, "items", null, "children")) {
            final Node parent = store.readable(me, s[1]);
            if (!parent.isDir()) throw new ApiError(400, "001", "Not a folder: " + s[1]);
            final List<Node> list = store.children(parent);
            Store.sortItems(list, q.get("sort"), q.get("order"));
            final JsonObject o = collection(store.items(me, page(r, list)), "@=items", "/items/{id}");
            o.addProperty("@parent", "/items/" + parent.id);
            json(r, 200, o);
        } else if (r.is("GET", 3, "items", null, "folder-tree")) {
            // the folder itself, then its folders at any depth (the app lists the children of each)
            final List<Node> folders = new ArrayList<>(List.of(store.readable(me, s[1])));
            for (Node n : store.descendants(folders.get(0))) if (n.isDir()) folders.add(n);
            json(r, 200, collection(store.items(me, folders), "@=items", "/items/{id}"));
        } else if (r.is("GET", 3, "items", null, "path")) {
            json(r, 200, collection(store.items(me, store.path(store.readable(me, s[1]))), "@=items", "/items/{id}"));
        } else if (r.is("GET", 3, "items", null, "additional-infos")) {
            json(r, 200, store.additionalInfo(me, store.readable(me, s[1])));
        } else if (r.is("GET", 3, "items", null, "rawpreview")) {
            final Object[] bytes = store.rawPreview(store.readable(me, s[1]));
            if (bytes == null) throw Store.notFound("Preview of " + s[1]);
            send(r.ex, 200, (String) bytes[1], (byte[]) bytes[0]);
        } else if (r.is("GET", 5, "items", null, "previews")) {
            final Object[] bytes = store.previewBytes(store.readable(me, s[1]), s[3], s[4]);
            if (bytes == null) throw Store.notFound("Preview " + s[3] + "/" + s[4] + " of " + s[1]);
            send(r.ex, 200, (String) bytes[1], (byte[]) bytes[0]);
        } else if (r.is("POST", 1, "items")) {
            final List<Node> list = new ArrayList<>();
            for (String id : Store.strings(r.obj(), "ids")) {
                final Node n = store.nodes.get(id);
                if (n != null && store.canRead(me, n)) list.add(n);
            }
            json(r, 200, collection(store.items(me, page(r, list)), "@=items", "/items/{id}"));
        } else if (r.is("POST", 2, "items", "children")) {
            final List<Node> list = new ArrayList<>();
            for (String id : Store.strings(r.obj(), "parentIds")) {
                final List<Node> children = store.children(store.readable(me, id));
                Store.sortItems(children, "name", "asc");
                list.addAll(children);
            }
            json(r, 200, collection(store.items(me, page(r, list)), "@=items", "/items/{id}"));
        } else if (r.is("POST", 2, "items", "tokens")) {
            json(r, 200, store.createItemTokens(me, r.obj()));
        } else if (r.is("POST", 2, "items", "delete")) {
            final JsonArray ids = new JsonArray();
            store.delete(me, Store.strings(r.obj(), "ids")).forEach(ids::add);
            final JsonObject o = new JsonObject();
            o.add("ids", ids);
            json(r, 200, o);
        } else if (r.is("POST", 2, "items")) {
            json(r, 201, collection(store.items(me, store.create(me, s[1], r.obj())), "@=items", "/items/{id}"));
        } else if (r.is("PUT", 2, "items")) {
            json(r, 200, store.item(me, store.update(me, s[1], r.obj())));
        } else if (r.is("GET", 2, "search", "items")) {
            final List<Node> found = store.search(me, q.get("q"), q.get("in"), q.get("folderId"), instant(q.get("after")),
                    instant(q.get("before")), q.get("type"));
            final JsonArray results = new JsonArray();
            for (Node n : page(r, found)) {
                final JsonObject hit = new JsonObject();
                hit.add("$item", store.item(me, n));
                results.add(hit);
            }
            json(r, 200, collection(results, "@=items", "/items/{id}"));
        } else if (r.is("GET", 2, "v1", "sharings")) {
            final JsonArray list = new JsonArray();
            page(r, Collab.listSharings(store, me, q)).forEach(sh -> list.add(Collab.sharing(store, me, sh)));
            json(r, 200, collection(list, null, null));
        } else if (r.is("POST", 2, "v1", "sharings")) {
            json(r, 201, Collab.sharing(store, me, Collab.createSharing(store, me, r.obj())));
        } else if (r.is("PUT", 3, "v1", "sharings")) {
            json(r, 200, Collab.sharing(store, me, Collab.updateSharing(store, me, s[2], r.obj())));
        } else if (r.is("GET", 3, "activities", "sharing", "lastUploadOnCollaborative")) {
            final JsonArray list = new JsonArray();
            page(r, Collab.events(store, me)).forEach(e -> list.add(Collab.event(store, e)));
            json(r, 200, collection(list, null, null));
        } else if (r.is("GET", 1, "contacts")) {
            final JsonArray list = new JsonArray();
            page(r, Collab.listContacts(store, me, q)).forEach(c -> list.add(Collab.contactJson(store, me, c)));
            final JsonObject o = collection(list, "@=contacts", "/contacts/{id}");
            o.addProperty("@=groups", "/contact-groups?contactId={id}");
            o.addProperty("@=avatar", "/contacts/{id}/avatar");
            json(r, 200, o);
        } else if (r.is("GET", 2, "contacts")) {
            json(r, 200, Collab.contactJson(store, me, Collab.contact(store, me, s[1])));
        } else if (r.is("GET", 3, "contacts", null, "avatar")) {
            final Store.Contact c = Collab.contact(store, me, s[1]);
            send(r.ex, 200, "image/png", Media.avatar(c.firstName, c.lastName));
        } else if (r.is("PUT", 2, "contacts")) {
            json(r, 200, Collab.contactJson(store, me, Collab.updateContact(store, me, s[1], r.obj())));
        } else if (r.is("GET", 1, "contact-groups")) {
            final JsonArray list = new JsonArray();
            page(r, Collab.listGroups(store, q)).forEach(g -> list.add(Collab.group(g)));
            json(r, 200, collection(list, "@=contacts", "/contacts?groupId={id}"));
        } else if (r.is("POST", 1, "annotations")) {
            json(r, 200, Collab.operations(store, me, r.json()));
        } else if (r.is("GET", 3, "items", null, "annotations")) {
            json(r, 200, Collab.itemAnnotations(store, me, s[1]));
        } else if (r.is("PUT", 4, "items", null, "annotations")) {
            json(r, 200, Collab.annotation(Collab.updateAnnotation(store, me, s[1], s[3], r.obj())));
        } else if (r.is("DELETE", 4, "items", null, "annotations")) {
            Collab.deleteAnnotation(store, me, s[1], s[3]);
            send(r.ex, 204, null, null);
        } else if (r.is("GET", 3, "annotations", null, "recipients")) {
            json(r, 200, Collab.recipients(store, me, s[1]));
        } else {
            throw Store.notFound("Resource " + r.method + " /pfv2/api/" + String.join("/", s));
        }
    }

    private static boolean accepts(Request r, String type) {
        final String accept = r.header("Accept");
        return accept != null && accept.contains(type);
    }

    /** PUT/PATCH items/{id} with raw content (not a JSON update body). */
    private static boolean isUpload(Request r) {
        if (!r.method.equals("PUT") && !r.method.equals("PATCH")) return false;
        final String type = r.header("Content-Type");
        return type == null ? r.q.containsKey("offset") : !type.contains("json");
    }

    private static JsonObject collection(JsonArray list, String templateKey, String template) {
        final JsonObject o = new JsonObject();
        o.add("$collection", list);
        if (templateKey != null) o.addProperty(templateKey, template);
        return o;
    }

    /** Cuts one page (position, count) and sets the Link header (first, prev, next, last) as the app parses it. */
    private <T> List<T> page(Request r, List<T> all) {
        final int position;
        final int count;
        try {
            position = Integer.parseInt(r.q.getOrDefault("position", "0"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "306", "Invalid position");
        }
        try {
            count = Integer.parseInt(r.q.getOrDefault("count", String.valueOf(store.seed.defaultPageSize)));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "305", "Invalid count");
        }
        if (position < 0) throw new ApiError(400, "306", "Invalid position");
        if (count <= 0) throw new ApiError(400, "305", "Invalid count");
        final List<String> links = new ArrayList<>();
        links.add(link(r, 0, count, "first"));
        if (position > 0) links.add(link(r, Math.max(0, position - count), count, "prev"));
        if (position + count < all.size()) links.add(link(r, position + count, count, "next"));
        links.add(link(r, all.isEmpty() ? 0 : (all.size() - 1) / count * count, count, "last"));
        r.ex.getResponseHeaders().set("Link", String.join(", ", links));
        return new ArrayList<>(all.subList(Math.min(position, all.size()), Math.min(all.size(), position + count)));
    }

    private static String link(Request r, int position, int count, String rel) {
        final StringBuilder url = new StringBuilder("/").append(String.join("/", encSegments(r.seg))).append('?');
        final Map<String, String> q = new LinkedHashMap<>(r.q);
        q.put("position", String.valueOf(position));
        q.put("count", String.valueOf(count));
        q.forEach((k, v) -> url.append(enc(k)).append('=').append(enc(v)).append('&'));
        url.setLength(url.length() - 1);
        return "<" + url + ">; rel=\"" + rel + "\"";
    }

    private static List<String> encSegments(String[] seg) {
        final List<String> list = new ArrayList<>();
        for (String s : seg) list.add(enc(s).replace("+", "%20"));
        return list;
    }

    private static Instant instant(String s) {
        try {
            return s == null ? null : Instant.parse(s);
        } catch (RuntimeException e) {
            throw new ApiError(400, "224", "Invalid date " + s);
        }
    }

    private static String[] split(String path) {
        final List<String> parts = new ArrayList<>();
        for (String p : path.split("/")) if (!p.isEmpty()) parts.add(p);
        return parts.toArray(new String[0]);
    }

    private static Map<String, String> query(String raw) {
        final Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            final int eq = pair.indexOf('=');
            final String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            final String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.putIfAbsent(k, v);
        }
        return map;
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void json(Request r, int status, JsonElement body) throws IOException {
        final String accept = r.header("Accept");
        final String type = accept != null && accept.contains("+json") ? accept.split(",")[0].trim() : "application/json";
        send(r.ex, status, type + ";charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign in</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        if (body == null || status == 204 || ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the server alone with the sample seed and prints its URL; stops on Ctrl-C. Optional arg: port-less, none. */
    public static void main(String[] args) throws Exception {
        final SeedData seed = SeedData.sample();
        if (args.length > 0) seed.accessTokenSeconds = Long.parseLong(args[0]);
        final StandInServer server = start(seed);
        final SeedData.UserSeed user = seed.mainUser();
        System.out.println("Stand-in server: " + server.url());
        System.out.println("workspace=" + seed.workspace + " login=" + user.login + " password=" + user.password
                + " client_id=" + seed.clientId + " client_secret=" + seed.clientSecret + " redirect_uri=" + seed.redirectUri);
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
