/*
 * Converts Episodes of PlayAndroidTvSeriesEpisodesQuery, a single nullable 'nodes' list, to and
 * from JSON. Each element goes through PlayAndroidTvSeriesEpisodesNodeAdapter wrapped with
 * obj(true), which buffers the object so that the node adapter's rewind can read it twice. toJson
 * forwards to writeValue, and PlayAndroidTvSeriesEpisodesOnSeriesAdapter reaches this adapter
 * through obj().nullable().
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayAndroidTvSeriesEpisodesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayAndroidTvSeriesEpisodesEpisodesAdapter : Adapter<PlayAndroidTvSeriesEpisodesQuery.Episodes> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSeriesEpisodesQuery.Episodes {
    var nodes: List<PlayAndroidTvSeriesEpisodesQuery.Node?>? = null
    // The loop stops at the first selectName result other than 0.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // An absent nodes field leaves Episodes.nodes null. StructuresProgramStructuresAdapter, by contrast,
        // requires its list.
        0 -> nodes = PlayAndroidTvSeriesEpisodesNodeAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters) as List<PlayAndroidTvSeriesEpisodesQuery.Node?>?
        else -> break
      }
    }
    return PlayAndroidTvSeriesEpisodesQuery.Episodes(
      nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSeriesEpisodesQuery.Episodes,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  /**
   * Writes the 'nodes' name and list inside an object the caller has opened. The outer nullable()
   * writes a null nodes value as JSON null.
   */
  fun writeValue(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSeriesEpisodesQuery.Episodes,
  ) {
    writer.name("nodes")
    PlayAndroidTvSeriesEpisodesNodeAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
