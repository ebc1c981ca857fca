/*
 * Converts PlayAndroidTvRelatedQuery.OnMovie to and from JSON in the same shape as
 * RelatedEntitiesHolderAdapter. The single nullable "relatedEntities" field is a RelatedEntities2
 * object whose contents NodesListAdapter reads and writes.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvRelatedQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object RelatedEntitiesWrapperAdapter : Adapter<PlayAndroidTvRelatedQuery.OnMovie> {
  private val RESPONSE_NAMES = listOf<String>(
    "relatedEntities"
  );

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvRelatedQuery.OnMovie {
    // This starts as null, so an OnMovie is still built when the field is absent.
    var relatedEntities: PlayAndroidTvRelatedQuery.RelatedEntities2? = null;
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> relatedEntities = NodesListAdapter.obj().nullable().fromJson(reader, customScalarAdapters);
        else -> break;
      }
    }
    return PlayAndroidTvRelatedQuery.OnMovie(relatedEntities);
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvRelatedQuery.OnMovie,
  ) {
    // The key is written even when value.relatedEntities is null. nullable() then emits a JSON
    // null after it instead of leaving the field out.
    writer.name("relatedEntities");
    NodesListAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.relatedEntities);
  }
}
