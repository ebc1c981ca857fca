/*
 * Converts an entity object between JSON and PlayEntityByPathQuery.Entity2, which pairs its
 * __typename with the fields ContentUnionAdapter handles. fromJson reads __typename first, then
 * rewinds so ContentUnionAdapter parses the same object again, so the reader it gets must support
 * rewind. toJson writes both parts into one object.
 */
package app.graphql.adapter2

import app.fragments.ContentUnionAdapter
import app.query.PlayEntityByPathQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayEntityByPathEntityAdapter : Adapter<PlayEntityByPathQuery.Entity2> {
  private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
  )
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : PlayEntityByPathQuery.Entity2 {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Read the same object again for the fragment fields
    reader.rewind()
    val reflectedFragment = ContentUnionAdapter.fromJson(reader, customScalarAdapters)
    // A missing __typename makes the !! throw NullPointerException, after the fragment has already
    // been read.
    return PlayEntityByPathQuery.Entity2(
      __typename = typename!!,
      entityReflectedFragment = reflectedFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayEntityByPathQuery.Entity2
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment's fields go into the same object right after __typename, not into a nested
    // object.
    ContentUnionAdapter.toJson(writer, customScalarAdapters, value.entityReflectedFragment)
  }
}
