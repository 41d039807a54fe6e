/*
 * Stand-in for the SDK maker's API and socket server, which can't be had. A small working server
 * for tests and examples: HTTP (the JDK's com.sun.net.httpserver) for the SDK's REST calls and
 * socket.io v2 (netty-socketio) for the talk floor, voice relay, locations and the pushes, over
 * in-memory users and rooms (World). Start it in-process with start(), or on its own:
 *     java standin.TalkieServer [httpPort]   (socket.io on httpPort + 1)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class TalkieServer {

    /** The request headers the stand-in reads. */
    static final class Headers {
        final String token, userId, project;

        Headers(HttpExchange exchange) {
            token = exchange.getRequestHeaders().getFirst("X-TOKEN");
            userId = exchange.getRequestHeaders().getFirst("X-USERID");
            String p = exchange.getRequestHeaders().getFirst("X-PROJECT");
            project = p == null ? "" : p;
        }
    }

    /** One protocol's calls: the path after the base, the body's "context", the headers. */
    interface Api {
        Map<String, Object> call(String path, JSONObject context, Headers headers) throws World.Refusal;
    }

    private static final String HOST = "127.0.0.1";

    private final World world = new World();
    private final Realtime realtime;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TalkieServer(int httpPort, int socketPort) throws IOException {
        realtime = new Realtime(world, HOST, socketPort);
        world.push = realtime;
        http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        http.createContext("/sdk/talkie/v1.0/", exchange -> serve(exchange, "/sdk/talkie/v1.0/", new SdkHttp(world, realtime)));
        http.createContext("/v1.0/", exchange -> serve(exchange, "/v1.0/", new ImHttp(world, realtime)));
        http.setExecutor(executor);
    }

    /** Starts on free ports of 127.0.0.1. */
    public static TalkieServer start() throws IOException {
        return start(0, freePort());
    }

    public static TalkieServer start(int httpPort, int socketPort) throws IOException {
        TalkieServer server = new TalkieServer(httpPort, socketPort);
        server.realtime.start();
        server.http.start();
        return server;
    }

    /** Registers an app: part 001's logins for that project id must bring that secret. */
    public TalkieServer withApp(String projectId, String secret) {
        synchronized (world) {
            world.secrets.put(projectId, secret);
        }
        return this;
    }

    /** Base URL of part 001's API (the talkie.sdk.url setting). */
    public String sdkUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort() + "/sdk/talkie/v1.0/";
    }

    /** Base URL of part 002's API (the talkie.im.url setting). */
    public String imUrl() {
        return "http://" + HOST + ":" + http.getAddress().getPort() + "/v1.0/";
    }

    /** Closes both ports; socket.io's threads wind down in the background. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        new Thread(realtime::stop, "stand-in-stop").start();
    }

    private void serve(HttpExchange exchange, String base, Api api) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(base.length());
        if (path.endsWith(".json")) {
            path = path.substring(0, path.length() - 5);
        }
        JSONObject reply = new JSONObject();
        try {
            JSONObject context = decode(read(exchange.getRequestBody()));
            Map<String, Object> result;
            synchronized (world) {
                result = api.call(path, context, new Headers(exchange));
            }
            reply.put("code", World.OK).put("codeMessage", "");
            if (result != null) {
                reply.put("context", new JSONObject(result));
            }
        } catch (World.Refusal r) {
            put(reply, r.code, r.getMessage());
        } catch (RuntimeException | JSONException e) {
            put(reply, World.BAD_PARAMS, String.valueOf(e));
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void put(JSONObject reply, int code, String message) {
        try {
            reply.put("code", code).put("codeMessage", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The body is CodecUtils.encode of {"context":{...}} (Base64 of the UTF-8 JSON), or empty;
     * an empty context when there is none.
     */
    private static JSONObject decode(String body) throws JSONException {
        if (body.trim().isEmpty()) {
            return new JSONObject();
        }
        String json = new String(Base64.getDecoder().decode(body.trim()), StandardCharsets.UTF_8);
        JSONObject context = new JSONObject(json).optJSONObject("context");
        return context == null ? new JSONObject() : context;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName(HOST))) {
            return socket.getLocalPort();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        TalkieServer server = start(port, port + 1);
        System.out.println("stand-in server: part 001 at " + server.sdkUrl() + ", part 002 at "
                + server.imUrl() + ", socket.io at " + server.realtime.address());
    }
}
