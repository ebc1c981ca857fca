/*
 * Converts one PlayAndroidBroadcastEpgQuery.BroadcastNode, holding an update interval and its EPG
 * entries, between JSON and objects; the entries go through EpgEntryListAdapter as a nested
 * object.
 */
package app.epg.adapter

import app.epg.query.PlayAndroidBroadcastEpgQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object EpgBroadcastNodeAdapter : Adapter<PlayAndroidBroadcastEpgQuery.BroadcastNode> {
  private val RESPONSE_NAMES: List<String> = listOf("epgUpdateInterval", "epgEntries")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidBroadcastEpgQuery.BroadcastNode {
    var epgUpdateInterval: Int? = null
    var epgEntries: PlayAndroidBroadcastEpgQuery.EpgEntries? = null
    // Keys are matched by name, so their order in the JSON does not matter:
    // {"epgEntries":{…},"epgUpdateInterval":60} yields 1 then 0 and fills both fields.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // A missing or null epgUpdateInterval stays null rather than becoming 0.
        0 -> epgUpdateInterval = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        1 -> epgEntries = EpgEntryListAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return PlayAndroidBroadcastEpgQuery.BroadcastNode(
      epgUpdateInterval = epgUpdateInterval,
      epgEntries = epgEntries
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayAndroidBroadcastEpgQuery.BroadcastNode
  ) {
    // Both keys are always written, in RESPONSE_NAMES order, with JSON null for null values.
    writer.name("epgUpdateInterval")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.epgUpdateInterval)
    writer.name("epgEntries")
    EpgEntryListAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.epgEntries)
  }
}
