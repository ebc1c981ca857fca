package dk.tv2.tv2playtv.profile.welcome

import dk.tv2.tv2playtv.profile.ProfileTestBase
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowChoreographer

/** A profile picked on my page is welcomed for three seconds over its front page, which then shows. */
class ProfileWelcomeTest : ProfileTestBase() {

    @Test
    fun profilePickedOnMyPageIsWelcomed() {
        server.store().profileMessages().clear()
        startSignedIn()
        pick("left,left,left,left,centre")
        val myPage = steps("down,down,down,wait:2,right,wait:3,up")
        assertTrue(myPage, myPage.contains("#carouselLabel \"Test\""))

        // Frames come with the clock, as on a device: the welcome's spinner asks for one frame after another.
        ShadowChoreographer.setPaused(true)
        val welcome = steps("centre")
        assertTrue(welcome, Regex("compose \"God(morgen|dag|aften), Test\"").containsMatchIn(welcome))
        val after = steps("wait:3")
        assertFalse(after, after.contains(", Test\""))
        assertTrue(after, after.contains("#carouselButton \"Se mere\"") && after.contains("#rowTitle \"Forside\""))
    }
}
