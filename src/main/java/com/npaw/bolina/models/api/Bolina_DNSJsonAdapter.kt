/*
 * Maps a DNS settings object to and from a JSON object that holds one optional string under
 * "external_dns". Reading ignores every other key, and writing always emits that single key.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Bolina_DNSJsonAdapter(moshi: Moshi) : JsonAdapter<Bolina.DNS>() {
  private val options: JsonReader.Options = JsonReader.Options.of("external_dns")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "externalDNS")

  override fun fromJson(reader: JsonReader): Bolina.DNS {
    var externalDNS: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Any other key gets -1. Both its name and its value are consumed so that the next hasNext
      // call starts at the following key.
      when (reader.selectName(options)) {
        0 -> externalDNS = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Bolina.DNS(
        externalDNS = externalDNS
    )
  }

  override fun toJson(writer: JsonWriter, value_: Bolina.DNS?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("external_dns")
    nullableStringAdapter.toJson(writer, value_.externalDNS)
    writer.endObject()
  }

  /**
   * Capacity 32 is 21 prefix characters, plus 10 for the type name, plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Bolina.DNS").append(')')
    }
}
