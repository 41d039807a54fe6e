/*
 * Acts as an extra test user. The constructor registers over HTTP and keeps the token and openId
 * from the reply; every later request sends them as X-TOKEN and X-USERID, together with X-PROJECT.
 * enter joins a room over HTTP and opens a new socket.io connection to the address in the reply.
 * It then records each listed event into events and emits join with the room token. requestFloor,
 * speak, stopSpeaking and location emit on that socket, so they need enter first. close detaches
 * the handlers and drops the socket, and it may be called more than once.
 */
package net.fennora.talkie.testing;

import android.util.Base64;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

/**
 * A second participant for two-user jobs: another user of part 001's protocol who logs in over
 * HTTP, enters a room, and talks and listens on its own socket. What its socket hears is recorded
 * in {@link #events} under the event names.
 */
public final class SdkPeer implements AutoCloseable {

    private static final String[] EVENTS = {"joinResp", "reqSpeakResp", "reqOwnerSpeakResp", "stopSpeakResp",
            "startSpeakBcst", "speakingBcst", "stopSpeakBcst", "memberOnlineBcst", "memberOfflineBcst",
            "memberLeftBcst", "memberJoinedBcst", "memberKickedBcst", "roomNameChangedBcst", "locationBcst",
            "openLocationSharingBcst", "closeLocationSharingBcst", "layerChangedBcst", "kickUserNtf",
            "stopSpeakNtf", "layerChangedNtf", "silencedNtf", "unsilencedNtf", "disconnectNtf",
            "userAliasNameChangedBcst", "roomDestinationChangedBcst", "publishNoticeBcst"};

    public final Recorder events = new Recorder();
    private final String base;
    private final String project;
    /**
     * The registration request in the constructor goes out with these initial header values, which
     * are then replaced from its reply.
     */
    private String token = "";
    private String openId = "0";
    private Socket socket;

    /** Logs in as {@code userId} of the project with its app secret. */
    public SdkPeer(String baseUrl, String project, String secret, String userId) throws Exception {
        this.base = baseUrl;
        this.project = project;
        // Registration posts the secret to oauth2/regist/ followed by the user id. A reply lacking
        // context, token or openId throws JSONException, and construction fails.
        JSONObject context = call("oauth2/regist/" + userId, new JSONObject().put("secret", secret)).getJSONObject("context");
        token = context.getString("token");
        openId = context.getString("openId");
    }

    public String openId() {
        return openId;
    }

    /** One call of the HTTP API; the whole reply. */
    public JSONObject call(String path, JSONObject context) throws Exception {
        return call(base, path, context);
    }

    /** One call of part 002's HTTP API (beside part 001's on the stand-in) as this user. */
    public JSONObject callIm(String path, JSONObject context) throws Exception {
        // Swaps the /sdk/talkie/v1.0/ segment of the base URL for /v1.0/ on the same host, so both
        // APIs are reached with this user's headers. A base URL without that segment is used
        // unchanged.
        return call(base.replace("/sdk/talkie/v1.0/", "/v1.0/"), path, context);
    }

    private JSONObject call(String base, String path, JSONObject context) throws Exception {
        // Every call is a POST to base + path + ".json".
        HttpURLConnection c = (HttpURLConnection) new URL(base + path + ".json").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-TOKEN", token);
        c.setRequestProperty("X-USERID", openId);
        c.setRequestProperty("X-PROJECT", project);
        // The body is the Base64 text, without line breaks, of {"context": context} as UTF-8 JSON.
        // With a null context, an empty body is still written.
        String body = context == null ? "" : Base64.encodeToString(
                new JSONObject().put("context", context).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // HttpURLConnection.getInputStream throws on an HTTP error status, so a refused call
        // surfaces as an exception rather than as a parsed reply.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(reply);
        }
        return new JSONObject(reply.toString("UTF-8"));
    }

    /** Joins the room over HTTP and on its socket; returns the joinResp. */
    public JSONObject enter(String roomId) throws Exception {
        JSONObject context = call("room/join/" + roomId, null).getJSONObject("context");
        JSONObject params = context.getJSONObject("wsConnParams");
        // Any earlier socket is closed first, so entering a second room leaves the peer with a
        // single connection.
        close();
        // a connection of its own, never one socket.io cached for an earlier server on that port
        IO.Options options = new IO.Options();
        options.forceNew = true;
        socket = IO.socket(params.getString("addr"), options);
        for (String event : EVENTS) {
            // Each handler records only the first payload, or null when the event carries none.
            // The handlers are attached before connect, so events from the start of the connection
            // are caught.
            socket.on(event, args -> events.record(event, args.length > 0 ? args[0] : null));
        }
        socket.connect();
        socket.emit("join", new JSONObject().put("token", params.getString("token")));
        // Waits up to 10 s for joinResp, running the main looper meanwhile, and throws
        // AssertionError if it doesn't arrive.
        return (JSONObject) events.await("joinResp", 10000).args[0];
    }

    /** Asks for the floor; returns the reqSpeakResp. */
    public JSONObject requestFloor() throws Exception {
        // Each request carries a new random uuid.
        socket.emit("reqSpeak", new JSONObject().put("uuid", UUID.randomUUID().toString()));
        return (JSONObject) events.await("reqSpeakResp", 10000).args[0];
    }

    /** Sends voice (whole 32-byte AMR frames) as one "speaking" event. */
    public void speak(byte[] frames) throws Exception {
        // Frame boundaries are not checked here, so callers pass whole 32-byte frames, as Tone.amr
        // produces.
        socket.emit("speaking", new JSONObject().put("audio", frames));
    }

    public void stopSpeaking() {
        socket.emit("stopSpeak");
    }

    public void location(String geoHash, double direction, float speed) throws Exception {
        socket.emit("location", new JSONObject().put("l", geoHash).put("d", direction).put("s", speed));
    }

    @Override
    public void close() {
        if (socket != null) {
            // off removes every handler before disconnect, so late events are no longer recorded.
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }
}
