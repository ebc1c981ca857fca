/*
 * fromJson stores relatedEntities when selectName returns 0 and leaves the loop on any other
 * index. The nullable wrapper means the field may come back as null. toJson forwards to
 * writeRelatedEntities, which writes the key followed by either the nested object or JSON null.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayAndroidTvRelatedQuery.OnEpisode
import app.query.PlayAndroidTvRelatedQuery.RelatedEntities
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Maps the OnEpisode branch of the related query. Its one field, relatedEntities, is read through
 * PlayAndroidTvRelatedOnEpisodeRelatedEntitiesAdapter.
 */
object PlayAndroidTvRelatedOnEpisodeAdapter : Adapter<OnEpisode> {
  private val RESPONSE_NAMES: List<String> = listOf("relatedEntities")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnEpisode {
    // Stays null when the key is missing or its value is JSON null, and OnEpisode accepts both.
    var _relatedEntities: RelatedEntities? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj reads the nested object through the related-entities adapter, and nullable turns a
        // JSON null into null rather than parsing it as an object.
        0 -> _relatedEntities =
            PlayAndroidTvRelatedOnEpisodeRelatedEntitiesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return OnEpisode(
      relatedEntities = _relatedEntities
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: OnEpisode,
  ) {
    writeRelatedEntities(writer, customScalarAdapters, value)
  }

  /**
   * Writes only this one field into an object that is already open on the writer.
   */
  fun writeRelatedEntities(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: OnEpisode,
  ) {
    writer.name("relatedEntities")
    // Uses the same obj().nullable() chain as fromJson, so whatever is written here can be read
    // back by this adapter.
    PlayAndroidTvRelatedOnEpisodeRelatedEntitiesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.relatedEntities)
  }
}
