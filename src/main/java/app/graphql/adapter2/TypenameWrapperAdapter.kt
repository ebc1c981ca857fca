/*
 * Maps a PlayAndroidTvSearchQuery node to and from JSON, pairing __typename with the
 * ShallowEntityFragment. fromJson reads the object twice: once for __typename, then from the start
 * for the fragment. toJson writes __typename followed by the fragment's fields in the same object.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import app.fragments.ShallowEntityFragmentResponseAdapter
import app.query.PlayAndroidTvSearchQuery
import com.apollographql.apollo3.api.json.JsonReader

internal object TypenameWrapperAdapter : Adapter<PlayAndroidTvSearchQuery.Node> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayAndroidTvSearchQuery.Node {
    // Stays null if the object lacks __typename, and the !! at construction then throws
    // NullPointerException.
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Keep this call between the typename loop and ShallowEntityFragmentResponseAdapter's read, which continues on
    // the same reader.
    reader.rewind()
    val shallowEntityFragment =
        ShallowEntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    return PlayAndroidTvSearchQuery.Node(
        __typename = typename!!,
        shallowEntityFragment = shallowEntityFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSearchQuery.Node,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // No key comes before this call, so the fragment's fields sit beside __typename rather than in
    // a nested object.
    ShallowEntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.shallowEntityFragment)
  }
}
