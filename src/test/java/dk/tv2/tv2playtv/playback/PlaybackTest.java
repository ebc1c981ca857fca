package dk.tv2.tv2playtv.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import dk.tv2.tv2playtv.R;
import dk.tv2.tv2playtv.auth.login.LoginFragment;
import dk.tv2.tv2playtv.live.play.LivePlaybackActivity;
import dk.tv2.tv2playtv.playback.activity.PlaybackActivity;
import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;

/**
 * Playback of a film (its details page's play button), of an episode (its card on the series'
 * details page) and of a live channel (a card of the Live TV page), each reached from the main menu with the keys a user presses: each player screen opens and its playback ends in the app's
 * own error dialog, not a crash, once the player SDK was handed the catalogue's stream and its
 * start failed at the SDK's init (the licence check stays in force); a paid channel, signed out,
 * ends in the app's login request instead. One class, so that all share
 * the stand-in server the app's clients were built for.
 */
public class PlaybackTest extends StandInTestBase {

    @BeforeClass
    public static void showLog() {
        // The log shows what the player was given and how its start ended.
        ShadowLog.stream = System.out;
    }

    @AfterClass
    public static void hideLog() {
        ShadowLog.stream = null;
    }

    @Test
    public void filmPlaybackEndsInTheAppsErrorDialog() throws Exception {
        // Main menu: Kategorier, the third category (Familie), its first film (Nordlys, focused), its
        // details page, whose play button has the focus.
        ScreenDriver driver = startAtMainMenu(
                "down", "down", "wait:3", "right", "right", "right", "centre", "wait:3", "centre", "wait:3", "centre", "wait:5");
        driver.show("film playback");
        assertEquals(PlaybackActivity.class, driver.foreground().getClass());
        assertPlayerOpened("/streams/movie-1.mpd");
        assertTrue(dialogTexts(driver.foreground()).contains("[" + driver.foreground().getString(R.string.default_error_title) + "]"));
    }

    @Test
    public void liveChannelPlaybackEndsInTheAppsErrorDialog() throws Exception {
        // Main menu: Live TV, into its page: Kanal Et's row, its programme on air ("Koncert i parken"),
        // which onEpgClicked routes to its channel's live playback.
        ScreenDriver driver = startAtMainMenu("down", "right", "centre", "wait:5");
        driver.show("live playback");
        assertEquals(LivePlaybackActivity.class, driver.foreground().getClass());
        assertPlayerOpened("/streams/PLAY1.m3u8");
        assertTrue(dialogTexts(driver.foreground()).contains("[" + driver.foreground().getString(R.string.default_error_title) + "]"));
    }

    @Test
    public void episodePlaybackEndsInTheAppsErrorDialog() throws Exception {
        // The hero's first card (Fjordens Folk), its details page, down to season 1 and its first
        // episode (Stormen, free), whose card starts the playback.
        ScreenDriver driver = startAtMainMenu("right", "right", "centre", "wait:4", "down", "down", "centre", "wait:6");
        driver.show("episode playback");
        assertEquals(PlaybackActivity.class, driver.foreground().getClass());
        assertPlayerOpened("/streams/ep-1-1-1.mpd");
        assertTrue(dialogTexts(driver.foreground()).contains("[" + driver.foreground().getString(R.string.default_error_title) + "]"));
    }

    @Test
    public void paidChannelSignedOutAsksForTheLogin() throws Exception {
        // Main menu: Live TV, into its page (at Kanal Et's row), up to the "Live TV" row and its second
        // channel's card (Kanal To, not free). The service refuses its stream to a request without a
        // token (LicenseNotGranted), which the app, signed out, reads as a login to renew: the login
        // request opens over the player.
        ScreenDriver driver = startAtMainMenu("down", "wait:3", "right", "up", "right", "centre", "wait:5");
        driver.show("paid live playback, signed out");
        assertEquals(LivePlaybackActivity.class, driver.foreground().getClass());
        assertTrue(((LivePlaybackActivity) driver.foreground()).getSupportFragmentManager()
                .findFragmentByTag("new_login") instanceof LoginFragment);
        assertTrue(dialogTexts(driver.foreground()).contains("[" + driver.foreground().getString(R.string.live_login_title) + "]"));
        assertTrue(ShadowLog.getLogsForTag("PlayerController").stream()
                .noneMatch(log -> log.msg.startsWith("Initializing player backend for: ")));
    }

    /** Starts the program at the front page, its info box closed, and takes the steps. */
    private static ScreenDriver startAtMainMenu(String... steps) throws Exception {
        ScreenDriver driver = startAtTheFrontPage();
        for (String step : steps) {
            driver.step(step);
        }
        return driver;
    }

    /** The SDK was handed the catalogue's stream; its start then failed at the SDK's own init. */
    private static void assertPlayerOpened(String stream) {
        assertTrue(ShadowLog.getLogsForTag("PlayerController").stream()
                .anyMatch(log -> log.msg.startsWith("Initializing player backend for: ") && log.msg.endsWith(stream)));
        assertTrue(ShadowLog.getLogsForTag("PlayerSDK").stream().anyMatch(log -> log.msg.startsWith("Initialization failed")));
    }

    /** The texts of the dialog in front of the activity (it has its own window, which the tree print leaves out). */
    private static String dialogTexts(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String texts = isShowing(dialog) ? texts(dialog.getWindow().getDecorView()) : "";
        System.out.println("dialog over " + activity.getClass().getSimpleName() + ": " + texts);
        return texts;
    }

    private static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
