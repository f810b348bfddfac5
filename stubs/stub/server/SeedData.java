// Stands in for the workspace's file-sharing server: the starting data (users, workspace, folders and files,
// contacts, groups, sharings) that the stand-in server loads. Shared by the tests and the start command.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seed of the stand-in server. Ids given here are the ids the server uses, so tests can name them.
 * Every user automatically gets a "My files" root ({@code <login>-files}) and a bin ({@code <login>-bin}).
 */
public final class SeedData {

    public String workspace = "mytransfert";
    public String workspaceType = "PREMIUM";
    public String workspaceVersion = "5"; // the app compares the version with "5" and "4"
    public List<String> languages = new ArrayList<>(Arrays.asList("fr", "en"));
    /** OAuth client the app identifies itself with (R.string.client_id / client_secret). */
    public String clientId = "mytransfert-android";
    public String clientSecret = "mytransfert-secret";
    /** Redirect URI the app sends: R.string.redirect_uri is the scheme, the app builds "<scheme>://complete". */
    public String redirectUri = "mytransfert://complete";
    /** Lifetime of access tokens; make it short to run the refresh path. */
    public long accessTokenSeconds = 3600;
    public long refreshTokenSeconds = 30L * 24 * 3600;
    /** Page size when the app sends no count. */
    public int defaultPageSize = 50;
    public long maxSpace = 1024L * 1024 * 1024;
    /** Extensions refused on file creation (FORBIDDEN_FILE_EXTENSION). */
    public List<String> forbiddenExtensions = new ArrayList<>(Arrays.asList("exe", "bat"));

    public final Map<String, UserSeed> users = new LinkedHashMap<>();
    public final List<NodeSeed> nodes = new ArrayList<>();
    public final List<ContactSeed> contacts = new ArrayList<>();
    public final List<GroupSeed> groups = new ArrayList<>();
    public final List<SharingSeed> sharings = new ArrayList<>();

    /** The secure-mobile policy of a user (configuration.secureMobile). */
    public static final class SecureMobile {
        public boolean enabled = true;
        public boolean pinForced = false;
        public int pinLength = 4;
        public int attempts = 5;
        public String pinType = "NUMERIC";
        public String pinDuration = "PT5M";
        public boolean allowFingerprintAuthentication = true;
        public boolean autoDelete = false;
        public boolean blocked = false;
        public boolean cipher = true;
        public boolean disallow3GConnection = false;
        public boolean forceWipeAfterDisconnect = false;
        public boolean read = true;
        public String retentionTime = "P30D";
        public String timeoutDisconnect = "PT30M";
    }

    public static final class UserSeed {
        public final String id;
        public final String login;
        public String password;
        public String firstName;
        public String lastName;
        public String email;
        public String phone = "";
        public String company = "";
        public String type = "USER";
        public String language = "en";
        public String timeZone = "Europe/Paris";
        /** When true the token endpoint refuses the user ("mobile_security_option_enable"). */
        public boolean mobileAccessBlocked = false;
        public boolean addressBookEnabled = true;
        public boolean shareEnabled = true;
        public boolean watermark = false;
        /** configuration.sms.enabled: contacts may be asked for an SMS code when they sign in. */
        public boolean smsEnabled = false;
        public final SecureMobile secureMobile = new SecureMobile();

        UserSeed(String id, String login, String password, String firstName, String lastName, String email) {
            this.id = id;
            this.login = login;
            this.password = password;
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
        }

        public String filesId() { return login + "-files"; }

        public String binId() { return login + "-bin"; }
    }

    /** Folder ("kind" folder / collaborative / dropbox) or file. parentId null = top-level (collaborative, dropbox). */
    public static final class NodeSeed {
        public final String id;
        public final String parentId;
        public final String name;
        public final String kind;
        public final String owner;
        public final String contentType;
        public final byte[] bytes;

        NodeSeed(String id, String parentId, String name, String kind, String owner, String contentType, byte[] bytes) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
            this.kind = kind;
            this.owner = owner;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final class ContactSeed {
        public final String id;
        public String firstName;
        public String lastName;
        public String email;
        public String owner;
        public String company = "";
        public String phone = "";
        public boolean isPublic;
        public boolean isOpen = true;
        public String language = "en";

        ContactSeed(String id, String firstName, String lastName, String email, String owner, boolean isPublic) {
            this.id = id;
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
            this.owner = owner;
            this.isPublic = isPublic;
        }
    }

    public static final class GroupSeed {
        public final String id;
        public final String name;
        public final List<String> memberIds;

        GroupSeed(String id, String name, List<String> memberIds) {
            this.id = id;
            this.name = name;
            this.memberIds = memberIds;
        }
    }

    /** type COLLABORATIVE/DROP_BOX/CLASSIC/VIEW_ONLY, mode MAIL/LINK; recipients are user logins (members). */
    public static final class SharingSeed {
        public final String id;
        public final String owner;
        public final String type;
        public final String mode;
        public final List<String> itemIds;
        public final List<String> recipients;
        public boolean active = true;
        public String subject = "";

        SharingSeed(String id, String owner, String type, String mode, List<String> itemIds, List<String> recipients) {
            this.id = id;
            this.owner = owner;
            this.type = type;
            this.mode = mode;
            this.itemIds = itemIds;
            this.recipients = recipients;
        }
    }

