package dk.tv2.tv2playtv.start;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import dk.tv2.tv2playtv.home.infobox.InfoBoxDialogFragment;
import stubs.server.StandInServer;

/**
 * What the tests that start the program share: a TV device and the stand-in server on a free
 * port, which the app's clients are pointed at through app.standInBaseUrl, for the whole class;
 * and a start to the front page, its info box closed as a user closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
public abstract class StandInTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startStandInServer() throws Exception {
        server = StandInServer.start(0, Paths.get("").toAbsolutePath());
        System.setProperty("app.standInBaseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopStandInServer() {
        System.clearProperty("app.standInBaseUrl");
        server.close();
    }

    /** Starts the program, waits for the front page and closes its info box as a user does. */
    protected static ScreenDriver startAtTheFrontPage() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        Activity splash = driver.launch();
        driver.waitForNext(splash, 30_000);
        // The info box comes up a few seconds after the front page has loaded.
        for (int i = 0; i < 40 && !infoBoxShows(driver); i++) {
            driver.settle(500);
        }
        if (infoBoxShows(driver)) {
            driver.settle(1_000);
            driver.step("back");
        }
        return driver;
    }

    private static boolean infoBoxShows(ScreenDriver driver) {
        return hasInfoBox(((FragmentActivity) driver.foreground()).getSupportFragmentManager());
    }

    private static boolean hasInfoBox(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof InfoBoxDialogFragment || hasInfoBox(fragment.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }
}
