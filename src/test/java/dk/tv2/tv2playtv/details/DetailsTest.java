package dk.tv2.tv2playtv.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import dk.tv2.tv2playtv.descriptionpage.MovieDescriptionActivity;
import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;

/**
 * Opens a series' details from the home page's hero, with its header, seasons and episodes, and
 * from its "Andre så også" row a film's details; then My List on a series: signed out it asks for
 * the sign-in, after which the title is added, and a second press removes it, in the stand-in too.
 * With the details page flag served off, the film's and the series' own headers open their long descriptions.
 */
public class DetailsTest extends StandInTestBase {
    private ScreenDriver driver;

    @Test
    public void seriesShowsItsSeasonsAndEpisodesAndItsRelatedFilmOpens() throws Exception {
        String series = openHeroCard(1);
        assertTrue(series, series.contains("compose \"Et lille samfund ved fjorden holder sammen gennem storme og hemmeligheder.\""));
        // The stand-in's My List holds this series.
        assertTrue(series, series.contains("compose \"Fortsæt\"") && series.contains("compose \"Valgt\""));
        String seasons = steps("down,down");
        assertTrue(seasons, seasons.contains("#row_header \"Sæson 2\"")
                && seasons.contains("\"1. Hjemkomsten\"") && seasons.contains("\"2. Isen\""));
        assertTrue(seasons, seasons.contains("#row_header \"Sæson 1\"")
                && seasons.contains("\"1. Stormen\"") && seasons.contains("\"2. Brevet\""));
        assertTrue(seasons, seasons.contains("#row_header \"Andre så også\"") && seasons.contains("\"Den Sidste Sommer\""));

        String film = steps("down,centre,wait:4");
        assertTrue(film, film.contains("compose \"Den Sidste Sommer\""));
        assertTrue(film, film.contains("compose \"Fire venner og en sommer, der ændrer alt.\""));
        assertTrue(film, film.contains("compose \"Afspil\""));
    }

    @Test
    public void myListAddsAfterSignInAndRemovesOnTheSecondPress() throws Exception {
        openHeroCard(2);
        Matcher code = Pattern.compile("#browseHeadlineText \"([0-9A-F]{4}-[0-9A-F]{4})\"").matcher(steps("right,centre,wait:2"));
        assertTrue(code.find());
        // What a person does on the activation page.
        HttpURLConnection confirm = (HttpURLConnection) new URL(server.baseUrl()
                + "oauth/device/confirm?user_code=" + code.group(1)).openConnection();
        confirm.setRequestMethod("POST");
        assertEquals(200, confirm.getResponseCode());
        // Signed in, the consents are accepted and a profile chosen; back on the details page the
        // title is added.
        driver.waitForNext(driver.foreground(), 30_000);
        steps("wait:1,down,centre");
        driver.waitForNext(driver.foreground(), 10_000);
        for (int press = 0; press < 3 && !(driver.foreground() instanceof DetailsActivity); press++) {
            steps("wait:2,centre,wait:2");
        }
        String added = steps("wait:1");
        assertEquals(added, DetailsActivity.class, driver.foreground().getClass());
        assertTrue(added, added.contains("compose \"Valgt\""));
        assertTrue(favorites().contains("series-2"));

        String removed = steps("centre,wait:3");
        assertTrue(removed, removed.contains("compose \"Min liste\"") && !removed.contains("compose \"Valgt\""));
        assertFalse(favorites().contains("series-2"));
    }

    @Test
    public void detailsPageFlagOffOpensTheLongDescriptionOfAFilmAndASeries() throws Exception {
        System.setProperty("standin.flagsOff", "enableDetailsPage");
        try {
            // The hero's first card, the series: its own header shows the episode to play, whose
            // description opens the long description.
            String series = openHeroCard(1);
            assertTrue(series, series.contains("#textView7 \"Fjorden fryser til.\"") && series.contains("#includeButton \"Afspil\" [focused]"));
            String description = steps("down,centre,wait:2");
            assertEquals(description, MovieDescriptionActivity.class, driver.foreground().getClass());
            assertTrue(description, description.contains("compose \"Fjorden fryser til.\""));

            // Back on its details, the film its "Andre så også" row offers.
            String film = steps("back,wait:1,down,down,down,centre,wait:4");
            assertTrue(film, film.contains("#headerTitle \"Den Sidste Sommer\""));
            description = steps("down,centre,wait:2");
            assertEquals(description, MovieDescriptionActivity.class, driver.foreground().getClass());
            assertTrue(description, description.contains("compose \"Fire venner og en sommer, der ændrer alt.\""));
        } finally {
            System.clearProperty("standin.flagsOff");
        }
    }

    /** From the start to the details of the hero's card number {@code card} on the home page. */
    private String openHeroCard(int card) throws Exception {
        driver = startAtTheFrontPage();
        // Right goes to the hero's button, then along its cards.
        String screen = steps("right" + ",right".repeat(card) + ",centre,wait:4");
        assertEquals(screen, DetailsActivity.class, driver.foreground().getClass());
        return screen;
    }

    /** Takes the steps and returns the screen after the last. */
    private String steps(String steps) throws Exception {
        String screen = "";
        for (String step : steps.split(",")) {
            driver.step(step);
            screen = driver.show(step);
        }
        return screen;
    }

    private static List<?> favorites() {
        return (List<?>) server.store().get("favorites");
    }
}
