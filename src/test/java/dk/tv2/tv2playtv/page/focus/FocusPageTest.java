package dk.tv2.tv2playtv.page.focus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;
import dk.tv2.tv2playtv.utils.icid.IcIdData;

/**
 * A channel page ("/c/...") opens as the focus page (FocusPageActivity): the channel's focus deck with the cards of
 * its first nested row, then its other rows. The front page's "Kanaler" card "Kanal Et" routes there
 * (BaseRowsFragment.navigateToFocusPage), but the keys can't reach that row yet (the banner rows above it keep the
 * focus), so the test opens the page as that route does, over the main screen.
 */
public class FocusPageTest extends StandInTestBase {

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
