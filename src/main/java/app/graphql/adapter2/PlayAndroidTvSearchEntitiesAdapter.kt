/*
 * Converts PlayAndroidTvSearchQuery.Entities, whose only field is a nullable list of nullable
 * Node, to and from JSON. It delegates every element to TypenameWrapperAdapter in both directions.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayAndroidTvSearchQuery
import com.apollographql.apollo3.api.json.JsonReader

internal object PlayAndroidTvSearchEntitiesAdapter : Adapter<PlayAndroidTvSearchQuery.Entities> {
  private val RESPONSE_NAMES = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSearchQuery.Entities {
    var nodes: List<PlayAndroidTvSearchQuery.Node?>? = null
    // The loop exits on the first selectName result other than 0, so a response without 'nodes'
    // gives Entities(nodes = null).
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers each element. Because nullable() sits inside list(), null entries are
        // allowed: for example, [ {…}, null ] yields a two-element list whose second item is null.
        0 -> nodes =
            TypenameWrapperAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayAndroidTvSearchQuery.Entities(
        nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvSearchQuery.Entities,
  ) {
    // No braces are written here, so the caller must have opened the object.
    writer.name("nodes")
    TypenameWrapperAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
