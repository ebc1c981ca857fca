/*
 * Converts a content provider object with guid, title and broadcast fields to and from JSON.
 * fromJson fills local variables in whatever order the names arrive and builds
 * ContentProviderFragment once the scan ends. toJson always writes the three fields in list order.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

// Reads and writes the guid, title and broadcast fields of a content provider.
object GuidTitleBroadcastAdapter : Adapter<ContentProviderFragment> {
  /**
   * Positions in this list are the indexes selectName returns and the when branches match, so
   * reordering it means reordering the branches.
   */
  private val RESPONSE_NAMES = listOf("guid", "title", "broadcast")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentProviderFragment {
    var guid: String? = null
    var title: String? = null
    var broadcast: ContentProviderFragment.Broadcast? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> guid = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // obj(true) reads the nested object through a buffered wrapper, and nullable() lets a JSON
        // null come back as null.
        2 -> broadcast = BroadcastAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // guid is required: if its key never appeared, guid is still null and the !! throws
    // NullPointerException, while a missing title or broadcast stays null.
    return ContentProviderFragment(
      guid = guid!!,
      title = title,
      broadcast = broadcast
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ContentProviderFragment) {
    writer.name("guid")
    StringAdapter.toJson(writer, customScalarAdapters, value.guid)
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("broadcast")
    BroadcastAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.broadcast)
  }
}
