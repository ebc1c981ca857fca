/*
 * Reads and writes a PlayStructuresLiveQuery.Node, which combines a "__typename" string with the
 * fields of a fragment handled by StructureExtendedAdapter, both from one JSON object. Reading
 * needs a reader that can be rewound, because this adapter and StructureExtendedAdapter each
 * consume that object in turn.
 */
package app.graphql.adapter2

import app.fragments.StructureExtendedAdapter
import app.query.PlayStructuresLiveQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameAndFragmentAdapter : Adapter<PlayStructuresLiveQuery.Node> {
  private val RESPONSE_NAMES = listOf<String>(
    "__typename"
  );

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayStructuresLiveQuery.Node {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters);
        else -> break;
      }
    };
    // The fragment adapter reads the same object again from its start
    reader.rewind();
    val fragments = StructureExtendedAdapter.fromJson(reader, customScalarAdapters);
    // A missing "__typename" makes the !! throw a NullPointerException, after the fragment has
    // already been read.
    return PlayStructuresLiveQuery.Node(
      __typename = __typename!!,

      fragments);
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayStructuresLiveQuery.Node,
  ) {
    writer.name("__typename");
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename);
    // The fragment's fields go into the same object right after __typename, not under a key of
    // their own.
    StructureExtendedAdapter.toJson(writer, customScalarAdapters, value.structureExtendedFragment);
  };

}
