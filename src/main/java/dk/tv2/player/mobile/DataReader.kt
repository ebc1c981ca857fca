/*
 * Turns a response reader into the playback progress query's Data by passing it to Data's
 * companion invoke.
 */
package dk.tv2.player.mobile

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataReader() : ResponseFieldMapper<Play_android_playbackProgressQuery.Data> {
  override fun map(responseReader: ResponseReader): Play_android_playbackProgressQuery.Data {
    return Play_android_playbackProgressQuery.Data(responseReader)
  }
}
