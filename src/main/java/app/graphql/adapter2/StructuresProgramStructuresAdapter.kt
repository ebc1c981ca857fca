/*
 * Converts the structures object of StructuresProgramQuery between JSON and
 * StructuresProgramQuery.Structures, whose one field is the nodes list. Each element goes through
 * TypedNodeAdapter, wrapped by obj(true), then nullable(), then list(). fromJson and writeValue
 * build that same chain, so a change to one needs the same change to the other. toJson only
 * forwards to writeValue.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.StructuresProgramQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * The structures list. Unlike PlayAndroidTvSeriesEpisodesEpisodesAdapter, the list itself is required here.
 */
object StructuresProgramStructuresAdapter : Adapter<StructuresProgramQuery.Structures> {
  /**
   * selectName returns the matched name's index in this list, so 0 stands for nodes.
   */
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StructuresProgramQuery.Structures {
    var nodes: List<StructuresProgramQuery.Node?>? = null
    // The loop ends as soon as selectName yields anything but 0. A nodes key seen twice keeps the
    // last list read.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Elements may be null, but the list may not.
        0 -> nodes = TypedNodeAdapter.obj(true).nullable().list().fromJson(reader, customScalarAdapters) as List<StructuresProgramQuery.Node?>?
        else -> break
      }
    }
    // Missing or null nodes throws NullPointerException here. An empty list is accepted.
    return StructuresProgramQuery.Structures(
      nodes = nodes!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StructuresProgramQuery.Structures,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  fun writeValue(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: StructuresProgramQuery.Structures,
  ) {
    // The nodes key is always written. An empty list becomes an empty JSON array, and each null
    // element becomes JSON null.
    writer.name("nodes")
    TypedNodeAdapter.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.nodes)
  }
}
