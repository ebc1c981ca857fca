/*
 * Converts logging settings, two optional level values under "logger_level" and "monitor_level",
 * to and from JSON through one shared enum adapter. fromJson records in a bit mask which keys
 * appeared. If both appeared, it calls the constructor directly. Otherwise it calls the Kotlin
 * defaults constructor, found by reflection and cached, so that absent levels take the class
 * defaults. toJson writes both keys in order.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class Bolina_LogJsonAdapter(moshi: Moshi) : JsonAdapter<Bolina.Log>() {
  private val options: JsonReader.Options = JsonReader.Options.of("logger_level",
      "monitor_level")

  /**
   * Level strings go through Moshi's enum handling, so a string that names no Level constant fails
   * the read.
   */
  private val nullableLevelAdapter: JsonAdapter<Bolina.Log.Level?> =
      moshi.adapter(Bolina.Log.Level::class.java, emptySet(), "level")

  @Volatile
  private var constructorRef: Constructor<Bolina.Log>? = null

  override fun fromJson(reader: JsonReader): Bolina.Log {
    var level: Bolina.Log.Level? = null
    var monitorLevel: Bolina.Log.Level? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The bit is cleared even when the value is JSON null. An explicit null therefore
        // overrides the default, while an absent key keeps it.
        0 -> {
          level = nullableLevelAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          monitorLevel = nullableLevelAdapter.fromJson(reader)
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
    // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys were present. With only
    // logger_level present, the mask is 0xfffffffe and the reflective path runs.
    if (mask0 == 0xfffffffc.toInt()) {
      return Bolina.Log(
          level = level,
          monitorLevel = monitorLevel
      )
    }
    val localConstructor: Constructor<Bolina.Log> = this.constructorRef ?:
        Bolina.Log::class.java.getDeclaredConstructor(Bolina.Log.Level::class.java,
            Bolina.Log.Level::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
        level,
        monitorLevel,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Bolina.Log?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("logger_level")
    nullableLevelAdapter.toJson(writer, value_.level)
    writer.name("monitor_level")
    nullableLevelAdapter.toJson(writer, value_.monitorLevel)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Bolina.Log").append(')')
    }
}
