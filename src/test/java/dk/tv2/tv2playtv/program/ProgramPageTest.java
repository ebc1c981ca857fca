package dk.tv2.tv2playtv.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;

import dk.tv2.tv2playtv.home.infobox.InfoBoxDialogFragment;
import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;

/**
 * A category card of the Kategorier page opens the programme page of its path (ProgramActivity), which shows
 * the page's title as its header row and the page's rows under it.
 */
public class ProgramPageTest extends StandInTestBase {

    /** Starts the program, waits for the front page and closes its info box as a user does. */
    static ScreenDriver startAtTheFrontPage() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        Activity splash = driver.launch();
        driver.waitForNext(splash, 30_000);
        driver.settle(8_000);
        if (hasInfoBox(((FragmentActivity) driver.foreground()).getSupportFragmentManager())) {
            driver.step("back");
        }
        return driver;
    }

    private static boolean hasInfoBox(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof InfoBoxDialogFragment || hasInfoBox(fragment.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCategoryOpensItsProgrammePageWithTitleAndTitles() throws Exception {
        ScreenDriver driver = startAtTheFrontPage();
        for (String step : new String[] {"down", "down", "wait:3", "right", "centre", "wait:3"}) {
            driver.step(step);
        }
        String screen = driver.show("programme page");
        assertEquals(ProgramActivity.class, driver.foreground().getClass());
        // The header row carries the page's title; the "drama" row its two titles.
        assertTrue(screen, screen.contains("#title \"Drama\""));
        assertTrue(screen, screen.contains("\"Fjordens Folk\"") && screen.contains("\"Den Sidste Sommer\""));
    }
}
