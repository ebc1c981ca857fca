/*
 * Reads and writes DetailsPageQuery.Part, which combines a required __typename with infoPart, a
 * set of fields that ComponentAdapter parses from the same JSON object. fromJson reads the
 * typename first, then rewinds the reader and gives the whole object to ComponentAdapter. toJson
 * writes __typename and then lets ComponentAdapter write its own fields into the same object.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.apollo.adapter.ComponentAdapter
import app.query.DetailsPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object DetailsPagePartAdapter : Adapter<DetailsPageQuery.Part> {
  private val RESPONSE_KEYS: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DetailsPageQuery.Part {
    var typename: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The fragment reads the same object again from its start
    reader.rewind()
    // Without the rewind above, the reader would already have moved past the keys scanned by the
    // typename loop, and ComponentAdapter would miss them.
    val infoPart = ComponentAdapter.fromJson(reader, customScalarAdapters)
    // typename!! throws if the object had no __typename key.
    return DetailsPageQuery.Part(
      __typename = typename!!,
      infoPart = infoPart
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DetailsPageQuery.Part
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // Writes into the object that is already open, so ComponentAdapter's fields sit beside
    // __typename rather than under a nested key.
    ComponentAdapter.toJson(writer, customScalarAdapters, value.infoPart)
  }
}
