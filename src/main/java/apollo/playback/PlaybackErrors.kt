package apollo.playback

import G9.m_2
import G9.n_2
import G9.r_2
import J9.g_2
import dk.tv2.player.core.apollo.errors.PlaybackErrorException
import dk.tv2.player.core.apollo.errors.PlaybackErrorType
import dk.tv2.player.core.apollo.errors.PlaybackInfoMissingException
import app.rx.RxConversions

/**
 * Whether the exception is a known playback error.
 */
fun isKnownPlaybackError(e : Exception) = isPlaybackError(e)

/**
 * Converts the call to a single on the given scheduler. A known playback error in the
 * first error of the response is emitted as an error, any other response is passed on.
 */
fun B1.a_2<*>.mapErrors(
    scheduler: m_2 = Q9.a_2.b(),
) : n_2<com.apollographql.apollo3.api.g_2<*>> {
    // Each response that reaches ErrorMapper is either turned into an error or passed on
    // unchanged.
    return RxConversions
        .firstOrError(this, scheduler)
        .s(ErrorMapper)
}

/**
 * Known playback errors: typed playback errors other than UNKNOWN_ERROR, and missing playback info.
 */
private fun isPlaybackError(e : Exception) : Boolean {
    // && binds tighter than ||, so missing playback info counts whatever its type; UNKNOWN_ERROR
    // is left out so unclassified errors still reach the subscriber as a response.
    return e is PlaybackErrorException && e.error.type != PlaybackErrorType.UNKNOWN_ERROR ||
            e is PlaybackInfoMissingException
}

/**
 * Turns a response whose first error is a known playback error into an error single.
 */
private object ErrorMapper : g_2<com.apollographql.apollo3.api.g_2<*>, r_2<com.apollographql.apollo3.api.g_2<*>>> {
    override fun apply(o : com.apollographql.apollo3.api.g_2<*>) : r_2<com.apollographql.apollo3.api.g_2<*>> {
        return mapResponse(o)
    }

    fun mapResponse(response : com.apollographql.apollo3.api.g_2<*>) : r_2<com.apollographql.apollo3.api.g_2<*>> {
        return if (response.a()) {
            // The !! requires d to be non-null whenever a() is true; only the first error is
            // mapped, later ones are not looked at.
            val errors = response.d!!
            val error = ApolloErrorMapper.map(errors.first())

            if (isKnownPlaybackError(error)) {
                // Known error, propagate it to the subscriber
                n_2.r(error)
            } else {
                // An error that is not known leaves the response untouched, errors included.
                n_2.w(response)
            }
        } else {
            n_2.w(response)
        }
    }
}