    // --- builder ------------------------------------------------------------------------------

    public UserSeed addUser(String login, String password, String firstName, String lastName, String email) {
        final UserSeed user = new UserSeed("u-" + login, login, password, firstName, lastName, email);
        users.put(login, user);
        return user;
    }

    public UserSeed user(String login) {
        final UserSeed user = users.get(login);
        if (user == null) throw new IllegalArgumentException("no user " + login);
        return user;
    }

    /** The first user added: the one the app signs in with. */
    public UserSeed mainUser() {
        return users.values().iterator().next();
    }

    public SeedData folder(String id, String parentId, String name) {
        nodes.add(new NodeSeed(id, parentId, name, "folder", null, null, null));
        return this;
    }

    public SeedData collaborativeFolder(String id, String owner, String name) {
        nodes.add(new NodeSeed(id, null, name, "collaborative", owner, null, null));
        return this;
    }

    public SeedData dropboxFolder(String id, String owner, String name) {
        nodes.add(new NodeSeed(id, null, name, "dropbox", owner, null, null));
        return this;
    }

    public SeedData file(String id, String parentId, String name, String contentType, byte[] bytes) {
        nodes.add(new NodeSeed(id, parentId, name, "file", null, contentType, bytes));
        return this;
    }

    public ContactSeed addContact(String id, String firstName, String lastName, String email, String owner, boolean isPublic) {
        final ContactSeed contact = new ContactSeed(id, firstName, lastName, email, owner, isPublic);
        contacts.add(contact);
        return contact;
    }

    public SeedData group(String id, String name, String... memberIds) {
        groups.add(new GroupSeed(id, name, new ArrayList<>(Arrays.asList(memberIds))));
        return this;
    }

    public SharingSeed addSharing(String id, String owner, String type, String mode, List<String> itemIds, String... recipients) {
        final SharingSeed sharing = new SharingSeed(id, owner, type, mode, itemIds, new ArrayList<>(Arrays.asList(recipients)));
        sharings.add(sharing);
        return sharing;
    }

    /** Secure-mobile policy of the main user: enabled or not, PIN (security code) required or not. */
    public SeedData secureMobile(boolean enabled, boolean pinForced) {
        mainUser().secureMobile.enabled = enabled;
        mainUser().secureMobile.pinForced = pinForced;
        return this;
    }

    public SeedData accessTokenSeconds(long seconds) {
        this.accessTokenSeconds = seconds;
        return this;
    }

    public SeedData client(String id, String secret, String redirectUri) {
        this.clientId = id;
        this.clientSecret = secret;
        this.redirectUri = redirectUri;
        return this;
    }

    public SeedData workspace(String name) {
        this.workspace = name;
        return this;
    }

    /**
     * The usual data: users alice (main) and bob, alice's folders and files (text, PDF, PNG, JPEG),
     * a collaborative folder shared with bob, a drop folder, a link sharing, contacts and groups.
     */
    public static SeedData sample() {
        final SeedData seed = new SeedData();
        seed.addUser("alice", "Alice-Pass1", "Alice", "Martin", "alice@sharing.example");
        seed.addUser("bob", "Bob-Pass1", "Bob", "Durand", "bob@sharing.example");

        seed.folder("f-projects", "alice-files", "Projects")
                .folder("f-photos", "alice-files", "Photos")
                .folder("f-archive", "f-projects", "Archive")
                .file("i-readme", "alice-files", "readme.txt", "text/plain", text("Welcome to your files.\n"))
                .file("i-notes", "f-projects", "notes.txt", "text/plain", text("Meeting notes\n- budget\n- planning\n"))
                .file("i-report", "f-projects", "Report.pdf", "application/pdf", Media.textPdf("Quarterly report\nAll figures are fine."))
                .file("i-old", "f-archive", "old-plan.txt", "text/plain", text("Old plan\n"))
                .file("i-sunset", "f-photos", "sunset.png", "image/png", Media.samplePicture(640, 480, "png"))
                .file("i-beach", "f-photos", "beach.jpg", "image/jpeg", Media.samplePicture(800, 600, "jpg"))
                .file("i-bobdoc", "bob-files", "bob.txt", "text/plain", text("Bob's file\n"));
        seed.collaborativeFolder("f-team", "alice", "Team space")
                .file("i-plan", "f-team", "plan.txt", "text/plain", text("Team plan\n"));
        seed.dropboxFolder("f-inbox", "alice", "Inbox");

        seed.addSharing("s-team", "alice", "COLLABORATIVE", "MAIL", Arrays.asList("f-team"), "bob").subject = "Team space";
        seed.addSharing("s-report", "alice", "CLASSIC", "LINK", Arrays.asList("i-report"));

        seed.addContact("c-carol", "Carol", "Dupont", "carol@partner.example", "alice", true).company = "Partner";
        seed.addContact("c-dave", "Dave", "Leroy", "dave@client.example", "alice", false).company = "Client";
        seed.group("g-partners", "Partners", "c-carol", "c-dave");
        seed.group("g-team", "Team", "u-alice", "u-bob");
        return seed;
    }

    static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
