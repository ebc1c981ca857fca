package dk.tv2.tv2playtv.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import dk.tv2.tv2playtv.consent.ConsentsActivity;
import dk.tv2.tv2playtv.profile.ProfileActivity;
import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;

/**
 * Signs in from the menu's login row by device code (confirming the code shown, as a person would
 * on the activation page) and accepts the consents the stand-in lists; then signs out from my page.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SignInTest extends StandInTestBase {

    /** From the start, the menu's login row; confirms the code shown, as a person does on the activation page. */
    private static ScreenDriver signIn() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        driver.waitForNext(driver.launch(), 30_000);
        steps(driver, "down,down,down,wait:2");
        String login = driver.show("login");
        Matcher code = Pattern.compile("#browseHeadlineText \"([0-9A-F]{4}-[0-9A-F]{4})\"").matcher(login);
        assertTrue(login, code.find());
        HttpURLConnection confirm = (HttpURLConnection) new URL(server.baseUrl()
                + "oauth/device/confirm?user_code=" + code.group(1)).openConnection();
        confirm.setRequestMethod("POST");
        assertEquals(200, confirm.getResponseCode());
        driver.step("wait:4");
        return driver;
    }

    private static void steps(ScreenDriver driver, String steps) throws Exception {
        for (String step : steps.split(",")) {
            driver.step(step);
        }
    }

    @Test
    public void signsInByDeviceCodeAndAcceptsTheConsents() throws Exception {
        ScreenDriver driver = signIn();

        // The stand-in lists the terms only for a signed-in user.
        String consents = driver.show("consents");
        assertTrue(consents, consents.startsWith("== consents: dk.tv2.tv2playtv.consent.ConsentsActivity"));
        assertTrue(consents, consents.contains("\"Vilkår for brug\""));
        assertTrue(consents, consents.contains("\"De nye vilkår gælder fra 1. jan. 2024\""));

        steps(driver, "down,centre,wait:2");
        assertEquals(List.of(), ((Map<?, ?>) server.store().get("consents")).get("newVersion"));
        // Signed in, with two profiles and none chosen yet: the profile list opens over the menu.
        String profiles = driver.show("profiles");
        assertTrue(profiles, profiles.startsWith("== profiles: dk.tv2.tv2playtv.profile.ProfileActivity"));
    }

    @Test
    public void signsOutFromMyPage() throws Exception {
        // An account that has seen its profile onboarding (ProfilesTest takes the onboarding).
        server.store().profileMessages().clear();
        ScreenDriver driver = signIn();
        if (driver.foreground() instanceof ConsentsActivity) {
            steps(driver, "down,centre,wait:2");
        }
        // Signed in, a profile is picked (the list may be in front more than once).
        for (int i = 0; i < 3 && driver.foreground() instanceof ProfileActivity; i++) {
            steps(driver, "centre,wait:3");
        }
        // The home page's info box, the menu, its profile row and my page.
        steps(driver, "wait:4,back,back,down,down,down,wait:2,right,wait:3");
        String myPage = driver.show("my page");
        for (String shown : new String[] {"#carouselLabel \"Test\"", "#row_header \"Min liste\"", "\"Nordlys\""}) {
            assertTrue(shown + "\n" + myPage, myPage.contains(shown));
        }
        // The account row, below the first screen.
        steps(driver, "down,down,down,down,down");
        String account = driver.show("account");
        for (String shown : new String[] {"\"E-mail: bruger@example.test\"", "#primaryButton \"Log ud\"",
                "#secondaryButton \"Teknisk info\" [focused]"}) {
            assertTrue(shown + "\n" + account, account.contains(shown));
        }

        steps(driver, "centre,wait:1");
        String info = driver.show("technical info");
        assertTrue(info, info.contains("-- dialog:") && info.contains("\"Teknisk info\" \"Bruger\" \"bruger@example.test\""));

        steps(driver, "back,up,centre,wait:2");
        String signedOut = driver.show("signed out");
        // The menu turns back to the login row, which shows a new code.
        assertTrue(signedOut, signedOut.contains("#rowTitle \"Log ind\"") && !signedOut.contains("\"Profil\""));
        assertTrue(signedOut, signedOut.contains("#browsePrimaryButton \"Vis kode\""));
    }
}
