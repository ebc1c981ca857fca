package dk.tv2.tv2playtv.page.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;

/**
 * The front page's "Kanaler" card "Kanal Et" (a channel page, "/c/kanal-et") opens the focus page
 * (FocusPageActivity): the channel's focus deck with the cards of its first nested row, then its other rows.
 */
public class FocusPageTest extends StandInTestBase {

    @Test
    public void aChannelCardOpensTheChannelsFocusPage() throws Exception {
        ScreenDriver driver = startAtTheFrontPage();
        // right: the hero's button; the downs: hero cards, "Se nu", Fortsæt med at se, Populære serier, "Se filmen",
        // Film, Kategorier, then the Kanaler row's first card "Kanal Et".
        for (String step : new String[] {"right", "down", "down", "down", "down", "down", "down", "down", "down",
                "centre"}) {
            driver.step(step);
        }
        driver.awaitText("Skovens Hemmelighed");
        String screen = driver.show("focus page");
        assertEquals(FocusPageActivity.class, driver.foreground().getClass());
        assertTrue(screen, screen.contains("\"Kanal Et\"") && screen.contains("\"Serier og film fra Kanal Et.\""));
        assertTrue(screen, screen.contains("\"Fjordens Folk\"") && screen.contains("\"Byens Lys\""));
        assertTrue(screen, screen.contains("\"Nordlys\"") && screen.contains("\"Skovens Hemmelighed\""));
    }
}
