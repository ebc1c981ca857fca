/*
 * Returns the referred event's stop value converted with toLong, or 0 when any link in the chain
 * is null.
 */
package app.util2

import app.query.PopUpChannelStopQuery

fun PopUpChannelStopQuery.Data.extractSeconds(): Long {
    return entity?.onEvent?.referred?.stop?.toLong() ?: 0
}
