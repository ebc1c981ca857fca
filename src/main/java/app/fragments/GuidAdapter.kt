/*
 * Maps a content provider object with one required guid member to
 * ShallowSeriesFragment.ContentProvider2 and back.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object GuidAdapter : Adapter<ShallowSeriesFragment.ContentProvider2> {
  private val RESPONSE_NAMES: List<String> = listOf(
      "guid"
  )

  /**
   * The guid member is required: if the object lacks it, guid stays null and the !! at
   * construction throws a NullPointerException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowSeriesFragment.ContentProvider2 {
    var guid: kotlin.String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> guid = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ShallowSeriesFragment.ContentProvider2(
      guid = guid!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowSeriesFragment.ContentProvider2,
  ) {
    writer.name("guid")
    StringAdapter.toJson(writer, customScalarAdapters, value.guid)
  }
}
