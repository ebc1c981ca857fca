package dk.tv2.tv2playtv.data.error

import android.app.Application
import android.os.Looper
import app.content.BaseErrorViewModel
import dk.tv2.play.adobe.AdobeService
import dk.tv2.play.adobe.AdobeWrapper
import dk.tv2.play.adobe.MediaWrapper
import dk.tv2.player.core.promoter.PlayerErrorException
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tv2.play.analytics.AdobePageFactory
import tv2.play.analytics.AppInfoSource
import java.lang.reflect.Proxy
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
        AdobeService(AdobeWrapper(), AdobePageFactory(), accountNeverKnown(), MediaWrapper()),
    ) {}

    private fun shown() = viewModel.errorLiveData.also { shadowOf(Looper.getMainLooper()).idle() }.value

    @Test
    fun aPlayerFailureOfflineIsShown() {
        viewModel.handleError(PlayerErrorException(PlayerErrorMessage("", ""), UnknownHostException()))

        assertEquals(ErrorType.OFFLINE, shown()?.errorType)
    }

    @Test
    fun aLoadingFailureOfflineIsNotShown() {
        viewModel.handleError(UnknownHostException())

        assertNull(shown())
    }

    private companion object {
        /** Tracking waits for an account that never comes, so nothing is sent. */
        fun accountNeverKnown() = Proxy.newProxyInstance(
            AppInfoSource::class.java.classLoader, arrayOf(AppInfoSource::class.java)
        ) { _, method, _ ->
            if (method.name == "getLoginCredentialsSingle") Single.never<Any>() else throw UnsupportedOperationException(method.name)
        } as AppInfoSource
    }
}
