/*
 * Converts a pacing settings object to and from a flat JSON object with four optional integer
 * keys. fromJson reads the keys in any order through one shared nullable Int adapter, skips
 * unknown keys, and passes all four values straight to the constructor, with null for any key that
 * was absent. toJson writes all four keys in a fixed order, null or not.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Bolina_Core_Protocol_PacingJsonAdapter(moshi: Moshi) : JsonAdapter<Bolina.Core.Protocol.Pacing>() {
  private val options: JsonReader.Options = JsonReader.Options.of("time", "max_packets",
      "app_limit_max_packets", "coded_max_packets")

  /**
   * This one adapter serves all four keys; the "time" argument only labels the lookup.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "time")

  override fun fromJson(reader: JsonReader): Bolina.Core.Protocol.Pacing {
    var time: Int? = null
    var maxPackets: Int? = null
    var maxPacketsDuringAppLimit: Int? = null
    var maxCodedPackets: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, so the branch numbers must follow that
      // order. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> time = nullableIntAdapter.fromJson(reader)
        1 -> maxPackets = nullableIntAdapter.fromJson(reader)
        2 -> maxPacketsDuringAppLimit = nullableIntAdapter.fromJson(reader)
        3 -> maxCodedPackets = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Bolina.Core.Protocol.Pacing(
        time = time,
        maxPackets = maxPackets,
        maxPacketsDuringAppLimit = maxPacketsDuringAppLimit,
        maxCodedPackets = maxCodedPackets
    )
  }

  override fun toJson(writer: JsonWriter, value_: Bolina.Core.Protocol.Pacing?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    nullableIntAdapter.toJson(writer, value_.time)
    writer.name("max_packets")
    nullableIntAdapter.toJson(writer, value_.maxPackets)
    writer.name("app_limit_max_packets")
    nullableIntAdapter.toJson(writer, value_.maxPacketsDuringAppLimit)
    writer.name("coded_max_packets")
    nullableIntAdapter.toJson(writer, value_.maxCodedPackets)
    writer.endObject()
  }

  /**
   * Capacity 49 is exact: 21 characters for the prefix, 27 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("Bolina.Core.Protocol.Pacing").append(')')
    }
}
