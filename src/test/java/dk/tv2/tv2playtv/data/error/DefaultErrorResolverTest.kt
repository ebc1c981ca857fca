/*
 * Resolves hand-built playback and loading failures with a DefaultErrorResolver over the app's own
 * messenger and a login facade whose login library only reports being signed in or not. It then
 * checks the TvError's type, actions and additional info. refusal builds a PlaybackErrorException
 * around an ApolloResponseError of a given type and message, and fromPlayer makes that the cause
 * of a PlayerErrorException.
 */
package dk.tv2.tv2playtv.data.error

import android.app.Application
import apollo.playback.ApolloResponseError
import app.query.StringResources
import dk.tv2.android.login.Tv2Login
import dk.tv2.player.core.apollo.errors.PlaybackErrorException
import dk.tv2.player.core.apollo.errors.PlaybackErrorType
import dk.tv2.player.core.apollo.errors.PlaybackInfoMissingException
import dk.tv2.player.core.promoter.PlayerErrorException
import error.ErrorMessage as PlayerErrorMessage
import dk.tv2.tv2playtv.data.error.entity.ErrorActionType
import dk.tv2.tv2playtv.data.error.entity.TvError
import io.reactivex.rxjava3.exceptions.CompositeException
import login.ActivityTracker
import login.LoginFacade
import login.QrCodeGenerator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.net.UnknownHostException

/**
 * Which error a failure of playback or loading shows (DefaultErrorResolver with the app's own
 * DefaultErrorMessenger and error_messages.json): its type, and the actions that ask for the login
 * or not.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultErrorResolverTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * signedIn defaults to false, so tests that omit it resolve as a signed-out user.
     */
    private fun resolve(throwable: Throwable, signedIn: Boolean = false): TvError =
        DefaultErrorResolver(DefaultErrorMessenger(context), loginFacade(signedIn)).resolve(throwable)

    private fun refusal(type: PlaybackErrorType, message: String = "") =
        PlaybackErrorException(ApolloResponseError(type, message, ""))

    /** As the player hands a failed start on. */
    private fun fromPlayer(origin: Throwable) = PlayerErrorException(PlayerErrorMessage("", ""), origin)

    @Test
    fun aLicenceRefusalSignedOutAsksForTheLogin() {
        // One licence refusal has two outcomes by login state. Signed out, it is INVALID_TOKEN
        // with LOGIN then CANCEL; signed in (next test), it is NO_SUBSCRIPTION with OK alone.
        val error = resolve(fromPlayer(refusal(PlaybackErrorType.LICENSE_NOT_GRANTED)), signedIn = false)

        assertEquals(ErrorType.INVALID_TOKEN, error.errorType)
        assertEquals(listOf(ErrorActionType.LOGIN, ErrorActionType.CANCEL), error.actions.map { it.type })
        assertEquals(context.getString(ErrorActionType.LOGIN.messageRes), error.actions.first().message)
    }

    @Test
    fun aLicenceRefusalSignedInTellsOfNoSubscription() {
        val error = resolve(fromPlayer(refusal(PlaybackErrorType.LICENSE_NOT_GRANTED)), signedIn = true)

        assertEquals(ErrorType.NO_SUBSCRIPTION, error.errorType)
        assertEquals(listOf(ErrorActionType.OK), error.actions.map { it.type })
    }

    @Test
    fun expiredContentIsNotAvailable() {
        // EXPIRED is resolved here without the player wrapper around it.
        assertEquals(ErrorType.CONTENT_NOT_AVAILABLE, resolve(refusal(PlaybackErrorType.EXPIRED)).errorType)
    }

    @Test
    fun aCompositeIsJudgedByItsFirstError() {
        // Only the first error counts: the missing playback info decides the type, not the
        // UnknownHostException after it.
        val error = resolve(CompositeException(PlaybackInfoMissingException(), UnknownHostException()))

        assertEquals(ErrorType.CONTENT_NOT_AVAILABLE, error.errorType)
    }


    @Test
    fun aDuplicateLiveStreamShowsTheServersMessageUnderItsHeader() {
        val error = resolve(refusal(PlaybackErrorType.DUPLICATE_LIVE_STREAM_VIOLATION, "watching on web"))

        assertEquals(ErrorType.DUPLICATE_LIVE_STREAM, error.errorType)
        // The header is the app's string resource, while the details are the server's message as
        // sent.
        assertEquals(context.getString(StringResources.duplicateLiveStreamHeader), error.additionalInfo.header)
        assertEquals("watching on web", error.additionalInfo.details)
    }


    /**
     * ErrorShownTest also builds its resolver with this loginFacade.
     */
    companion object {
        /** The app's login facade over a login library that is signed in or not. */
        fun loginFacade(signedIn: Boolean): LoginFacade {
            // A dynamic proxy stands in for Tv2Login: hasValidCredentials returns signedIn and any
            // other call throws UnsupportedOperationException. A resolution that asks the login
            // library for anything more therefore fails the test.
            val login = Proxy.newProxyInstance(Tv2Login::class.java.classLoader, arrayOf(Tv2Login::class.java)) { _, method, _ ->
                if (method.name == "hasValidCredentials") signedIn else throw UnsupportedOperationException(method.name)
            } as Tv2Login
            return LoginFacade(ActivityTracker(RuntimeEnvironment.getApplication()), login, QrCodeGenerator())
        }
    }
}
