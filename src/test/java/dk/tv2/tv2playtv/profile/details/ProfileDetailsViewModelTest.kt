/*
 * Checks which names the profile edit form accepts. editForm stores two profiles and builds the
 * view model for id 12 with a trampoline scheduler, so its Rx work runs on the calling thread. It
 * waits until formState is set and returns that form. Each test feeds names to onNameChanged and
 * reads isNameValid and nameError.
 */
package dk.tv2.tv2playtv.profile.details

import androidx.lifecycle.SavedStateHandle
import app.navigation.AppNavigator
import app.profile.avatars.AvatarFetcher
import dk.tv2.tv2playtv.profile.ProfileStore
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Editing a profile's name: which names can be saved and which message a refused one shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileDetailsViewModelTest {

    private val store = ProfileStore()

    /** The edit form of a stored profile, as the list's edit mode opens it. */
    private fun editForm(): ProfileDetailsViewModel.ProfileFormState {
        // blockingAwait makes sure both profiles are stored before the view model looks up profile
        // 12.
        store.repository.updateProfiles(listOf(ProfileStore.profile(11, "Anna"), ProfileStore.profile(12, "Bo"))).blockingAwait()
        val details = ProfileDetailsViewModel(
            store.errors, store.adobe, store.useCase, store.manager, ProfileNameValidator(),
            AvatarFetcher(store.play), AppNavigator(), Schedulers.trampoline(),
            SavedStateHandle(mapOf("profileId" to 12, "isRestricted" to false))
        )
        // formState stays null until the view model has loaded the profile, so the form is only
        // read after it is non-null.
        store.await { details.formState != null }
        return details.formState!!.also { assertEquals("Bo", it.name) }
    }

    @Test
    fun aLatinNameWithAccentsDigitsSpacesAndHyphensCanBeSaved() {
        val form = editForm()

        form.onNameChanged("Åse-Marie 2")

        assertTrue(form.isNameValid)
        // A valid name reports EMPTY, the same error value an empty name gets, so only isNameValid
        // tells the two apart.
        assertEquals(ProfileNameError.EMPTY, form.nameError)
    }

    @Test
    fun otherCharactersAndOverThirtyCharactersAreRefusedEachWithItsMessageAndAnEmptyNameWithNone() {
        val form = editForm()

        form.onNameChanged("Bo!")
        assertFalse(form.isNameValid)
        assertEquals(ProfileNameError.NAME_CHARACTERS_INVALID, form.nameError)

        // "a" is an allowed character, so 31 of them can only be refused for their length.
        form.onNameChanged("a".repeat(31))
        assertFalse(form.isNameValid)
        assertEquals(ProfileNameError.NAME_LENGTH_INVALID, form.nameError)

        form.onNameChanged("")
        assertFalse(form.isNameValid)
        assertEquals(ProfileNameError.EMPTY, form.nameError)
    }
}
