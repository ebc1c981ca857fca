package apollo.playback

import com.apollographql.apollo3.api.Error
import dk.tv2.player.core.apollo.errors.PlaybackErrorException
import dk.tv2.player.core.apollo.errors.PlaybackErrorType
import dk.tv2.player.core.apollo.errors.PlaybackInfoMissingException

/**
 * Maps Apollo response errors to exceptions.
 *
 */
object ApolloErrorMapper {

    private fun fromResponseData(response: Error): Exception {
        val responseData = response.extensions
        // Only a LinkedHashMap payload is read as a playback error; any other shape becomes a
        // plain exception carrying response.message.
        return when (val error = responseData) {
            is LinkedHashMap<*, *> -> fromPlaybackError(response, error)
            else                   -> Exception(response.message)
        }
    }

    /**
     * Builds a playback error from the error data, or a missing playback info error for ad errors.
     */
    private fun fromPlaybackError(response: Error, error: LinkedHashMap<*, *>): Exception {
        return if (isAdError(mapOf("path" to response.path))) {
            // An error on the ad path means the playback info is missing
            PlaybackInfoMissingException()
        } else {
            // A missing or non-string errorType is passed on as the empty string rather than null.
            val errorType = error["errorType"] as? String ?: ""
            val type = PlaybackErrorType.fromValue(errorType)
            val errorDescription =
                response.message + " " + type + " " + error
            val exception = ApolloResponseError(
                type,
                errorDescription,
                errorDetails(type, error),
                errorType,
            )
            PlaybackErrorException(exception)
        }
    }

    /**
     * True when the "path" entry is a list that contains "ad".
     */
    private fun isAdError(errorFields: Map<*, *>?): Boolean {
        if (errorFields != null && errorFields.containsKey("path")) {
            val path = errorFields["path"]
            if (path is List<*>) {
                // Matches "ad" anywhere in the path list, not only at the first element;
                // non-string entries are skipped.
                return path.firstOrNull { it is String && it == "ad" } != null
            }
        }
        return false
    }

    private fun errorDetails(
        errorType: PlaybackErrorType,
        responseData: LinkedHashMap<*, *>,
    ): String {
        var details = ""
        when (errorType) {
            // Only this type carries details; each missing lock field becomes empty, so with no
            // additionalDetails the result is " - ".
            PlaybackErrorType.DUPLICATE_LIVE_STREAM_VIOLATION -> {
                val map = responseData["additionalDetails"] as? LinkedHashMap<*, *>
                val platform = map?.get("lock_1_platform") as? String ?: ""
                val platformClass = map?.get("lock_1_platform_class") as? String ?: ""
                details = "$platform - $platformClass"
            }
            else                                              -> details = ""
        }
        return details
    }

    /**
     * Maps a response error to an exception.
     */
    fun map(error: Error): Exception {
        val responseData = error.extensions
        // Null or empty data has nothing to type, so only the message is kept as the message.
        return if (responseData.isNullOrEmpty()) {
            Exception(error.message)
        } else {
            fromResponseData(error)
        }
    }
}
