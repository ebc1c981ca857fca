package dk.tv2.tv2playtv.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import dk.tv2.tv2playtv.start.ScreenDriver;
import dk.tv2.tv2playtv.start.StandInTestBase;

/**
 * Signs in from the menu's login row by device code (confirming the code shown, as a person would
 * on the activation page) and accepts the consents the stand-in lists.
 */
public class SignInTest extends StandInTestBase {

    @Test
    public void signsInByDeviceCodeAndAcceptsTheConsents() throws Exception {
        ScreenDriver driver = new ScreenDriver();
        driver.waitForNext(driver.launch(), 30_000);
        for (String step : "down,down,down,wait:2".split(",")) {
            driver.step(step);
        }
        String login = driver.show("login");
        Matcher code = Pattern.compile("#browseHeadlineText \"([0-9A-F]{4}-[0-9A-F]{4})\"").matcher(login);
        assertTrue(login, code.find());
        // What a person does on the activation page.
        HttpURLConnection confirm = (HttpURLConnection) new URL(server.baseUrl()
                + "oauth/device/confirm?user_code=" + code.group(1)).openConnection();
        confirm.setRequestMethod("POST");
        assertEquals(200, confirm.getResponseCode());
        driver.step("wait:4");

        // The stand-in lists the terms only for a signed-in user.
        String consents = driver.show("consents");
        assertTrue(consents, consents.startsWith("== consents: dk.tv2.tv2playtv.consent.ConsentsActivity"));
        assertTrue(consents, consents.contains("\"Vilkår for brug\""));
        assertTrue(consents, consents.contains("\"De nye vilkår gælder fra 1. jan. 2024\""));

        driver.step("down");
        driver.step("centre");
        driver.step("wait:2");
        assertEquals(List.of(), ((Map<?, ?>) server.store().get("consents")).get("newVersion"));
        // Signed in, with two profiles and none chosen yet: the profile list opens over the menu.
        String profiles = driver.show("profiles");
        assertTrue(profiles, profiles.startsWith("== profiles: dk.tv2.tv2playtv.profile.ProfileActivity"));
    }
}
