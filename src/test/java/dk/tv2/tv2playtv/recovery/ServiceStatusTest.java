package dk.tv2.tv2playtv.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;

import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;

/**
 * The service status the stand-in serves: a message shows on the main screen; a status that
 * enables recovery turns the app to the recovery list, whose broadcasts play in the recovery player, until
 * the status no longer enables it.
 */
public class ServiceStatusTest extends StandInTestBase {

    @After
    public void resetStatus() {
        System.clearProperty("standin.status");
    }

    private static String start(ScreenDriver driver, String status) throws Exception {
        System.setProperty("standin.status", status);
        Activity splash = driver.launch();
        driver.waitForNext(splash, 30_000);
        driver.settle(3_000);
        return driver.show(status);
    }

    @Test
    public void messageShowsOnTheMainScreen() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        String screen = start(driver, "message");
        assertEquals("dk.tv2.tv2playtv.main.MainActivity", driver.foreground().getClass().getName());
        assertTrue(screen, screen.contains("Vi oplever forstyrrelser i afspilningen. Vi arbejder på en løsning."));
    }

    @Test
    public void recoveryStatusOpensTheRecoveryListAndItsPlayerUntilTheStatusEnds() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        String screen = start(driver, "recovery");
        assertEquals(RecoveryBroadcastActivity.class, driver.foreground().getClass());
        assertTrue(screen, screen.contains("Nødudsendelse: kun livekanalerne kan ses lige nu."));
        assertTrue(screen, screen.contains("Kanal Et") && screen.contains("Kanal To"));

        driver.step("down");
        driver.step("centre");
        driver.settle(3_000);
        driver.show("centre");
        assertEquals("dk.tv2.tv2playtv.recovery.playback.RecoveryPlaybackActivity",
                driver.foreground().getClass().getName());

        // Back on the list, a status that no longer enables recovery leaves recovery mode for the main screen.
        System.setProperty("standin.status", "none");
        driver.step("back");
        driver.settle(3_000);
        assertEquals("dk.tv2.tv2playtv.main.MainActivity", driver.foreground().getClass().getName());
    }
}
