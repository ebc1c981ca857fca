/*
 * Converts MovieFragment.Teaser to and from JSON. fromJson reads __typename, rewinds, and hands
 * the same object to EntityTeaserFragmentAdapter to fill entityTeaserFragment. toJson writes
 * __typename and then that adapter's fields into a single object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ChannelItemAdapter : Adapter<MovieFragment.Teaser> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MovieFragment.Teaser {
    var __typename: String? = null
    // Only __typename is looked for; once selectName reports no listed name, the loop stops.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The name loop has used up the object, so without this rewind EntityTeaserFragmentAdapter
    // would read from the end rather than the first field.
    reader.rewind()
    val entityTeaserFragment =
        EntityTeaserFragmentAdapter.fromJson(reader, customScalarAdapters)
    // A missing __typename makes the !! throw rather than build a Teaser.
    return MovieFragment.Teaser(
    __typename = __typename!!,
    entityTeaserFragment = entityTeaserFragment)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MovieFragment.Teaser,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment's fields are written into the object the caller opened, directly after
    // __typename.
    EntityTeaserFragmentAdapter.toJson(writer, customScalarAdapters, value.entityTeaserFragment)
  }
}
