/*
 * Converts PlaySeasonEpisodesQuery.Data, which holds one optional entity, to and from JSON. In
 * both directions the entity object is passed to TypenameConditionalAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlaySeasonEpisodesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ListEntityAdapter : Adapter<PlaySeasonEpisodesQuery.Data> {
  private val RESPONSE_KEYS: List<String> = listOf("entity")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlaySeasonEpisodesQuery.Data {
    var entity: PlaySeasonEpisodesQuery.Entity2? = null

    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        // obj(true) buffers the entity object. TypenameConditionalAdapter needs this because it
        // reads __typename first and then calls reader.rewind() to read the Series fields from the
        // start.
        0 -> entity = TypenameConditionalAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)

        else -> break
      }
    }

    return PlaySeasonEpisodesQuery.Data(
      entity = entity
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlaySeasonEpisodesQuery.Data
  ) {
    // The key is written even when entity is null.
    writer.name("entity")
    TypenameConditionalAdapter.obj(true).nullable().toJson(writer,
        customScalarAdapters, value.entity)
  }
}
