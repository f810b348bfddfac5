// Stands in for the workspace's file-sharing server: sharings, share events, contacts, groups and PDF
// annotations (with recipients), worked on the stand-in server's in-memory state.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stub.server.Store.Annotation;
import stub.server.Store.ApiError;
import stub.server.Store.Contact;
import stub.server.Store.Group;
import stub.server.Store.Node;
import stub.server.Store.ShareEvent;
import stub.server.Store.Sharing;
import stub.server.Store.User;

import static stub.server.Store.obj;

final class Collab {

    private Collab() {
    }

    // --- sharings ----------------------------------------------------------------------------

    static Sharing createSharing(Store s, User me, JsonObject body) {
        final List<String> ids = Store.strings(body, "itemIds");
        if (ids.isEmpty()) throw new ApiError(400, "300", "itemIds is required");
        for (String id : ids) {
            if (!s.permissions(me, s.readable(me, id)).contains("SHARE")) throw Store.forbidden("Item cannot be shared: " + id);
        }
        final Sharing sh = new Sharing();
        sh.id = Store.newId("s");
        sh.owner = me.id;
        sh.type = orDefault(Store.str(body, "type"), "CLASSIC");
        sh.mode = orDefault(Store.str(body, "mode"), "LINK");
        sh.itemIds = ids;
        sh.subject = orDefault(Store.str(body, "subject"), "");
        sh.message = orDefault(Store.str(body, "message"), "");
        sh.active = !body.has("isActive") || body.get("isActive").getAsBoolean();
        sh.created = Instant.now();
        sh.invitationsSent = "MAIL".equals(sh.mode);
        setOptions(sh, body);
        s.sharings.put(sh.id, sh);
        return sh;
    }

    static Sharing updateSharing(Store s, User me, String id, JsonObject body) {
        final Sharing sh = s.sharings.get(id);
        if (sh == null || !sh.owner.equals(me.id)) throw Store.notFound("Sharing " + id);
        final List<String> ids = Store.strings(body, "itemIds");
        if (!ids.isEmpty()) {
            for (String itemId : ids) s.readable(me, itemId);
            sh.itemIds = ids;
        }
        if (Store.str(body, "subject") != null) sh.subject = Store.str(body, "subject");
        if (Store.str(body, "message") != null) sh.message = Store.str(body, "message");
        if (body.has("isActive")) sh.active = body.get("isActive").getAsBoolean();
        setOptions(sh, body);
        return sh;
    }

    private static void setOptions(Sharing sh, JsonObject body) {
        if (!body.has("options") || !body.get("options").isJsonObject()) return;
        final JsonObject options = body.getAsJsonObject("options").deepCopy();
        final String end = Store.str(options, "sharingEndDate");
        if (end != null) {
            final Instant date;
            try {
                date = Instant.parse(end);
            } catch (RuntimeException e) {
                throw new ApiError(400, "313", "Invalid sharing end date");
            }
            if (date.isBefore(Instant.now())) throw new ApiError(400, "313", "Sharing end date is in the past");
        }
        final String password = Store.str(options, "password");
        if (password == null && sh.options.has("password")) options.addProperty("password", Store.str(sh.options, "password"));
        sh.options = options;
    }

    static boolean isOpen(Sharing sh) {
        final String end = Store.str(sh.options, "sharingEndDate");
        return sh.active && (end == null || Instant.parse(end).isAfter(Instant.now()));
    }

    static List<Sharing> listSharings(Store s, User me, Map<String, String> q) {
        final Instant after = q.get("startDate") == null ? null : Instant.parse(q.get("startDate"));
        final Instant before = q.get("endDate") == null ? null : Instant.parse(q.get("endDate"));
        final String status = q.getOrDefault("status", "all").toLowerCase();
        final List<Sharing> result = new ArrayList<>();
        for (Sharing sh : s.sharings.values()) {
            if (!sh.owner.equals(me.id) && !sh.recipients.contains(me.id)) continue;
            if (q.get("type") != null && !q.get("type").equalsIgnoreCase(sh.type)) continue;
            if (q.get("mode") != null && !q.get("mode").equalsIgnoreCase(sh.mode)) continue;
            if (after != null && sh.created.isBefore(after)) continue;
            if (before != null && sh.created.isAfter(before)) continue;
            if (status.equals("open") && !isOpen(sh) || status.equals("closed") && isOpen(sh)) continue;
            result.add(sh);
        }
        final Comparator<Sharing> byDate = Comparator.comparing(sh -> sh.created);
        result.sort("asc".equalsIgnoreCase(q.get("order")) ? byDate : byDate.reversed());
        return result;
    }

