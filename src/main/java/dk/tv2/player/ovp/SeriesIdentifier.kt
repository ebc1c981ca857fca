/*
 * Flags a request as a series when its prefixed id contains "series".
 */
package dk.tv2.player.ovp

object SeriesIdentifier {

    private const val SERIES_IDENTIFIER = "series";

    fun isSeries(request: OvpRequest): Boolean {
        return request.id.contains(SERIES_IDENTIFIER);
    }
}
