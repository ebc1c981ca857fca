package dk.tv2.tv2playtv.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the program under Robolectric as Android and a user with a remote would: starts the
 * launcher, starts each activity the program asks for, finishes and resumes them, and takes the
 * steps a user gives (keys, typed text, waits). After each step it prints the foreground activity
 * with its view tree (texts, and which view has focus) and writes a PNG under target/screens.
 */
public final class ScreenDriver {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shot;

    /** Starts the activity the launcher intent resolves to. */
    public Activity launch() throws ClassNotFoundException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        start(launcher);
        settle(1_000);
        return foreground();
    }

    public Activity foreground() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs one step: up, down, left, right, centre, back, text:WORDS or wait:SECONDS. */
    public void step(String step) throws ClassNotFoundException {
        String s = step.trim();
        if (s.startsWith("wait:")) {
            settle((long) (Double.parseDouble(s.substring(5)) * 1000));
        } else if (s.startsWith("text:")) {
            type(s.substring(5));
            settle(1_000);
        } else {
            key(keyCode(s));
            settle(1_000);
        }
    }

    /** Lets the program run for a while, following the activities it starts and finishes. */
    public void settle(long millis) throws ClassNotFoundException {
        long end = SystemClock.uptimeMillis() + millis;
        do {
            idle(100);
            follow();
        } while (SystemClock.uptimeMillis() < end);
    }

    /** Waits until the foreground activity is no longer the given one, or the time is up. */
    public Activity waitForNext(Activity current, long timeoutMillis) throws ClassNotFoundException {
        long waited = 0;
        while (foreground() == current && waited < timeoutMillis) {
            settle(100);
            waited += 100;
        }
        return foreground();
    }

    private void follow() throws ClassNotFoundException {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            start(next);
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().start().resume();
            }
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup());
        idle(100);
    }

    private void key(int code) {
        Activity activity = foreground();
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
    }

    private void type(String text) {
        Activity activity = foreground();
        View focused = activity.getWindow().getDecorView().findFocus();
        if (focused instanceof EditText) {
            ((EditText) focused).append(text);
            return;
        }
        KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray());
        for (KeyEvent event : events) {
            activity.dispatchKeyEvent(event);
        }
    }

    private static int keyCode(String name) {
        switch (name) {
            case "up": return KeyEvent.KEYCODE_DPAD_UP;
            case "down": return KeyEvent.KEYCODE_DPAD_DOWN;
            case "left": return KeyEvent.KEYCODE_DPAD_LEFT;
            case "right": return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "centre": case "center": return KeyEvent.KEYCODE_DPAD_CENTER;
            case "back": return KeyEvent.KEYCODE_BACK;
            default: throw new IllegalArgumentException("unknown step: " + name);
        }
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

    /** Prints the foreground activity and its view tree, writes them and a PNG; returns the tree. */
    public String show(String label) throws IOException {
        Activity activity = foreground();
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        tree.append("== ").append(label).append(": ").append(activity.getClass().getName()).append('\n');
        describe(root, 0, tree);
        System.out.print(tree);

        File dir = new File("target/screens");
        dir.mkdirs();
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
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
        return tree.toString();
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
