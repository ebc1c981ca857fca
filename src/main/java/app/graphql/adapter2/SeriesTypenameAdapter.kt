package app.graphql.adapter2

import app.query.PlayLatestEpisodeQuery
import com.apollographql.apollo3.api.BooleanExpressions
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

internal object SeriesTypenameAdapter : b_2<PlayLatestEpisodeQuery.Entity2> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun a(reader: JsonReader, customScalarAdapters: n_2):
      PlayLatestEpisodeQuery.Entity2 {
    var typename: String? = null
    var onSeries: PlayLatestEpisodeQuery.OnSeries? = null
    while (true) {
      when (reader.M0(RESPONSE_NAMES)) {
        0 -> typename = d_2.a.a(reader, customScalarAdapters)
        else -> break
      }
    }
    // Unlike the !! in sibling adapters, a missing __typename throws IllegalStateException with
    // this message.
    val __typename = checkNotNull(typename) { "__typename was not found" }
    // onSeries is read only when this check against "Series" passes for __typename. Otherwise it
    // stays null.
    if (BooleanExpressions.b(BooleanExpressions.c("Series"),
        customScalarAdapters.e().b(), __typename, customScalarAdapters.e(), null)) {
      // This call must come before LatestEpisodeAdapter reads from the same reader.
      reader.l()
      onSeries = LatestEpisodeAdapter.a(reader, customScalarAdapters)
    }
    return PlayLatestEpisodeQuery.Entity2(
        __typename = __typename,
        onSeries = onSeries
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: PlayLatestEpisodeQuery.Entity2,
  ) {
    writer.W0("__typename")
    d_2.a.b(writer, customScalarAdapters, value.__typename)
    // A null onSeries writes only __typename.
    value.onSeries?.let {
      LatestEpisodeAdapter.write(writer, customScalarAdapters, it)
    }
  }
}
