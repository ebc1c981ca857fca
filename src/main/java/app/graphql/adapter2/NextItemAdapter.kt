/*
 * Reads and writes PlayNextQuery.Next, an object made of its __typename plus the fields of an
 * episode fragment. fromJson scans once for __typename, rewinds, and lets EpisodeAdapter read the
 * whole object again, so both parts come from one JSON object. writeValue writes __typename and
 * then the fragment fields at the same level.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.fragments.EpisodeAdapter
import app.query.PlayNextQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NextItemAdapter : Adapter<PlayNextQuery.Next> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayNextQuery.Next {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Only __typename is stored in this pass; the other fields are left for EpisodeAdapter
        // after the rewind.
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) as String
        else -> break
      }
    }
    // The fragment is read from the same object
    reader.rewind()
    // This must follow the name loop and reader.rewind(), on the same reader.
    val episodeFragment = EpisodeAdapter.fromJson(reader, customScalarAdapters)
    // __typename is required: if it was absent, !! throws NullPointerException.
    return PlayNextQuery.Next(
      __typename = __typename!!,
      episodeFragment = episodeFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayNextQuery.Next,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  fun writeValue(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayNextQuery.Next,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // EpisodeAdapter is called with no name or nesting, so its fields land in the same object as
    // __typename.
    EpisodeAdapter.toJson(writer, customScalarAdapters, value.episodeFragment)
  }
}