    static JsonObject sharing(Store s, User me, Sharing sh) {
        final List<Node> items = new ArrayList<>();
        for (String id : sh.itemIds) {
            final Node n = s.nodes.get(id);
            if (n != null && s.canRead(me, n)) items.add(n);
        }
        final JsonObject options = sh.options.deepCopy();
        options.addProperty("hasPassword", options.has("password") && !options.get("password").isJsonNull());
        options.remove("password");
        options.addProperty("hasSharingEndDate", Store.str(options, "sharingEndDate") != null);
        return obj("id", sh.id, "type", sh.type, "mode", sh.mode, "$items", s.items(me, items), "itemCount", items.size(),
                "recipientCount", sh.recipients.size(), "creationDate", Store.iso(sh.created), "isActive", sh.active,
                "link", "LINK".equals(sh.mode) ? s.baseUrl + "s/" + sh.id : null, "options", options, "overallDownloads", sh.downloads,
                "invitationsSent", sh.invitationsSent, "subject", sh.subject, "message", sh.message);
    }

    // --- share events ------------------------------------------------------------------------

    static List<ShareEvent> events(Store s, User me) {
        final List<ShareEvent> result = new ArrayList<>();
        for (ShareEvent e : s.events) {
            final Node root = s.nodes.get(e.rootId);
            if (root != null && !e.actorId.equals(me.id) && s.members(root).contains(me.id)) result.add(0, e);
        }
        return result;
    }

    static JsonObject event(Store s, ShareEvent e) {
        return obj("activityId", e.id, "type", "UPLOAD", "itemName", e.itemName, "itemId", e.itemId, "date", Store.iso(e.date),
                "actor", obj("displayName", s.users.get(e.actorId).displayName(), "@avatar", "/contacts/" + e.actorId + "/avatar"));
    }

    // --- contacts and groups -----------------------------------------------------------------

    static boolean visible(User me, Contact c) {
        return "USER".equals(c.type) || c.isPublic || me.id.equals(c.owner);
    }

    static Contact contact(Store s, User me, String id) {
        final Contact c = s.contacts.get(id);
        if (c == null || !visible(me, c)) throw Store.notFound("Contact " + id);
        return c;
    }

