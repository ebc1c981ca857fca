/*
 * Converts the structures page query's Structures object, a single required "nodes" list whose
 * elements may be null. TypedFragmentAdapter handles each element, buffered through obj(true).
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayAndroidTvStructuresPageQuery
import com.apollographql.apollo3.api.json.JsonReader

internal object PlayAndroidTvStructuresPageStructuresAdapter : Adapter<PlayAndroidTvStructuresPageQuery.Structures> {
  private val RESPONSE_NAMES = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayAndroidTvStructuresPageQuery.Structures {
    var nodes: List<PlayAndroidTvStructuresPageQuery.Node?>? = null
    // selectName returns 0 only for "nodes", and any other result, including the end of the
    // object, breaks the loop. A repeated key keeps the last list read.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // nodes is required here, since this chain lacks the outer IntAdapter that sibling adapters
        // use. A missing key makes nodes!! throw NullPointerException.
        0 -> nodes =
            TypedFragmentAdapter.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayAndroidTvStructuresPageQuery.Structures(
        nodes = nodes!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvStructuresPageQuery.Structures,
  ) {
    // Writing uses the same obj(true).nullable().list() chain as reading, so both directions go
    // through the same element adapter. Change the two chains together.
    writer.name("nodes")
    TypedFragmentAdapter.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.nodes)
  }
}
