package apollo.playback

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import dk.tv2.player.core.apollo.errors.PlaybackErrorException
import dk.tv2.player.core.apollo.errors.PlaybackErrorType
import dk.tv2.player.core.apollo.errors.PlaybackInfoMissingException
import app.rx.firstOrError2

/**
 * Whether the exception is a known playback error.
 */
fun isKnownPlaybackError(e : Exception) = isPlaybackError(e)

/**
 * Converts the call to a single on the given scheduler. A known playback error in the
 * first error of the response is emitted as an error, any other response is passed on.
 */
fun com.apollographql.apollo3.ApolloCall<*>.mapErrors(
    scheduler: Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.io(),
) : Single<com.apollographql.apollo3.api.ApolloResponse<*>> {
    // Each response that reaches ErrorMapper is either turned into an error or passed on
    // unchanged.
    return this.firstOrError2(scheduler)
        .flatMap(ErrorMapper)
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
private object ErrorMapper : Function<com.apollographql.apollo3.api.ApolloResponse<*>, SingleSource<com.apollographql.apollo3.api.ApolloResponse<*>>> {
    override fun apply(o : com.apollographql.apollo3.api.ApolloResponse<*>) : SingleSource<com.apollographql.apollo3.api.ApolloResponse<*>> {
        return mapResponse(o)
    }

    fun mapResponse(response : com.apollographql.apollo3.api.ApolloResponse<*>) : SingleSource<com.apollographql.apollo3.api.ApolloResponse<*>> {
        return if (response.hasErrors()) {
            // The !! requires errors to be non-null whenever hasErrors() is true; only the first error is
            // mapped, later ones are not looked at.
            val errors = response.errors!!
            val error = ApolloErrorMapper.map(errors.first())

            if (isKnownPlaybackError(error)) {
                // Known error, propagate it to the subscriber
                Single.error(error)
            } else {
                // An error that is not known leaves the response untouched, errors included.
                Single.just(response)
            }
        } else {
            Single.just(response)
        }
    }
}
