/*
 * Exercises the child lock's view model with a real MathChallenge, so each run draws a fresh sum,
 * and with the repository and manager of one ProfileStore. The answer helper makes the kids
 * profile current and asks for the PIN. It checks that the shown question is the challenge's, then
 * submits text built from the challenge's answer. The tests then read the pinAccepted and
 * pinRejected values and the manager's current profile.
 */
package dk.tv2.tv2playtv.profile.child

import android.os.Looper
import dk.tv2.tv2playtv.profile.ProfileStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Leaving a kids profile: the lock asks a sum; only its answer leaves the profile. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChildLockViewModelTest {

    private val store = ProfileStore()
    private val kid = ProfileStore.profile(21, "Lille", restricted = true)
    private val challenge = MathChallenge(ChildProfileRandomProvider())
    private val lock = ChildLockViewModel(store.adobe, store.errors, challenge, store.manager)

    /** In the kids profile, the lock shows its sum; the answer typed is made from the sum's result. */
    private fun answer(typed: (Int) -> String) {
        store.repository.currentProfile = kid
        lock.askPin()
        // Runs the work queued on the main looper so that pinQuestion is read only after askPin's
        // effects have landed.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(challenge.question, lock.pinQuestion.value)
        // typed gets the expected result and returns the text to submit: for "3 + 4 =" that is 7,
        // turned into "7", "8" or "" by the tests.
        lock.submitAnswer(typed(challenge.answer))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theRightAnswerLeavesTheKidsProfile() {
        answer { it.toString() }

        assertNotNull(lock.pinAccepted.value)
        assertNull(lock.pinRejected.value)
        // Once the kids profile is left, the manager reports -1 as the current id.
        assertEquals(-1, store.manager.getCurrentProfileId())
    }

    @Test
    fun aWrongNumberOrNoNumberIsRejectedAndTheKidsProfileStays() {
        answer { (it + 1).toString() }
        assertNotNull(lock.pinRejected.value)
        assertEquals(kid, store.manager.getCurrentProfile())
        // A second round on the same lock: pinRejected may still hold the first round's value, so
        // only pinAccepted staying null and the kids profile staying current are checked.
        answer { "" }

        assertNull(lock.pinAccepted.value)
        assertEquals(kid, store.manager.getCurrentProfile())
    }
}
