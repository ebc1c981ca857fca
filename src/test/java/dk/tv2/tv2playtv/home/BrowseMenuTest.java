package dk.tv2.tv2playtv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Row;

import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import app.query.ViewIds;
import dk.tv2.tv2playtv.home.infobox.InfoBoxDialogFragment;
import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider;

/**
 * The main menu's pages, reached from the start with a remote's keys: the front page (hero, banners,
 * rows, info box, a row's link), Kategorier (the category deck) and Live TV (the channels' now and next, and the channel
 * list behind its "Flere videoer" card), each filled from the stand-in's catalogue.
 */
public class BrowseMenuTest extends StandInTestBase {

    @BeforeClass
    public static void pointBaseUrlProviderAtStandIn() {
        BaseUrlProvider.setStandInBaseUrl(server.baseUrl()); // read once per sandbox, which test classes share
    }

    /** Starts the program and waits for the front page and its info box; closes the box with back when asked. */
    private static void start(ScreenDriver driver, boolean closeInfoBox) throws Exception {
        Activity splash = driver.launch();
        driver.waitForNext(splash, 30_000);
        for (int i = 0; i < 60 && !texts(driver.foreground().getWindow().getDecorView()).contains("Nyt hos os|"); i++) {
            driver.settle(500);
        }
        for (int i = 0; i < 60 && infoBox(driver) == null; i++) {
            driver.settle(500);
        }
        if (closeInfoBox) {
            driver.step("back");
        }
    }

    /** Lets the program run until the screen shows text (at most 15 s), then shows it. */
    private static String await(ScreenDriver driver, String text) throws Exception {
        for (int i = 0; i < 30 && !texts(driver.foreground().getWindow().getDecorView()).contains(text + "|"); i++) {
            driver.settle(500);
        }
        return driver.show(text);
    }

    private static String steps(ScreenDriver driver, String... steps) throws Exception {
        for (String step : steps) {
            driver.step(step);
        }
        return driver.show(String.join(",", steps));
    }

    private static InfoBoxDialogFragment infoBox(ScreenDriver driver) {
        InfoBoxDialogFragment box = infoBox(((FragmentActivity) driver.foreground()).getSupportFragmentManager());
        return box != null && box.getDialog() != null && box.getDialog().isShowing() ? box : null;
    }

    private static InfoBoxDialogFragment infoBox(FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            InfoBoxDialogFragment found = fragment instanceof InfoBoxDialogFragment
                    ? (InfoBoxDialogFragment) fragment : infoBox(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The header titles of the front page's rows, below the screen's edge too. */
    private static String rowTitles(ScreenDriver driver) {
        StringBuilder out = new StringBuilder();
        for (Fragment fragment : ((FragmentActivity) driver.foreground()).getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                for (int i = 0; child instanceof HomeFragment && i < ((HomeFragment) child).getAdapter().size(); i++) {
                    HeaderItem header = ((Row) ((HomeFragment) child).getAdapter().get(i)).getHeaderItem();
                    out.append(header == null ? "" : header.getName()).append('|');
                }
            }
        }
        return out.toString();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void frontPageShowsHeroBannersRowsAndTheInfoBoxAndTheHeroButtonOpensItsLink() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        start(driver, false);
        String screen = driver.show("front page");
        assertTrue(screen, screen.contains("\"Nyt hos os\"") && screen.contains("\"Se den nye sæson af Fjordens Folk.\""));
        assertTrue(screen, screen.contains("\"Sæson 2 er klar.\""));
        String rows = rowTitles(driver);
        assertTrue(rows, rows.contains("|Fortsæt med at se|Populære serier|") && rows.contains("|Kategorier|Kanaler|")
                && rows.endsWith("|Live-kanaler|"));

        // The info box opens over the front page a few seconds after it loads.
        InfoBoxDialogFragment box = infoBox(driver);
        assertNotNull("no info box", box);
        String boxTexts = texts(box.requireDialog().getWindow().getDecorView());
        assertTrue(boxTexts, boxTexts.contains("Velkommen|") && boxTexts.contains("Dette er en stand-in af tjenesten.|"));

        // Back closes it; the hero's button "Se mere" opens its link, the channel page of Kanal Et.
        screen = steps(driver, "back", "right");
        assertTrue(screen, screen.contains("\"Se mere\" [focused]"));
        // The rows below the hero and the banner show once the focus is down at "Fortsæt med at se".
        screen = steps(driver, "down", "down", "down");
        assertTrue(screen, screen.contains("\"Populære serier\"") && screen.contains("\"Byens Lys\""));
        assertTrue(screen, screen.contains("\"Brevet\"") && screen.contains("\"Skovens Hemmelighed\""));
        screen = steps(driver, "up", "up", "up");
        assertTrue(screen, screen.contains("\"Se mere\" [focused]"));
        steps(driver, "centre", "wait:3");
        assertEquals("dk.tv2.tv2playtv.page.focus.FocusPageActivity", driver.foreground().getClass().getName());
        screen = await(driver, "Serier og film fra Kanal Et.");
        assertTrue(screen, screen.contains("\"Serier og film fra Kanal Et.\""));
    }

    @Test
    public void categoriesShowTheDeckAndACategoryOpensItsPage() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        start(driver, true);
        // Live TV is passed on the way without a wait: its channel rows still load as the deck does.
        steps(driver, "down", "down");
        String screen = await(driver, "Drama");
        assertTrue(screen, screen.contains("\"Kategorier\"") && screen.contains("\"Drama\"")
                && screen.contains("\"Krimi\"") && screen.contains("\"Familie\""));

        steps(driver, "right", "centre", "wait:3");
        assertEquals("dk.tv2.tv2playtv.program.ProgramActivity", driver.foreground().getClass().getName());
    }

