/*
 * Writes the guids variable of PlayAndroidBroadcastEpgQuery as JSON for a request; the type only
 * travels as input, so reading it back always fails.
 */
package app.epg.adapter

import app.epg.query.PlayAndroidBroadcastEpgQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName")
object GuidsAdapter : Adapter<PlayAndroidBroadcastEpgQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidBroadcastEpgQuery {
    // Reading always throws: this type is only ever sent, never parsed from a response.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayAndroidBroadcastEpgQuery
  ) {
    // An absent Optional leaves the key out entirely, while a present null still writes guids as
    // JSON null through nullable().
    if (value.guids is Optional.Present) {
      writer.name("guids")
      StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.guids)
    }
  }
}
