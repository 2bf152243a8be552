package com.beltanor.cooper.backend;

import com.beltanor.cooper.backend.Store.Fail;
import com.beltanor.cooper.backend.Store.Page;
import com.beltanor.cooper.backend.Store.Q;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: the REST calls of ApiEndpoints and NoHeaderApiEndpoints on
 * http://localhost:httpPort/ and the chat socket on http://localhost:socketPort/chat, answered
 * from an in-memory Store filled from data.json.
 */
public final class Backend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private record Route(String method, Pattern path, boolean open, Function<Q, Object> handler) {}

    private final List<Route> routes = new ArrayList<>();
    private Store store;
    private HttpServer http;
    private ExecutorService workers;
    private Chat chat;

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 18081;
        Backend backend = new Backend();
        backend.start(httpPort, socketPort);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("backend ready");
    }

    public synchronized void start(int httpPort, int socketPort) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
            store = new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        routes.clear();
        addRoutes(store);
        chat = new Chat(socketPort, store);
        store.messageSink = chat::emit;
        chat.start();
        http = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
        workers = Executors.newFixedThreadPool(4);
        http.setExecutor(workers);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            workers.shutdownNow();
            http = null;
        }
        if (chat != null) {
            chat.stop();
            chat = null;
        }
    }

    /** Changes one field of the organization ("organization") or app ("app") record it serves. */
    public void set(String record, String field, JsonElement value) {
        store.set(record, field, value);
    }

    /** What the backend recorded as sent (pushes, e-mails, calendar events...), oldest first. */
    public List<JsonObject> recorded() {
        return store.outbox();
    }

    private void get(String path, Function<Q, Object> h) { route("GET", path, false, h); }
    private void post(String path, Function<Q, Object> h) { route("POST", path, false, h); }
    private void put(String path, Function<Q, Object> h) { route("PUT", path, false, h); }
    private void patch(String path, Function<Q, Object> h) { route("PATCH", path, false, h); }
    private void delete(String path, Function<Q, Object> h) { route("DELETE", path, false, h); }

    /** "{}" in a path stands for a numeric id; other groups are plain regular expressions. */
    private void route(String method, String path, boolean open, Function<Q, Object> h) {
        routes.add(new Route(method, Pattern.compile("/" + path.replace("{}", "(\\d+)")), open, h));
    }

    private void addRoutes(Store s) {
        // Calls made before there is a token.
        route("POST", "v1/users/auth/sign_up", true, s::signUp);
        route("PUT", "v1/users/auth/sign_in", true, s::signIn);
        route("POST", "v1/users/auth/sign_up/saml", true, s::samlSignUp);
        route("PUT", "v1/users/auth/sign_in/saml", true, s::samlSignIn);
        route("GET", "v1/apps/check_version", true, s::checkVersion);
        route("GET", "v2/pass_codes/validate", true, s::validatePassCode);
        route("GET", "v1/organizations/{}", true, s::organization);

        put("v1/users/auth/logout", s::logout);
        get("v5/users/me", s::me);
        put("v5/users/me/save", s::saveMe);
        delete("v1/users/me", s::deleteMe);
        delete("v1/users/me/saml", s::deleteMeSso);
        put("v2/users/save", s::saveOutlookToken);
        get("v1/users/{}", s::user);
        get("v1/users/{}/availabilities", s::userAvailabilities);
        get("v3/users/search", s::search);
        get("v3/users/matching/recommended", s::recommended);
        post("v1/users_recommended_users_files", s::createRecommendation);
        get("v1/users_recommended_users_files/matched_data", s::recommended);
        get("v1/users_recommended_users_files/{}", s::recommendation);
        put("v1/user_locations", s::saveLocation);

        get("v1/programs", s::programs);
        get("v1/programs/{}", s::program);
        post("v1/user_accounts", s::joinProgram);
        post("v2/user_profiles", s::createProfile);
        put("v2/user_profiles/{}", s::updateProfile);
        post("v1/form_input_entries", s::createEntry);
        put("v1/form_input_entries/{}", s::updateEntry);
        delete("v1/form_input_entries/{}", s::deleteEntry);
        post("v1/multiple_selection_form_input_entries", s::createChoice);
        delete("v1/multiple_selection_form_input_entries/{}", s::deleteChoice);
        put("v1/form_section_trackers/{}", s::updateTracker);
        get("v1/predefined_skills", q -> s.list("predefined_skills"));
        get("v1/program_tags", q -> s.list("program_tags"));
        post("v2/skills", s::createSkill);
        delete("v1/skills/{}", s::deleteSkill);

        get("v4/matches", s::matches);
        get("v3/matches/{}", s::match);
        post("v4/matches", s::createMatch);
        delete("v1/matches/{}", s::deleteMatch);
        post("v1/unmatches", s::unmatch);
        get("v1/mentoring_agreements/{}", s::agreement);
        put("v1/mentoring_agreements/{}", s::updateAgreement);

        get("v2/meetings/upcoming", s::upcomingMeetings);
        get("v2/meetings", s::meetings);
        get("v2/meetings/{}", s::meeting);
        post("v2/meetings", s::createMeeting);
        put("v2/meetings/{}", s::changeMeeting);
        put("v2/meetings/{}/(confirm|decline|cancel)", s::respondToMeeting);
        get("v1/(matches|meetings)/{}/(?:match_)?video_call_sessions/access_token", s::videoToken);
        post("v1/(matches|meetings)/{}/(?:match_)?video_call_sessions/calling", s::calling);
        put("v1/(matches|meetings)/{}/(?:match_)?video_call_sessions/decline", s::declineCall);
        post("v1/meeting_notes", s::createNote);
        put("v1/meeting_notes/{}", s::updateNote);
        delete("v1/meeting_notes/{}", s::deleteNote);
        post("v1/meeting_calendar_events/outlook", s::createCalendarEvent);
        put("v1/meeting_calendar_events/{}/outlook", s::updateCalendarEvent);
        delete("v1/meeting_calendar_events/{}/outlook", s::deleteCalendarEvent);

        get("v1/availabilities", s::availabilities);
        post("v1/availabilities", s::createAvailability);
        put("v1/availabilities/{}", s::updateAvailability);
        delete("v1/availabilities/{}", s::deleteAvailability);

        get("v1/match_goals", s::goals);
        get("v1/match_goals/{}", s::goal);
        post("v1/match_goals", s::createGoal);
        patch("v1/match_goals/{}", s::editGoal);
        put("v1/match_goals/{}/complete", s::completeGoal);
        delete("v1/match_goals/{}", s::deleteGoal);
        get("v1/milestones", s::milestones);
        get("v1/milestones/{}", s::milestone);
        post("v1/milestones", s::createMilestone);
        patch("v1/milestones/{}", s::editMilestone);
        put("v1/milestones/{}/complete", s::completeMilestone);
        delete("v1/milestones/{}", s::deleteMilestone);
        get("v1/progress_feedbacks", s::feedbacks);
        post("v1/progress_feedbacks", s::createFeedback);
        put("v1/progress_feedbacks/{}", s::editFeedback);
        delete("v1/progress_feedbacks/{}", s::deleteFeedback);

        get("v1/groups", s::groups);
        get("v1/groups/joined", s::joinedGroups);
        get("v1/groups/{}", s::group);
        get("v1/groups/{}/users/members", s::groupMembers);
        post("v1/groups/{}/users/join", s::joinGroup);
        delete("v1/groups/{}/users/leave", s::leaveGroup);
        get("v1/groups/{}/discussions", s::discussions);
        post("v1/groups/{}/discussions", s::createDiscussion);
        get("v1/groups/{}/discussions/{}", s::discussion);
        patch("v1/groups/{}/discussions/{}", s::editDiscussion);
        post("v1/groups/{}/discussions/{}/upvotes", s::upvoteDiscussion);
        delete("v1/groups/{}/discussions/{}/upvotes/{}", s::removeUpvote);
        get("v1/groups/{}/discussions/{}/comments", s::comments);
        post("v1/groups/{}/discussions/{}/comments", s::createComment);
        patch("v1/groups/{}/discussions/{}/comments/{}", s::editComment);
        delete("v1/groups/{}/discussions/{}/comments/{}", s::deleteComment);
        post("v1/groups/{}/discussions/{}/comments/{}/upvotes", s::upvoteComment);
        delete("v1/groups/{}/discussions/{}/comments/{}/upvotes/{}", s::removeUpvote);
        get("v1/groups/{}/events", s::groupEvents);
        get("v1/groups/{}/events/{}", s::groupEvent);
        post("v1/groups/{}/events/{}/event_attendances", s::attendGroupEvent);
        delete("v1/groups/{}/events/{}/event_attendances/{}", s::removeAttendance);
        get("v1/groups/{}/resources/{}", s::groupResource);
        put("v1/groups/{}/resources/{}/complete", s::completeGroupResource);

        get("v1/events", s::events);
        get("v1/events/{}", s::event);
        post("v1/event_attendances", s::attendEvent);
        delete("v1/event_attendances/{}", s::removeAttendance);
        get("v1/news_posts", s::news);
        get("v1/news_posts/{}", s::newsPost);
        post("v1/news_post_likes", s::likeNews);
        delete("v1/news_post_likes/{}", s::unlikeNews);
        get("v1/announcements/published", s::announcements);
        get("v1/announcements/{}", s::announcement);
        get("v1/organizations/learning_platform_link", s::learningPlatformLink);
        get("v1/organizations/web_platform_access", s::webPlatformAccess);

        get("v2/resources", s::resources);
        get("v2/resources/{}", s::resource);
        get("v1/resource_sections/{}", s::section);
        post("v1/resource_sections/{}/start", s::startSection);
        put("v1/resource_sections/{}/complete", s::completeSection);

        get("v1/conversations/single", s::singleConversation);
        post("v2/conversations", s::createConversation);
        get("v2/conversations", s::conversations);
        delete("v2/conversations/{}", s::deleteConversation);
        get("v1/conversations/{}/messages", s::messages);
        post("v1/messages", s::sendMessage);

        put("v1/devices", s::saveDevice);
        get("v1/push_notification_settings", s::pushSettings);
        put("v1/push_notification_settings/(enable|disable)", s::setPushSetting);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject out = new JsonObject();
        out.add("data", JsonNull.INSTANCE);
        out.add("error", JsonNull.INSTANCE);
        boolean lastPage = true;
        try {
            String path = ex.getRequestURI().getPath();
            Route route = null;
            List<String> segs = new ArrayList<>();
            for (Route r : routes) {
                Matcher m = r.path.matcher(path);
                if (r.method.equals(ex.getRequestMethod()) && m.matches()) {
                    route = r;
                    for (int i = 1; i <= m.groupCount(); i++) segs.add(m.group(i));
                    break;
                }
            }
            if (route == null) throw new Fail(404, "No route " + ex.getRequestMethod() + " " + path);

            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject json = null;
            if (type != null && type.contains("json") && !body.isBlank()) {
                json = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) params.put(e.getKey(), e.getValue().getAsString());
                }
            } else {
                parseForm(body, params);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (store) {
                JsonObject me = store.userFor(auth);
                if (me == null && !route.open) throw new Fail(401, "Not signed in");
                Object result = route.handler.apply(new Q(me, Store.tokenOf(auth), params, json, segs));
                if (result instanceof Page page) {
                    out.add("data", page.data());
                    lastPage = page.last();
                } else {
                    out.add("data", (JsonElement) result);
                }
            }
        } catch (Fail f) {
            status = f.status;
            out.add("error", Store.error(f.getMessage()));
        } catch (RuntimeException e) {
            status = 400;
            out.add("error", Store.error("Bad request: " + e));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("is_last_page", lastPage);
        out.add("meta", meta);
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
