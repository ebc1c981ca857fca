package dk.tv2.tv2playtv.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;

/**
 * The generic page (PageActivity with its PageFragment) shows the rows of the page its intent names. Nothing in
 * this version starts PageActivity (no card, row or menu routes to it), so the test starts it over the main screen
 * with the extra the activity reads, as Android would on such an intent.
 */
public class PageActivityTest extends StandInTestBase {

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
