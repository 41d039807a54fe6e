/*
 * Sets up, under Robolectric, the device and system side the SDK expects: granted permissions, an
 * active Wi-Fi network, bound services answering bind intents, a microphone source and a plain
 * HTTP server for refused calls. All state is static and shared across a test run; services
 * started with serve are kept until stopServices destroys them. Callers usually call device first,
 * then serve the SDK's service before anything binds to it.
 */
package net.fennora.talkie.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host app's and device's part under Robolectric (shared/DESIGN.md, "Host's part"): the
 * permissions the app was granted, a Wi-Fi network, the bound service the system would create for
 * the SDK's bind intent, and a microphone.
 */
public final class Host {

    /**
     * Every controller serve creates, kept so stopServices can destroy them; cleared afterwards so
     * the next test starts empty.
     */
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device on Wi-Fi that granted the SDK's permissions. */
    public static void device() {
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        onWifi();
    }

    /** A device on a connected Wi-Fi network, as a phone reports it (type name included). */
    public static void onWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection so code reading getTypeName sees "WIFI" as it would
        // on a phone.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /**
     * What the system does for a bind intent: creates the service, hands it the intent in onBind
     * and connects the binder to whoever binds with an equal intent.
     */
    public static <S extends Service> S serve(Class<S> type, Intent bindIntent) {
        // The service is only created here; onBind is then called by hand below.
        ServiceController<S> controller = Robolectric.buildService(type, bindIntent).create();
        services.add(controller);
        S service = controller.get();
        // Registers the binder for this intent, so a later bindService with an equal intent is
        // connected to this service instance.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bindIntent,
                new ComponentName(app(), type), service.onBind(bindIntent));
        return service;
    }

    /** The system ends the services once their clients are gone. */
    public static void stopServices() {
        for (ServiceController<? extends Service> controller : services) {
            controller.destroy();
        }
        services.clear();
        // Idles the main looper so work posted while destroying the services runs before the next
        // test.
        ShadowLooper.idleMainLooper();
    }

    /** The microphone hears a 440 Hz tone, delivered in real time. */
    public static void microphoneTone(int amplitude) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long samples;
            private final long start = System.nanoTime();

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // The buffer holds 16-bit samples, so size bytes give size/2 samples, written low
                // byte first.
                int count = size / 2;
                // The running sample count is passed on so each read continues the sine where the
                // last one stopped.
                short[] tone = Tone.sine(count, amplitude, samples);
                for (int i = 0; i < count; i++) {
                    buffer[offset + 2 * i] = (byte) tone[i];
                    buffer[offset + 2 * i + 1] = (byte) (tone[i] >> 8);
                }
                samples += count;
                // Paces reads to 8000 samples per second: after 1600 samples the read returns no
                // earlier than 200 ms after start, sleeping off any lead.
                long due = start + samples * 1_000_000_000L / 8000 - System.nanoTime();
                if (due > 0) {
                    try {
                        Thread.sleep(due / 1_000_000, (int) (due % 1_000_000));
                    } catch (InterruptedException e) {
                        // An interrupted read reports 0 bytes instead of throwing.
                        return 0;
                    }
                }
                return count * 2;
            }
        });
    }

    /** A started HTTP server on 127.0.0.1 that notes each path asked for and refuses it (code -1). */
    public static HttpServer refusingServer(BlockingQueue<String> paths) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"code\":-1}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            // Every path gets the same {"code":-1} body with HTTP status 200; the path is queued
            // first so callers can check what was asked.
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
