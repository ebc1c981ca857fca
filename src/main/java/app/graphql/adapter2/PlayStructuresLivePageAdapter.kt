/*
 * Maps a live page object to Page2 by reading its one structures key through NodeListAdapter, and
 * writes it back the same way.
 */
package app.graphql.adapter2

import app.query.PlayStructuresLiveQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PlayStructuresLivePageAdapter : Adapter<PlayStructuresLiveQuery.Page2> {
  private val RESPONSE_NAMES = listOf<String>(
    "structures"
  );

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayStructuresLiveQuery.Page2 {
    var structures: PlayStructuresLiveQuery.Structures? = null;
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() without buffering streams the nested object straight into NodeListAdapter.
        // nullable() turns a JSON null into null, and with no structures key at all the value also
        // stays null.
        0 -> structures = NodeListAdapter.obj().nullable().fromJson(reader, customScalarAdapters);
        else -> break;
      }
    }
    return PlayStructuresLiveQuery.Page2(structures);
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayStructuresLiveQuery.Page2,
  ) {
    writer.name("structures");
    NodeListAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.structures);
  }
}
