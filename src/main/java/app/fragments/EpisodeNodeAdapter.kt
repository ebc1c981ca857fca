/*
 * Reads and writes EpisodeFragment.Progress2, which pairs an object's __typename with a
 * playback-progress fragment parsed from the same JSON object. fromJson first collects __typename,
 * then rewinds and lets PlaybackProgressAdapter read the whole object. toJson writes __typename
 * and then lets that adapter add its fields to the same open object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EpisodeNodeAdapter : Adapter<EpisodeFragment.Progress2> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeFragment.Progress2 {
    var typename: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment reads the same object again from its start.
    reader.rewind()
    val progressFragment = PlaybackProgressAdapter.fromJson(reader, customScalarAdapters)

    // The !! throws NullPointerException when the object had no __typename, so that key is
    // required.
    return EpisodeFragment.Progress2(
      __typename = typename!!,
      progressFragment = progressFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EpisodeFragment.Progress2,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    // No name() call comes before this, so the fragment's fields land in the current object and
    // are not nested under a key.
    PlaybackProgressAdapter.toJson(
      writer = writer,
      customScalarAdapters = customScalarAdapters,
      value = value.progressFragment,
    )
  }
}
