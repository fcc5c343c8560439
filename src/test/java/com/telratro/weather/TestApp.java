package com.telratro.weather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.common.util.FirstTimeFlags;
import com.evlavo.config.mmkv.MmkvMgr;
import com.telratro.weather.activity.NewMainActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** Shared test support: one API stand-in per test JVM, looper idling and a trap for the app's exits. */
public final class TestApp {
    private static ApiServer server;

    /** Starts the stand-in once and points AppConfig.BASE_URL at it (before AppConfig loads). */
    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = ApiServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("weather.api.url", "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** The main screen of a later start: consent stored and the location explanation already seen. */
    public static NewMainActivity mainScreen() {
        MmkvMgr.get().setBooleanValue("show_policy_agree", true);
        FirstTimeFlags.clearFirst(RuntimeEnvironment.getApplication(), "weather_first");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Runs the main looper until the background requests have answered. */
    public static void idle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The first view under root that shows the text, or null. */
    public static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private static class ExitTrapped extends SecurityException {
    }

    private static boolean exited;

    /** Runs the action with System.exit trapped; true when the app tried to end the process. */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable action) {
        exited = false;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exited = true;
                throw new ExitTrapped();
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
        } catch (ExitTrapped e) {
            // the app's exit, thrown back to the test
        } finally {
            System.setSecurityManager(null);
        }
        return exited;
    }

    private TestApp() {
    }
}
