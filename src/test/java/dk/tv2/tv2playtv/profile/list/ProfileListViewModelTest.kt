/*
 * Checks when the profile list closes its screen. list builds the view model with its edit mode
 * taken from the SavedStateHandle. Its navigator is bound to a NavHostController over a real
 * Robolectric activity, so screen.isFinishing shows whether the list asked to close. The current
 * profile is set in the repository before any action whose outcome depends on a chosen profile.
 */
package dk.tv2.tv2playtv.profile.list

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavHostController
import app.navigation.AppNavigator
import bus.ProfileBus
import dk.tv2.tv2playtv.profile.ProfileStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The profile list: when Done and a pick close it, and when the list stays. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileListViewModelTest {

    private val store = ProfileStore()
    private val anna = ProfileStore.profile(11, "Anna", primary = true)
    private val bo = ProfileStore.profile(12, "Bo")
    private val screen: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun list(editMode: Boolean) = ProfileListViewModel(
        store.errors, store.adobe, store.useCase, ProfileBus(), store.manager,
        AppNavigator().apply { setNavHostController(NavHostController(screen)) },
        SavedStateHandle(mapOf("isEditMode" to editMode))
    )

    @Test
    fun doneInEditModeClosesTheListOnlyOnceAProfileIsChosen() {
        val list = list(editMode = true)
        // No profile is current yet, so Done only leaves edit mode and the screen stays open.
        list.onDoneClick()
        assertFalse(list.isEditMode())
        assertFalse(screen.isFinishing)

        store.repository.currentProfile = anna
        // Edit mode is switched back on, because the first Done switched it off.
        list.setEditMode(true)
        list.onDoneClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun pickingAProfileOutsideEditModeMakesItCurrentAndClosesTheList() {
        store.repository.currentProfile = anna
        val list = list(editMode = false)

        list.onProfileClick(bo)

        assertEquals(bo, store.manager.getCurrentProfile())
        assertTrue(screen.isFinishing)
        // The pick is kept in storage under id 12, not just in the manager.
        assertEquals(12, store.storedCurrentId())
    }
}
