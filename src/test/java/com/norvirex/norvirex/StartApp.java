/*
 * Boots the whole app under Robolectric as a walkthrough that makes no assertions. Class setup
 * starts a StandInBackend fed from a JSON folder and a LocalBroker, then publishes their addresses
 * as system properties for the app to read. The start method takes the package's launcher intent
 * and builds each activity in turn. It lets each one settle, prints and saves its visible text and
 * a PNG (plus any new dialog), and follows the activity it started next, up to a screen limit. It
 * ends by listing the requests the backend received.
 */
package com.norvirex.norvirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stand.backend.StandInBackend;

/**
 * The start command (README "Starting the app"): boots the app under Robolectric the way Android
 * does, against the stand-in backend answering from a JSON folder and a local mosquitto broker:
 * the Application named in the manifest, then the launcher activity, then each activity it
 * starts. For every screen it prints what the screen shows and saves a PNG and a text file under
 * target/start. Not a test: run it with
 *
 *   mvn -o -q test -Dtest=StartApp -Dstart.data=stubs/backend-data/demo
 *
 * Settings: start.data (the JSON folder), start.wait (ms to let each screen settle, default 4000),
 * start.screens (how many screens to follow, default 8), start.out (default target/start).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /**
     * Resolved from start.data in class setup and kept so the report can show its absolute path.
     */
    private static File data;
    private static StandInBackend backend;
    private static LocalBroker broker;

    @BeforeClass
    public static void startStandIns() throws Exception {
        data = new File(System.getProperty("start.data", "stubs/backend-data/demo"));
        backend = new StandInBackend(data).start();
        broker = LocalBroker.start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
        // The broker's address goes under norvirex.mqtt.uri, next to the backend URL, for the app
        // to pick up.
        System.setProperty("norvirex.mqtt.uri", broker.uri());
    }

    @AfterClass
    public static void stopStandIns() {
        // The null checks cover a setup that threw before both were created.
        if (backend != null)
            backend.stop();
        if (broker != null)
            broker.close();
    }

    @Test
    public void start() throws Exception {
        File out = new File(System.getProperty("start.out", "target/start"));
        // Long.getLong and Integer.getInteger fall back to the default when the property is absent
        // or not a number.
        long wait = Long.getLong("start.wait", 4000);
        int maxScreens = Integer.getInteger("start.screens", 8);

        Application app = ApplicationProvider.getApplicationContext();
        // Binds the MQTT service to the app before any screen is built.
        LocalBroker.bindMqttService(app);
        Network.online(); // a device with internet
        say("== Application " + app.getClass().getName() + " started");
        say("   backend stand-in " + backend.url() + " answering from " + data.getAbsolutePath());
        say("   MQTT broker " + broker.uri());
        if (app instanceof NorviRex) {
            say("   apiService " + (NorviRex.apiService != null ? "built for " + ServiceFactory.baseUrl() : "missing")
                    + ", local database " + (NorviRex.cacheManager != null ? "open" : "missing")
                    + ", user " + (((NorviRex) app).isUserMissing() ? "none (guest)" : "signed in"));
        }

        // The same intent a home-screen tap would use; it is null when the manifest names no
        // launcher activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null)
            say("The manifest names no launcher activity.");
        // The previous screen's controller, kept so it can be paused and stopped once the next
        // screen is built.
        ActivityController<? extends Activity> previous = null;
        int screen = 0;
        // The number of toasts already printed, so only a newer toast is reported.
        int toasts = 0;
        // getLatestDialog keeps returning the same dialog on later screens, so comparing against
        // this one prints each dialog only once.
        Dialog lastDialog = null;
        while (intent != null && screen < maxScreens) {
            // An intent without a component falls back to its string form, which Class.forName
            // does not find, so the walk ends there.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent);
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                say("-> starts " + name + ", which is not in the build yet");
                break;
            }
            // A previous screen that finished itself is destroyed; one still open is only stopped,
            // as it would stay on the back stack.
            if (previous != null) {
                if (previous.get().isFinishing())
                    previous.pause().stop().destroy();
                else
                    previous.pause().stop();
            }
            screen++;
            say("\n== Screen " + screen + ": " + name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            settle(activity, wait);

            View root = activity.getWindow().getDecorView();
            String text = ScreenReport.text(root);
            say(text.isEmpty() ? "(shows nothing)" : text);
            // The two-digit screen number keeps files in order; for example, screen 3 showing
            // MainActivity gives 03-MainActivity.
            String base = String.format("%02d-%s", screen, cls.getSimpleName());
            ScreenReport.png(root, new File(out, base + ".png"));
            StringBuilder saved = new StringBuilder(text);

            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog is reported only if it is new and still showing, so one that was dismissed
            // earlier is skipped.
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                String dialogText = ScreenReport.text(dialog.getWindow().getDecorView());
                say("-- dialog:\n" + dialogText);
                saved.append("-- dialog:\n").append(dialogText);
                ScreenReport.png(dialog.getWindow().getDecorView(), new File(out, base + "-dialog.png"));
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                say("-- toast: " + ShadowToast.getTextOfLatestToast());
            }
            Files.write(new File(out, base + ".txt").toPath(), saved.toString().getBytes(StandardCharsets.UTF_8));
            say("   saved " + new File(out, base + ".png"));

            // getNextStartedActivity consumes the intent. Starts made by the activity are checked
            // first, then starts made through the application context.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null)
                intent = shadowOf(app).getNextStartedActivity();
            if (intent == null && activity.isFinishing())
                say("-> the screen closed itself and started nothing");
            previous = controller;
        }

        say("\n== Requests the app sent to the backend stand-in:");
        for (StandInBackend.Request r : backend.requests())
            say("   " + r.method + " " + r.path + (r.query != null ? "?" + r.query : ""));
    }

    /** Lets the screen run: the main looper (and its clock) moves on while answers arrive. */
    private static void settle(Activity activity, long waitMs) throws InterruptedException {
        // Bounded by wall-clock time rather than looper time, so answers from network threads get
        // real time to arrive.
        long end = System.currentTimeMillis() + waitMs;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper clock 50 ms, so posts delayed by a timer also fire.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Stops early once the screen has started another; peek leaves that intent queued for
            // start to read.
            if (shadowOf(activity).peekNextStartedActivity() != null)
                break;
            Thread.sleep(10);
        }
        // A final idle runs whatever is already due before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void say(String s) {
        System.out.println(s);
    }
}
