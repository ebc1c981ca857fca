/*
 * Reads and writes the Seasons wrapper of a series, whose only field is the nodes list, and hands
 * each node to ItemDetailAdapter.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.data.adapter.SeriesFragment.Seasons
import com.apollographql.apollo3.api.json.JsonReader

object SeasonsAdapter : Adapter<SeriesFragment.Seasons> {

  private val FIELD_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.Seasons {
    var _nodes: List<SeriesFragment.SeasonNode?>? = null

    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        // The chain reads outward from the element: each node is a buffered object that may be
        // null, inside a list that may itself be null, so [{...}, null] gives two entries with the
        // second one null.
        0 -> _nodes = ItemDetailAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return SeriesFragment.Seasons(
      nodes = _nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SeriesFragment.Seasons
  ) {
    writer.name("nodes")
    ItemDetailAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
        value.nodes)
  }
}
