/*
 * Converts a GraphQL object between JSON and ShallowEntityReflectedFragment, whose variant is
 * chosen by __typename. fromJson first scans only for __typename. Then, for each of six type
 * conditions that the name satisfies, it rewinds the reader and hands the whole object to that
 * variant's adapter, and variants that don't match stay null. toJson writes __typename and then
 * lets every non-null variant adapter write its fields into the same object, so the caller must
 * open and close the object around it.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object ContentItemAdapter : Adapter<ShallowEntityReflectedFragment> {
  /**
   * Reads inside an object the caller has already entered; a missing __typename raises
   * IllegalStateException from check.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityReflectedFragment {
    var typename: String? = null

    while (true) {
      // selectName returns an index into FIELD_NAMES; any other result ends the scan, so only
      // __typename is collected here.
      when (reader.selectName(FIELD_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    check(typename != null) {
      "__typename was not found"
    }

    // Every matching type reads its fields from the same object, so rewind before each one.
    var movie: ShallowEntityReflectedFragment.OnMovie? = null
    // possibleTypes tests typename against the named type; for example, typename "Series" passes
    // only the Series test, so onSeries is set and the other five variants are null.
    if (possibleTypes("Movie").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      movie = ContentMovieAdapter.fromJson(reader, customScalarAdapters)
    }

    var program: ShallowEntityReflectedFragment.OnProgram? = null
    if (possibleTypes("Program").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      program = ProgramAdapter.fromJson(reader, customScalarAdapters)
    }

    var broadcast: ShallowEntityReflectedFragment.OnBroadcast? = null
    if (possibleTypes("Broadcast").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      broadcast = ContentBroadcastAdapter.fromJson(reader, customScalarAdapters)
    }

    var series: ShallowEntityReflectedFragment.OnSeries? = null
    if (possibleTypes("Series").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      series = SeriesAdapter.fromJson(reader, customScalarAdapters)
    }

    var episode: ShallowEntityReflectedFragment.OnEpisode? = null
    if (possibleTypes("Episode").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      episode = CardButtonAdapter.fromJson(reader, customScalarAdapters)
    }

    var event: ShallowEntityReflectedFragment.OnEvent? = null
    if (possibleTypes("Event").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      event = ContentEventAdapter.fromJson(reader, customScalarAdapters)
    }

    // Variants whose type test failed stay null; a typename matching none of the six still yields
    // a value, with all six variants null.
    return ShallowEntityReflectedFragment(
      __typename = typename,
      onMovie = movie,
      onProgram = program,
      onBroadcast = broadcast,
      onSeries = series,
      onEpisode = episode,
      onEvent = event,
    )
  }

  /**
   * Writes names directly without beginObject, so it appends to an object the caller already
   * opened; variant fields follow in a fixed order, from movie through event.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowEntityReflectedFragment) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    value.onMovie?.let {
      ContentMovieAdapter.toJson(writer, customScalarAdapters, it)
    }
    value.onProgram?.let {
      ProgramAdapter.toJson(writer, customScalarAdapters, it)
    }
    value.onBroadcast?.let {
      ContentBroadcastAdapter.toJson(writer, customScalarAdapters, it)
    }
    value.onSeries?.let {
      SeriesAdapter.toJson(writer, customScalarAdapters, it)
    }
    value.onEpisode?.let {
      CardButtonAdapter.write(writer, customScalarAdapters, it)
    }
    value.onEvent?.let {
      ContentEventAdapter.toJson(writer, customScalarAdapters, it)
    }
  }

  private val FIELD_NAMES = listOf(
    "__typename"
  )
}
