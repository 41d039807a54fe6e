/*
 * Tests the HTTP request and response classes directly against a local HttpServer that answers
 * every path with the current reply string. A fixed RequestContext supplies the token, user id and
 * project, and a dynamic proxy stands in for ResponseCallback, turning each callback into a queued
 * {method, args...} array. The first test inspects a built request without sending it; the second
 * swaps the reply between sends to drive the success, error-code, missing-code and no-token paths.
 * The base URL reaches the SDK through the talkie.sdk.url system property, set once the server's
 * port is known.
 */
package net.fennora.talkie.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fennora.talkie.sdk.RoomState;
import net.fennora.talkie.sdk.request.room.GetRoomInfo;
import net.fennora.talkie.sdk.request.room.SetRoomName;
import net.fennora.talkie.sdk.bean.IResult;
import net.fennora.talkie.sdk.response.ResponseCallback;
import net.fennora.talkie.sdk.response.room.CreateRoomResponse;
import net.fennora.talkie.sdk.response.room.RoomInfoResponse;
import net.fennora.talkie.sdk.utils.CodecUtils;
import net.fennora.talkie.testing.Host;

import okhttp3.Request;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What part 001's request layer sends and how its response layer reads the reply. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /**
     * Not final so the last test can clear it and take the not-logged-in path.
     */
    private String token = "tok-1";
    private final RequestContext context = new RequestContext() {
        @Override
        public Context getContext() {
            return Host.app();
        }

        @Override
        public String getUserIdValue() {
            return "u-7";
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public String getProject() {
            return "proj";
        }
    };

    /** Every ResponseCallback call, as {method, args...}. */
    private final BlockingQueue<Object[]> calls = new ArrayBlockingQueue<>(10);
    /**
     * Every method except getUserIdValue is recorded and returns null; the queue holds 10 entries,
     * and add throws once it is full, so each test polls what it expects.
     */
    private final ResponseCallback callback = (ResponseCallback) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{ResponseCallback.class}, (proxy, method, args) -> {
                if (method.getName().equals("getUserIdValue")) {
                    return "u-7";
                }
                Object[] call = new Object[args.length + 1];
                call[0] = method.getName();
                System.arraycopy(args, 0, call, 1, args.length);
                calls.add(call);
                return null;
            });

    private HttpServer server;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile.
     */
    private volatile String reply;

    @Before
    public void startServer() throws Exception {
        Host.onWifi();
        // Port 0 lets the system pick a free port; the real port is read back for the URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("talkie.sdk.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/talkie/v1.0/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("talkie.sdk.url");
    }

    @Test
    public void buildsPathBodyAndSignedHeaders() throws Exception {
        SetRoomName request = new SetRoomName(context);
        request.setRoomId("r-42");
        request.setRoomName("Hall");
        // buildRequest only builds the OkHttp request; nothing is sent, so the server's reply is
        // unused in this test.
        Request built = ((ApiRequest) request).buildRequest();

        // The path is the base URL plus the endpoint, the room id and ".json".
        assertTrue(built.url().toString().endsWith("/sdk/talkie/v1.0/room/setName/r-42.json"));
        Buffer body = new Buffer();
        built.body().writeTo(body);
        // The body is Base64 without line wraps over JSON whose fields sit under "context".
        JSONObject json = new JSONObject(new String(Base64.decode(body.readUtf8(), Base64.NO_WRAP), StandardCharsets.UTF_8));
        assertEquals("Hall", json.getJSONObject("context").getString("roomName"));

        assertEquals("tok-1", built.header("X-TOKEN"));
        assertEquals("u-7", built.header("X-USERID"));
        assertEquals("proj", built.header("X-PROJECT"));
        // X-SIGN holds two comma-separated parts; the second is fed into the hash, the first is
        // the upper-case hash result.
        String[] sign = built.header("X-SIGN").split(",");
        // The hash input joins the token, an empty string, the sign key, the path from "/v1.0" on
        // and the second X-SIGN part, in that order.
        String expected = CodecUtils.hash("tok-1" + "" + "YOUR_SIGN_KEY" + "/v1.0/room/setName/r-42.json" + sign[1]);
        assertEquals(expected.toUpperCase(), sign[0]);
        JSONObject client = new JSONObject(new String(Base64.decode(built.header("X-CLIENT"), Base64.NO_WRAP), StandardCharsets.UTF_8));
        assertEquals("v2.1.0", client.getString("sdk_version"));

        // a request without its room id is refused locally as a parameter error
        request.setRoomId(null);
        // A missing room id never reaches the server; the callback is still called, with the
        // rename result method and the parameter error.
        request.dispatch(new CreateRoomResponse(callback), true);
        Object[] call = calls.poll(5, TimeUnit.SECONDS);
        assertEquals("onRenameRoomResp", call[0]);
        assertEquals(IResult.REQUEST_PARAMS_EXCEPTION, call[1]);
    }

    @Test
    public void readsSuccessErrorCodeAndReplyWithoutCode() throws Exception {
        GetRoomInfo request = new GetRoomInfo(context);
        request.setRoomId("r-1");

        // Code 0 counts as success, and the context is turned into a RoomState passed as the
        // second argument.
        reply = "{\"code\":0,\"codeMessage\":\"\",\"context\":{\"roomCode\":\"r-1\",\"name\":\"Hall\",\"onlineMember\":2,\"totalMember\":5}}";
        request.send(new RoomInfoResponse(callback));
        Object[] ok = calls.poll(5, TimeUnit.SECONDS);
        assertEquals("onRoomInfoResp", ok[0]);
        assertTrue(((IResult) ok[1]).isOk());
        RoomState room = (RoomState) ok[2];
        assertEquals("r-1", room.getRoomId());

        // A non-zero code reaches the callback as a failed IResult carrying that code, with no
        // room state.
        reply = "{\"code\":1021,\"codeMessage\":\"token expired\"}";
        request.send(new RoomInfoResponse(callback));
        Object[] refused = calls.poll(5, TimeUnit.SECONDS);
        assertFalse(((IResult) refused[1]).isOk());
        assertEquals(1021, ((IResult) refused[1]).errCode);
        assertNull(refused[2]);

        // A reply with no code field at all is reported as the HTTP exception code.
        reply = "{\"codeMessage\":\"no code\"}";
        request.send(new RoomInfoResponse(callback));
        assertEquals(IResult.HTTP_EXCEPTION, ((IResult) calls.poll(5, TimeUnit.SECONDS)[1]).errCode);

        // without a token nothing is sent: the not-logged-in result comes back at once
        token = "";
        request.send(new RoomInfoResponse(callback));
        assertEquals(IResult.NO_LOGIN_OR_OAUTH_REQUEST, calls.poll(5, TimeUnit.SECONDS)[1]);
    }
}
