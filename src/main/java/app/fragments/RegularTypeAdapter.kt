/*
 * Converts the ScalableLogo2 shape, which carries a single regular string, between JSON and
 * Kotlin; fromJson reads fields until selectName stops matching, then builds the object.
 */
package app.fragments

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object RegularTypeAdapter : Adapter<ContentProviderFragment.ScalableLogo2> {
  /**
   * Adapts the JSON values named [RESPONSE_NAMES] to [ContentProviderFragment.ScalableLogo2]
   * instaces.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ContentProviderFragment.ScalableLogo2{
    // Stays null unless a matching regular name is read.
    var regular: String? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> regular = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // If regular was never read, the !! throws a NullPointerException instead of building the
    // object.
    return ContentProviderFragment.ScalableLogo2(
      regular = regular!!
    )
  }

  /**
   * Maps the values of [value] to JSON properties of [writer] using associated type adapters.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ContentProviderFragment.ScalableLogo2
  ) {
    writer.name("regular")
    StringAdapter.toJson(writer, customScalarAdapters, value.regular)
  }

  /**
   * selectName returns a name's index in this list, so 0 means regular.
   */
  private val RESPONSE_NAMES = listOf(
    "regular"
  )
}
