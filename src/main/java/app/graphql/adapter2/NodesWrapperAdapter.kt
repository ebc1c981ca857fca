/*
 * Converts FocusPageQuery.Structures to and from JSON. Its one "nodes" field is a list whose
 * elements may be null, and AlleRexTypeAdapter reads and writes each element object, with true
 * passed to obj().
 */
package app.graphql.adapter2

import app.query.FocusPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object NodesWrapperAdapter : Adapter<FocusPageQuery.Structures> {
  private val RESPONSE_NAMES = listOf<String>(
    "nodes"
  );

  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters,
  ): FocusPageQuery.Structures {
    var nodes: List<FocusPageQuery.Node?>? = null;
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> nodes =
            AlleRexTypeAdapter.obj(true).nullable().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The list itself is required. If "nodes" never appeared, the !! throws a
    // NullPointerException, while null entries inside the list are kept as they are.
    return FocusPageQuery.Structures(nodes!!);
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: FocusPageQuery.Structures,
  ) {
    // Only the key and value are written here, so the caller must already have opened the
    // enclosing object.
    writer.name("nodes");
    AlleRexTypeAdapter.obj(true).nullable().list().toJson(writer, customScalarAdapters, value.nodes);
  }
}
