/*
 * Runs failures through an anonymous BaseErrorViewModel built on the real resolver with a
 * signed-out login facade, then reads what its error LiveData holds once the main looper is idle.
 * A player failure caused by an offline error is shown, even inside a composite with a breadcrumb.
 * The same UnknownHostException coming straight from loading leaves nothing shown.
 */
package dk.tv2.tv2playtv.data.error

import android.app.Application
import android.os.Looper
import app.content.BaseErrorViewModel
import dk.tv2.player.core.promoter.PlayerErrorException
import dk.tv2.tv2playtv.profile.ProfileStore
import dk.tv2.tv2playtv.utils.base.viewmodel.BreadcrumbException
import io.reactivex.rxjava3.exceptions.CompositeException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.UnknownHostException
import error.ErrorMessage as PlayerErrorMessage

/**
 * Which resolved errors a screen's view model shows (BaseErrorViewModel.handleError, as the
 * playback view models call it): an offline or unknown error only when the player failed with it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorShownTest {

    private val viewModel = object : BaseErrorViewModel(
        DefaultErrorResolver(
            DefaultErrorMessenger(RuntimeEnvironment.getApplication()),
            DefaultErrorResolverTest.loginFacade(signedIn = false),
        ),
        ProfileStore.adobe(),
    ) {}

    /**
     * Idling the Robolectric main looper first lets any pending update reach the LiveData; a null
     * value means no error was shown.
     */
    private fun shown() = viewModel.errorLiveData.also { shadowOf(Looper.getMainLooper()).idle() }.value

    @Test
    fun aPlayerFailureOfflineIsShown() {
        viewModel.handleError(PlayerErrorException(PlayerErrorMessage("", ""), UnknownHostException()))

        assertEquals(ErrorType.OFFLINE, shown()?.errorType)
    }

    @Test
    fun aPlayerFailureOfflineIsShownWhenItComesWithItsBreadcrumb() {
        // The breadcrumb follows the player failure in the composite and does not stop it from
        // being shown.
        viewModel.handleError(
            CompositeException(PlayerErrorException(PlayerErrorMessage("", ""), UnknownHostException()), BreadcrumbException())
        )

        assertEquals(ErrorType.OFFLINE, shown()?.errorType)
    }

    @Test
    fun aLoadingFailureOfflineIsNotShown() {
        viewModel.handleError(UnknownHostException())

        assertNull(shown())
    }
}
