/*
 * Maps a thrown error to a TvError by choosing an ErrorType and asking the ErrorMessenger for its
 * texts. Wrapper exceptions are unwrapped first: a CompositeException through its first inner
 * exception, and a PlayerErrorException through its origin. After that, network, playback,
 * concurrency, missing-info and login cases are matched. Playback errors are split further by
 * their error type, and a license refusal checks the login facade to tell a missing subscription
 * from a bad token. Anything unmatched becomes UNKNOWN.
 */
package dk.tv2.tv2playtv.data.error

import dk.tv2.android.login.exception.NoLoginCredentialsException
import dk.tv2.player.core.apollo.errors.PlaybackErrorException
import dk.tv2.player.core.apollo.errors.PlaybackErrorType
import dk.tv2.player.core.apollo.errors.PlaybackInfoMissingException
import dk.tv2.player.core.promoter.PlayerErrorException
import dk.tv2.player.ovp.concurrency.ConcurrencyLockException
import dk.tv2.player.ovp.concurrency.InvalidLockDataPassedException
import dk.tv2.tv2playtv.data.error.entity.TvError
import io.reactivex.rxjava3.exceptions.CompositeException
import login.LoginFacade
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class DefaultErrorResolver(
    private val messenger: ErrorMessenger,
    private val loginProvider: LoginFacade
) : ErrorResolver {

    /**
     * Recursion continues until a non-wrapper is reached; for example, a CompositeException
     * holding a PlayerErrorException whose origin is an UnknownHostException ends as OFFLINE.
     */
    private fun getErrorMessage(exception: Throwable): TvError = when (exception) {
        is CompositeException -> getErrorMessage(exception.exceptions.first())
        is SocketTimeoutException, is UnknownHostException, is ConnectException -> {
            // Timeouts, unresolved hosts and refused connections are all shown as the same offline
            // error.
            messenger.from(ErrorType.OFFLINE)
        }
        is PlayerErrorException -> {
            getErrorMessage(exception.origin)
        }
        is PlaybackErrorException -> {
            mapPlaybackErrorException(exception)
        }
        is ConcurrencyLockException, is InvalidLockDataPassedException -> {
            messenger.from(ErrorType.CONCURRENCY)
        }
        is PlaybackInfoMissingException -> {
            messenger.from(ErrorType.CONTENT_NOT_AVAILABLE)
        }
        is NoLoginCredentialsException -> {
            messenger.from(ErrorType.LOGIN)
        }
        else -> {
            messenger.from(ErrorType.UNKNOWN)
        }
    }

    private fun mapPlaybackErrorException(exception: PlaybackErrorException): TvError {
        return when (exception.error.type) {
            // All five concurrency limit variants collapse to one CONCURRENCY message.
            PlaybackErrorType.CONCURRENCY_LIMIT_VIOLATION,
            PlaybackErrorType.CONCURRENCY_LIMIT_VIOLATION_CLIENT_ID,
            PlaybackErrorType.CONCURRENCY_LIMIT_VIOLATION_AUTH,
            PlaybackErrorType.CONCURRENCY_LIMIT_VIOLATION_IP,
            PlaybackErrorType.CONCURRENCY_LIMIT_VIOLATION_SUBJ ->
                messenger.from(ErrorType.CONCURRENCY)

            // Missing, unapproved, restricted, not-yet-available and expired content all share the
            // CONTENT_NOT_AVAILABLE texts.
            PlaybackErrorType.DOES_NOT_EXIST,
            PlaybackErrorType.FORMAT_NOT_AVAILABLE,
            PlaybackErrorType.NO_DOWNLOAD_URL,
            PlaybackErrorType.NO_FILES,
            PlaybackErrorType.NO_PUBLIC_URLS,
            PlaybackErrorType.NO_STREAMING_URL,
            PlaybackErrorType.NOT_APPROVED,
            PlaybackErrorType.NOT_AVAILABLE_RESTRICTION,
            PlaybackErrorType.NOT_YET_AVAILABLE,
            PlaybackErrorType.NOT_YET_AVAILABLE_RESTRICTION,
            PlaybackErrorType.EXPIRED,
            PlaybackErrorType.EXPIRED_RESTRICTION ->
                messenger.from(ErrorType.CONTENT_NOT_AVAILABLE)

            PlaybackErrorType.INVALID_AUTH_TOKEN ->
                messenger.from(ErrorType.INVALID_TOKEN)

            PlaybackErrorType.DEVICE_NOT_GRANTED ->
                messenger.from(ErrorType.TOO_MANY_DEVICES)

            PlaybackErrorType.LICENSE_NOT_GRANTED ->
                modifyLicenseError()

            // This is the only branch that attaches additional info, which the messenger builds
            // from the same exception.
            PlaybackErrorType.DUPLICATE_LIVE_STREAM_VIOLATION ->
                messenger.from(ErrorType.DUPLICATE_LIVE_STREAM)
                    .copy(additionalInfo = messenger.getAdditionalInfo(exception))

            PlaybackErrorType.NON_SUPPORTED_VERSION ->
                messenger.from(ErrorType.UNSUPPORTED_VERSION)


            else -> messenger.from(ErrorType.UNKNOWN)
        }
    }

    /**
     * A license refusal while credentials are valid is shown as a missing subscription; without
     * valid credentials it is reported as an invalid token.
     */
    private fun modifyLicenseError() = if (loginProvider.hasValidCredentials()) {
        messenger.from(ErrorType.NO_SUBSCRIPTION)
    } else {
        messenger.from(ErrorType.INVALID_TOKEN)
    }

    override fun resolve(
        throwable: Throwable,
        details: ErrorDetails
    ): TvError = getErrorMessage(throwable)
}
