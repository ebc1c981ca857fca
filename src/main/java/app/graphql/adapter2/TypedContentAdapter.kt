/*
 * Reads and writes Node2 from the related query, pairing its __typename with a
 * ShallowEntityFragment parsed from the same JSON object. fromJson reads __typename, rewinds, then
 * hands the whole object to the fragment adapter; toJson writes __typename and lets that adapter
 * append its fields.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvRelatedQuery.Node2
import app.fragments.ShallowEntityFragmentResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedContentAdapter : Adapter<Node2> {
  private val RESPONSE_NAMES = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node2 {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment is read again from the start of the object
    reader.rewind()
    val shallowEntityFragment = ShallowEntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    // __typename is checked only after the fragment has been parsed, so a missing one throws
    // NullPointerException at this point rather than earlier.
    return Node2(
      __typename = typename!!,
      shallowEntityFragment = shallowEntityFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: Node2) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ShallowEntityFragmentResponseAdapter.toJson(writer, customScalarAdapters,
        value.shallowEntityFragment)
  }
}
