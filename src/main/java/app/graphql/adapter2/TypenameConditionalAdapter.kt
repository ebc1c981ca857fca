/*
 * Reads PlaySeasonEpisodesQuery.Entity2 in two passes. The first pass scans the object only for
 * __typename; then, if that type is Series, the reader rewinds and
 * PlaySeasonEpisodesOnSeriesAdapter reads the same object again for the Series fields. This needs
 * a reader that can rewind, which the buffered obj(true) wrapper in ListEntityAdapter provides.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import app.query.PlaySeasonEpisodesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameConditionalAdapter : Adapter<PlaySeasonEpisodesQuery.Entity2> {
  private val RESPONSE_KEYS: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlaySeasonEpisodesQuery.Entity2 {
    var typename: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // A missing __typename is an error, because the type check below depends on it.
    if (typename == null) {
      throw kotlin.IllegalStateException("__typename was not found")
    }

    var OnSeries: PlaySeasonEpisodesQuery.OnSeries? = null
    // The Series fields are read only when the type matches
    if (possibleTypes("Series").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext,
        null)) {
      // rewind() returns to the start of the object, since the first pass already consumed it.
      reader.rewind()
      OnSeries = PlaySeasonEpisodesOnSeriesAdapter.fromJson(reader, customScalarAdapters)
    }

    return PlaySeasonEpisodesQuery.Entity2(
      __typename = typename,
      onSeries = OnSeries
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlaySeasonEpisodesQuery.Entity2
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // For a non-Series entity, onSeries is null and only __typename is written.
    value.onSeries?.let { PlaySeasonEpisodesOnSeriesAdapter.toJson(writer, customScalarAdapters, it) }
  }
}
