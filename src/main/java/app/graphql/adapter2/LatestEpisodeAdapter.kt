/*
 * Converts the object holding latestEpisode to and from OnSeries. That one field is read and
 * written through PlayLatestEpisodeLatestEpisodeAdapter as an unbuffered object that may be null.
 */
package app.graphql.adapter2

import app.query.PlayLatestEpisodeQuery.LatestEpisode
import app.query.PlayLatestEpisodeQuery.OnSeries
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

public object LatestEpisodeAdapter : Adapter<OnSeries> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "latestEpisode",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnSeries {
    var _latestEpisode: LatestEpisode? = null

    // The loop ends once selectName returns -1 because the object has no further names. If
    // latestEpisode never appears, the result carries null for it.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _latestEpisode = PlayLatestEpisodeLatestEpisodeAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return OnSeries(
      latestEpisode = _latestEpisode
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OnSeries) {
    writer.name("latestEpisode")
    PlayLatestEpisodeLatestEpisodeAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.latestEpisode)
  }
}
