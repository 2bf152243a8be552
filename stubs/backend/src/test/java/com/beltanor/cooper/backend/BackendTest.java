package com.beltanor.cooper.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** Sessions are the token's, and a meeting request is answered by the one invited. */
public class BackendTest {
    private static final String BASE = "http://localhost:18090/";
    private static final Backend backend = new Backend();

    @BeforeClass
    public static void start() throws Exception {
        backend.start(18090, 18091);
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    private static HttpResponse<String> call(String method, String path, String token, String type, String body) throws Exception {
        HttpRequest.Builder r = HttpRequest.newBuilder(URI.create(BASE + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (token != null) r.header("Authorization", "Token token=" + token);
        if (type != null) r.header("Content-Type", type);
        return HttpClient.newHttpClient().send(r.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static JsonObject json(HttpResponse<String> response) {
        return JsonParser.parseString(response.body()).getAsJsonObject();
    }

    private static String signUp(String email, String code) throws Exception {
        JsonObject r = json(call("POST", "v1/users/auth/sign_up", null, "application/x-www-form-urlencoded",
                "email=" + email + "&id_token=local:" + email + "&pass_code=" + code));
        return r.get("error").isJsonNull() ? r.getAsJsonObject("data").get("access_token").getAsString() : null;
    }

    @Test
    public void signUpAndTokens() throws Exception {
        assertEquals(null, signUp("nobody@example.com", "WRONG"));
        String token = signUp("mentee@example.com", "COOPER1");
        assertEquals(401, call("GET", "v5/users/me", null, null, null).statusCode());
        assertEquals(401, call("GET", "v5/users/me", "null", null, null).statusCode());
        JsonObject me = json(call("GET", "v5/users/me", token, null, null)).getAsJsonObject("data");
        assertEquals("mentee@example.com", me.get("email").getAsString());
        assertEquals("mentee", me.getAsJsonArray("user_profiles").get(1).getAsJsonObject().get("kind").getAsString());
    }

    @Test
    public void invitedSideAnswersMeeting() throws Exception {
        String mentee = signUp("asker@example.com", "COOPER1");
        String mentor = json(call("PUT", "v1/users/auth/sign_in", null, "application/x-www-form-urlencoded",
                "id_token=local:david.chen@example.com")).getAsJsonObject("data").get("access_token").getAsString();
        int match = json(call("POST", "v4/matches", mentee, "application/x-www-form-urlencoded",
                "looked_user_id=3&looked_user_role=mentor")).getAsJsonObject("data").get("id").getAsInt();
        JsonObject meeting = json(call("POST", "v2/meetings", mentee, "application/json", "{\"title\":\"Intro\",\"kind\":\"video_call\","
                + "\"start_time\":\"2031-01-10 10:00:00 +0000\",\"end_time\":\"2031-01-10 11:00:00 +0000\",\"match_id\":" + match + "}"))
                .getAsJsonObject("data");
        assertFalse(meeting.getAsJsonObject("check").get("can_confirm").getAsBoolean());
        String confirm = "v2/meetings/" + meeting.get("id").getAsInt() + "/confirm";
        assertFalse(json(call("PUT", confirm, mentee, null, null)).get("error").isJsonNull());
        JsonObject confirmed = json(call("PUT", confirm, mentor, null, null)).getAsJsonObject("data");
        assertEquals("confirmed", confirmed.get("status").getAsString());
        assertTrue(confirmed.getAsJsonObject("check").get("can_call").getAsBoolean());
    }
}
