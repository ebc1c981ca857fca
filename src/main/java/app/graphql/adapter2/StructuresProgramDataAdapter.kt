/*
 * Top-level data adapter for the program structures query. Reading runs a selectName loop that
 * stops at -1 and leaves page null when the key is absent or null. Writing emits page through the
 * same obj().nullable() chain.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.StructuresProgramQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Data for StructuresProgramQuery: a single nullable "page", delegated to StructuresProgramPageAdapter.
 */
object StructuresProgramDataAdapter : Adapter<StructuresProgramQuery.Data> {
  private val FIELD_NAMES: List<String> = listOf("page")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresProgramQuery.Data {
    var page: StructuresProgramQuery.Page2? = null

    loop@while (true) {
      when(reader.selectName(FIELD_NAMES)) {
        // obj() hands StructuresProgramPageAdapter the inside of the page object; that adapter
        // then reads structures and delegates further down.
        0 -> page = StructuresProgramPageAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    return StructuresProgramQuery.Data(
        page = page
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StructuresProgramQuery.Data) {
      writer.name("page")
      StructuresProgramPageAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.page)
  }
}
