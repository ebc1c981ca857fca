package dk.tv2.tv2playtv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;

/**
 * Starts the program as Android starts it (the application from the manifest, then the launcher
 * activity) against the stand-in servers, and follows it to the screen a user without
 * credentials sees.
 */
public class LauncherStartTest extends StandInTestBase {

    // Runs before the application is created, so the app's base URLs are read after the stand-in is up.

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
