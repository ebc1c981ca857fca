package dk.tv2.tv2playtv.page.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.utils.icid.IcIdData;
import stubs.server.StandInServer;

/**
 * A channel page ("/c/...") opens as the focus page (FocusPageActivity): the channel's focus deck with the cards of
 * its first nested row, then its other rows. The front page's "Kanaler" card "Kanal Et" routes there
 * (BaseRowsFragment.navigateToFocusPage), but the keys can't reach that row yet (the banner rows above it keep the
 * focus), so the test opens the page as that route does, over the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
public class FocusPageTest {
    private static StandInServer server;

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

    @Test
    public void aChannelCardOpensTheChannelsFocusPage() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        Activity main = driver.waitForNext(driver.launch(), 30_000);
        FocusPageActivity.Companion.start(main, "/c/kanal-et", new IcIdData());
        driver.settle(4_000);
        String screen = driver.show("focus page");
        assertEquals(FocusPageActivity.class, driver.foreground().getClass());
        assertTrue(screen, screen.contains("\"Kanal Et\"") && screen.contains("\"Serier og film fra Kanal Et.\""));
        assertTrue(screen, screen.contains("\"Fjordens Folk\"") && screen.contains("\"Byens Lys\""));
        assertTrue(screen, screen.contains("\"Nordlys\"") && screen.contains("\"Skovens Hemmelighed\""));
    }
}
