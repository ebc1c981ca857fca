package dk.tv2.tv2playtv

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads the response of [Play_android_season_episodesQuery] into its [Play_android_season_episodesQuery.Data].
 */
class DataMapper : ResponseFieldMapper<Play_android_season_episodesQuery.Data> {
  /**
   * Holds no state, so a fresh instance per response behaves the same as a shared one.
   */
  override fun map(responseReader: ResponseReader): Play_android_season_episodesQuery.Data {
    return Play_android_season_episodesQuery.Data(responseReader)
  }
}
