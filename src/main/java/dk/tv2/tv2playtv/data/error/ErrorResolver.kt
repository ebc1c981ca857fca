/*
 * Contract for turning any Throwable into a TvError, where details defaults to a shared empty
 * instance.
 */
package dk.tv2.tv2playtv.data.error

import dk.tv2.tv2playtv.data.error.entity.TvError

interface ErrorResolver {
    fun resolve(throwable: Throwable, details: ErrorDetails = ErrorDetails.empty()): TvError
}
