/*
 * Reads and writes the top of the broadcast EPG response: broadcasts goes to
 * EpgBroadcastListAdapter, whose nodes go to EpgBroadcastNodeAdapter, whose epgEntries go to
 * EpgEntryListAdapter and then, entry by entry, to EpgEntryNodeAdapter. Each level is a nested
 * JSON object entered through obj().
 */
package app.epg.adapter

import app.epg.query.PlayAndroidBroadcastEpgQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object BroadcastsAdapter : Adapter<PlayAndroidBroadcastEpgQuery.Data> {
  private val RESPONSE_NAMES: List<String> = listOf("broadcasts")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidBroadcastEpgQuery.Data {
    var broadcasts: PlayAndroidBroadcastEpgQuery.Broadcasts? = null
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // nullable() gives a null broadcasts for a JSON null; a missing key leaves it null too.
        0 -> broadcasts = EpgBroadcastListAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    return PlayAndroidBroadcastEpgQuery.Data(
      broadcasts = broadcasts
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayAndroidBroadcastEpgQuery.Data
  ) {
    writer.name("broadcasts")
    // broadcasts is written even when null.
    EpgBroadcastListAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.broadcasts)
  }
}
