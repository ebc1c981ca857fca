package dk.tv2.tv2playtv.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;

/**
 * The offline dialog shows while the network is gone; a stopped stand-in shows no error dialog (the code
 * files a refused connection as OFFLINE, which only the offline dialog answers).
 */
public class ErrorDialogsTest extends StandInTestBase {

    @Test
    public void offlineDialogFollowsTheNetworkAndAStoppedStandInShowsNoErrorDialog() throws Exception {
        ScreenDriver driver = startAtTheFrontPage();
        FragmentActivity main = (FragmentActivity) driver.foreground();
        assertEquals("dk.tv2.tv2playtv.main.MainActivity", main.getClass().getName());

        // A stopped stand-in fails the next page's query with a ConnectException, which the error
        // resolver files as OFFLINE: BaseErrorViewModel.handleError shows no error dialog for it (nor for
        // UNKNOWN), and the main screen stays up.
        server.close();
        driver.step("down");
        driver.settle(3_000);
        String screen = driver.show("stand-in stopped");
        assertTrue(screen, screen.matches("(?s).*\\[focused]\n\\s*TextView #rowTitle \"Live TV\".*"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("TvErrorDialogFragment"));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
        }
        driver.settle(1_000);
        String offline = texts(dialog(main, "OfflineErrorDialogFragment"));
        assertTrue(offline, offline.contains("Besked Der er en besked til dig.") && offline.endsWith(" OK"));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        driver.settle(1_000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("OfflineErrorDialogFragment"));
    }

    private static View dialog(FragmentActivity activity, String tag) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", dialog);
        return dialog.requireView();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
