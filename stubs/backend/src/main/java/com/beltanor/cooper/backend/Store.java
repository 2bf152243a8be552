/*
 * Holds all backend state in memory as Gson objects in named tables keyed by integer id, seeded
 * from one JSON document whose "now+Nd"-style strings are first turned into UTC dates, with each
 * user's roles turned into program accounts, profiles and stored form answers. Request handlers
 * take a Q (signed-in user, token, parameters, JSON body, path segments) and return a JsonObject,
 * JsonArray, Page or null, or throw Fail. Ownership checks such as myMatch, myMeeting and
 * myProfile run before changes. Views such as userView, matchView and meetingView build answers by
 * joining rows across tables when read. Session tokens map to user ids only in memory, and
 * sendMessage passes each stored message to messageSink, which does nothing unless replaced.
 */
package com.beltanor.cooper.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The backend's data and rules. Rows are Gson JsonObjects in named tables; answers are built as
 * the app's models read them (snake_case keys). Pushes, e-mails, calls and calendar writes are
 * only recorded in the "outbox" table and printed.
 */
final class Store {

    /** A failed call: status 200 is a soft error (QResponse.error), others are HTTP errors. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One page of a paged list. */
    record Page(JsonElement data, boolean last) {}

    /** One call: the signed-in user (or null), its token, the form/query/JSON fields, path parts. */
    record Q(JsonObject me, String token, Map<String, String> params, JsonObject body, List<String> segs) {
        String p(String key) {
            return params.get(key);
        }

        String req(String key) {
            String v = params.get(key);
            if (v == null || v.isEmpty()) throw new Fail(400, "Missing " + key);
            return v;
        }

        int pi(String key) {
            return Integer.parseInt(req(key).trim());
        }

        int id(int i) {
            return Integer.parseInt(segs.get(i));
        }

        int id() {
            return id(0);
        }

        int lastId() {
            return id(segs.size() - 1);
        }

