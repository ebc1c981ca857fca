package dk.tv2.tv2playtv.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;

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
}
