/*
 * Converts EntityReflectedFragment.OnEpisode to and from JSON. fromJson scans for __typename,
 * rewinds, and lets EpisodeAdapter read the same object into episodeFragment. toJson writes
 * __typename and then EpisodeAdapter's fields, both into an object that the caller opens.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EpisodeItemAdapter : Adapter<EntityReflectedFragment.OnEpisode> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EntityReflectedFragment.OnEpisode {
    var __typename: String? = null
    // This loops until selectName returns something other than 0, the index of __typename in
    // RESPONSE_NAMES.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Rewinding is required because the scan above consumed the object; EpisodeAdapter must start
    // again from its first field.
    reader.rewind()
    val episodeFragment =
        EpisodeAdapter.fromJson(reader, customScalarAdapters)
    // If __typename never appeared, the !! throws at this point.
    return EntityReflectedFragment.OnEpisode(
    __typename = __typename!!,
    episodeFragment = episodeFragment)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityReflectedFragment.OnEpisode,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // No object boundaries are written here, so EpisodeAdapter's fields land in the caller's
    // object after __typename.
    EpisodeAdapter.toJson(writer, customScalarAdapters, value.episodeFragment)
  }
}
