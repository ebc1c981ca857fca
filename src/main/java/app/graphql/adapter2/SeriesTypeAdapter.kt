/*
 * Reads and writes PlayAndroidTvSeriesEpisodesQuery.Entity2, whose Series-only fields are filled
 * only when __typename meets the Series type condition. fromJson scans for __typename and
 * evaluates possibleTypes("Series") against the query variables and adapter context. On a match it
 * rewinds and reads the same object with PlayAndroidTvSeriesEpisodesOnSeriesAdapter. writeValue
 * writes __typename, then the Series fields into the same object when they are present.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import app.query.PlayAndroidTvSeriesEpisodesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SeriesTypeAdapter : Adapter<PlayAndroidTvSeriesEpisodesQuery.Entity2> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSeriesEpisodesQuery.Entity2 {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) as String
        else -> break
      }
    }
    // A missing __typename fails with IllegalStateException, since without it no type condition
    // can be decided.
    check(__typename != null) {
      "__typename was not found"
    }
    // The Series fields are only read when the type condition holds
    val onSeries = if (possibleTypes("Series").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      // Example: for __typename "Series" the condition holds, so the reader returns to the
      // object's start and the Series adapter reads its fields. For any other typename, onSeries
      // is null and nothing more is read.
      reader.rewind()
      PlayAndroidTvSeriesEpisodesOnSeriesAdapter.fromJson(reader, customScalarAdapters)
    } else {
      null
    }
    return PlayAndroidTvSeriesEpisodesQuery.Entity2(
      __typename = __typename,
      onSeries = onSeries
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSeriesEpisodesQuery.Entity2,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  fun writeValue(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSeriesEpisodesQuery.Entity2,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    // A null onSeries writes just __typename. Otherwise the Series adapter, called through write
    // rather than writeValue, adds its fields with no extra key.
    if (value.onSeries != null) {
      PlayAndroidTvSeriesEpisodesOnSeriesAdapter.write(writer, customScalarAdapters, value.onSeries)
    }
  }
}