    @Test
    public void aRowsFlereVideoerCardOpensTheRowsLink() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        start(driver, true);
        // Populære serier's last card, after its titles: the row's link "Alle serier", a programme page.
        String screen = steps(driver, "right", "down", "down", "down", "down", "right", "right", "right");
        assertTrue(screen, screen.contains("\"Flere videoer\" [focused]"));
        steps(driver, "centre", "wait:3");
        assertEquals("dk.tv2.tv2playtv.program.ProgramActivity", driver.foreground().getClass().getName());
        screen = await(driver, "Byens Lys");
        assertTrue(screen, screen.contains("#title \"Serier\"") && screen.contains("\"Fjordens Folk\""));
    }

    @Test
    public void liveTvShowsNowAndNextAndTheChannelList() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        // The catalogue's times count from the hour the server started: the programmes now on
        // depend on the minute, so the checks name those on in either half of the hour.
        start(driver, true);
        steps(driver, "down");
        String screen = await(driver, "Kanal To");
        assertTrue(screen, screen.contains("\"Live TV\"") && screen.contains("Koncert i parken")
                && screen.contains("Den Sidste Sommer") && screen.contains("\"Flere videoer\""));
        // Each channel's row: its title, then its programmes with their times.
        String channel = screen.substring(screen.indexOf("#row_header \"Kanal Et\""), screen.indexOf("#row_header \"Kanal To\""));
        assertTrue(channel, channel.contains("#infoText \"Koncert i parken\"")
                && Pattern.compile("#programText3 \"\\d\\d\\.\\d\\d - \\d\\d\\.\\d\\d\"").matcher(channel).find());

        // The focus enters at Kanal Et's row (the panels come in above the channel rows): up to the
        // Live TV row, then right to its last card. Once, on a loaded CI machine, the focus stopped a
        // card short (the row still taking its data), so the rights go on until that card has it.
        screen = steps(driver, "right", "up");
        for (int i = 0; i < 4 && !screen.contains("\"Flere videoer\" [focused]"); i++) {
            screen = steps(driver, "right");
        }
        assertTrue(screen, screen.contains("\"Flere videoer\" [focused]"));
        screen = steps(driver, "centre", "wait:3");
        assertEquals("dk.tv2.tv2playtv.structurepage.StructurePageActivity", driver.foreground().getClass().getName());
        assertTrue(screen, screen.contains("\"Live TV\"") && screen.contains("Koncert i parken")
                && screen.contains("Den Sidste Sommer"));
    }

    @Test
    public void aContinueWatchingCardShowsTheSearchHintAndTheHeroHidesIt() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        start(driver, true);
        // "Se mere", the hero's cards, the banner "Se nu", then the first card of "Fortsæt med at se".
        steps(driver, "right");
        assertEquals(View.GONE, driver.foreground().findViewById(ViewIds.toolTip).getVisibility());
        steps(driver, "down", "down", "down");
        assertEquals(View.VISIBLE, driver.foreground().findViewById(ViewIds.toolTip).getVisibility());
    }
}
