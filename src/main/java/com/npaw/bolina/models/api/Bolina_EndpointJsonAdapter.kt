/*
 * Converts an endpoint entry, made of an optional domain string and a required list of strings, to
 * and from JSON. fromJson notes in a bit mask whether "endpoints" was read. If it was, fromJson
 * calls the normal constructor. If not, it finds the Kotlin defaults constructor by reflection,
 * caches it, and passes the mask so that the class default fills in the list. toJson writes both
 * keys.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class Bolina_EndpointJsonAdapter(moshi: Moshi) : JsonAdapter<Bolina.Endpoint>() {
  private val options: JsonReader.Options = JsonReader.Options.of("domain",
      "endpoints")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "domain")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "endpoints")

  @Volatile
  private var constructorRef: Constructor<Bolina.Endpoint>? = null

  override fun fromJson(reader: JsonReader): Bolina.Endpoint {
    var domain: String? = null
    var endpoints: List<String>? = null
    // A set bit means "use the default" for that argument; bit 1 (value 2) stands for endpoints.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> domain = nullableStringAdapter.fromJson(reader)
        1 -> {
          endpoints = listOfStringAdapter.fromJson(reader)
          // A JSON null for endpoints is rejected with the key name and reader path. A missing key
          // is not rejected and falls back to the default.
          if (endpoints == null) {
            throw Util.unexpectedNull("endpoints", "endpoints", reader)
          }
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd is -1 with bit 1 cleared, which means endpoints was read. domain clears no bit,
    // so it never decides which branch runs.
    if (mask0 == 0xfffffffd.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return Bolina.Endpoint(
          domain = domain,
          endpoints = endpoints as List<String>
      )
    }
    val localConstructor: Constructor<Bolina.Endpoint> = this.constructorRef ?:
        Bolina.Endpoint::class.java.getDeclaredConstructor(String::class.java, List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
        domain,
        endpoints,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Bolina.Endpoint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("domain")
    nullableStringAdapter.toJson(writer, value_.domain)
    writer.name("endpoints")
    listOfStringAdapter.toJson(writer, value_.endpoints)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("Bolina.Endpoint").append(')')
    }
}
