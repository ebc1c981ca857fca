/*
 * Builds a progress value from __typename plus a ProgressFragment that PlaybackProgressAdapter
 * reads after rewinding to the object's start. ProgressableFragmentAdapter supplies the needed
 * buffered reader by wrapping this adapter in obj(true).
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProgressAdapter : Adapter<ProgressableFragment.Progress2> {
  private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
  )

  /**
   * __typename is required; if it is absent, the !! throws only after PlaybackProgressAdapter has
   * already read the object.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgressableFragment.Progress2 {
    var __typename: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    reader.rewind()
    val progressFragment = PlaybackProgressAdapter.fromJson(reader, customScalarAdapters)
    return ProgressableFragment.Progress2(
      __typename = __typename!!,
      progressFragment = progressFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ProgressableFragment.Progress2,
  ) {
    // Mirrors fromJson: __typename comes first, then PlaybackProgressAdapter appends its members
    // to the same object.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    PlaybackProgressAdapter.toJson(writer, customScalarAdapters, value.progressFragment)
  }
}
