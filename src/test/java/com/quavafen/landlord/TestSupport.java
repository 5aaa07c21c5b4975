package com.quavafen.landlord;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavafen.landlord.business.net.account.ServerEnvStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared test plumbing: the backend stand-in on 127.0.0.1, waiting on the main looper, reading a screen. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in on a free loopback port and points the app's server setting at it;
     * each pair of texts replaces a text in a copy of its data.
     */
    public static BackendServer startBackend(String... replacements) {
        Path data = BackendServer.DEFAULT_DATA;
        if (replacements.length > 0) {
            try {
                String json = Files.readString(data);
                for (int i = 0; i < replacements.length; i += 2) {
                    json = json.replace(replacements[i], replacements[i + 1]);
                }
                data = Files.writeString(Files.createTempFile("backend", ".json"), json);
                data.toFile().deleteOnExit();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        BackendServer server = BackendServer.start(0, data);
        ServerEnvStore.setServerUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            looper.idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        looper.idle();
    }

    /** The texts of every shown TextView under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
