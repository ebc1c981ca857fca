package dk.tv2.tv2playtv.profile

import dk.tv2.tv2playtv.start.ScreenDriver
import dk.tv2.tv2playtv.start.StandInTestBase
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment

/**
 * The profile tests' way in: the program started signed in (the sign-in an earlier start left in the
 * login library's store), a profile picked in its list, keys taken as a user takes them.
 */
abstract class ProfileTestBase : StandInTestBase() {

    protected val driver = ScreenDriver()

    /** Each step as a user takes it; returns the screen (with the dialog in front) after the last. */
    protected fun steps(steps: String): String {
        var shown = ""
        for (step in steps.split(",")) {
            driver.step(step)
            shown = driver.show(step)
        }
        return shown
    }

    /** Signed in, a later start: the splash finds the stored profiles, none chosen, and opens the list. */
    protected fun startSignedIn() {
        val exp = System.currentTimeMillis() + 3_600_000
        RuntimeEnvironment.getApplication().getSharedPreferences("com.auth0.authentication.storage", 0).edit()
            .putString("com.auth0.access_token", "stand-in-access").putString("com.auth0.refresh_token", "stand-in-refresh")
            .putString("com.auth0.token_type", "Bearer").putLong("com.auth0.expires_at", exp).commit()
        driver.waitForNext(driver.launch(), 30_000)
        driver.settle(3_000)
        val splash = driver.launch()
        assertEquals(ProfileActivity::class.java, driver.waitForNext(splash, 30_000).javaClass)
        driver.settle(2_000)
    }

    /** In the profile list, picks a profile; closes the front page's info box. */
    protected fun pick(profileKeys: String): String {
        assertEquals(ProfileActivity::class.java, driver.foreground().javaClass)
        // The list may come up twice: the sign-in's profile refresh and the main screen's check on resume.
        var shown = steps("$profileKeys,wait:3")
        for (i in 0 until 2) if (driver.foreground() is ProfileActivity) shown = steps("$profileKeys,wait:3")
        // The front page's info box comes up over the onboarding a few seconds after the page loads.
        for (i in 0 until 6) {
            if (shown.contains("\"Velkommen\"")) shown = steps("back") else if (!shown.contains("Nu med profiler")) shown = steps("wait:1")
        }
        return shown
    }
}
