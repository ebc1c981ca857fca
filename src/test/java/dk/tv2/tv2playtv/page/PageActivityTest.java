package dk.tv2.tv2playtv.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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
import stubs.server.StandInServer;

/**
 * The generic page (PageActivity with its PageFragment) shows the rows of the page its intent names. Nothing in
 * this version starts PageActivity (no card, row or menu routes to it), so the test starts it over the main screen
 * with the extra the activity reads, as Android would on such an intent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
public class PageActivityTest {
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
    public void aGenericPageShowsTheRowsOfItsPath() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        Activity splash = driver.launch();
        Activity main = driver.waitForNext(splash, 30_000);
        main.startActivity(new Intent(main, PageActivity.class).putExtra("extra.guid", "/kategorier/drama"));
        driver.settle(4_000);
        String screen = driver.show("generic page");
        assertEquals(PageActivity.class, driver.foreground().getClass());
        assertTrue(screen, screen.contains("\"Fjordens Folk\"") && screen.contains("\"Den Sidste Sommer\""));
    }
}
