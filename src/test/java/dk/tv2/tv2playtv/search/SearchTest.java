/*
 * Drives one search session with the ScreenDriver and checks the view trees it prints. Each show
 * call returns the text tree of the foreground activity, so every check is a substring test on
 * that text.
 */
package dk.tv2.tv2playtv.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;

/**
 * Opens search from the main menu's search orb, types a word that finds two titles in the
 * catalogue, opens one of them, and then a word that finds nothing.
 */
public class SearchTest extends StandInTestBase {

    @Test
    public void findsTitlesOpensTheirDetailsAndShowsWhenNothingIsFound() throws Exception {
        ScreenDriver driver = startAtTheFrontPage();
        // From the front page, up then centre selects the search orb and opens search, and three
        // seconds let the page come up.
        for (String step : "up,centre,wait:3".split(",")) {
            driver.step(step);
        }
        String empty = driver.show("search");
        assertTrue(empty, empty.startsWith("== search: dk.tv2.tv2playtv.search.SearchActivity"));
        // Empty text: the search page's own structure.
        assertTrue(empty, empty.contains("\"Skovens Hemmelighed\""));

        // The text goes to the focused field, and two seconds give the results time to arrive.
        driver.step("text:lys");
        driver.step("wait:2");
        String found = driver.show("lys");
        assertTrue(found, found.contains("#row_header \"Serier\""));
        assertTrue(found, found.contains("\"Byens Lys\"") && found.contains("\"Nordlys\""));
        assertTrue(found, found.contains("#row_header \"Film\""));
        assertFalse(found, found.contains("\"Fjordens Folk\""));
        assertFalse(found, found.contains("Ingen resultater"));

        driver.step("down");
        driver.step("centre");
        driver.step("wait:3");
        String details = driver.show("details");
        assertTrue(details, details.startsWith("== details: dk.tv2.tv2playtv.details.DetailsActivity"));

        // Back returns to the results, and up puts the focus back on the field. Typing adds to the
        // text already there, so the query becomes "lysxyz", as the label says.
        for (String step : "back,wait:1,up,text:xyz,wait:2".split(",")) {
            driver.step(step);
        }
        String nothing = driver.show("lysxyz");
        assertTrue(nothing, nothing.contains("#formTitleId \"Ingen resultater\""));
        assertFalse(nothing, nothing.contains("\"Byens Lys\""));
    }
}
