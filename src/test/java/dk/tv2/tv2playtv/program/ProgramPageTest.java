package dk.tv2.tv2playtv.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;
import dk.tv2.tv2playtv.utils.icid.IcIdData;

/**
 * A category card of the Kategorier page opens the programme page of its path (ProgramActivity), which shows
 * the page's title as its header row and the page's rows under it.
 */
public class ProgramPageTest extends StandInTestBase {

    @Test
    public void aCategoryOpensItsProgrammePageWithTitleAndTitles() throws Exception {
        ScreenDriver driver = startAtTheFrontPage();
        driver.step("down");
        driver.step("down");
        driver.awaitText("Drama");
        driver.step("right");
        driver.step("centre");
        driver.awaitText("Den Sidste Sommer");
        String screen = driver.show("programme page");
        assertEquals(ProgramActivity.class, driver.foreground().getClass());
        // The header row carries the page's title; the "drama" row its two titles.
        assertTrue(screen, screen.contains("#title \"Drama\""));
        assertTrue(screen, screen.contains("\"Fjordens Folk\"") && screen.contains("\"Den Sidste Sommer\""));
    }

    @Test
    public void aChannelPageWithNoRowsOfItsOwnShowsTheChannelsProgrammes() throws Exception {
        // "/oiii" is the page of channel PLAY1 (Kanal Et); the stand-in has no rows for that page, only the
        // channel's programmes. No card of the stand-in's catalogue links to it, so the test starts the
        // programme page over the main screen the way the program starts it.
        ScreenDriver driver = new ScreenDriver();
        Activity main = driver.waitForNext(driver.launch(), 30_000);
        ProgramActivity.Companion.start(main, "/oiii", new IcIdData());
        driver.awaitText("Koncert i parken");
        String screen = driver.show("channel programme page");
        assertEquals(ProgramActivity.class, driver.foreground().getClass());
        // The channel's live row, put in as the page's only row: its programme on now or next, whichever half of
        // the hour it is.
        assertTrue(screen, screen.contains("#infoText \"Koncert i parken\""));
    }
}
