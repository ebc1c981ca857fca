package app.graphql.adapter2

import app.query.StructuresProgramQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import json.ResponseWriter

/**
 * The structures list. Unlike NodesAdapter2, the list itself is required here.
 */
object NodeListAdapter4 : Adapter<StructuresProgramQuery.Structures> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresProgramQuery.Structures {
    var nodes: List<StructuresProgramQuery.Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Elements may be null, but the list may not.
        0 -> nodes = Adapters.a(Adapters.b(Adapters.c(TypedNodeAdapter, true))).fromJson(reader, customScalarAdapters) as List<StructuresProgramQuery.Node?>?
        else -> break
      }
    }
    // Missing or null nodes throws NullPointerException here. An empty list is accepted.
    return StructuresProgramQuery.Structures(
      nodes = nodes!!
    )
  }

  override fun toJson(
    writer: ResponseWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StructuresProgramQuery.Structures,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  fun writeValue(
    writer: ResponseWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StructuresProgramQuery.Structures,
  ) {
    writer.name("nodes")
    Adapters.a(Adapters.b(Adapters.c(TypedNodeAdapter, true))).d(writer, customScalarAdapters, value.nodes)
  }
}