    static List<Contact> listContacts(Store s, User me, Map<String, String> q) {
        final String categories = q.getOrDefault("categories", "all").toLowerCase();
        final String status = q.getOrDefault("status", "all").toLowerCase();
        final String pattern = q.get("pattern") == null ? null : q.get("pattern").toLowerCase();
        final Group group = q.get("groupId") == null ? null : s.groups.get(q.get("groupId"));
        if (q.get("groupId") != null && group == null) throw Store.notFound("Group " + q.get("groupId"));
        final List<Contact> result = new ArrayList<>();
        for (Contact c : s.contacts.values()) {
            if (!visible(me, c) || group != null && !group.memberIds.contains(c.id)) continue;
            final String category = "USER".equals(c.type) ? "user" : c.isPublic ? "public" : "private";
            if (!categories.contains("all") && !categories.contains(category)) continue;
            if (status.equals("open") && !c.isOpen || status.equals("closed") && c.isOpen) continue;
            if (pattern != null && !(c.firstName + " " + c.lastName + " " + c.email + " " + c.company).toLowerCase().contains(pattern)) continue;
            result.add(c);
        }
        final String sort = q.getOrDefault("sort", "lastName");
        final Comparator<Contact> cmp = Comparator.comparing((Contact c) -> key(c, sort), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(c -> c.firstName, String.CASE_INSENSITIVE_ORDER);
        result.sort("desc".equalsIgnoreCase(q.get("order")) ? cmp.reversed() : cmp);
        return result;
    }

    private static String key(Contact c, String sort) {
        switch (sort) {
            case "firstName": return c.firstName;
            case "company": return c.company;
            default: return c.lastName;
        }
    }

    static JsonObject contactJson(Store s, User me, Contact c) {
        final JsonObject o = obj("id", c.id, "type", c.type, "displayName", c.firstName + " " + c.lastName,
                "expirationDate", Store.iso(c.expirationDate), "isOpen", c.isOpen, "isLocked", c.isLocked, "isPublic", c.isPublic,
                "isSmsAuthent", c.isSmsAuthent, "isMine", me.id.equals(c.owner) || me.id.equals(c.id));
        for (String f : TEXT_FIELDS) o.addProperty(f, text(c, f, null));
        if (c.login != null) o.add("credentials", obj("login", c.login));
        final JsonArray groups = new JsonArray();
        for (Group g : s.groups.values()) if (g.memberIds.contains(c.id)) groups.add(group(g));
        o.add("$groups", groups);
        o.addProperty("@avatar", "/contacts/" + c.id + "/avatar");
        o.addProperty("@=groups", "/contact-groups?contactId=" + c.id);
        return o;
    }

    private static final String[] TEXT_FIELDS = {"firstName", "lastName", "email", "phone", "address", "city", "zipcode", "country",
            "company", "department", "function", "login", "language"};

    /** Reads (value null) or writes a text field of a contact by its JSON name. */
    private static String text(Contact c, String field, String value) {
        try {
            final java.lang.reflect.Field f = Contact.class.getDeclaredField(field);
            if (value != null) f.set(c, value);
            return (String) f.get(c);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** PUT/PATCH contacts/{id} with a ContactBody; field errors come back as INVALID_FIELDS (200). */
    static Contact updateContact(Store s, User me, String id, JsonObject body) {
        final Contact c = contact(s, me, id);
        if (!me.id.equals(c.owner) && !me.id.equals(c.id)) throw Store.forbidden("Contact cannot be modified");
        final JsonArray errors = new JsonArray();
        checkText(body, "firstName", 64, true, errors);
        checkText(body, "lastName", 64, true, errors);
        checkText(body, "email", 128, true, errors);
        checkText(body, "phone", 32, false, errors);
        checkText(body, "company", 64, false, errors);
        checkText(body, "department", 64, false, errors);
        checkText(body, "function", 64, false, errors);
        final String email = Store.str(body, "email");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) fieldError(errors, "D201", "email");
        final String phone = Store.str(body, "phone");
        if (phone != null && !phone.matches("[+0-9 ().-]*")) fieldError(errors, "D201", "phone");
        final JsonObject credentials = body.has("credentials") && body.get("credentials").isJsonObject() ? body.getAsJsonObject("credentials") : null;
        final boolean toUser = "USER".equals(Store.str(body, "type"));
        final String login = Store.str(credentials, "login");
        if (toUser && (login == null ? c.login == null : login.trim().isEmpty())) fieldError(errors, "D203", "login");
        final String password = Store.str(credentials, "password");
        if (password != null) {
            if (password.length() < 8) fieldError(errors, "D206", "password");
            else if (!password.matches(".*[0-9].*")) fieldError(errors, "D101", "password");
            else if (!password.matches(".*[A-Za-z].*")) fieldError(errors, "D102", "password");
        }
        if (errors.size() > 0) {
            final JsonObject details = new JsonObject();
            details.add("fields", errors);
            throw new ApiError(400, "200", "Invalid fields", details);
        }
        final List<String> groupIds = body.has("groupIds") && body.get("groupIds").isJsonArray() ? Store.strings(body, "groupIds") : null;
        if (groupIds != null) {
            for (String g : groupIds) if (!s.groups.containsKey(g)) throw Store.notFound("Group " + g);
            for (Group g : s.groups.values()) {
                g.memberIds.remove(c.id);
                if (groupIds.contains(g.id)) g.memberIds.add(c.id);
            }
        }
        for (String f : TEXT_FIELDS) if (!f.equals("login") && Store.str(body, f) != null) text(c, f, Store.str(body, f));
        if (login != null) c.login = login;
        if (toUser) c.type = "USER";
        if (body.has("isPublic") && !body.get("isPublic").isJsonNull()) c.isPublic = body.get("isPublic").getAsBoolean();
        if (body.has("isSmsAuthent") && !body.get("isSmsAuthent").isJsonNull()) c.isSmsAuthent = body.get("isSmsAuthent").getAsBoolean();
        if (body.has("isLocked") && !body.get("isLocked").isJsonNull()) c.isLocked = body.get("isLocked").getAsBoolean();
        if (body.has("isOpen") && !body.get("isOpen").isJsonNull()) c.isOpen = body.get("isOpen").getAsBoolean();
        if (body.has("canExpire") && !body.get("canExpire").isJsonNull() && !body.get("canExpire").getAsBoolean()) c.expirationDate = null;
        if (Store.str(body, "expirationDate") != null) c.expirationDate = Instant.parse(Store.str(body, "expirationDate"));
        return c;
    }

    private static void checkText(JsonObject body, String field, int max, boolean required, JsonArray errors) {
        final String value = Store.str(body, field);
        if (value == null) return;
        if (required && value.trim().isEmpty()) fieldError(errors, "D203", field);
        else if (value.length() > max) fieldError(errors, "D204", field);
    }

    private static void fieldError(JsonArray errors, String code, String field) {
        errors.add(obj("code", code, "field", field));
    }

    static List<Group> listGroups(Store s, Map<String, String> q) {
        final String contactId = q.get("contactId");
        final List<Group> result = new ArrayList<>();
        for (Group g : s.groups.values()) if (contactId == null || g.memberIds.contains(contactId)) result.add(g);
        final Comparator<Group> cmp = "creationDate".equals(q.get("sort"))
                ? Comparator.comparing(g -> g.created) : Comparator.comparing(g -> g.name, String.CASE_INSENSITIVE_ORDER);
        result.sort("desc".equalsIgnoreCase(q.get("order")) ? cmp.reversed() : cmp);
        return result;
    }

    static JsonObject group(Group g) {
        return obj("id", g.id, "name", g.name, "creationDate", Store.iso(g.created), "count", g.memberIds.size());
    }

    // --- annotations -------------------------------------------------------------------------

    /** POST annotations: a list of {op ADD|UPDATE|DELETE, path "/{itemId}/annotations[/{id}]", value}, or {"collection": [...]}. */
    static JsonObject operations(Store s, User me, JsonElement body) {
        final JsonArray ops = body.isJsonArray() ? body.getAsJsonArray()
                : body.isJsonObject() && body.getAsJsonObject().has("collection") ? body.getAsJsonObject().getAsJsonArray("collection") : null;
        if (ops == null) throw Store.malformed("Expected a list of operations");
        final Map<String, JsonArray> result = new LinkedHashMap<>();
        for (JsonElement e : ops) {
            final JsonObject op = e.getAsJsonObject();
            final String[] path = orDefault(Store.str(op, "path"), "").replaceAll("^/+", "").split("/");
            if (path.length < 2 || !"annotations".equals(path[1])) throw Store.malformed("Bad operation path");
            final Node item = s.readable(me, path[0]);
            final JsonArray out = result.computeIfAbsent(item.id, k -> new JsonArray());
            final JsonArray values = op.has("value") && op.get("value").isJsonArray() ? op.getAsJsonArray("value") : new JsonArray();
            switch (orDefault(Store.str(op, "op"), "").toUpperCase()) {
                case "ADD":
                    for (JsonElement v : values) out.add(annotation(createAnnotation(s, me, item, v.getAsJsonObject())));
                    break;
                case "UPDATE": case "REPLACE":
                    if (path.length < 3) throw Store.malformed("Missing annotation id");
                    for (JsonElement v : values) out.add(annotation(updateAnnotation(s, me, item.id, path[2], v.getAsJsonObject())));
                    break;
                case "DELETE": case "REMOVE":
                    if (path.length < 3) throw Store.malformed("Missing annotation id");
                    deleteAnnotation(s, me, item.id, path[2]);
                    break;
                default:
                    throw Store.malformed("Unknown operation " + Store.str(op, "op"));
            }
        }
        final JsonObject o = new JsonObject();
        result.forEach(o::add);
        return o;
    }

    private static Annotation createAnnotation(Store s, User me, Node item, JsonObject v) {
        final Annotation a = new Annotation();
        a.id = Store.newId("n");
        a.itemId = item.id;
        a.authorId = me.id;
        a.xfdf = orDefault(Store.str(v, "xfdf"), "");
        a.clientId = Store.str(v, "clientId");
        a.created = Instant.now();
        a.modified = a.created;
        if (v.has("recipientIds") && v.get("recipientIds").isJsonArray()) a.recipientIds = Store.strings(v, "recipientIds");
        s.annotations.put(a.id, a);
        return a;
    }

    static Annotation updateAnnotation(Store s, User me, String itemId, String id, JsonObject v) {
        s.readable(me, itemId);
        final Annotation a = s.annotations.get(id);
        if (a == null || !a.itemId.equals(itemId) || !canSee(me, a)) throw Store.notFound("Annotation " + id);
        if (!a.authorId.equals(me.id)) throw Store.forbidden("Only the author can change an annotation");
        if (Store.str(v, "xfdf") != null) a.xfdf = Store.str(v, "xfdf");
        if (v.has("recipientIds") && v.get("recipientIds").isJsonArray()) {
            final List<String> ids = Store.strings(v, "recipientIds");
            for (String r : ids) if (!s.users.containsKey(r)) throw new ApiError(400, "312", "Invalid recipient " + r);
            a.recipientIds = ids;
        }
        a.modified = Instant.now();
        return a;
    }

    static void deleteAnnotation(Store s, User me, String itemId, String id) {
        s.readable(me, itemId);
        final Annotation a = s.annotations.get(id);
        if (a == null || !a.itemId.equals(itemId) || !canSee(me, a)) throw Store.notFound("Annotation " + id);
        if (!a.authorId.equals(me.id)) throw Store.forbidden("Only the author can delete an annotation");
        s.annotations.remove(id);
    }

    private static boolean canSee(User me, Annotation a) {
        return a.authorId.equals(me.id) || a.recipientIds.contains(me.id);
    }

    /** GET items/{itemId}/annotations: {"$collection": [...], "$recipients": {userId: contact}}. */
    static JsonObject itemAnnotations(Store s, User me, String itemId) {
        final Node item = s.readable(me, itemId);
        final JsonArray list = new JsonArray();
        final JsonObject people = new JsonObject();
        for (Annotation a : s.annotations.values()) {
            if (a.itemId.equals(item.id) && canSee(me, a)) {
                list.add(annotation(a));
                people.add(a.authorId, person(s.users.get(a.authorId)));
                for (String r : a.recipientIds) if (s.users.containsKey(r)) people.add(r, person(s.users.get(r)));
            }
        }
        final JsonObject o = new JsonObject();
        o.add("$collection", list);
        o.add("$recipients", people);
        return o;
    }

    /** GET annotations/{itemId}/recipients: the other users who can open the item. */
    static JsonObject recipients(Store s, User me, String itemId) {
        final Node item = s.readable(me, itemId);
        final JsonArray list = new JsonArray();
        for (String id : s.members(s.top(item))) if (!id.equals(me.id)) list.add(person(s.users.get(id)));
        final JsonObject o = new JsonObject();
        o.add("$collection", list);
        return o;
    }

    private static JsonObject person(User u) {
        return obj("id", u.id, "firstName", u.firstName, "lastName", u.lastName);
    }

    static JsonObject annotation(Annotation a) {
        return obj("id", a.id, "xfdf", a.xfdf, "creationDate", Store.iso(a.created), "modificationDate", Store.iso(a.modified),
                "authorId", a.authorId, "recipientIds", Store.array(a.recipientIds), "clientId", a.clientId);
    }

    static String orDefault(String value, String fallback) {
        return value != null ? value : fallback;
    }
}
