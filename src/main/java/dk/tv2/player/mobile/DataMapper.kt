/*
 * Maps an Apollo response reader to playback query Data by delegating to Data.invoke;
 * responseFieldMapper returns a new one per call.
 */
package dk.tv2.player.mobile

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataMapper : ResponseFieldMapper<Play_android_playbackInfoQuery.Data> {
    override fun map(responseReader: ResponseReader): Play_android_playbackInfoQuery.Data {
        return Play_android_playbackInfoQuery.Data.invoke(responseReader)
    }
}
