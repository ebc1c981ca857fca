package dk.tv2.tv2playtv.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import java.util.Iterator;
import java.util.List;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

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
        // A TV driven by a remote is not in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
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
            // As on a device, the activity below pauses, the new one comes up, and only then does the one below stop.
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.peek().pause();
            start(next);
            if (below != null) {
                below.stop();
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            Activity finished = stack.pop().pause().stop().destroy().get();
            if (!stack.isEmpty()) {
                // As on a device, an activity started for a result hands it back before its caller resumes.
                try {
                    shadowOf(stack.peek().get()).receiveResult(finished.getIntent(),
                            shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                } catch (RuntimeException notStartedForAResult) {
                    // started with startActivity: no result to hand back
                }
                stack.peek().restart().start().resume();
            }
        }
        // An activity below the top that finished (the splash under the main screen) leaves the task.
        for (Iterator<ActivityController<? extends Activity>> below = stack.iterator(); below.hasNext(); ) {
            ActivityController<? extends Activity> controller = below.next();
            if (controller != stack.peek() && controller.get().isFinishing()) {
                below.remove();
                controller.destroy();
            }
        }
        // As on a device, only the bottom activity of the task is its root.
        stack.forEach(controller -> shadowOf(controller.get()).setIsTaskRoot(controller == stack.peekLast()));
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty());
        stack.push(controller.setup());
        idle(100);
    }

    private void key(int code) {
        Activity activity = foreground();
        View root = keyRoot(activity);
        // As on a device, a key takes the window out of touch mode first.
        Object viewRoot = ReflectionHelpers.callInstanceMethod(root, "getViewRootImpl");
        ReflectionHelpers.callInstanceMethod(viewRoot, "ensureTouchModeLocally", ClassParameter.from(boolean.class, false));
        Window.Callback window = keyWindow(activity);
        boolean handled = window.dispatchKeyEvent(remoteKey(KeyEvent.ACTION_DOWN, code));
        window.dispatchKeyEvent(remoteKey(KeyEvent.ACTION_UP, code));
        if (!handled) {
            moveFocus(root, code);
        }
    }

    // A key from the remote: arrows and centre from its D-pad (Compose text fields let go of the
    // focus only for keys of a D-pad device), back from its keys.
    private static KeyEvent remoteKey(int action, int code) {
        long now = SystemClock.uptimeMillis();
        int source = code == KeyEvent.KEYCODE_BACK ? InputDevice.SOURCE_KEYBOARD : InputDevice.SOURCE_DPAD;
        KeyEvent event = new KeyEvent(now, now, action, code, 0, 0, REMOTE.getId(), 0, 0, source);
        ((ShadowInputEvent) Shadow.extract(event)).setDevice(REMOTE);
        return event;
    }

    private static final InputDevice REMOTE = remote();

    private static InputDevice remote() {
        InputDevice remote = ShadowInputDevice.makeInputDeviceNamed("remote");
        ReflectionHelpers.setField(remote, "mId", 7);
        ReflectionHelpers.setField(remote, "mSources", InputDevice.SOURCE_DPAD | InputDevice.SOURCE_KEYBOARD);
        ReflectionHelpers.setField(remote, "mKeyboardType", InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC);
        return remote;
    }

    // What the window's input stage does with an arrow key that no view handled: moves the focus.
    private static void moveFocus(View root, int code) {
        int direction;
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
            default: return;
        }
        View focused = root.findFocus();
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) {
            next.requestFocus(direction);
        }
    }

    private void type(String text) {
        Activity activity = foreground();
        View focused = keyRoot(activity).findFocus();
        if (focused instanceof EditText) {
            ((EditText) focused).append(text);
            return;
        }
        KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray());
        for (KeyEvent event : events) {
            keyWindow(activity).dispatchKeyEvent(event);
        }
    }

    // The keys go to the top dialog while one shows (a dialog fragment's own window; one may show over another),
    // else to the activity.
    private Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && owner(dialog.getContext()) == foreground()) {
                return dialog;
            }
        }
        return null;
    }

    private static Activity owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private Window.Callback keyWindow(Activity activity) {
        Dialog dialog = showingDialog();
        return dialog != null ? dialog : activity;
    }

    private View keyRoot(Activity activity) {
        Dialog dialog = showingDialog();
        return (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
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

    /** Lets the program run until a view of the foreground activity shows the text (pages load at the server's pace), at most 15 s. */
    public void awaitText(String text) throws ClassNotFoundException {
        for (int i = 0; i < 30 && !shows(foreground().getWindow().getDecorView(), text); i++) {
            settle(500);
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Prints the foreground activity and its view tree, writes them and a PNG; returns the tree. */
    public String show(String label) throws IOException {
        Activity activity = foreground();
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        tree.append("== ").append(label).append(": ").append(activity.getClass().getName()).append('\n');
        describe(root, 0, tree);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            tree.append("-- dialog: ").append(dialog.getClass().getName()).append('\n');
            describe(dialog.getWindow().getDecorView(), 0, tree);
        }
        System.out.print(tree);

        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        Files.write(new File(dir, name + ".txt").toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
        int width = root.getWidth() > 0 ? root.getWidth() : 1920;
        int height = root.getHeight() > 0 ? root.getHeight() : 1080;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View decor = dialog.getWindow().getDecorView();
            canvas.translate((width - decor.getWidth()) / 2f, (height - decor.getHeight()) / 2f);
            decor.draw(canvas);
        }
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
        if (view instanceof ViewRootForTest) {
            describe(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), depth + 1, out);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    // What a Compose view shows: the texts of its semantics nodes, and which one has the focus.
    private static void describe(SemanticsNode node, int depth, StringBuilder out) {
        SemanticsConfiguration config = node.getConfig();
        List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(config, SemanticsProperties.INSTANCE.getText());
        AnnotatedString field = SemanticsConfigurationKt.getOrNull(config, SemanticsProperties.INSTANCE.getEditableText());
        List<String> descriptions = SemanticsConfigurationKt.getOrNull(config, SemanticsProperties.INSTANCE.getContentDescription());
        boolean focused = Boolean.TRUE.equals(
                SemanticsConfigurationKt.getOrNull(config, SemanticsProperties.INSTANCE.getFocused()));
        if (texts != null || field != null || descriptions != null || focused) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append("compose");
            if (texts != null) {
                for (AnnotatedString text : texts) {
                    out.append(" \"").append(text.getText()).append('"');
                }
            }
            if (field != null) {
                out.append(" field \"").append(field.getText()).append('"');
            }
            if (descriptions != null) {
                out.append(" {").append(String.join(", ", descriptions)).append('}');
            }
            out.append(focused ? " [focused]\n" : "\n");
            depth++;
        }
        for (SemanticsNode child : node.getChildren()) {
            describe(child, depth, out);
        }
    }
}
