package dk.tv2.tv2playtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import stubs.server.StandInServer;

/**
 * Starts the program as Android starts it: the application from the manifest, then the activity
 * the launcher intent resolves to, against the stand-in servers. Each screen it reaches is written
 * out as its view tree (text, also printed) and a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "television-w960dp-h540dp-xhdpi")
public class LauncherStartTest {
    private static final long NEXT_SCREEN_TIMEOUT_MS = 30_000;

    private static StandInServer server;

    // Runs in the sandbox before the application is created, so the app's base URLs are read
    // after the stand-in is up.
    @BeforeClass
    public static void startStandInServers() throws IOException {
        server = StandInServer.start(0, Paths.get("").toAbsolutePath());
        System.setProperty("app.standInBaseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopStandInServers() {
        System.clearProperty("app.standInBaseUrl");
        server.close();
    }

    @Test
    public void launcherShowsSplashThenTheScreenForAUserWithoutCredentials() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(AndroidTvApplication.class, app.getClass());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launcher);
        Activity splash = start(launcher);
        dump("1-splash", splash);

        Intent next = waitForNextScreen(app);
        assertNotNull("the splash went nowhere", next);
        Activity screen = start(next);
        for (int i = 0; i < 30; i++) {
            idle(100);
        }
        dump("2-" + screen.getClass().getSimpleName(), screen);

        assertEquals("dk.tv2.tv2playtv.main.MainActivity", next.getComponent().getClassName());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    private static Intent waitForNextScreen(Application app) {
        long waited = 0;
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next == null && waited < NEXT_SCREEN_TIMEOUT_MS) {
            idle(100);
            waited += 100;
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    // Moves the main looper's clock and lets background schedulers run in real time.
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dump(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        tree.append("== ").append(activity.getClass().getName()).append('\n');
        describe(root, 0, tree);
        System.out.print(tree);

        File dir = new File("target/screens");
        dir.mkdirs();
        Files.write(new File(dir, name + ".txt").toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));

        int width = root.getWidth() > 0 ? root.getWidth() : 1920;
        int height = root.getHeight() > 0 ? root.getHeight() : 1080;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + png.getAbsolutePath());
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() == View.INVISIBLE) {
            out.append(" (invisible)");
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            }
        }
        if (view.isFocused()) {
            out.append(" [focused]");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
