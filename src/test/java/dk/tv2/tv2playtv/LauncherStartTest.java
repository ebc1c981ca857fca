package dk.tv2.tv2playtv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import dk.tv2.tv2playtv.start.ScreenDriver;
import stubs.server.StandInServer;

/**
 * Starts the program as Android starts it (the application from the manifest, then the launcher
 * activity) against the stand-in servers, and follows it to the screen a user without
 * credentials sees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
public class LauncherStartTest {
    private static StandInServer server;

    // Runs before the application is created, so the app's base URLs are read after the stand-in is up.
    @BeforeClass
    public static void startStandInServers() throws Exception {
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
        assertEquals(AndroidTvApplication.class, RuntimeEnvironment.getApplication().getClass());
        ScreenDriver driver = new ScreenDriver();
        Activity splash = driver.launch();
        driver.show("splash");

        Activity next = driver.waitForNext(splash, 30_000);
        driver.settle(3_000);
        driver.show("next");
        assertEquals("dk.tv2.tv2playtv.main.MainActivity", next.getClass().getName());
    }
}
