/*
 * Converts PlayAndroidTvRelatedQuery.OnProgram to and from JSON. Its one field, "relatedEntities",
 * is a nullable RelatedEntities3 object. SearchNodesAdapter handles its contents, while obj()
 * wraps them in an object and nullable() handles JSON null.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvRelatedQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object RelatedEntitiesHolderAdapter : Adapter<PlayAndroidTvRelatedQuery.OnProgram> {
  private val RESPONSE_NAMES = listOf<String>(
    "relatedEntities"
  );

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvRelatedQuery.OnProgram {
    var relatedEntities: PlayAndroidTvRelatedQuery.RelatedEntities3? = null;
    while (true) {
      // The loop stops at the first result other than 0. A response without "relatedEntities"
      // yields an OnProgram whose field is null, not an error.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> relatedEntities = SearchNodesAdapter.obj().nullable().fromJson(reader, customScalarAdapters);
        else -> break;
      }
    }
    return PlayAndroidTvRelatedQuery.OnProgram(relatedEntities);
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvRelatedQuery.OnProgram,
  ) {
    // Nothing here calls beginObject, so this adapter only writes a field into an object the
    // caller has opened.
    writer.name("relatedEntities");
    SearchNodesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.relatedEntities);
  }
}
