/*
 * Converts the JSON object of a related-media union into Entity2 and back. fromJson first scans
 * for __typename. Then, for each of the four candidate types whose name matches it, it rewinds the
 * reader and lets that type's fragment adapter parse the whole object, so the reader must support
 * rewinding. toJson writes __typename and then lets each non-null fragment adapter add its fields
 * to the same object, whose braces the caller writes.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvRelatedQuery.Entity2
import app.query.PlayAndroidTvRelatedQuery.OnEpisode
import app.query.PlayAndroidTvRelatedQuery.OnMovie
import app.query.PlayAndroidTvRelatedQuery.OnProgram
import app.query.PlayAndroidTvRelatedQuery.OnSeries
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object MediaUnionAdapter : Adapter<Entity2> {
  private val RESPONSE_NAMES = listOf(
    "__typename"
  )

  /**
   * Each of the four type tests names one distinct type, so for a given __typename at most one
   * fragment is filled and the others stay null; an unknown typename such as "Clip" yields an
   * Entity2 with all four fragments null.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Entity2 {
    var typename: String? = null
    // Stops at the first field that is not __typename, or at the end of the object.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    val value_ = typename
    // Throws IllegalStateException when the object has no __typename, before any fragment is read.
    check(value_ != null) {
      "__typename was not found"
    }
    var onEpisode: OnEpisode? = null
    var onSeries: OnSeries? = null
    var onMovie: OnMovie? = null
    var onProgram: OnProgram? = null
    // Each matching inline fragment is read again from the start of the object
    if(possibleTypes("Episode").evaluate(customScalarAdapters.adapterContext.variables(), value_, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onEpisode = PlayAndroidTvRelatedOnEpisodeAdapter.fromJson(reader, customScalarAdapters)
    }
    if(possibleTypes("Series").evaluate(customScalarAdapters.adapterContext.variables(), value_, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onSeries = RelatedEntitiesAdapter.fromJson(reader, customScalarAdapters)
    }
    if(possibleTypes("Movie").evaluate(customScalarAdapters.adapterContext.variables(), value_, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onMovie = RelatedEntitiesWrapperAdapter.fromJson(reader, customScalarAdapters)
    }
    if(possibleTypes("Program").evaluate(customScalarAdapters.adapterContext.variables(), value_, customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      onProgram = RelatedEntitiesHolderAdapter.fromJson(reader, customScalarAdapters)
    }
    return Entity2(value_, onEpisode, onSeries, onMovie, onProgram)
  }

  /**
   * Writes no braces itself; the fragments are written in the same order that fromJson tests them.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: Entity2) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    if (value.onEpisode != null) {
      PlayAndroidTvRelatedOnEpisodeAdapter.toJson(writer, customScalarAdapters, value.onEpisode)
    }
    if (value.onSeries != null) {
      RelatedEntitiesAdapter.toJson(writer, customScalarAdapters, value.onSeries)
    }
    if (value.onMovie != null) {
      RelatedEntitiesWrapperAdapter.toJson(writer, customScalarAdapters, value.onMovie)
    }
    if (value.onProgram != null) {
      RelatedEntitiesHolderAdapter.toJson(writer, customScalarAdapters, value.onProgram)
    }
  }
}
