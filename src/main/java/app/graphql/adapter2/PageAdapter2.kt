package app.graphql.adapter2

import app.query.StructuresProgramQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Data for StructuresProgramQuery: a single nullable "page", delegated to StructuresAdapter2.
 */
object PageAdapter2 : Adapter<StructuresProgramQuery.Data> {
  private val FIELD_NAMES: List<String> = listOf("page")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresProgramQuery.Data {
    var page: StructuresProgramQuery.Page2? = null

    loop@while (true) {
      when(reader.selectName(FIELD_NAMES)) {
        0 -> page = d_2.b(d_2.d(StructuresAdapter2, false, 1, null)).fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // An absent "page" key gives page = null rather than an exception.
    return StructuresProgramQuery.Data(
        page = page
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructuresProgramQuery.Data) {
      // "page" is always written, even when value.page is null.
      writer.W0("page")
      d_2.b(d_2.d(StructuresAdapter2, false, 1, null)).toJson(writer, customScalarAdapters, value.page)
  }
}