        JsonArray list(String key) {
            JsonElement e = body == null ? null : body.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    private static final String READING = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String[] DATE_FORMATS = {READING, "yyyy-MM-dd HH:mm:ss Z", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX", "EEE MMM dd HH:mm:ss zzz yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
    private static final Pattern RELATIVE = Pattern.compile("now([+-]\\d+)([dhm])");
    private static final List<String> USER_FIELDS = List.of("first_name", "last_name", "image_url",
            "current_position", "current_organization", "date_of_birth", "gender", "ethnicity");
    private static final List<String> PUSH_KINDS = List.of("message", "meeting", "match", "event", "news",
            "learning", "announcement", "goal");
    private static final int NEWS_PAGE = 10;
    private static final int MESSAGE_PAGE = 20;

    private final Map<String, Map<Integer, JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Form input id to {input, section, program}. */
    private final Map<Integer, JsonObject[]> inputs = new HashMap<>();
    private final JsonObject organization;
    private final JsonObject app;
    private int nextId = 1000;
    BiConsumer<String, Map<String, Object>> messageSink = (room, message) -> { };

    Store(JsonObject data) {
        data = relativeTimes(data).getAsJsonObject();
        organization = data.getAsJsonObject("organization");
        app = data.getAsJsonObject("app");
        for (String table : data.keySet()) {
            if (data.get(table).isJsonArray()) {
                for (JsonElement row : data.getAsJsonArray(table)) add(table, row.getAsJsonObject());
            }
        }
        for (JsonObject program : rows("programs").toList()) {
            for (JsonElement section : program.getAsJsonObject("form").getAsJsonArray("form_sections")) {
                for (JsonElement input : section.getAsJsonObject().getAsJsonArray("form_inputs")) {
                    inputs.put(id(input.getAsJsonObject()), new JsonObject[]{input.getAsJsonObject(), section.getAsJsonObject(), program});
                }
            }
        }
        for (JsonObject u : rows("users").toList()) {
            List<String> roles = new ArrayList<>();
            u.remove("roles").getAsJsonArray().forEach(r -> roles.add(r.getAsString()));
            join(u, i(u, "program_id"), roles, true);
            JsonObject answers = u.has("answers") ? u.remove("answers").getAsJsonObject() : new JsonObject();
            for (JsonObject profile : profiles(u)) {
                for (JsonObject input : formInputs(i(u, "program_id"), s(profile, "kind"))) {
                    String key = String.valueOf(id(input));
                    JsonElement answer = answers.has(key) ? answers.get(key)
                            : "personal".equals(s(profile, "kind")) && s(input, "kind") != null && u.has(s(input, "kind"))
                            ? u.get(s(input, "kind")) : null;
                    if (answer != null && !answer.isJsonNull()) seedAnswer(profile, input, answer);
                }
            }
        }
        for (JsonObject m : rows("matches").toList()) {
            if (rows("mentoring_agreements").noneMatch(a -> i(a, "match_id") == id(m))) newAgreement(id(m));
        }
    }

    // ---- tables and small helpers ----

    private Map<Integer, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    private JsonObject add(String table, JsonObject row) {
        int id = row.has("id") ? row.get("id").getAsInt() : nextId++;
        row.addProperty("id", id);
        table(table).put(id, row);
        return row;
    }

    private Stream<JsonObject> rows(String table) {
        return new ArrayList<>(table(table).values()).stream();
    }

    private JsonObject row(String table, int id) {
        JsonObject row = table(table).get(id);
        if (row == null) throw new Fail(404, table + " " + id + " not found");
        return row;
    }

    private void remove(String table, int id) {
        table(table).remove(id);
    }

    JsonArray list(String table) {
        return array(rows(table));
    }

    private static JsonArray array(Stream<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < keysAndValues.length; k += 2) {
            Object v = keysAndValues[k + 1];
            o.add((String) keysAndValues[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e
                    : v instanceof Number n ? new JsonPrimitive(n) : v instanceof Boolean b ? new JsonPrimitive(b)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonObject error(String message) {
        return obj("ret_message", message);
    }

    private static Fail soft(String message) {
        return new Fail(200, message);
    }

    static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static void copy(Q q, JsonObject into, String... keys) {
        for (String k : keys) {
            if (q.body() != null && q.body().has(k) && !q.body().get(k).isJsonPrimitive()) into.add(k, q.body().get(k));
            else if (q.p(k) != null) into.addProperty(k, q.p(k));
        }
    }

    private static boolean mine(JsonObject row, JsonObject me, String key) {
        return i(row, key) == id(me);
    }

    // ---- time: stored and answered as the app reads it (TimeUtils reading format, UTC) ----

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat(READING, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static String now() {
        return iso(System.currentTimeMillis());
    }

    static long millis(String date) {
        if (date == null) return -1;
        for (String format : DATE_FORMATS) {
            SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(date.trim(), pos);
            if (d != null && pos.getIndex() == date.trim().length()) return d.getTime();
        }
        return -1;
    }

    /** Any date form the app sends (e.g. "yyyy-MM-dd HH:mm:ss Z") becomes the reading format. */
    static String date(String date) {
        long ms = millis(date);
        return ms < 0 ? date : iso(ms);
    }

    private static long ms(JsonObject o, String key) {
        return millis(s(o, key));
    }

    /** Seed values like "now+7d", "now-3h" become dates relative to the start. */
    private static JsonElement relativeTimes(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), relativeTimes(x.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(relativeTimes(x)));
            return a;
        }
        Matcher m = e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() ? RELATIVE.matcher(e.getAsString()) : null;
        if (m == null || !m.matches()) return e;
        long unit = switch (m.group(2)) { case "d" -> 86_400_000L; case "h" -> 3_600_000L; default -> 60_000L; };
        return new JsonPrimitive(iso(System.currentTimeMillis() + Long.parseLong(m.group(1)) * unit));
    }

    private void keep(String kind, JsonObject what) {
        what.addProperty("kind", kind);
        what.addProperty("created_at", now());
        add("outbox", what);
        System.out.println("recorded " + what);
    }

    synchronized List<JsonObject> outbox() {
        return rows("outbox").map(JsonObject::deepCopy).toList();
    }

    private void push(int userId, String clickAction, Object... extra) {
        JsonObject p = obj(extra);
        p.addProperty("user_id", userId);
        p.addProperty("click_action", clickAction);
        JsonObject device = row("users", userId).getAsJsonObject("device");
        p.addProperty("registration_id", device == null ? null : s(device, "registration_id"));
        keep("push", p);
    }

    // ---- users, sessions, pass codes ----

    static String tokenOf(String authorization) {
        int at = authorization == null ? -1 : authorization.indexOf("token=");
        return at < 0 ? null : authorization.substring(at + 6).trim();
    }

    synchronized JsonObject userFor(String authorization) {
        Integer id = tokens.get(tokenOf(authorization));
        return id == null ? null : table("users").get(id);
    }

    /** Only a conversation's own members may join its chat room. */
    synchronized boolean mayJoin(String authorization, String room) {
        JsonObject me = userFor(authorization);
        return me != null && rows("conversations").anyMatch(c -> c.get("name").getAsString().equals(room) && members(c).contains(id(me)));
    }

    private static String tokenEmail(String idToken) {
        if (idToken == null || !idToken.startsWith("local:") || !idToken.contains("@")) throw soft("The sign-in could not be verified");
        return idToken.substring(6).trim().toLowerCase(Locale.ROOT);
    }

    private JsonObject userByEmail(String email) {
        return rows("users").filter(u -> !b(u, "deleted") && email.equalsIgnoreCase(s(u, "email"))).findFirst().orElse(null);
    }

    private JsonObject passCode(String code, Integer programId) {
        return rows("pass_codes").filter(c -> c.get("code").getAsString().equalsIgnoreCase(code == null ? "" : code.trim())
                        && (programId == null || i(c, "program_id") == programId))
                .findFirst().orElseThrow(() -> soft("This invite code is not valid"));
    }

    private JsonObject session(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(user));
        return obj("access_token", token);
    }

    private JsonObject signUp(String email, String passCode, boolean saml) {
        JsonObject code = passCode(passCode, null);
        if (userByEmail(email) != null) {
            if (saml) throw new Fail(422, "Already signed up");
            throw soft("An account with this e-mail already exists, please sign in");
        }
        JsonObject u = add("users", obj("email", email, "first_name", null, "last_name", null, "image_url", null,
                "program_id", i(code, "program_id"), "is_saml_authenticated", saml, "created_at", now()));
        join(u, i(code, "program_id"), List.of(s(code, "role")), false);
        return session(u);
    }

    Object signUp(Q q) {
        String email = tokenEmail(q.p("id_token"));
        if (q.p("email") != null && !email.equalsIgnoreCase(q.p("email").trim())) throw soft("The e-mail does not match the sign-in");
        return signUp(email, q.p("pass_code"), false);
    }

    Object samlSignUp(Q q) {
        checkOrganization(q);
        return signUp(tokenEmail(q.p("id_token")), q.p("pass_code"), true);
    }

    Object signIn(Q q) {
        String email = tokenEmail(q.p("id_token"));
        if (q.p("email") != null && !email.equalsIgnoreCase(q.p("email").trim())) throw soft("The e-mail does not match the sign-in");
        JsonObject u = userByEmail(email);
        if (u == null) throw soft("No account found for this e-mail, please join with an invite code first");
        return session(u);
    }

    Object samlSignIn(Q q) {
        checkOrganization(q);
        return signIn(q);
    }

    private void checkOrganization(Q q) {
        if (q.p("organization_id") != null && Integer.parseInt(q.p("organization_id")) != id(organization)) throw soft("Unknown organization");
    }

    Object logout(Q q) {
        tokens.remove(q.token());
        return null;
    }

    Object deleteMe(Q q) {
        q.me().addProperty("deleted", true);
        tokens.values().removeIf(id -> id == id(q.me()));
        rows("matches").filter(m -> members(m).contains(id(q.me()))).forEach(m -> remove("matches", id(m)));
        return null;
    }

    /** An administrator's change to the organization or app record (SSO, minimum app version). */
    synchronized void set(String record, String field, JsonElement value) {
        ("app".equals(record) ? app : organization).add(field, value);
    }

    /** SSO accounts: the hosted sign-in's token must name this account. */
    Object deleteMeSso(Q q) {
        // A Cognito access token is a signed JWT, but this stub checks nothing of the kind: it
        // accepts only the literal text "local:" followed by the account's e-mail, compared
        // ignoring case.
        if (!("local:" + s(q.me(), "email")).equalsIgnoreCase(q.p("aws_cognito_access_token"))) {
            throw new Fail(403, "The SSO sign-in does not match this account");
        }
        return deleteMe(q);
    }

    Object checkVersion(Q q) {
        boolean outdated = compareVersions(q.req("version"), s(app, "min_version")) < 0;
        return obj("is_outdated", outdated, "store_url", s(app, "store_url"));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int d = Integer.compare(k < x.length ? leadingNumber(x[k]) : 0, k < y.length ? leadingNumber(y[k]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        Matcher m = Pattern.compile("^\\d+").matcher(part.trim());
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }

    Object validatePassCode(Q q) {
        checkOrganization(q);
        passCode(q.p("code"), q.p("program_id") == null ? null : Integer.valueOf(q.p("program_id")));
        return obj("organization", organization);
    }

    Object organization(Q q) {
        if (q.id() != id(organization)) throw new Fail(404, "organization not found");
        return organization;
    }

    Object learningPlatformLink(Q q) {
        return obj("learning_platform_link", s(organization, "learning_platform_link"));
    }

    Object webPlatformAccess(Q q) {
        keep("email", obj("to", s(q.me(), "email"), "subject", "Your web platform access",
                "link", s(organization, "learning_platform_link")));
        return null;
    }

    // ---- user views ----

    private String name(JsonObject u) {
        return s(u, "first_name") == null || s(u, "last_name") == null ? "" : s(u, "first_name") + " " + s(u, "last_name");
    }

    private JsonObject userView(int id) {
        JsonObject u = row("users", id);
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        for (String k : List.of("first_name", "last_name", "image_url", "current_position", "current_organization")) {
            v.add(k, u.has(k) ? u.get(k) : JsonNull.INSTANCE);
        }
        v.addProperty("name", name(u));
        v.add("user_profiles", array(profiles(u).stream().map(this::profileView)));
        List<JsonObject> received = rows("progress_feedbacks").filter(f -> i(f, "receiver_id") == id).toList();
        v.addProperty("received_progress_feedbacks_count", received.size());
        v.addProperty("received_progress_feedbacks_avg_rating",
                (float) received.stream().mapToInt(f -> i(f, "rating")).average().orElse(0));
        return v;
    }

    private JsonObject meView(JsonObject me) {
        JsonObject v = userView(id(me));
        for (String k : List.of("email", "date_of_birth", "gender", "ethnicity", "location", "device", "mentee_match_limit", "active_at")) {
            v.add(k, me.has(k) ? me.get(k) : JsonNull.INSTANCE);
        }
        v.addProperty("is_saml_authenticated", b(me, "is_saml_authenticated"));
        v.addProperty("program_id", i(me, "program_id"));
        v.add("organization", organization);
        return v;
    }

    Object me(Q q) {
        return meView(q.me());
    }

    Object user(Q q) {
        return userView(q.id());
    }

    /** One field at a time: program_id, email, mentee_match_limit ("" clears it), active_at. */
    Object saveMe(Q q) {
        JsonObject me = q.me();
        if (q.p("program_id") != null) {
            int programId = q.pi("program_id");
            if (account(me, programId) == null) throw soft("You have not joined this program");
            me.addProperty("program_id", programId);
        }
        if (q.p("email") != null) {
            JsonObject other = userByEmail(q.p("email").trim());
            // an HTTP error: the app's saveEmail reads the status only
            if (other != null && other != me) throw new Fail(422, "This e-mail is already in use");
            me.addProperty("email", q.p("email").trim().toLowerCase(Locale.ROOT));
        }
        if (q.p("mentee_match_limit") != null) {
            me.add("mentee_match_limit", q.p("mentee_match_limit").isBlank() ? JsonNull.INSTANCE
                    : new JsonPrimitive(Integer.parseInt(q.p("mentee_match_limit").trim())));
        }
        if (q.p("active_at") != null) me.addProperty("active_at", date(q.p("active_at")));
        return meView(me);
    }

    Object saveOutlookToken(Q q) {
        q.me().addProperty("microsoft_access_token", q.req("microsoft_access_token"));
        return meView(q.me());
    }

    Object saveLocation(Q q) {
        JsonObject location = obj("latitude", Double.parseDouble(q.req("latitude")), "longitude", Double.parseDouble(q.req("longitude")));
        copy(q, location, "address", "note");
        q.me().add("location", location);
        return location;
    }

    Object saveDevice(Q q) {
        JsonObject device = obj("registration_id", q.req("registration_id"), "platform", q.p("platform"),
                "is_push_enabled", Boolean.parseBoolean(q.p("is_push_enabled")));
        q.me().add("device", device);
        return device;
    }

    Object pushSettings(Q q) {
        JsonObject settings = q.me().has("push_settings") ? q.me().getAsJsonObject("push_settings") : new JsonObject();
        return array(PUSH_KINDS.stream().map(k -> obj("kind", k, "is_enabled", !settings.has(k) || settings.get(k).getAsBoolean())));
    }

    Object setPushSetting(Q q) {
        String kind = q.req("kind");
        if (!PUSH_KINDS.contains(kind)) throw soft("Unknown notification kind " + kind);
        if (!q.me().has("push_settings")) q.me().add("push_settings", new JsonObject());
        q.me().getAsJsonObject("push_settings").addProperty(kind, q.segs().get(0).equals("enable"));
        return pushSettings(q);
    }

    // ---- programs, profiles and forms ----

    private JsonObject account(JsonObject u, int programId) {
        return rows("user_accounts").filter(a -> mine(a, u, "user_id") && i(a, "program_id") == programId).findFirst().orElse(null);
    }

    private void join(JsonObject u, int programId, List<String> roles, boolean onboard) {
        row("programs", programId);
        add("user_accounts", obj("user_id", id(u), "program_id", programId));
        newProfile(u, programId, "personal", onboard);
        roles.forEach(role -> newProfile(u, programId, role, onboard));
    }

    private JsonObject newProfile(JsonObject u, int programId, String kind, boolean onboard) {
        JsonObject p = add("user_profiles", obj("user_id", id(u), "program_id", programId, "kind", kind, "onboard", onboard));
        for (JsonElement section : row("programs", programId).getAsJsonObject("form").getAsJsonArray("form_sections")) {
            if (kind.equals(s(section.getAsJsonObject(), "user_profile_kind"))) {
                add("form_section_trackers", obj("user_profile_id", id(p), "form_section_id", id(section.getAsJsonObject()), "is_completed", onboard));
            }
        }
        return p;
    }

    /** The user's profiles in their current program. */
    private List<JsonObject> profiles(JsonObject u) {
        return rows("user_profiles").filter(p -> mine(p, u, "user_id") && i(p, "program_id") == i(u, "program_id")).toList();
    }

    private List<String> roles(JsonObject u) {
        return profiles(u).stream().map(p -> s(p, "kind")).filter(k -> !k.equals("personal")).toList();
    }

    private JsonObject profileView(JsonObject p) {
        JsonObject v = p.deepCopy();
        v.add("form_input_entries", array(rows("form_input_entries").filter(e -> i(e, "user_profile_id") == id(p))));
        v.add("form_section_trackers", array(rows("form_section_trackers").filter(t -> i(t, "user_profile_id") == id(p))));
        return v;
    }

    private JsonObject myProfile(Q q, int profileId) {
        JsonObject p = row("user_profiles", profileId);
        if (!mine(p, q.me(), "user_id")) throw new Fail(403, "Not your profile");
        return p;
    }

    private List<JsonObject> formInputs(int programId, String profileKind) {
        return inputs.values().stream().filter(x -> id(x[2]) == programId && profileKind.equals(s(x[1], "user_profile_kind")))
                .map(x -> x[0]).toList();
    }

    private JsonObject programView(JsonObject program, JsonObject me) {
        JsonObject v = program.deepCopy();
        JsonObject account = account(me, id(program));
        v.addProperty("user_account_id", account == null ? 0 : id(account));
        return v;
    }

    Object programs(Q q) {
        return array(rows("programs").map(p -> programView(p, q.me())));
    }

    Object program(Q q) {
        return programView(row("programs", q.id()), q.me());
    }

    Object joinProgram(Q q) {
        int programId = q.pi("program_id");
        JsonObject code = passCode(q.p("invite_code"), programId);
        if (account(q.me(), programId) != null) throw soft("You have already joined this program");
        join(q.me(), programId, List.of(s(code, "role")), false);
        return programView(row("programs", programId), q.me());
    }

    Object createProfile(Q q) {
        String kind = q.req("kind");
        if (!List.of("mentor", "mentee").contains(kind)) throw soft("Unknown profile kind " + kind);
        if (!setting(i(q.me(), "program_id"), "multiple_user_profiles")) throw soft("This program allows one profile per user");
        if (roles(q.me()).contains(kind)) throw soft("You already have a " + kind + " profile");
        return profileView(newProfile(q.me(), i(q.me(), "program_id"), kind, false));
    }

    private boolean setting(int programId, String kind) {
        for (JsonElement e : row("programs", programId).getAsJsonArray("app_settings")) {
            if (kind.equals(s(e.getAsJsonObject(), "kind"))) return b(e.getAsJsonObject(), "is_enabled");
        }
        return false;
    }

    Object updateProfile(Q q) {
        JsonObject p = myProfile(q, q.id());
        if (q.p("onboard") != null) p.addProperty("onboard", Boolean.parseBoolean(q.p("onboard")));
        return profileView(p);
    }

    Object updateTracker(Q q) {
        JsonObject t = row("form_section_trackers", q.id());
        myProfile(q, i(t, "user_profile_id"));
        t.addProperty("is_completed", Boolean.parseBoolean(q.req("is_completed")));
        return t;
    }

    /** The stored entry of an input: {"value": ...}, a location object, or a list of {id, value}. */
    private JsonElement entryValue(JsonObject input, Map<String, String> p) {
        String kind = s(input, "entry_kind");
        if (kind.equals("multiple_selection")) return new JsonArray();
        if (kind.equals("location")) {
            return obj("address", p.get("address"), "latitude", Double.parseDouble(p.get("latitude")),
                    "longitude", Double.parseDouble(p.get("longitude")));
        }
        String value = p.get("value");
        if (value == null) throw soft("A value is required");
        return obj("value", kind.equals("integer") ? Integer.valueOf(value.trim()) : kind.equals("date") ? date(value) : value);
    }

    private JsonObject saveEntry(JsonObject profile, JsonObject input, JsonObject entry, JsonElement value) {
        if (entry == null) {
            entry = rows("form_input_entries").filter(e -> i(e, "user_profile_id") == id(profile) && i(e, "form_input_id") == id(input))
                    .findFirst().orElse(null);
        }
        if (entry == null) {
            entry = add("form_input_entries", obj("form_input_id", id(input), "user_profile_id", id(profile), "kind", s(input, "entry_kind")));
        }
        // The app finds the entry to update through the entry object's form_input_entry_id.
        if (value.isJsonObject()) value.getAsJsonObject().addProperty("form_input_entry_id", id(entry));
        if (!value.isJsonArray() || !entry.has("entry")) entry.add("entry", value);
        // Basic-profile answers are also the user's own fields (name, position, picture...).
        JsonObject user = row("users", i(profile, "user_id"));
        if (s(input, "kind") != null && USER_FIELDS.contains(s(input, "kind")) && value.isJsonObject()) {
            user.add(s(input, "kind"), value.getAsJsonObject().get("value"));
        }
        if ("location".equals(s(input, "entry_kind"))) user.add("location", value);
        return entry;
    }

    private void seedAnswer(JsonObject profile, JsonObject input, JsonElement answer) {
        Map<String, String> p = new HashMap<>();
        if (answer.isJsonObject()) answer.getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(), e.getValue().getAsString()));
        else if (answer.isJsonPrimitive()) p.put("value", answer.getAsString());
        JsonObject entry = saveEntry(profile, input, null, entryValue(input, p));
        if (answer.isJsonArray()) answer.getAsJsonArray().forEach(v -> addChoice(entry, v.getAsString()));
    }

    Object createEntry(Q q) {
        JsonObject profile = myProfile(q, q.pi("user_profile_id"));
        JsonObject[] input = inputs.get(q.pi("form_input_id"));
        if (input == null) throw new Fail(404, "form input not found");
        return saveEntry(profile, input[0], null, entryValue(input[0], q.params()));
    }

    Object updateEntry(Q q) {
        JsonObject entry = row("form_input_entries", q.id());
        JsonObject profile = myProfile(q, i(entry, "user_profile_id"));
        return saveEntry(profile, inputs.get(i(entry, "form_input_id"))[0], entry, entryValue(inputs.get(i(entry, "form_input_id"))[0], q.params()));
    }

    Object deleteEntry(Q q) {
        myProfile(q, i(row("form_input_entries", q.id()), "user_profile_id"));
        remove("form_input_entries", q.id());
        return null;
    }

    private JsonObject addChoice(JsonObject entry, String value) {
        JsonArray choices = entry.getAsJsonArray("entry");
        for (JsonElement c : choices) {
            if (s(c.getAsJsonObject(), "value").equalsIgnoreCase(value)) return choiceView(c.getAsJsonObject(), entry);
        }
        JsonObject choice = obj("id", nextId++, "value", value);
        choices.add(choice);
        return choiceView(choice, entry);
    }

    private JsonObject choiceView(JsonObject choice, JsonObject entry) {
        return obj("id", id(choice), "value", s(choice, "value"), "form_input_entry_id", id(entry));
    }

    Object createChoice(Q q) {
        JsonObject entry = row("form_input_entries", q.pi("form_input_entry_id"));
        myProfile(q, i(entry, "user_profile_id"));
        if (!entry.get("entry").isJsonArray()) throw soft("This entry is not a multiple selection");
        return addChoice(entry, q.req("value").trim());
    }

    Object deleteChoice(Q q) {
        for (JsonObject entry : rows("form_input_entries").filter(e -> e.get("entry").isJsonArray()).toList()) {
            JsonArray choices = entry.getAsJsonArray("entry");
            for (int k = 0; k < choices.size(); k++) {
                if (id(choices.get(k).getAsJsonObject()) == q.id()) {
                    myProfile(q, i(entry, "user_profile_id"));
                    choices.remove(k);
                    return null;
                }
            }
        }
        throw new Fail(404, "selection not found");
    }

    Object createSkill(Q q) {
        myProfile(q, q.pi("user_profile_id"));
        return add("skills", obj("name", q.req("name"), "user_profile_id", q.pi("user_profile_id")));
    }

    Object deleteSkill(Q q) {
        myProfile(q, i(row("skills", q.id()), "user_profile_id"));
        remove("skills", q.id());
        return null;
    }

    // ---- matching ----

    private static Set<Integer> members(JsonObject row) {
        Set<Integer> ids = new HashSet<>();
        for (String k : List.of("matched_user_id", "looked_user_id", "user_id", "invited_user_id")) {
            if (row.has(k) && !row.get(k).isJsonNull()) ids.add(row.get(k).getAsInt());
        }
        if (row.has("user_ids")) row.getAsJsonArray("user_ids").forEach(e -> ids.add(e.getAsInt()));
        return ids;
    }

    private int other(JsonObject row, JsonObject me) {
        return members(row).stream().filter(x -> x != id(me)).findFirst().orElse(id(me));
    }

    private JsonObject myMatch(Q q, int matchId) {
        JsonObject m = row("matches", matchId);
        if (!members(m).contains(id(q.me()))) throw new Fail(403, "Not your match");
        return m;
    }

    private boolean matched(JsonObject a, int b) {
        return rows("matches").anyMatch(m -> members(m).contains(id(a)) && members(m).contains(b));
    }

    /** Users of a role in my program; "peer" means users of my own main role. */
    private Stream<JsonObject> candidates(JsonObject me, String role) {
        List<String> mine = roles(me);
        String wanted = role.equals("peer") ? (mine.isEmpty() ? "mentee" : mine.get(0)) : role;
        return rows("users").filter(u -> id(u) != id(me) && !b(u, "deleted") && i(u, "program_id") == i(me, "program_id")
                && roles(u).contains(wanted));
    }

    /** Words a user chose in multiple-selection inputs (skills, interests), lower case. */
    private Set<String> choices(JsonObject u) {
        Set<String> words = new HashSet<>();
        for (JsonObject p : profiles(u)) {
            rows("form_input_entries").filter(e -> i(e, "user_profile_id") == id(p) && e.get("entry").isJsonArray())
                    .forEach(e -> e.getAsJsonArray("entry").forEach(c -> words.add(s(c.getAsJsonObject(), "value").toLowerCase(Locale.ROOT))));
        }
        return words;
    }

    Object search(Q q) {
        String query = q.p("query") == null ? "" : q.p("query").trim().toLowerCase(Locale.ROOT);
        return array(candidates(q.me(), q.req("user_role"))
                .filter(u -> String.join(" ", name(u), Objects.toString(s(u, "current_position"), ""),
                        Objects.toString(s(u, "current_organization"), "")).toLowerCase(Locale.ROOT).contains(query))
                .map(u -> userView(id(u))));
    }

    /** Unmatched users of the role, most shared skills/interests first. */
    Object recommended(Q q) {
        String role = q.p("match_user_role") != null ? q.p("match_user_role") : q.req("user_role");
        Set<String> mine = choices(q.me());
        return array(candidates(q.me(), role).filter(u -> !matched(q.me(), id(u)))
                .sorted(Comparator.comparingLong((JsonObject u) -> -choices(u).stream().filter(mine::contains).count()).thenComparingInt(Store::id))
                .map(u -> userView(id(u))));
    }

    Object createRecommendation(Q q) {
        return add("users_recommended_users_files", obj("user_id", id(q.me()), "match_user_role", q.req("match_user_role"),
                "program_id", q.p("program_id"), "url", null));
    }

    /** The job is "computed" when first polled: the url is set from then on. */
    Object recommendation(Q q) {
        JsonObject file = row("users_recommended_users_files", q.id());
        if (!mine(file, q.me(), "user_id")) throw new Fail(403, "Not your file");
        if (s(file, "url") == null) {
            file.addProperty("url", "/v1/users_recommended_users_files/matched_data?match_user_role=" + s(file, "match_user_role"));
            file.addProperty("computed_at", now());
        }
        return file;
    }

    private JsonObject matchView(JsonObject m, JsonObject me) {
        JsonObject v = m.deepCopy();
        JsonObject other = userView(other(m, me));
        v.add("user", other);
        v.add("name", other.get("name"));
        v.add("image_url", other.get("image_url"));
        v.add("mentoring_agreement", rows("mentoring_agreements").filter(a -> i(a, "match_id") == id(m)).findFirst()
                .map(a -> (JsonElement) a).orElse(JsonNull.INSTANCE));
        return v;
    }

    Object matches(Q q) {
        return array(rows("matches").filter(m -> members(m).contains(id(q.me())) && i(m, "program_id") == i(q.me(), "program_id"))
                .map(m -> matchView(m, q.me())));
    }

    Object match(Q q) {
        return matchView(myMatch(q, q.id()), q.me());
    }

    Object createMatch(Q q) {
        int lookedId = q.pi("looked_user_id");
        String lookedRole = q.req("looked_user_role");
        JsonObject looked = row("users", lookedId);
        if (candidates(q.me(), lookedRole).noneMatch(u -> id(u) == lookedId)) throw soft(name(looked) + " is not a " + lookedRole + " in this program");
        if (matched(q.me(), lookedId)) throw soft("You are already matched with " + name(looked));
        String myRole = switch (lookedRole) { case "mentor" -> "mentee"; case "mentee" -> "mentor"; default -> "peer"; };
        if (!myRole.equals("peer") && !roles(q.me()).contains(myRole)) throw soft("You need a " + myRole + " profile for this match");
        if (lookedRole.equals("mentor") && looked.has("mentee_match_limit") && !looked.get("mentee_match_limit").isJsonNull()
                && rows("matches").filter(m -> i(m, "looked_user_id") == lookedId && "mentor".equals(s(m, "looked_user_role"))
                || i(m, "matched_user_id") == lookedId && "mentor".equals(s(m, "matched_user_role"))).count() >= i(looked, "mentee_match_limit")) {
            throw soft(name(looked) + " has no room for more mentees");
        }
        JsonObject m = add("matches", obj("matched_user_id", id(q.me()), "matched_user_role", myRole, "looked_user_id", lookedId,
                "looked_user_role", lookedRole, "status", "active", "program_id", i(q.me(), "program_id"), "created_at", now()));
        newAgreement(id(m));
        push(lookedId, "new_match", "match_id", id(m), "title", "New match", "body", name(q.me()) + " matched with you");
        return matchView(m, q.me());
    }

    private void newAgreement(int matchId) {
        add("mentoring_agreements", obj("match_id", matchId, "notes", "", "duration", "3", "duration_type", "months", "confidentiality", ""));
    }

    Object deleteMatch(Q q) {
        JsonObject m = myMatch(q, q.id());
        remove("matches", id(m));
        return null;
    }

    Object unmatch(Q q) {
        JsonObject m = myMatch(q, q.pi("match_id"));
        add("unmatches", obj("match_id", id(m), "user_id", id(q.me()), "reason", q.p("reason"), "created_at", now()));
        return null;
    }

    Object agreement(Q q) {
        JsonObject a = row("mentoring_agreements", q.id());
        myMatch(q, i(a, "match_id"));
        return a;
    }

    Object updateAgreement(Q q) {
        JsonObject a = (JsonObject) agreement(q);
        copy(q, a, "notes", "duration", "duration_type", "confidentiality");
        return a;
    }

    // ---- meetings, notes, calls, calendar ----

    private String status(JsonObject m) {
        String status = s(m, "status");
        long now = System.currentTimeMillis();
        if (!status.equals("confirmed")) return status;
        return now > ms(m, "end_time") ? "completed" : now >= ms(m, "start_time") ? "in_progress" : status;
    }

    private boolean upcoming(JsonObject m) {
        return List.of("pending", "confirmed", "in_progress").contains(status(m)) && ms(m, "end_time") >= System.currentTimeMillis();
    }

    /** What the viewer may do now (data/model/Check): the invitee answers, either side cancels. */
    private JsonObject check(JsonObject m, JsonObject me) {
        String status = status(m);
        boolean inviter = mine(m, me, "user_id"), pending = status.equals("pending"), live = upcoming(m);
        boolean call = "video_call".equals(s(m, "kind")) && List.of("confirmed", "in_progress").contains(status);
        long now = System.currentTimeMillis();
        return obj("can_confirm", pending && live && !inviter, "can_decline", pending && live && !inviter,
                "can_cancel", live && (inviter || !pending), "can_edit", live,
                "can_note", List.of("confirmed", "in_progress", "completed").contains(status), "can_call", call,
                "should_call_disabled", call && (now < ms(m, "start_time") - 15 * 60_000L || now > ms(m, "end_time")));
    }

    private JsonObject meetingView(JsonObject m, JsonObject me) {
        JsonObject v = m.deepCopy();
        v.addProperty("status", status(m));
        v.add("user", userView(other(m, me)));
        v.add("meeting_note", rows("meeting_notes").filter(n -> i(n, "meeting_id") == id(m) && mine(n, me, "user_id"))
                .findFirst().map(n -> (JsonElement) n).orElse(JsonNull.INSTANCE));
        v.add("calendar_event", rows("meeting_calendar_events").filter(c -> i(c, "meeting_id") == id(m) && mine(c, me, "user_id"))
                .findFirst().map(c -> (JsonElement) obj("id", id(c))).orElse(JsonNull.INSTANCE));
        v.add("check", check(m, me));
        return v;
    }

    private JsonObject myMeeting(Q q, int id) {
        JsonObject m = row("meetings", id);
        if (!members(m).contains(id(q.me()))) throw new Fail(403, "Not your meeting");
        return m;
    }

    private JsonArray meetingList(Stream<JsonObject> meetings, JsonObject me) {
        return array(meetings.sorted(Comparator.comparingLong(m -> ms(m, "start_time"))).map(m -> meetingView(m, me)));
    }

    /** filter "upcoming" or "past" (anything else: all) for one match. */
    Object meetings(Q q) {
        int matchId = q.pi("match_id");
        myMatch(q, matchId);
        String filter = q.p("filter") == null ? "" : q.p("filter");
        return meetingList(rows("meetings").filter(m -> i(m, "match_id") == matchId
                && (filter.equals("upcoming") ? upcoming(m) : !filter.equals("past") || !upcoming(m))), q.me());
    }

    Object upcomingMeetings(Q q) {
        return meetingList(rows("meetings").filter(m -> members(m).contains(id(q.me())) && upcoming(m)), q.me());
    }

    Object meeting(Q q) {
        return meetingView(myMeeting(q, q.id()), q.me());
    }

    private void fillMeeting(Q q, JsonObject m) {
        copy(q, m, "title", "kind", "video_call_info", "tags", "is_requesting_with_availability");
        for (String k : List.of("start_time", "end_time")) {
            if (q.p(k) != null) m.addProperty(k, date(q.p(k)));
        }
        if (q.p("address") != null || q.p("latitude") != null) {
            JsonObject location = new JsonObject();
            copy(q, location, "address", "note");
            if (q.p("latitude") != null) location.addProperty("latitude", Double.parseDouble(q.p("latitude")));
            if (q.p("longitude") != null) location.addProperty("longitude", Double.parseDouble(q.p("longitude")));
            m.add("location", location);
        }
        if (s(m, "title") == null || s(m, "title").isBlank()) throw soft("Please enter a title");
        if (ms(m, "start_time") < 0 || ms(m, "end_time") <= ms(m, "start_time")) throw soft("The end time must be after the start time");
    }

    Object createMeeting(Q q) {
        JsonObject match = myMatch(q, q.pi("match_id"));
        JsonObject m = obj("match_id", id(match), "user_id", id(q.me()), "invited_user_id", other(match, q.me()),
                "status", "pending", "kind", "video_call", "tags", new JsonArray(), "location", null, "created_at", now());
        fillMeeting(q, m);
        add("meetings", m);
        push(i(m, "invited_user_id"), "meeting_requested", "meeting_id", id(m), "match_id", id(match), "title", s(m, "title"));
        return meetingView(m, q.me());
    }

    /** A change is a new request from the one who changed it: the other side answers again. */
    Object changeMeeting(Q q) {
        JsonObject m = myMeeting(q, q.id());
        if (!check(m, q.me()).get("can_edit").getAsBoolean()) throw soft("This meeting can no longer be changed");
        JsonObject changed = m.deepCopy();
        fillMeeting(q, changed);
        changed.addProperty("invited_user_id", other(m, q.me()));
        changed.addProperty("user_id", id(q.me()));
        changed.addProperty("status", "pending");
        table("meetings").put(id(m), changed);
        push(i(changed, "invited_user_id"), "meeting_changed", "meeting_id", id(m), "title", s(m, "title"));
        return meetingView(changed, q.me());
    }

    Object respondToMeeting(Q q) {
        JsonObject m = myMeeting(q, q.id());
        String action = q.segs().get(1);
        if (!check(m, q.me()).get("can_" + action).getAsBoolean()) throw soft("You can't " + action + " this meeting now");
        String status = switch (action) { case "confirm" -> "confirmed"; case "decline" -> "declined"; default -> "canceled"; };
        m.addProperty("status", status);
        push(other(m, q.me()), switch (action) { case "confirm" -> "meeting_accepted"; case "decline" -> "meeting_declined"; default -> "meeting_cancelled"; },
                "meeting_id", id(m), "title", s(m, "title"));
        return meetingView(m, q.me());
    }

    private JsonObject callTarget(Q q) {
        return q.segs().get(0).equals("matches") ? myMatch(q, q.id(1)) : myMeeting(q, q.id(1));
    }

    private String room(Q q) {
        return (q.segs().get(0).equals("matches") ? "match-" : "meeting-") + q.id(1);
    }

    Object videoToken(Q q) {
        callTarget(q);
        JsonObject v = obj("access_token", UUID.randomUUID().toString(), "room_name", room(q));
        keep("video_access_token", obj("user_id", id(q.me()), "room_name", room(q)));
        return v;
    }

    Object calling(Q q) {
        JsonObject target = callTarget(q);
        boolean match = q.segs().get(0).equals("matches");
        push(other(target, q.me()), match ? "match_video_calling" : "video_calling", match ? "match_id" : "meeting_id", q.id(1),
                "room_name", room(q), "caller_name", name(q.me()));
        return null;
    }

    Object declineCall(Q q) {
        keep("call_declined", obj("user_id", id(q.me()), "room_name", room(q), "other_user_id", other(callTarget(q), q.me())));
        return null;
    }

    Object createNote(Q q) {
        JsonObject m = myMeeting(q, q.pi("meeting_id"));
        rows("meeting_notes").filter(n -> i(n, "meeting_id") == id(m) && mine(n, q.me(), "user_id")).forEach(n -> remove("meeting_notes", id(n)));
        return add("meeting_notes", obj("meeting_id", id(m), "user_id", id(q.me()), "content", q.req("content"), "created_at", now()));
    }

    private JsonObject myRow(Q q, String table, int id, String owner) {
        JsonObject row = row(table, id);
        if (!mine(row, q.me(), owner)) throw new Fail(403, "Only its author can change this");
        return row;
    }

    Object updateNote(Q q) {
        JsonObject n = myRow(q, "meeting_notes", q.id(), "user_id");
        n.addProperty("content", q.req("content"));
        return n;
    }

    Object deleteNote(Q q) {
        remove("meeting_notes", id(myRow(q, "meeting_notes", q.id(), "user_id")));
        return null;
    }

    /** Outlook events: kept and recorded; the calendar itself is not written to. */
    Object createCalendarEvent(Q q) {
        JsonObject m = myMeeting(q, q.pi("meeting_id"));
        JsonObject c = add("meeting_calendar_events", obj("meeting_id", id(m), "user_id", id(q.me())));
        keep("outlook_event_created", obj("meeting_id", id(m), "user_id", id(q.me()), "has_token", q.me().has("microsoft_access_token")));
        return obj("id", id(c));
    }

    Object updateCalendarEvent(Q q) {
        JsonObject c = myRow(q, "meeting_calendar_events", q.id(), "user_id");
        keep("outlook_event_updated", obj("meeting_id", i(c, "meeting_id"), "user_id", id(q.me())));
        return null;
    }

    Object deleteCalendarEvent(Q q) {
        JsonObject c = myRow(q, "meeting_calendar_events", q.id(), "user_id");
        remove("meeting_calendar_events", id(c));
        keep("outlook_event_deleted", obj("meeting_id", i(c, "meeting_id"), "user_id", id(q.me())));
        return null;
    }

    // ---- availability ----

    private JsonArray availabilityList(int userId) {
        return array(rows("availabilities").filter(a -> i(a, "user_id") == userId).sorted(Comparator.comparingLong(a -> ms(a, "start_time"))));
    }

    Object availabilities(Q q) {
        return availabilityList(id(q.me()));
    }

    Object userAvailabilities(Q q) {
        row("users", q.id());
        return availabilityList(q.id());
    }

    private JsonObject fillAvailability(Q q, JsonObject a) {
        a.addProperty("start_time", date(q.req("start_time")));
        a.addProperty("end_time", date(q.req("end_time")));
        a.addProperty("recursion", q.p("recursion") == null ? "never" : q.p("recursion"));
        if (ms(a, "end_time") <= ms(a, "start_time")) throw soft("The end time must be after the start time");
        return a;
    }

    Object createAvailability(Q q) {
        return add("availabilities", fillAvailability(q, obj("user_id", id(q.me()), "is_available", true)));
    }

    Object updateAvailability(Q q) {
        return fillAvailability(q, myRow(q, "availabilities", q.id(), "user_id"));
    }

    Object deleteAvailability(Q q) {
        remove("availabilities", id(myRow(q, "availabilities", q.id(), "user_id")));
        return null;
    }

    // ---- goals, milestones, feedback ----

    private JsonObject goalView(JsonObject g, JsonObject me) {
        JsonObject v = g.deepCopy();
        List<JsonObject> milestones = rows("milestones").filter(x -> i(x, "match_goal_id") == id(g)).toList();
        v.addProperty("milestones_count", milestones.size());
        v.addProperty("completed_count", milestones.stream().filter(x -> "completed".equals(s(x, "status"))).count());
        v.add("match", matchView(row("matches", i(g, "match_id")), me));
        return v;
    }

    private JsonObject myGoal(Q q, int id) {
        JsonObject g = row("match_goals", id);
        myMatch(q, i(g, "match_id"));
        return g;
    }

    Object goals(Q q) {
        myMatch(q, q.pi("match_id"));
        return array(rows("match_goals").filter(g -> i(g, "match_id") == q.pi("match_id"))
                .sorted(Comparator.comparingLong(g -> ms(g, "due_date"))).map(g -> goalView(g, q.me())));
    }

    Object goal(Q q) {
        return goalView(myGoal(q, q.id()), q.me());
    }

    private JsonObject fillGoal(Q q, JsonObject g) {
        copy(q, g, "title", "description", "tags");
        if (q.p("due_date") != null) g.addProperty("due_date", date(q.p("due_date")));
        if (s(g, "title") == null || s(g, "title").isBlank()) throw soft("Please enter a title");
        return g;
    }

    Object createGoal(Q q) {
        JsonObject match = myMatch(q, q.pi("match_id"));
        JsonObject g = add("match_goals", fillGoal(q, obj("match_id", id(match), "user_id", id(q.me()), "status", "pending",
                "tags", new JsonArray(), "due_date", null, "created_at", now())));
        push(other(match, q.me()), "goal_set", "match_goal_id", id(g), "title", s(g, "title"));
        return goalView(g, q.me());
    }

    Object editGoal(Q q) {
        return goalView(fillGoal(q, myGoal(q, q.id())), q.me());
    }

    Object completeGoal(Q q) {
        JsonObject g = myGoal(q, q.id());
        g.addProperty("status", "completed");
        g.addProperty("completed_at", now());
        return goalView(g, q.me());
    }

    Object deleteGoal(Q q) {
        JsonObject g = myGoal(q, q.id());
        rows("milestones").filter(x -> i(x, "match_goal_id") == id(g)).forEach(x -> remove("milestones", id(x)));
        remove("match_goals", id(g));
        return null;
    }

    private JsonObject myMilestone(Q q, int id) {
        JsonObject x = row("milestones", id);
        myGoal(q, i(x, "match_goal_id"));
        return x;
    }

    Object milestones(Q q) {
        myGoal(q, q.pi("match_goal_id"));
        return array(rows("milestones").filter(x -> i(x, "match_goal_id") == q.pi("match_goal_id"))
                .sorted(Comparator.comparingLong(x -> ms(x, "due_date"))));
    }

    Object milestone(Q q) {
        return myMilestone(q, q.id());
    }

    Object createMilestone(Q q) {
        JsonObject g = myGoal(q, q.pi("match_goal_id"));
        return add("milestones", fillGoal(q, obj("match_goal_id", id(g), "status", "pending", "due_date", null, "created_at", now())));
    }

    Object editMilestone(Q q) {
        return fillGoal(q, myMilestone(q, q.id()));
    }

    Object completeMilestone(Q q) {
        JsonObject x = myMilestone(q, q.id());
        x.addProperty("status", "completed");
        x.addProperty("completed_at", now());
        return x;
    }

    Object deleteMilestone(Q q) {
        remove("milestones", id(myMilestone(q, q.id())));
        return null;
    }

    private JsonObject feedbackView(JsonObject f) {
        JsonObject v = f.deepCopy();
        v.add("giver_user", userView(i(f, "giver_id")));
        return v;
    }

    Object feedbacks(Q q) {
        return array(rows("progress_feedbacks").filter(f -> i(f, "receiver_id") == q.pi("user_id"))
                .sorted(Comparator.comparingLong((JsonObject f) -> -ms(f, "created_at"))).map(this::feedbackView));
    }

    /** Body {"progress_feedback": {title, rating, description, receiver_id}, "tags": [...]}. */
    private JsonObject fillFeedback(Q q, JsonObject f) {
        JsonObject given = q.body() == null ? null : q.body().getAsJsonObject("progress_feedback");
        if (given == null) throw new Fail(400, "Missing progress_feedback");
        for (String k : List.of("title", "rating", "description", "receiver_id")) {
            if (given.has(k)) f.add(k, given.get(k));
        }
        f.add("tags", q.list("tags"));
        if (i(f, "rating") < 1 || i(f, "rating") > 5) throw soft("Please give a rating from 1 to 5");
        return f;
    }

    Object createFeedback(Q q) {
        JsonObject f = fillFeedback(q, obj("giver_id", id(q.me()), "created_at", now()));
        row("users", i(f, "receiver_id"));
        if (mine(f, q.me(), "receiver_id")) throw soft("You can't give feedback to yourself");
        add("progress_feedbacks", f);
        push(i(f, "receiver_id"), "progress_feedback_received", "progress_feedback_id", id(f), "title", s(f, "title"));
        return feedbackView(f);
    }

    Object editFeedback(Q q) {
        JsonObject f = myRow(q, "progress_feedbacks", q.id(), "giver_id");
        int receiver = i(f, "receiver_id");
        fillFeedback(q, f).addProperty("receiver_id", receiver);
        return feedbackView(f);
    }

    Object deleteFeedback(Q q) {
        remove("progress_feedbacks", id(myRow(q, "progress_feedbacks", q.id(), "giver_id")));
        return null;
    }

    // ---- groups, discussions, comments ----

    private boolean member(JsonObject group, JsonObject me) {
        return group.getAsJsonArray("member_ids").contains(new JsonPrimitive(id(me)));
    }

    private JsonObject groupView(JsonObject g, JsonObject me) {
        JsonObject v = g.deepCopy();
        v.remove("member_ids");
        v.addProperty("member_count", g.getAsJsonArray("member_ids").size());
        v.addProperty("discussion_count", rows("discussions").filter(d -> i(d, "group_id") == id(g)).count());
        v.addProperty("event_count", rows("events").filter(e -> i(e, "group_id") == id(g)).count());
        v.addProperty("resources_count", rows("resources").filter(r -> i(r, "group_id") == id(g)).count());
        v.addProperty("is_member", member(g, me));
        return v;
    }

    Object groups(Q q) {
        return array(rows("groups").map(g -> groupView(g, q.me())));
    }

    Object joinedGroups(Q q) {
        return array(rows("groups").filter(g -> member(g, q.me())).map(g -> groupView(g, q.me())));
    }

    Object group(Q q) {
        return groupView(row("groups", q.id()), q.me());
    }

    Object groupMembers(Q q) {
        JsonArray users = new JsonArray();
        row("groups", q.id()).getAsJsonArray("member_ids").forEach(x -> users.add(userView(x.getAsInt())));
        return users;
    }

    Object joinGroup(Q q) {
        JsonObject g = row("groups", q.id());
        if (!member(g, q.me())) g.getAsJsonArray("member_ids").add(id(q.me()));
        return groupView(g, q.me());
    }

    Object leaveGroup(Q q) {
        row("groups", q.id()).getAsJsonArray("member_ids").remove(new JsonPrimitive(id(q.me())));
        return null;
    }

    private JsonObject memberGroup(Q q) {
        JsonObject g = row("groups", q.id(0));
        if (!member(g, q.me())) throw soft("Join the group to take part");
        return g;
    }

    private JsonObject upvoteOf(JsonObject me, String key, int id) {
        return rows("upvotes").filter(u -> mine(u, me, "user_id") && i(u, key) == id).findFirst().orElse(null);
    }

    private JsonObject discussionView(JsonObject d, JsonObject me) {
        JsonObject v = d.deepCopy();
        v.add("published_user", userView(i(d, "user_id")));
        v.addProperty("comments_count", rows("comments").filter(c -> i(c, "discussion_id") == id(d)).count());
        v.addProperty("upvotes_count", rows("upvotes").filter(u -> i(u, "discussion_id") == id(d)).count());
        JsonObject mine = upvoteOf(me, "discussion_id", id(d));
        v.addProperty("upvote_id", mine == null ? 0 : id(mine));
        return v;
    }

    private JsonObject discussionIn(Q q) {
        JsonObject d = row("discussions", q.id(1));
        if (i(d, "group_id") != q.id(0)) throw new Fail(404, "discussion not in this group");
        return d;
    }

    Object discussions(Q q) {
        row("groups", q.id());
        return array(rows("discussions").filter(d -> i(d, "group_id") == q.id())
                .sorted(Comparator.comparingLong((JsonObject d) -> -ms(d, "created_at"))).map(d -> discussionView(d, q.me())));
    }

    Object discussion(Q q) {
        return discussionView(discussionIn(q), q.me());
    }

    private JsonObject fillPost(Q q, JsonObject post, String... keys) {
        copy(q, post, keys);
        if (s(post, "description") == null || s(post, "description").isBlank()) throw soft("Please write something first");
        return post;
    }

    Object createDiscussion(Q q) {
        JsonObject g = memberGroup(q);
        JsonObject d = obj("group_id", id(g), "user_id", id(q.me()), "tags", new JsonArray(), "created_at", now());
        copy(q, d, "title", "description", "tags");   // the app sends no description when none is written
        add("discussions", d);
        return discussionView(d, q.me());
    }

    Object editDiscussion(Q q) {
        JsonObject d = discussionIn(q);
        if (!mine(d, q.me(), "user_id")) throw soft("Only its author can edit this discussion");
        copy(q, d, "title", "description", "tags");
        return discussionView(d, q.me());
    }

    Object upvoteDiscussion(Q q) {
        JsonObject d = discussionIn(q);
        JsonObject u = upvoteOf(q.me(), "discussion_id", id(d));
        return obj("id", id(u != null ? u : add("upvotes", obj("user_id", id(q.me()), "discussion_id", id(d)))));   // the app keeps this id to take the upvote back
    }

    Object removeUpvote(Q q) {
        remove("upvotes", id(myRow(q, "upvotes", q.lastId(), "user_id")));
        return null;
    }

    private JsonObject commentView(JsonObject c, JsonObject me) {
        JsonObject v = c.deepCopy();
        v.add("published_user", userView(i(c, "user_id")));
        v.addProperty("upvotes_count", rows("upvotes").filter(u -> i(u, "comment_id") == id(c)).count());
        JsonObject mine = upvoteOf(me, "comment_id", id(c));
        v.addProperty("upvote_id", mine == null ? 0 : id(mine));
        return v;
    }

    private JsonObject commentIn(Q q) {
        JsonObject c = row("comments", q.id(2));
        if (i(c, "discussion_id") != id(discussionIn(q))) throw new Fail(404, "comment not in this discussion");
        return c;
    }

    Object comments(Q q) {
        JsonObject d = discussionIn(q);
        return array(rows("comments").filter(c -> i(c, "discussion_id") == id(d))
                .sorted(Comparator.comparingLong(c -> ms(c, "created_at"))).map(c -> commentView(c, q.me())));
    }

    Object createComment(Q q) {
        memberGroup(q);
        JsonObject d = discussionIn(q);
        JsonObject c = add("comments", fillPost(q, obj("discussion_id", id(d), "user_id", id(q.me()), "created_at", now()), "description"));
        if (!mine(d, q.me(), "user_id")) push(i(d, "user_id"), "comment_published", "group_id", q.id(0), "discussion_id", id(d));
        return commentView(c, q.me());
    }

    Object editComment(Q q) {
        JsonObject c = commentIn(q);
        if (!mine(c, q.me(), "user_id")) throw soft("Only its author can edit this comment");
        return commentView(fillPost(q, c, "description"), q.me());
    }

    Object deleteComment(Q q) {
        JsonObject c = commentIn(q);
        if (!mine(c, q.me(), "user_id")) throw soft("Only its author can delete this comment");
        remove("comments", id(c));
        return null;
    }

    Object upvoteComment(Q q) {
        JsonObject c = commentIn(q);
        JsonObject u = upvoteOf(q.me(), "comment_id", id(c));
        return obj("id", id(u != null ? u : add("upvotes", obj("user_id", id(q.me()), "comment_id", id(c)))));
    }

    // ---- events, news, announcements ----

    private JsonObject eventView(JsonObject e, JsonObject me) {
        JsonObject v = e.deepCopy();
        JsonObject a = rows("event_attendances").filter(x -> i(x, "event_id") == id(e) && mine(x, me, "user_id")).findFirst().orElse(null);
        v.add("attendance_id", a == null ? JsonNull.INSTANCE : new JsonPrimitive(id(a)));
        v.addProperty("attendees_count", rows("event_attendances").filter(x -> i(x, "event_id") == id(e)).count());
        return v;
    }

    /** time_filter: upcoming, past, attending; anything else gives all of the organization's events. */
    Object events(Q q) {
        String filter = q.p("time_filter") == null ? "" : q.p("time_filter");
        long now = System.currentTimeMillis();
        return array(rows("events").filter(e -> !e.has("group_id")).map(e -> eventView(e, q.me()))
                .filter(e -> switch (filter) {
                    case "upcoming" -> ms(e, "end_time") >= now;
                    case "past" -> ms(e, "end_time") < now;
                    case "attending" -> !e.get("attendance_id").isJsonNull();
                    default -> true;
                }).sorted(Comparator.comparingLong(e -> ms(e, "start_time"))));
    }

    Object event(Q q) {
        return eventView(row("events", q.id()), q.me());
    }

    private JsonObject groupEventIn(Q q) {
        JsonObject e = row("events", q.id(1));
        if (i(e, "group_id") != q.id(0)) throw new Fail(404, "event not in this group");
        return e;
    }

    Object groupEvents(Q q) {
        return array(rows("events").filter(e -> i(e, "group_id") == q.id()).sorted(Comparator.comparingLong(e -> ms(e, "start_time")))
                .map(e -> eventView(e, q.me())));
    }

    Object groupEvent(Q q) {
        return eventView(groupEventIn(q), q.me());
    }

    private JsonObject attend(JsonObject event, JsonObject me) {
        JsonObject a = rows("event_attendances").filter(x -> i(x, "event_id") == id(event) && mine(x, me, "user_id")).findFirst()
                .orElseGet(() -> add("event_attendances", obj("event_id", id(event), "user_id", id(me), "created_at", now())));
        return obj("id", id(a));
    }

    Object attendEvent(Q q) {
        return attend(row("events", q.pi("event_id")), q.me());
    }

    Object attendGroupEvent(Q q) {
        return attend(groupEventIn(q), q.me());
    }

    Object removeAttendance(Q q) {
        remove("event_attendances", id(myRow(q, "event_attendances", q.lastId(), "user_id")));
        return null;
    }

    private JsonObject newsView(JsonObject n, JsonObject me) {
        JsonObject v = n.deepCopy();
        v.addProperty("likes_count", rows("news_post_likes").filter(l -> i(l, "news_post_id") == id(n)).count());
        JsonObject like = rows("news_post_likes").filter(l -> i(l, "news_post_id") == id(n) && mine(l, me, "user_id")).findFirst().orElse(null);
        v.add("like_id", like == null ? JsonNull.INSTANCE : new JsonPrimitive(id(like)));
        return v;
    }

    Object news(Q q) {
        int page = Math.max(1, q.p("page") == null ? 1 : q.pi("page"));
        List<JsonObject> all = rows("news_posts").sorted(Comparator.comparingLong((JsonObject n) -> -ms(n, "created_at"))).toList();
        return new Page(array(all.stream().skip((long) (page - 1) * NEWS_PAGE).limit(NEWS_PAGE).map(n -> newsView(n, q.me()))),
                page * NEWS_PAGE >= all.size());
    }

    Object newsPost(Q q) {
        return newsView(row("news_posts", q.id()), q.me());
    }

    Object likeNews(Q q) {
        JsonObject n = row("news_posts", q.pi("news_post_id"));
        JsonObject like = rows("news_post_likes").filter(l -> i(l, "news_post_id") == id(n) && mine(l, q.me(), "user_id")).findFirst()
                .orElseGet(() -> add("news_post_likes", obj("news_post_id", id(n), "user_id", id(q.me()))));
        return obj("id", id(like));
    }

    Object unlikeNews(Q q) {
        remove("news_post_likes", id(myRow(q, "news_post_likes", q.id(), "user_id")));
        return null;
    }

    Object announcements(Q q) {
        return array(rows("announcements").filter(a -> b(a, "published") && ms(a, "publish_date") <= System.currentTimeMillis())
                .sorted(Comparator.comparingLong((JsonObject a) -> -ms(a, "publish_date"))));
    }

    Object announcement(Q q) {
        return row("announcements", q.id());
    }

    // ---- learning ----

    private List<JsonObject> sections(JsonObject resource) {
        return rows("resource_sections").filter(x -> i(x, "resource_id") == id(resource))
                .sorted(Comparator.comparingInt(x -> i(x, "position"))).toList();
    }

    private List<JsonObject> lessons(JsonObject resource) {
        List<JsonObject> lessons = new ArrayList<>();
        if (resource.has("resource_ids")) resource.getAsJsonArray("resource_ids").forEach(x -> lessons.add(row("resources", x.getAsInt())));
        return lessons;
    }

    private List<JsonObject> allSections(JsonObject resource) {
        List<JsonObject> all = new ArrayList<>(sections(resource));
        lessons(resource).forEach(l -> all.addAll(sections(l)));
        return all;
    }

    private JsonObject sectionTracker(int userId, int sectionId) {
        return rows("resource_section_trackers").filter(t -> i(t, "user_id") == userId && i(t, "resource_section_id") == sectionId)
                .findFirst().orElse(null);
    }

    private boolean completed(JsonObject resource, int userId) {
        List<JsonObject> all = allSections(resource);
        return !all.isEmpty() && all.stream().allMatch(x -> {
            JsonObject t = sectionTracker(userId, id(x));
            return t != null && t.has("completed_at");
        });
    }

    /** Started with its first started section, completed with its last completed one. */
    private JsonElement resourceTracker(JsonObject resource, int userId) {
        List<JsonObject> trackers = allSections(resource).stream().map(x -> sectionTracker(userId, id(x))).filter(t -> t != null).toList();
        if (trackers.isEmpty()) return JsonNull.INSTANCE;
        String started = trackers.stream().map(t -> s(t, "started_at")).min(Comparator.comparingLong(Store::millis)).orElse(null);
        String done = completed(resource, userId) ? trackers.stream().map(t -> s(t, "completed_at"))
                .max(Comparator.comparingLong(Store::millis)).orElse(null) : null;
        return obj("id", id(resource), "started_at", started, "completed_at", done);
    }

    private JsonObject sectionView(JsonObject x, JsonObject me) {
        JsonObject v = x.deepCopy();
        JsonObject t = sectionTracker(id(me), id(x));
        v.add("user_resource_section_tracker", t == null ? JsonNull.INSTANCE
                : obj("id", id(t), "started_at", s(t, "started_at"), "completed_at", s(t, "completed_at")));
        return v;
    }

    private JsonObject resourceView(JsonObject r, JsonObject me) {
        JsonObject v = r.deepCopy();
        v.remove("resource_ids");
        v.add("publisher", userView(i(r, "publisher_id")));
        v.add("resource_sections", array(sections(r).stream().map(x -> sectionView(x, me))));
        v.add("resources", array(lessons(r).stream().map(l -> resourceView(l, me))));
        List<JsonObject> all = allSections(r);
        v.addProperty("resource_sections_count", all.size());
        v.addProperty("completed_resource_sections_count", all.stream().filter(x -> {
            JsonObject t = sectionTracker(id(me), id(x));
            return t != null && t.has("completed_at");
        }).count());
        v.addProperty("resources_count", lessons(r).size());
        v.addProperty("completed_resources_count", lessons(r).stream().filter(l -> completed(l, id(me))).count());
        v.addProperty("completed_user_count", rows("users").filter(u -> completed(r, id(u))).count());
        v.add("user_resource_tracker", resourceTracker(r, id(me)));
        return v;
    }

    /** category: in_progress, completed, or anything else for all; query filters title/description. */
    Object resources(Q q) {
        Set<Integer> lessonIds = rows("resources").flatMap(r -> lessons(r).stream()).map(Store::id).collect(Collectors.toSet());
        int groupId = q.p("group_id") == null ? 0 : q.pi("group_id");
        String category = q.p("category") == null ? "" : q.p("category");
        String query = q.p("query") == null ? "" : q.p("query").trim().toLowerCase(Locale.ROOT);
        return array(rows("resources").filter(r -> i(r, "group_id") == groupId && !lessonIds.contains(id(r)))
                .filter(r -> (s(r, "title") + " " + s(r, "description")).toLowerCase(Locale.ROOT).contains(query))
                .sorted(Comparator.comparingInt(r -> i(r, "position")))
                .map(r -> resourceView(r, q.me()))
                .filter(r -> {
                    JsonElement t = r.get("user_resource_tracker");
                    boolean done = !t.isJsonNull() && !t.getAsJsonObject().get("completed_at").isJsonNull();
                    return switch (category) {
                        case "in_progress" -> !t.isJsonNull() && !done;
                        case "completed" -> done;
                        default -> true;
                    };
                }));
    }

    Object resource(Q q) {
        return resourceView(row("resources", q.id()), q.me());
    }

    private JsonObject groupResourceIn(Q q) {
        JsonObject r = row("resources", q.id(1));
        if (i(r, "group_id") != q.id(0)) throw new Fail(404, "resource not in this group");
        return r;
    }

    Object groupResource(Q q) {
        return resourceView(groupResourceIn(q), q.me());
    }

    Object completeGroupResource(Q q) {
        JsonObject r = groupResourceIn(q);
        allSections(r).forEach(x -> track(q.me(), id(x), true));
        return resourceView(r, q.me());
    }

    private void track(JsonObject me, int sectionId, boolean complete) {
        JsonObject t = sectionTracker(id(me), sectionId);
        if (t == null) t = add("resource_section_trackers", obj("user_id", id(me), "resource_section_id", sectionId, "started_at", now()));
        if (complete && !t.has("completed_at")) t.addProperty("completed_at", now());
    }

    Object section(Q q) {
        return sectionView(row("resource_sections", q.id()), q.me());
    }

    Object startSection(Q q) {
        track(q.me(), id(row("resource_sections", q.id())), false);
        return null;
    }

    Object completeSection(Q q) {
        track(q.me(), id(row("resource_sections", q.id())), true);
        return null;
    }

    // ---- chat ----

    private JsonObject messageView(JsonObject m) {
        return obj("id", id(m), "created_at", s(m, "created_at"), "content", s(m, "content"),
                "content_type", s(m, "content_type"), "user_id", i(m, "user_id"));
    }

    private JsonObject conversationView(JsonObject c, JsonObject me) {
        JsonObject v = obj("id", id(c), "name", s(c, "name"), "match_id", c.get("match_id"));
        v.add("last_message", rows("messages").filter(m -> i(m, "conversation_id") == id(c))
                .max(Comparator.comparingInt(Store::id)).map(m -> (JsonElement) messageView(m)).orElse(JsonNull.INSTANCE));
        v.add("user", userView(other(c, me)));
        return v;
    }

    private JsonObject myConversation(Q q, int id) {
        JsonObject c = row("conversations", id);
        if (!members(c).contains(id(q.me()))) throw new Fail(403, "Not your conversation");
        return c;
    }

    /** A match has one conversation; its name is the chat room's name. */
    private JsonObject conversationFor(JsonObject match) {
        return rows("conversations").filter(c -> i(c, "match_id") == id(match)).findFirst().orElseGet(() -> {
            JsonObject c = add("conversations", obj("match_id", id(match), "user_ids", array(members(match).stream().map(JsonPrimitive::new)),
                    "hidden_for", new JsonArray(), "created_at", now()));
            c.addProperty("name", "conversation-" + id(c));
            return c;
        });
    }

    /** Not found until the match's first message creates the conversation (POST v2/conversations). */
    Object singleConversation(Q q) {
        JsonObject match = myMatch(q, q.pi("match_id"));
        return conversationView(rows("conversations").filter(c -> i(c, "match_id") == id(match)).findFirst()
                .orElseThrow(() -> new Fail(404, "No conversation yet")), q.me());
    }

    Object createConversation(Q q) {
        JsonObject match = q.p("match_id") != null ? myMatch(q, q.pi("match_id"))
                : rows("matches").filter(m -> members(m).contains(id(q.me())) && members(m).contains(q.pi("recipient_id")))
                .findFirst().orElseThrow(() -> soft("You can only write to your matches"));
        return conversationView(conversationFor(match), q.me());
    }

    Object conversations(Q q) {
        return array(rows("conversations").filter(c -> members(c).contains(id(q.me()))
                        && !c.getAsJsonArray("hidden_for").contains(new JsonPrimitive(id(q.me()))))
                .map(c -> conversationView(c, q.me())).filter(c -> !c.get("last_message").isJsonNull())
                .sorted(Comparator.comparingInt((JsonObject c) -> -id(c.getAsJsonObject("last_message")))));
    }

    Object deleteConversation(Q q) {
        JsonObject c = myConversation(q, q.id());
        if (!c.getAsJsonArray("hidden_for").contains(new JsonPrimitive(id(q.me())))) c.getAsJsonArray("hidden_for").add(id(q.me()));
        return null;
    }

    /** Newest first, MESSAGE_PAGE per page; page 1 is the newest. */
    Object messages(Q q) {
        JsonObject c = myConversation(q, q.id());
        int page = Math.max(1, q.p("page") == null ? 1 : q.pi("page"));
        List<JsonObject> all = rows("messages").filter(m -> i(m, "conversation_id") == id(c))
                .sorted(Comparator.comparingInt((JsonObject m) -> -id(m))).toList();
        return new Page(array(all.stream().skip((long) (page - 1) * MESSAGE_PAGE).limit(MESSAGE_PAGE).map(this::messageView)),
                page * MESSAGE_PAGE >= all.size());
    }

    Object sendMessage(Q q) {
        JsonObject c = myConversation(q, q.pi("conversation_id"));
        String type = q.p("content_type") == null ? "text" : q.p("content_type");
        if (!List.of("text", "image", "video", "file").contains(type)) throw soft("Unknown content type " + type);
        if (!type.equals("text") && !setting(i(q.me(), "program_id"), "chat_media_sharing")) throw soft("Media sharing is off in this program");
        JsonObject m = add("messages", obj("conversation_id", id(c), "user_id", id(q.me()), "content", q.req("content"),
                "content_type", type, "created_at", now()));
        c.add("hidden_for", new JsonArray());
        JsonObject view = messageView(m);
        Map<String, Object> payload = new LinkedHashMap<>();
        view.entrySet().forEach(e -> payload.put(e.getKey(), e.getKey().equals("id") || e.getKey().equals("user_id")
                ? (Object) e.getValue().getAsInt() : e.getValue().getAsString()));
        messageSink.accept(s(c, "name"), payload);
        push(other(c, q.me()), "message_sent", "conversation_id", id(c), "title", name(q.me()), "body", s(m, "content"));
        return view;
    }
}
