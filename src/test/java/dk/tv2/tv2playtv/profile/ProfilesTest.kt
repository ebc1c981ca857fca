package dk.tv2.tv2playtv.profile

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import dk.tv2.tv2playtv.main.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters

/**
 * Signed in from the menu, the account's onboarding messages open over the main screen and lead to
 * the profile editor.
 * Starts the program signed in (the sign-in an earlier start left in the login library's store),
 * two profiles on the stand-in; on the next start the splash opens the profile list, where a child
 * profile is created with a name and an avatar, renamed and deleted by keys, each kept by the stand-in.
 */
// The onboarding shows until the account's profiles are customised, so its test runs before the one that
// creates a child profile.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ProfilesTest : ProfileTestBase() {

    /** The texts, edited texts [..] and image descriptions {..} of the compose screen, one a line. */
    private fun screen(): String {
        val out = StringBuilder()
        fun collect(node: SemanticsNode) {
            val c = node.config
            (c.getOrNull(SemanticsProperties.Text)?.joinToString(" ") ?: c.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" }
                ?: c.getOrNull(SemanticsProperties.ContentDescription)?.let { "{${it.joinToString()}}" })?.let { out.append(it).append('\n') }
            node.children.forEach(::collect)
        }
        fun walk(view: View) {
            if (view is RootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(driver.foreground().window.decorView)
        println("-- compose\n$out")
        return out.toString()
    }

    /** Takes the steps (keys, text:, wait:) as a user does and returns what the screen then shows. */
    private fun keys(steps: String): String {
        for (step in steps.split(",")) {
            driver.step(step)
            driver.show(step)
        }
        return screen()
    }

    private fun storedNames() = server.store().all("profiles").map { it["name"] }

    @Test
    fun createsEditsAndDeletesAChildProfile() {
        startSignedIn()
        driver.show("after the start")
        val list = screen()
        assertTrue(list, list.contains("Hvem ser med?\n{Ugle}\nTest\n{Bjørn}\nBørn\nTilføj voksenprofil\nTilføj børneprofil\n"))

        // add a child profile: consent, avatar, then the name; an empty name saves nothing
        keys("right,right,right,centre,wait:1,down,centre,wait:1")
        assertTrue(keys("down,centre,wait:1").contains("Opret børneprofil\n[]\nNavn\nAnnuller\nGem\n{Ugle}"))
        assertTrue(keys("down,down,right,centre").contains("Opret børneprofil\n[]"))
        val created = keys("up,text:Lille,down,right,centre,wait:1")
        assertTrue(created, created.contains("{Ugle}\nLille\nTilføj voksenprofil"))
        assertEquals(listOf("Test", "Børn", "Lille"), storedNames())
        assertEquals(true, server.store().find("profiles", "name", "Lille")["restricted"])

        // edit: manage profiles, the new profile, a name put in front
        keys("down,centre,up,left,left,left,left,right,right,centre")
        val edited = keys("down,text:Mia,down,right,centre,wait:1")
        assertTrue(edited, edited.contains("{Ugle}\nMiaLille\nTilføj voksenprofil"))
        assertEquals(listOf("Test", "Børn", "MiaLille"), storedNames())

        // delete, with its confirmation
        keys("down,centre,up,left,left,left,left,right,right,centre")
        assertTrue(keys("down,down,centre").contains("Slet profilen MiaLille?"))
        val deleted = keys("right,centre,wait:1")
        assertFalse(deleted, deleted.contains("MiaLille"))
        assertEquals(listOf("Test", "Børn"), storedNames())
        // the primary profile is edited without a delete button
        val primary = keys("down,centre,up,left,left,left,left,centre")
        assertTrue(primary, primary.contains("[Test]") && !primary.contains("Slet profil"))
    }

    /** From the start, the menu's sign-in (confirming its code as a person does), the terms, and a profile picked. */
    private fun signInAs(profileKeys: String): String {
        driver.waitForNext(driver.launch(), 30_000)
        val code = Regex("#browseHeadlineText \"([0-9A-F]{4}-[0-9A-F]{4})\"").find(steps("down,down,down,wait:2"))!!
        val confirm = URL(server.baseUrl() + "oauth/device/confirm?user_code=" + code.groupValues[1]).openConnection() as HttpURLConnection
        confirm.requestMethod = "POST"
        assertEquals(200, confirm.responseCode)
        driver.waitForNext(driver.foreground(), 30_000)
        // The terms to accept.
        steps("wait:1,down,centre,wait:2")
        return pick(profileKeys)
    }

    @Test
    fun aSignInShowsTheOnboardingThatLeadsToTheProfileEditor() {
        val onboarding = signInAs("centre")
        assertTrue(onboarding, onboarding.contains("compose \"Nu med profiler\"")
                && onboarding.contains("compose \"Opret profiler til hele husstanden")
                && onboarding.contains("compose \"Senere\" [focused]") && onboarding.contains("compose \"Tilpas profiler\""))

        val editor = steps("right,centre,wait:2")
        assertEquals(ProfileActivity::class.java, driver.foreground().javaClass)
        assertTrue(editor, editor.contains("compose \"Rediger profiler\""))
        val main = steps("back,wait:1")
        assertEquals(MainActivity::class.java, driver.foreground().javaClass)
        assertFalse(main, main.contains("Nu med profiler"))
    }
}
