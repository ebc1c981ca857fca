/*
 * Builds InfoSecondaryPart from one JSON object that is read twice. A first pass keeps only
 * "__typename", and ComponentAdapter then parses the whole object into infoPart. toJson writes
 * __typename followed by ComponentAdapter's fields.
 */
package app.graphql.adapter2

import app.query.DetailsPageQuery.InfoSecondaryPart
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.apollo.adapter.ComponentAdapter

internal object TypenameAdapter : Adapter<InfoSecondaryPart> {

  private val RESPONSE_NAMES = listOf(
      "__typename"
      )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : InfoSecondaryPart {
    var typename : String? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Read the same object again for the fragment's fields
    reader.rewind()
    val infoPart = ComponentAdapter.fromJson(reader, customScalarAdapters)

    // typename!! throws NullPointerException if the first pass found no "__typename" key.
    return InfoSecondaryPart(
        __typename = typename!!,
        infoPart = infoPart
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: InfoSecondaryPart) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // ComponentAdapter writes into the same open object, so its fields follow __typename in the
    // output.
    ComponentAdapter.toJson(writer, customScalarAdapters, value.infoPart)
  }
}
