/*
 * Feeds hand-built GraphQL errors to ApolloErrorMapper.map and checks the exception class, the
 * mapped PlaybackErrorType and whether isKnownPlaybackError accepts the result. The errorType
 * extension picks the type, a path of "ad" overrides it, and missing extensions leave a plain
 * exception.
 */
package apollo.playback

import app.analytics.conviva.ErrorMessageFormatter
import com.apollographql.apollo3.api.Error
import dk.tv2.player.core.apollo.errors.PlaybackErrorException
import dk.tv2.player.core.apollo.errors.PlaybackErrorType
import dk.tv2.player.core.apollo.errors.PlaybackInfoMissingException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * How a GraphQL error of the playback service becomes an exception (ApolloErrorMapper), and which
 * of those reach the player as a refusal instead of an answer (isKnownPlaybackError, as mapErrors
 * decides).
 */
class ApolloErrorMapperTest {

    /**
     * Every error carries the message "refused" and no locations; extensions may be null for the
     * no-extensions case.
     */
    private fun error(extensions: Map<String, Any?>?, path: List<Any>? = null) =
        Error("refused", null, path, extensions, null)

    @Test
    fun aTypedRefusalIsAPlaybackErrorThatReachesThePlayer() {
        val mapped = ApolloErrorMapper.map(error(linkedMapOf("errorType" to "LicenseNotGranted")))

        assertEquals(PlaybackErrorType.LICENSE_NOT_GRANTED, (mapped as PlaybackErrorException).error.type)
        assertTrue(isKnownPlaybackError(mapped))
    }

    @Test
    fun aRefusalOnTheAdPathMeansThePlaybackInfoIsMissing() {
        // Same known errorType as above, but the path ["ad"] alone turns the result into
        // PlaybackInfoMissingException.
        val mapped = ApolloErrorMapper.map(error(linkedMapOf("errorType" to "LicenseNotGranted"), listOf("ad")))

        assertTrue(mapped is PlaybackInfoMissingException)
    }

    @Test
    fun anUnknownErrorTypeIsPassedOnAsAnAnswer() {
        val mapped = ApolloErrorMapper.map(error(linkedMapOf("errorType" to "SomethingNew")))
        // Result discarded: a second unknown type is mapped only so the text check below shows
        // that the first exception keeps its own raw type.
        ApolloErrorMapper.map(error(linkedMapOf("errorType" to "OtherNew")))

        assertEquals(PlaybackErrorType.UNKNOWN_ERROR, (mapped as PlaybackErrorException).error.type)
        assertFalse(isKnownPlaybackError(mapped))
        // Its analytics text keeps its own raw type after another unknown type was read.
        assertEquals("OVP_ERROR: SomethingNew", ErrorMessageFormatter().format(mapped))
    }

    @Test
    fun anErrorWithoutExtensionsKeepsOnlyItsMessage() {
        val mapped = ApolloErrorMapper.map(error(null))

        // Exact class comparison, so a subclass of Exception would fail.
        assertEquals(Exception::class.java, mapped.javaClass)
        assertEquals("refused", mapped.message)
        assertFalse(isKnownPlaybackError(mapped))
    }


    @Test
    fun aDuplicateLiveStreamNamesThePlatformHoldingTheLock() {
        val mapped = ApolloErrorMapper.map(
            error(
                linkedMapOf(
                    "errorType" to "DuplicateLiveStreamViolation",
                    "additionalDetails" to linkedMapOf(
                        "lock_1_platform" to "web",
                        "lock_1_platform_class" to "desktop",
                    ),
                )
            )
        ) as PlaybackErrorException

        assertEquals(PlaybackErrorType.DUPLICATE_LIVE_STREAM_VIOLATION, mapped.error.type)
        // The platform and platform class of lock 1 are joined with " - ".
        assertEquals("web - desktop", mapped.error.additionalDetails)
    }
}
