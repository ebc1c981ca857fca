/*
 * Maps a ResponseReader over the stations query response into its Data object by delegating to
 * Data.invoke.
 */
package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

internal class DataParser : ResponseFieldMapper<Play_android_stationsQuery.Data> {
    override fun map(responseReader: ResponseReader): Play_android_stationsQuery.Data {
        return Play_android_stationsQuery.Data.invoke(reader = responseReader)
    }
}
