/*
 * Reads and writes PlayLatestEpisodeQuery.Entity2. fromJson first scans for __typename, and only
 * when possibleTypes("Series") accepts it does it rewind and let LatestEpisodeAdapter read the
 * same object into onSeries. Otherwise onSeries stays null.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes
import app.query.PlayLatestEpisodeQuery
import com.apollographql.apollo3.api.json.JsonReader

internal object SeriesTypenameAdapter : Adapter<PlayLatestEpisodeQuery.Entity2> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayLatestEpisodeQuery.Entity2 {
    var typename: String? = null
    var onSeries: PlayLatestEpisodeQuery.OnSeries? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing __typename fails here with IllegalStateException, since the type check below needs
    // it.
    val __typename = checkNotNull(typename) { "__typename was not found" }
    if (possibleTypes("Series").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      // Goes back to the start of the object so LatestEpisodeAdapter sees all its fields,
      // including those the loop above passed.
      reader.rewind()
      onSeries = LatestEpisodeAdapter.fromJson(reader, customScalarAdapters)
    }
    return PlayLatestEpisodeQuery.Entity2(
        __typename = __typename,
        onSeries = onSeries
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayLatestEpisodeQuery.Entity2,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The Series fields are written into the same object after __typename, under no nested key.
    value.onSeries?.let {
      LatestEpisodeAdapter.toJson(writer, customScalarAdapters, it)
    }
  }
}
