/*
 * Maps an object to and from EventFragment.Teaser by reading its __typename and then letting
 * EntityTeaserFragmentAdapter read the whole object again. fromJson depends on rewind support in
 * the reader, and toJson writes into an object the caller has opened.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameTimelineAdapter : Adapter<EventFragment.Teaser> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EventFragment.Teaser {
    var typename: String? = null

    // selectName returns 0 only for __typename; any other value ends the scan.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // The fragment adapter reads the same object again from its start
    reader.rewind()
    val entityTeaserFragment = EntityTeaserFragmentAdapter.fromJson(reader, customScalarAdapters)

    // If no __typename was read, typename!! throws NullPointerException before the Teaser is
    // built.
    return EventFragment.Teaser(
      __typename = typename!!,
      entityTeaserFragment = entityTeaserFragment
    )
  }

  /**
   * No beginObject or endObject here: __typename and then the teaser fragment's fields are added
   * to the caller's open object.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EventFragment.Teaser,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    EntityTeaserFragmentAdapter.toJson(writer, customScalarAdapters, value.entityTeaserFragment)
  }
}
