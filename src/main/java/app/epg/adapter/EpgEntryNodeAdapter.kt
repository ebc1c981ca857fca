/*
 * Reads one EPG entry in two passes over the same object: first only __typename, then, after
 * reader.rewind(), all of it through EpgFragmentAdapter. This relies on EpgEntryListAdapter
 * wrapping it with obj(true), which buffers the entry so it can be rewound.
 */
package app.epg.adapter

import app.data.adapter.EpgFragmentAdapter
import app.epg.query.PlayAndroidBroadcastEpgQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object EpgEntryNodeAdapter : Adapter<PlayAndroidBroadcastEpgQuery.EpgEntryNode> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidBroadcastEpgQuery.EpgEntryNode {
    var __typename: String? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // Rewinding returns to the start of the entry so EpgFragmentAdapter sees every field,
    // including those passed while looking for __typename.
    reader.rewind()
    val epgFragment = EpgFragmentAdapter.fromJson(reader, customScalarAdapters)

    // __typename is required: if the entry had none, `!!` throws NullPointerException.
    return PlayAndroidBroadcastEpgQuery.EpgEntryNode(
      __typename = __typename!!,
      epgFragment = epgFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayAndroidBroadcastEpgQuery.EpgEntryNode
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment's fields follow __typename inside the same object, which the caller opens and
    // closes.
    EpgFragmentAdapter.toJson(writer, customScalarAdapters, value.epgFragment)
  }
}
