package dk.tv2.tv2playtv.profile.child

import dk.tv2.tv2playtv.profile.ProfileActivity
import dk.tv2.tv2playtv.profile.ProfileTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A kids profile is left on my page by answering the child lock's sum, for an adult profile. */
class LeaveChildProfileTest : ProfileTestBase() {

    @Test
    fun childProfileIsLeftByAnsweringItsSum() {
        server.store().profileMessages().clear()
        startSignedIn()
        pick("left,left,left,left,right,centre")
        // The kids profile's menu: its page and my page, where only the kids profile and its leave button show.
        val myPage = steps("down,wait:2,right,wait:3")
        assertTrue(myPage, myPage.contains("#carouselLabel \"Børn\"") && myPage.contains("#contentSecondaryButton \"Knap\" [focused]")
                && !myPage.contains("\"Live TV\""))

        val lock = steps("centre,wait:1")
        val sum = Regex("#loginTitleText \"(\\d+) ([+-]) (\\d+) =\"").find(lock)!!.groupValues
        val answer = if (sum[2] == "+") sum[1].toInt() + sum[3].toInt() else sum[1].toInt() - sum[3].toInt()
        steps("text:$answer,down,centre,wait:2")
        // Right answered, the kids profile is reset and the profiles open (in their editor, as the dialog starts
        // them); back on the main screen, its check on resume opens the list to pick an adult profile.
        assertEquals(ProfileActivity::class.java, driver.foreground().javaClass)
        var adult = steps("back,wait:3")
        for (i in 0 until 2) if (driver.foreground() is ProfileActivity) adult = steps("centre,wait:3")
        assertTrue(adult, adult.contains("#rowTitle \"Live TV\"") && adult.contains("#rowTitle \"Kategorier\""))
    }
}
