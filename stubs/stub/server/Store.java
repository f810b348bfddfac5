// Stands in for the workspace's file-sharing server: its in-memory state (users, tokens, item tree with file
// bytes, sharings, share events, contacts, groups, push devices, annotations) and the rules applied to it.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** All state of the stand-in server; every public method is called under the store's lock. */
public final class Store {

    static final String FOLDER = "application/vnd.ixlalor.folder";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** REST error in the app's format: {"code":"007","details":{...}} with an HTTP status. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;
        final JsonObject details;

        ApiError(int status, String code, String message) {
            this(status, code, message, null);
        }

        ApiError(int status, String code, String message, JsonObject details) {
            super(message);
            this.status = status;
            this.code = code;
            this.details = details;
        }

        JsonObject body() {
            final JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", getMessage());
            if (details != null) o.add("details", details);
            return o;
        }
    }

    static ApiError notFound(String what) { return new ApiError(404, "007", what + " not found"); }

    static ApiError forbidden(String what) { return new ApiError(403, "009", what); }

    static ApiError malformed(String what) { return new ApiError(400, "008", what); }

    /** OAuth error: {"error":"invalid_grant","error_description":"..."}. */
    static final class OAuthError extends RuntimeException {
        final int status;
        final String error;

        OAuthError(int status, String error, String description) {
            super(description);
            this.status = status;
            this.error = error;
        }
    }

    static final class User {
        String id, login, password, firstName, lastName, email, phone, company, type, language, timeZone;
        boolean mobileAccessBlocked, addressBookEnabled, shareEnabled, watermark, passwordChangeRequested, smsEnabled;
        SeedData.SecureMobile secureMobile;

        String displayName() { return firstName + " " + lastName; }
    }

    static final class Node {
        String id, parentId, name, kind, owner, creator, contentType, description = "";
        byte[] data = new byte[0];
        boolean complete = true, eventSent;
        Instant created, modified;
        String lockId, lockUser;
        Instant lockDate;
        final Set<String> favoriteOf = new HashSet<>();

        boolean isDir() { return !"file".equals(kind); }
    }

    static final class Contact {
        String id, type, firstName, lastName, email, phone = "", address = "", city = "", zipcode = "", country = "",
                company = "", department = "", function = "", login, language = "en", owner;
        boolean isPublic, isOpen = true, isLocked, isSmsAuthent;
        Instant expirationDate, created;
    }

    static final class Group {
        String id, name;
        Instant created;
        final List<String> memberIds = new ArrayList<>();
    }

    static final class Sharing {
        String id, owner, type, mode, subject = "", message = "";
        List<String> itemIds = new ArrayList<>();
        List<String> recipients = new ArrayList<>();
        Instant created;
        boolean active = true, invitationsSent;
        int downloads;
        JsonObject options = new JsonObject();
    }

    static final class ShareEvent {
        String id, itemId, itemName, actorId, rootId;
        Instant date;
    }

    static final class Annotation {
        String id, itemId, xfdf, authorId, clientId;
        Instant created, modified;
        List<String> recipientIds = new ArrayList<>();
    }

    static final class Token {
        String value, userId, refresh, clientId, action, itemId;
        long expiresAt;
    }

    final SeedData seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Node> nodes = new LinkedHashMap<>();
    final Map<String, Contact> contacts = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Sharing> sharings = new LinkedHashMap<>();
    final List<ShareEvent> events = new ArrayList<>();
    final Map<String, Annotation> annotations = new LinkedHashMap<>();
    final Map<String, Map<String, JsonObject>> devices = new LinkedHashMap<>();
    final Map<String, Token> accessTokens = new LinkedHashMap<>();
    final Map<String, Token> refreshTokens = new LinkedHashMap<>();
    final Map<String, Token> codes = new LinkedHashMap<>();
    final Map<String, Token> itemTokens = new LinkedHashMap<>();
    String baseUrl = "http://127.0.0.1/";

    Store(SeedData seed) {
        this.seed = seed;
        final Instant start = Instant.now().truncatedTo(ChronoUnit.SECONDS).minus(30, ChronoUnit.DAYS);
        for (SeedData.UserSeed s : seed.users.values()) {
            final User u = new User();
            u.id = s.id; u.login = s.login; u.password = s.password; u.firstName = s.firstName; u.lastName = s.lastName;
            u.email = s.email; u.phone = s.phone; u.company = s.company; u.type = s.type; u.language = s.language;
            u.timeZone = s.timeZone; u.mobileAccessBlocked = s.mobileAccessBlocked; u.addressBookEnabled = s.addressBookEnabled;
            u.shareEnabled = s.shareEnabled; u.watermark = s.watermark; u.secureMobile = s.secureMobile; u.smsEnabled = s.smsEnabled;
            users.put(u.id, u);
            addNode(s.filesId(), null, "My files", "myFiles", u.id, null, null, start);
            addNode(s.binId(), null, "Recycle bin", "bin", u.id, null, null, start);
            final Contact c = new Contact();
            c.id = u.id; c.type = s.type; c.firstName = u.firstName; c.lastName = u.lastName; c.email = u.email;
            c.phone = u.phone; c.company = u.company; c.login = u.login; c.language = u.language; c.isPublic = true; c.created = start;
            contacts.put(c.id, c);
        }
        int minutes = 0;
        for (SeedData.NodeSeed n : seed.nodes) {
            final String owner = n.owner != null ? userByLogin(n.owner).id : null;
            final Node node = addNode(n.id, n.parentId, n.name, n.kind, owner, n.contentType, n.bytes, start.plus(++minutes, ChronoUnit.MINUTES));
            if (node.owner == null) node.owner = top(node).owner;
            node.creator = node.owner;
        }
        for (SeedData.ContactSeed s : seed.contacts) {
            final Contact c = new Contact();
            c.id = s.id; c.type = "CONTACT"; c.firstName = s.firstName; c.lastName = s.lastName; c.email = s.email;
            c.owner = s.owner == null ? null : userByLogin(s.owner).id; c.company = s.company; c.phone = s.phone;
            c.isPublic = s.isPublic; c.isOpen = s.isOpen; c.language = s.language; c.created = start;
            contacts.put(c.id, c);
        }
        for (SeedData.GroupSeed s : seed.groups) {
            final Group g = new Group();
            g.id = s.id; g.name = s.name; g.created = start.plus(++minutes, ChronoUnit.MINUTES); g.memberIds.addAll(s.memberIds);
            groups.put(g.id, g);
        }
        for (SeedData.SharingSeed s : seed.sharings) {
            final Sharing sh = new Sharing();
            sh.id = s.id; sh.owner = userByLogin(s.owner).id; sh.type = s.type; sh.mode = s.mode; sh.itemIds = new ArrayList<>(s.itemIds);
            for (String login : s.recipients) sh.recipients.add(userByLogin(login).id);
            sh.active = s.active; sh.subject = s.subject; sh.created = start.plus(++minutes, ChronoUnit.MINUTES);
            sh.invitationsSent = "MAIL".equals(s.mode);
            sharings.put(sh.id, sh);
        }
    }

    private Node addNode(String id, String parentId, String name, String kind, String owner, String contentType, byte[] bytes, Instant when) {
        if (parentId != null && !nodes.containsKey(parentId)) throw new IllegalArgumentException("seed: unknown parent " + parentId + " of " + id);
        final Node n = new Node();
        n.id = id; n.parentId = parentId; n.name = name; n.kind = kind; n.owner = owner; n.creator = owner;
        n.contentType = contentType != null ? contentType : folderType(kind, name);
        n.data = bytes != null ? bytes.clone() : new byte[0];
        n.created = when; n.modified = when;
        nodes.put(id, n);
        return n;
    }

    private static String folderType(String kind, String name) {
        switch (kind) {
            case "folder": return FOLDER;
            case "myFiles": case "bin": case "collaborative": case "dropbox": return FOLDER + "." + kind;
            default: return Media.contentTypeOf(name);
        }
    }

    static String newId(String prefix) {
        final byte[] b = new byte[12];
        RANDOM.nextBytes(b);
        return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String iso(Instant instant) {
        return instant == null ? null : instant.truncatedTo(ChronoUnit.MILLIS).toString();
    }

    // --- users, tokens -----------------------------------------------------------------------

    User userByLogin(String login) {
        for (User u : users.values()) {
            if (u.login.equalsIgnoreCase(login)) return u;
        }
        throw new IllegalArgumentException("no user " + login);
    }

    User checkPassword(String login, String password) {
        for (User u : users.values()) {
            if (u.login.equalsIgnoreCase(login == null ? "" : login.trim()) && u.password.equals(password)) return u;
        }
        return null;
    }

    String createCode(User user, String clientId, String redirectUri) {
        final Token t = new Token();
        t.value = newId("c"); t.userId = user.id; t.clientId = clientId; t.action = redirectUri;
        t.expiresAt = System.currentTimeMillis() + 120_000;
        codes.put(t.value, t);
        return t.value;
    }

    JsonObject exchangeCode(String code, String redirectUri, String clientId) {
        final Token c = codes.remove(code == null ? "" : code);
        if (c == null || c.expiresAt < System.currentTimeMillis() || !c.clientId.equals(clientId)) {
            throw new OAuthError(400, "invalid_grant", "Unknown or expired authorization code");
        }
        if (redirectUri != null && !redirectUri.equals(c.action)) throw new OAuthError(400, "invalid_grant", "redirect_uri does not match");
        final User u = users.get(c.userId);
        if (u.mobileAccessBlocked) throw new OAuthError(400, "mobile_security_option_enable", "Mobile access is disabled for this user");
        final Token refresh = new Token();
        refresh.value = newId("r"); refresh.userId = u.id; refresh.clientId = clientId;
        refresh.expiresAt = System.currentTimeMillis() + seed.refreshTokenSeconds * 1000;
        refreshTokens.put(refresh.value, refresh);
        return issueAccess(refresh);
    }

    JsonObject refresh(String refreshToken, String clientId) {
        final Token r = refreshTokens.get(refreshToken == null ? "" : refreshToken);
        if (r == null || r.expiresAt < System.currentTimeMillis() || !r.clientId.equals(clientId)) {
            throw new OAuthError(400, "invalid_grant", "Unknown or expired refresh token");
        }
        if (users.get(r.userId).mobileAccessBlocked) {
            throw new OAuthError(400, "mobile_security_option_enable", "Mobile access is disabled for this user");
        }
        return issueAccess(r);
    }

    private JsonObject issueAccess(Token refresh) {
        final Token a = new Token();
        a.value = newId("a"); a.userId = refresh.userId; a.refresh = refresh.value; a.clientId = refresh.clientId;
        a.expiresAt = System.currentTimeMillis() + seed.accessTokenSeconds * 1000;
        accessTokens.put(a.value, a);
        final JsonObject o = new JsonObject();
        o.addProperty("access_token", a.value);
        o.addProperty("refresh_token", refresh.value);
        o.addProperty("token_type", "bearer");
        o.addProperty("scope", "read write");
        o.addProperty("expires_in", seed.accessTokenSeconds);
        return o;
    }

    /** The user of a valid bearer token, or null. */
    User bearer(String token) {
        final Token a = accessTokens.get(token);
        if (a == null || a.expiresAt < System.currentTimeMillis()) return null;
        return users.get(a.userId);
    }

    boolean revoke(String token) {
        final Token a = accessTokens.remove(token);
        if (a == null) return false;
        refreshTokens.remove(a.refresh);
        accessTokens.values().removeIf(t -> a.refresh.equals(t.refresh));
        return true;
    }

    /** Item token ("Authorization: Token t"): the user, checked against item and action. */
    User itemToken(String token, String itemId, String action) {
        final Token t = itemTokens.get(token);
        if (t == null || t.expiresAt < System.currentTimeMillis() || !t.itemId.equals(itemId)
                || !(t.action.equals(action) || "EDIT".equals(t.action))) {
            return null;
        }
        return users.get(t.userId);
    }

    JsonObject createItemTokens(User me, JsonObject body) {
        final String action = str(body, "action");
        if (!Arrays.asList("UPLOAD", "DOWNLOAD", "EDIT").contains(action)) throw malformed("action must be UPLOAD, DOWNLOAD or EDIT");
        final JsonArray tokens = new JsonArray();
        for (String id : strings(body, "itemIds")) {
            final Node n = readable(me, id);
            final Token t = new Token();
            t.value = newId("t"); t.userId = me.id; t.itemId = n.id; t.action = action;
            t.expiresAt = System.currentTimeMillis() + 3_600_000;
            itemTokens.put(t.value, t);
            final JsonObject o = new JsonObject();
            o.addProperty("token", t.value);
            o.addProperty("itemId", n.id);
            o.addProperty("path", "items/" + n.id);
            tokens.add(o);
        }
        final JsonObject o = new JsonObject();
        o.add("tokens", tokens);
        return o;
    }

    // --- access ------------------------------------------------------------------------------

    Node top(Node n) {
        while (n.parentId != null) n = nodes.get(n.parentId);
        return n;
    }

    /** Users (ids) who share a top-level folder through an active collaborative sharing. */
    Set<String> members(Node root) {
        final Set<String> result = new LinkedHashSet<>();
        result.add(root.owner);
        for (Sharing s : sharings.values()) {
            if (s.active && "COLLABORATIVE".equals(s.type) && s.itemIds.contains(root.id)) {
                result.add(s.owner);
                result.addAll(s.recipients);
            }
        }
        return result;
    }

    boolean canRead(User me, Node n) {
        return members(top(n)).contains(me.id);
    }

    boolean inBin(Node n) {
        return "bin".equals(top(n).kind) && !"bin".equals(n.kind);
    }

    Node node(String id) {
        final Node n = nodes.get(id);
        if (n == null) throw notFound("Item " + id);
        return n;
    }

    /** Resolves "root" to the user's My files folder and checks read access. */
    Node readable(User me, String id) {
        final Node n = "root".equals(id) ? nodes.get(me.login + "-files") : nodes.get(id);
        if (n == null || !canRead(me, n)) throw notFound("Item " + id);
        return n;
    }

    Node writable(User me, String id) {
        final Node n = readable(me, id);
        if (n.lockUser != null && !n.lockUser.equals(me.id)) throw new ApiError(423, "026", "Item is locked by another user");
        return n;
    }

    List<String> permissions(User me, Node n) {
        if (inBin(n)) return Arrays.asList("READ", "DELETE");
        if (n.owner.equals(me.id)) return Arrays.asList("READ", "WRITE", "MODIFY", "DELETE", "SHARE", "PRINT");
        return Arrays.asList("READ", "WRITE", "MODIFY", "DELETE", "PRINT");
    }

    // --- items -------------------------------------------------------------------------------

    List<Node> children(Node parent) {
        final List<Node> result = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (parent.id.equals(n.parentId)) result.add(n);
        }
        return result;
    }

    List<Node> descendants(Node parent) {
        final List<Node> result = new ArrayList<>();
        for (Node c : children(parent)) {
            result.add(c);
            result.addAll(descendants(c));
        }
        return result;
    }

    List<Node> path(Node n) {
        final List<Node> result = new ArrayList<>();
        for (Node p = n; p != null; p = p.parentId == null ? null : nodes.get(p.parentId)) result.add(0, p);
        return result;
    }

    String pathString(Node n) {
        final StringBuilder sb = new StringBuilder();
        for (Node p : path(n)) sb.append('/').append(p.name);
        return sb.toString();
    }

    static void sortItems(List<Node> list, String sort, String order) {
        final boolean desc = order != null && order.toLowerCase().startsWith("desc");
        final boolean byDate = sort != null && sort.toLowerCase().startsWith("last");
        list.sort((a, b) -> {
            if (a.isDir() != b.isDir()) return a.isDir() ? -1 : 1;
            final int c = byDate ? a.modified.compareTo(b.modified) : a.name.compareToIgnoreCase(b.name);
            return desc ? -c : c;
        });
    }

    List<Node> byType(User me, String type) {
        final String t = type == null ? "roots" : type.toLowerCase().replace("_", "");
        final List<Node> result = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (n.parentId != null || !canRead(me, n)) continue;
            final boolean match;
            switch (t) {
                case "collaborative": match = "collaborative".equals(n.kind); break;
                case "dropbox": match = "dropbox".equals(n.kind) && n.owner.equals(me.id); break;
                default: match = ("myFiles".equals(n.kind) || "bin".equals(n.kind)) && n.owner.equals(me.id); break;
            }
            if (match) result.add(n);
        }
        return result;
    }

    List<Node> favorites(User me) {
        final List<Node> result = new ArrayList<>();
        for (Node n : nodes.values()) {
            if (n.favoriteOf.contains(me.id) && canRead(me, n)) result.add(n);
        }
        return result;
    }

    private static void checkName(String name) {
        final boolean empty = name == null || name.trim().isEmpty();
        if (empty || name.length() > 255) {
            // an empty (D203) or too long (D204) name is a field error, as the rename and new folder forms read it
            final JsonArray fields = new JsonArray();
            fields.add(obj("code", empty ? "D203" : "D204", "field", "name"));
            throw new ApiError(400, "200", "Incorrect name: " + name, obj("fields", fields));
        }
        if (name.contains("/") || name.contains("\\") || name.equals(".") || name.equals("..")) {
            throw new ApiError(400, "002", "Incorrect name: " + name);
        }
    }

    private void checkFree(Node parent, String name, Node except) {
        for (Node c : children(parent)) {
            if (c != except && c.name.equalsIgnoreCase(name)) throw new ApiError(409, "006", "Name already exists: " + name);
        }
    }

    /** POST items/{parentId} {path, name, isDir}: creates the folders of path (if any) then the folder or empty file. */
    List<Node> create(User me, String parentId, JsonObject body) {
        Node parent = writable(me, parentId);
        final String name = str(body, "name");
        final boolean isDir = body.has("isDir") && body.get("isDir").getAsBoolean();
        final List<Node> created = new ArrayList<>();
        final String path = str(body, "path");
        if (path != null) {
            for (String part : path.split("/")) {
                if (part.isEmpty()) continue;
                Node existing = null;
                for (Node c : children(parent)) {
                    if (c.isDir() && c.name.equalsIgnoreCase(part)) existing = c;
                }
                parent = existing != null ? existing : newChild(me, parent, part, true, created);
            }
        }
        newChild(me, parent, name, isDir, created);
        return created;
    }

    private Node newChild(User me, Node parent, String name, boolean isDir, List<Node> created) {
        if (!parent.isDir()) throw new ApiError(400, "001", "Not a folder: " + parent.id);
        if (inBin(parent) || "bin".equals(parent.kind)) throw forbidden("Cannot create in the bin");
        checkName(name);
        checkFree(parent, name, null);
        final int dot = name.lastIndexOf('.');
        if (!isDir && dot >= 0 && seed.forbiddenExtensions.contains(name.substring(dot + 1).toLowerCase())) {
            throw new ApiError(400, "022", "Forbidden file extension");
        }
        final Node n = addNode(newId("i"), parent.id, name, isDir ? "folder" : "file", top(parent).owner, null, null, Instant.now());
        n.creator = me.id;
        n.complete = isDir;
        parent.modified = n.created;
        created.add(n);
        return n;
    }

    /** Writes uploaded bytes at offset (null: whole content); completes the file and records share events. */
    Node upload(User me, String id, Long offset, byte[] bytes) {
        final Node n = writable(me, id);
        if (n.isDir()) throw new ApiError(400, "011", "Not a file: " + id);
        final int at = offset == null ? 0 : (int) (long) offset;
        if (at < 0 || at > (offset == null ? 0 : n.data.length)) throw new ApiError(400, "021", "Offset out of bounds");
        final long used = usedSpace(n.owner) - n.data.length + at + bytes.length;
        if (used > seed.maxSpace) throw new ApiError(507, "004", "No space left");
        final byte[] data = Arrays.copyOf(n.data, at + bytes.length);
        System.arraycopy(bytes, 0, data, at, bytes.length);
        n.data = data;
        n.complete = true;
        n.modified = Instant.now();
        final Node root = top(n);
        if ("collaborative".equals(root.kind) && !n.eventSent) {
            n.eventSent = true;
            final ShareEvent e = new ShareEvent();
            e.id = newId("e"); e.itemId = n.id; e.itemName = n.name; e.actorId = me.id; e.rootId = root.id; e.date = n.modified;
            events.add(e);
        }
        return n;
    }

    long usedSpace(String owner) {
        long total = 0;
        for (Node n : nodes.values()) {
            if (owner.equals(n.owner)) total += n.data.length;
        }
        return total;
    }

    /** PUT/PATCH items/{id} with {name?, lock?, parentId?, isFavorite?}. */
    Node update(User me, String id, JsonObject body) {
        final Node n = readable(me, id);
        if (body.has("isFavorite") && !body.get("isFavorite").isJsonNull()) {
            if (body.get("isFavorite").getAsBoolean()) {
                n.favoriteOf.add(me.id);
            } else {
                n.favoriteOf.remove(me.id);
            }
        }
        if (body.has("lock") && !body.get("lock").isJsonNull()) {
            if (body.get("lock").getAsBoolean()) {
                if (n.lockUser != null && !n.lockUser.equals(me.id)) throw new ApiError(423, "026", "Item is locked by another user");
                if (n.lockUser == null) n.lockUser = me.id; n.lockId = newId("l"); n.lockDate = Instant.now();
            } else {
                if (n.lockUser != null && !n.lockUser.equals(me.id) && !n.owner.equals(me.id)) {
                    throw new ApiError(423, "026", "Item is locked by another user");
                }
                n.lockUser = null; n.lockId = null; n.lockDate = null;
            }
        }
        final String name = str(body, "name");
        final String parentId = str(body, "parentId");
        if (name != null || parentId != null) {
            writable(me, id);
            if (n.parentId == null) throw forbidden("Top-level folders cannot be renamed or moved");
            final Node target = parentId != null ? writable(me, parentId) : nodes.get(n.parentId);
            final String newName = name != null ? name : n.name;
            checkName(newName);
            if (!target.isDir()) throw new ApiError(400, "001", "Not a folder: " + target.id);
            if (target == n || descendants(n).contains(target)) throw malformed("Cannot move a folder into itself");
            checkFree(target, newName, n);
            n.name = newName;
            if (!n.isDir()) n.contentType = Media.contentTypeOf(newName);
            if (!target.id.equals(n.parentId)) {
                n.parentId = target.id;
                final String owner = top(target).owner;
                n.owner = owner;
                for (Node d : descendants(n)) d.owner = owner;
            }
            n.modified = Instant.now();
        }
        return n;
    }

    /** POST items/delete: items outside the bin go to the owner's bin, items in the bin are removed. */
    List<String> delete(User me, List<String> ids) {
        final List<String> deleted = new ArrayList<>();
        for (String id : ids) {
            final Node n = nodes.get(id);
            if (n == null || !canRead(me, n) || n.parentId == null) continue;
            if (n.lockUser != null && !n.lockUser.equals(me.id)) continue;
            final Node bin = nodes.get(userLogin(n.owner) + "-bin");
            if (inBin(n) || bin == null || "collaborative".equals(top(n).kind) || "dropbox".equals(top(n).kind)) {
                for (Node d : descendants(n)) nodes.remove(d.id);
                nodes.remove(n.id);
                annotations.values().removeIf(a -> !nodes.containsKey(a.itemId));
            } else {
                String name = n.name;
                for (int i = 2; hasChild(bin, name); i++) name = n.name + " (" + i + ")";
                n.name = name;
                n.parentId = bin.id;
                n.favoriteOf.clear();
            }
            deleted.add(id);
        }
        return deleted;
    }

    private boolean hasChild(Node parent, String name) {
        for (Node c : children(parent)) {
            if (c.name.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    private String userLogin(String userId) {
        final User u = users.get(userId);
        return u == null ? "" : u.login;
    }

    /** search/items: name (and content) match, folder, dates, types. */
    List<Node> search(User me, String q, String in, String folderId, Instant after, Instant before, String types) {
        final String needle = q == null ? "" : q.toLowerCase();
        final boolean content = in != null && in.contains("content");
        final boolean byName = in == null || in.contains("name");
        final Set<String> wanted = types == null || types.isEmpty() ? null : new HashSet<>(Arrays.asList(types.toLowerCase().split(",")));
        final Collection<Node> scope = folderId != null ? descendants(readable(me, folderId)) : new ArrayList<>(nodes.values());
        final List<Node> result = new ArrayList<>();
        for (Node n : scope) {
            if (n.parentId == null || !canRead(me, n) || inBin(n)) continue;
            final boolean hit = (byName && n.name.toLowerCase().contains(needle))
                    || (content && !n.isDir() && new String(n.data, java.nio.charset.StandardCharsets.UTF_8).toLowerCase().contains(needle));
            if (!hit || (after != null && n.modified.isBefore(after)) || (before != null && n.modified.isAfter(before))) continue;
            if (wanted != null && !wanted.contains(n.isDir() ? "folder" : Media.category(n.contentType))) continue;
            result.add(n);
        }
        sortItems(result, "name", "asc");
        return result;
    }

    JsonObject additionalInfo(User me, Node n) {
        int files = 0, folders = 0;
        long size = n.data.length;
        for (Node d : descendants(n)) {
            if (d.isDir()) folders++; else files++;
            size += d.data.length;
        }
        return obj("fileCount", files, "folderCount", folders, "totalSize", size, "$path", items(me, path(n)));
    }

    // --- previews ----------------------------------------------------------------------------

    static final String[][] IMAGE_SIZES = {{"xs", "64"}, {"m", "256"}, {"xl", "1024"}};

    JsonArray previews(Node n) {
        final JsonArray list = new JsonArray();
        if (n.isDir()) return list;
        final String etag = Media.digest("SHA-1", n.data).substring(0, 12);
        final String status = n.complete ? "DONE" : "PENDING";
        if (Media.isImage(n.contentType)) {
            final String imageStatus = n.complete && Media.scaledPng(n.data, 16) == null ? "ERROR" : status;
            for (String[] size : IMAGE_SIZES) {
                list.add(obj("type", "image", "format", "png", "dimension", size[0], "status", imageStatus, "eTag", etag + "-" + size[0],
                        "@link", "/items/" + n.id + "/previews/image/" + size[0] + "?v=" + etag));
            }
        } else if (Media.isDocument(n.contentType)) {
            list.add(obj("type", "document", "format", "pdf", "dimension", "xl", "status", status, "eTag", etag + "-xl",
                    "@link", "/items/" + n.id + "/previews/document/xl?v=" + etag));
        }
        return list;
    }

    /** Bytes of a preview and their media type; null when the file has none of that kind. */
    Object[] previewBytes(Node n, String type, String dimension) {
        if (n.isDir() || !n.complete) return null;
        if ("image".equals(type) && Media.isImage(n.contentType)) {
            for (String[] size : IMAGE_SIZES) {
                if (size[0].equals(dimension)) {
                    final byte[] png = Media.scaledPng(n.data, Integer.parseInt(size[1]));
                    return png == null ? null : new Object[] {png, "image/png"};
                }
            }
            return null;
        }
        if ("document".equals(type) && Media.isDocument(n.contentType)) {
            return new Object[] {Media.documentPdf(n.name, n.contentType, n.data), "application/pdf"};
        }
        return null;
    }

    /** items/{id}/rawpreview: a PDF for documents, the XL image for pictures, else the file itself. */
    Object[] rawPreview(Node n) {
        if (Media.isDocument(n.contentType)) return previewBytes(n, "document", "xl");
        if (Media.isImage(n.contentType)) return previewBytes(n, "image", "xl");
        return n.isDir() ? null : new Object[] {n.data, n.contentType};
    }

    // --- JSON --------------------------------------------------------------------------------

    /** A JSON object from key/value pairs (String, Number, Boolean, JsonElement or null values). */
    static JsonObject obj(Object... kv) {
        final JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            final Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v instanceof Number ? new JsonPrimitive((Number) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonArray array(Collection<String> values) {
        final JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    JsonArray items(User me, List<Node> list) {
        final JsonArray a = new JsonArray();
        for (Node n : list) a.add(item(me, n));
        return a;
    }

    JsonObject item(User me, Node n) {
        long size = n.data.length;
        int files = 0, folders = 0;
        if (n.isDir()) {
            for (Node c : children(n)) if (c.isDir()) folders++; else files++;
            for (Node d : descendants(n)) size += d.data.length;
        }
        final JsonArray sharedAs = new JsonArray();
        for (Sharing s : sharings.values()) {
            if (s.itemIds.contains(n.id) && (s.owner.equals(me.id) || s.recipients.contains(me.id))) {
                sharedAs.add(obj("type", s.type, "sharingId", s.id, "isMine", s.owner.equals(me.id)));
            }
        }
        final JsonObject o = obj("id", n.id, "name", n.name, "creationDate", iso(n.created), "lastModificationDate", iso(n.modified),
                "contentType", n.contentType, "description", n.description, "size", size, "parentId", n.parentId,
                "isMine", n.owner.equals(me.id), "isDir", n.isDir(), "isComplete", n.complete, "childFileCount", files,
                "childFolderCount", folders, "path", pathString(n), "comments", "", "sharedAs", sharedAs, "$previews", previews(n),
                "$creator", contactBrief(n.creator), "$owner", contactBrief(n.owner), "@creator", "/contacts/" + n.creator,
                "@owner", "/contacts/" + n.owner, "permissions", array(permissions(me, n)), "version", "VERSIONNED",
                "isFavorite", n.favoriteOf.contains(me.id));
        if (!n.isDir()) {
            o.addProperty("md5", Media.digest("MD5", n.data));
            o.addProperty("sha1", Media.digest("SHA-1", n.data));
        }
        if (n.lockUser != null) {
            o.add("lock", obj("id", n.lockId, "isMine", n.lockUser.equals(me.id), "creationDate", iso(n.lockDate),
                    "fullName", users.get(n.lockUser).displayName()));
        }
        return o;
    }

    private JsonObject contactBrief(String id) {
        final Contact c = id == null ? null : contacts.get(id);
        return c == null ? null : obj("id", c.id, "type", c.type, "firstName", c.firstName, "lastName", c.lastName,
                "displayName", c.firstName + " " + c.lastName, "email", c.email, "@avatar", "/contacts/" + c.id + "/avatar");
    }

    // --- user --------------------------------------------------------------------------------

    JsonObject me(User u, String configuration, boolean collaborativeItems) {
        final List<String> actions = new ArrayList<>(Arrays.asList("EDIT_ACCOUNT", "VIEW_COLLABORATIVE_SHARINGS"));
        if (u.addressBookEnabled) actions.addAll(Arrays.asList("VIEW_CONTACTS", "CREATE_CONTACTS", "VIEW_GROUPS", "CREATE_GROUPS"));
        long bin = 0;
        for (Node d : descendants(nodes.get(u.login + "-bin"))) bin += d.data.length;
        final JsonObject o = obj("id", u.id, "type", u.type, "displayName", u.displayName(), "firstName", u.firstName,
                "lastName", u.lastName, "email", u.email, "phone", u.phone, "company", u.company, "login", u.login,
                "language", u.language, "timeZone", u.timeZone, "signatureEnabled", false, "allowedActions", array(actions),
                "allowedSharingTypes", array(u.shareEnabled ? Arrays.asList("COLLABORATIVE", "DROP_BOX", "CLASSIC", "VIEW_ONLY") : new ArrayList<>()),
                "$rootItems", items(u, byType(u, "roots")), "@rootItems", "/items?type=roots", "@=rootItems", "/items/{id}",
                "@collaborativeItems", "/items?type=collaborative",
                "$storage", obj("maxSpace", seed.maxSpace, "usedSpace", usedSpace(u.id), "recycleBinSize", bin), "@storage", "/users/me/storage",
                "$configuration", configuration(u, configuration), "@configuration", "/users/me/configuration",
                "$workspace", obj("name", seed.workspace, "webAppUrl", baseUrl, "commercialType", seed.workspaceType,
                        "version", seed.workspaceVersion, "languages", array(seed.languages)));
        if (collaborativeItems) o.add("$collaborativeItems", items(u, byType(u, "collaborative")));
        return o;
    }

    private JsonObject configuration(User u, String wanted) {
        final SeedData.SecureMobile s = u.secureMobile;
        final JsonObject account = new JsonObject();
        for (String f : ("accessToApplications accessToApplicationsMobile accessToApplicationsPc accessToParameters addressModifyAuthorization"
                + " cityModifyAuthorization companyModifyAuthorization countryModifyAuthorization departmentModifyAuthorization"
                + " emailModifyAuthorization firstnameModifyAuthorization functionModifyAuthorization lastnameModifyAuthorization"
                + " passwordModifyAuthorization phoneModifyAuthorization zipcodeModifyAuthorization").split(" ")) {
            account.addProperty(f, true);
        }
        final JsonObject all = obj(
                "sms", obj("enabled", u.smsEnabled),
                "secureMobile", obj("enabled", s.enabled, "options", obj("allowFingerprintAuthentication", s.allowFingerprintAuthentication,
                        "attempts", s.attempts, "autoDelete", s.autoDelete, "blocked", s.blocked, "cipher", s.cipher,
                        "disallow3GConnection", s.disallow3GConnection, "forceCacheRetentionTime", false, "forceOfflineRetentionTime", false,
                        "forceWipeAfterDisconnect", s.forceWipeAfterDisconnect, "pinDuration", s.pinDuration, "pinForced", s.pinForced,
                        "pinLength", s.pinLength, "pinType", s.pinType, "read", s.read, "retentionTime", s.retentionTime,
                        "timeoutDisconnect", s.timeoutDisconnect)),
                "memo", obj("enabled", true),
                "addressBook", obj("enabled", u.addressBookEnabled, "options", obj("public", true, "accessible", u.addressBookEnabled,
                        "crossUser", true, "serverSidePasswordGeneration", false)),
                "canModifyAccount", obj("enabled", true, "options", account),
                "share", obj("enabled", u.shareEnabled, "options", obj("alertDownloadDefault", false, "alertDownloadDisplay", "VISIBLE",
                        "alertViewDefault", false, "alertViewDisplay", true, "autoDeleteDefault", false, "autoDeleteDisplay", "VISIBLE",
                        "customizeEmailDefault", false, "customizeEmailDisplay", "VISIBLE", "durationDefault", "P7D", "durationDisplay", "VISIBLE",
                        "maxDuration", "P90D", "maxDurationDisplay", "VISIBLE", "emailCopyDefault", false, "emailCopyDisplay", "VISIBLE",
                        "maxDownloadDefault", 0, "maxDownloadDisplay", "VISIBLE", "mimeTypeDefault", "", "mimeTypeDisplay", "HIDDEN",
                        "passwordAccessDefault", false, "passwordAccessDisplay", "VISIBLE")),
                "hasWatermark", obj("enabled", u.watermark, "options", obj("canUserDisableWatermark", true)));
        if (wanted == null || wanted.isEmpty()) return all;
        final JsonObject picked = new JsonObject();
        for (String k : wanted.split(",")) {
            if (all.has(k.trim())) picked.add(k.trim(), all.get(k.trim()));
        }
        return picked;
    }

    // --- push devices ------------------------------------------------------------------------

    void registerDevice(User me, JsonObject body) {
        final String token = str(body, "token");
        if (token == null || token.isEmpty()) throw malformed("token is required");
        final Map<String, JsonObject> mine = devices.computeIfAbsent(me.id, k -> new LinkedHashMap<>());
        final JsonArray types = body.has("messageTypes") && body.get("messageTypes").isJsonArray() ? body.getAsJsonArray("messageTypes") : new JsonArray();
        if (types.size() == 0) {
            mine.remove(token);
        } else {
            mine.put(token, body);
        }
    }

    // --- helpers -----------------------------------------------------------------------------

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static List<String> strings(JsonObject o, String key) {
        final List<String> list = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsString());
        }
        return list;
    }
}
