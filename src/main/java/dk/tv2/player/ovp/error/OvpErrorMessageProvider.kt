/*
 * Turns playback failures into localized title-and-message pairs for display. getErrorMessage
 * checks the throwable's class, reads the error type carried by a PlaybackErrorException, and maps
 * it onto one of nine messages. Any other throwable or unmapped type falls back to the
 * unknown-error message. Each message is built lazily from Context string resources on first
 * request and then reused. The Context given at construction must therefore stay usable for as
 * long as a message may still be requested for the first time.
 */
package dk.tv2.player.ovp.error

import android.content.Context
import dk.tv2.player.core.apollo.errors.PlaybackErrorException
import dk.tv2.player.core.apollo.errors.PlaybackErrorType
import error.ErrorMessage
import error.ErrorMessageProvider
import resources.ErrorStrings

class OvpErrorMessageProvider(context: Context) : ErrorMessageProvider {

    /**
     * String lookups stay off the construction path. With Kotlin's default synchronized lazy,
     * concurrent first calls still build only one instance of each message.
     */
    private val unknownErrorMessage: ErrorMessage by lazy {
        ErrorMessage(
            title = context.getString(ErrorStrings.unknownErrorTitle),
            message = context.getString(ErrorStrings.unknownErrorMessage)
        )
    }

    private val noSubscriptionErrorMessage: ErrorMessage by lazy {
        ErrorMessage(
            title = context.getString(ErrorStrings.noSubscriptionErrorTitle),
            message = context.getString(ErrorStrings.noSubscriptionErrorMessage)
        )
    }

    private val notAvailableErrorMessage: ErrorMessage by lazy {
        ErrorMessage(
            title = context.getString(ErrorStrings.notAvailableErrorTitle),
            message = context.getString(ErrorStrings.notAvailableErrorMessage)
        )
    }

    private val tooManyDevicesMessage: ErrorMessage by lazy {
        ErrorMessage(
            title = context.getString(ErrorStrings.tooManyDevicesTitle),
            message = context.getString(ErrorStrings.tooManyDevicesMessage)
        )
    }

    private val concurrencyErrorMessage: ErrorMessage by lazy {
        ErrorMessage(
            title = context.getString(ErrorStrings.concurrencyErrorTitle),
            message = context.getString(ErrorStrings.concurrencyErrorMessage)
        )
    }

    private val duplicateLiveStreamError: ErrorMessage by lazy {
        ErrorMessage(
            title = context.getString(ErrorStrings.duplicateLiveStreamErrorTitle),
            message = context.getString(ErrorStrings.duplicateLiveStreamErrorMessage)
        )
    }

    private val playbackHttpErrorMessage: ErrorMessage by lazy {
        ErrorMessage(
            title = context.getString(ErrorStrings.playbackHttpErrorTitle),
            message = context.getString(ErrorStrings.playbackHttpErrorMessage)
        )
    }

    private val unauthorizedErrorMessage: ErrorMessage by lazy {
        ErrorMessage(
            title = context.getString(ErrorStrings.unauthorizedErrorTitle),
            message = context.getString(ErrorStrings.unauthorizedErrorMessage)
        )
    }

    private val nonSupportedVersionMessage: ErrorMessage by lazy {
        ErrorMessage(
            title = context.getString(ErrorStrings.nonSupportedVersionTitle),
            message = context.getString(ErrorStrings.nonSupportedVersionMessage)
        )
    }

    /**
     * Several types share one message: the five concurrency variants all yield
     * concurrencyErrorMessage, and twelve availability types yield notAvailableErrorMessage, so
     * EXPIRED and NO_FILES read the same to the user.
     */
    private fun getPlaybackErrorMessage(e: PlaybackErrorException): ErrorMessage = when (e.error.type) {
        PlaybackErrorType.DEVICE_NOT_GRANTED -> {
            tooManyDevicesMessage
        }
        PlaybackErrorType.CONCURRENCY_LIMIT_VIOLATION,
        PlaybackErrorType.CONCURRENCY_LIMIT_VIOLATION_AUTH,
        PlaybackErrorType.CONCURRENCY_LIMIT_VIOLATION_CLIENT_ID,
        PlaybackErrorType.CONCURRENCY_LIMIT_VIOLATION_IP,
        PlaybackErrorType.CONCURRENCY_LIMIT_VIOLATION_SUBJ -> {
            concurrencyErrorMessage
        }
        PlaybackErrorType.DUPLICATE_LIVE_STREAM_VIOLATION -> {
            duplicateLiveStreamError
        }
        PlaybackErrorType.LICENSE_NOT_GRANTED -> {
            noSubscriptionErrorMessage
        }
        PlaybackErrorType.DOES_NOT_EXIST,
        PlaybackErrorType.EXPIRED,
        PlaybackErrorType.EXPIRED_RESTRICTION,
        PlaybackErrorType.FORMAT_NOT_AVAILABLE,
        PlaybackErrorType.NO_DOWNLOAD_URL,
        PlaybackErrorType.NO_FILES,
        PlaybackErrorType.NO_PUBLIC_URLS,
        PlaybackErrorType.NO_STREAMING_URL,
        PlaybackErrorType.NOT_APPROVED,
        PlaybackErrorType.NOT_AVAILABLE_RESTRICTION,
        PlaybackErrorType.NOT_YET_AVAILABLE,
        PlaybackErrorType.NOT_YET_AVAILABLE_RESTRICTION -> {
            notAvailableErrorMessage
        }
        PlaybackErrorType.HTTP_ERROR -> {
            playbackHttpErrorMessage
        }
        // These types are listed by name even though they resolve to the same message as the
        // fallback branch below.
        PlaybackErrorType.ENTITLEMENT_VALIDATION_ERROR,
        PlaybackErrorType.ENTITLEMENT_VALIDATION_HEAVY_TRAFFIC,
        PlaybackErrorType.IP_BLOCKED,
        PlaybackErrorType.UNKNOWN_ERROR -> {
            unknownErrorMessage
        }
        PlaybackErrorType.INVALID_AUTH_TOKEN -> {
            unauthorizedErrorMessage
        }
        PlaybackErrorType.NON_SUPPORTED_VERSION -> {
            nonSupportedVersionMessage
        }
        else -> {
            // Any PlaybackErrorType value not named above lands here, so it still gets a message
            // instead of failing.
            unknownErrorMessage
        }
    }

    /**
     * This uses the same class check as getErrorMessage, so a caller that consults canHandle first
     * never reaches that method's fallback branch.
     */
    override fun canHandle(error: Throwable): Boolean {
        return error is PlaybackErrorException
    }

    override fun getErrorMessage(error: Throwable): ErrorMessage {
        return if (error is PlaybackErrorException) {
            getPlaybackErrorMessage(error)
        } else {
            // Other throwables get the generic message instead of being rejected, so this method
            // can be called without checking canHandle first.
            unknownErrorMessage
        }
    }
}
