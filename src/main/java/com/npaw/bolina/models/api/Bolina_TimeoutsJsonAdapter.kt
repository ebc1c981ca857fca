/*
 * Converts timeout settings, one Int and two Long values, to and from JSON under "read_timeout",
 * "udp_timeout" and "sdk_read_timeout". fromJson reads each key through a nullable Int or Long
 * adapter and clears one mask bit for each key it sees. If all three keys appeared, it calls the
 * constructor directly. Otherwise it passes the mask to the Kotlin defaults constructor, looked up
 * once by reflection and cached, so each missing key takes its declared default. toJson writes the
 * three keys in a fixed order.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class Bolina_TimeoutsJsonAdapter(moshi: Moshi) : JsonAdapter<Bolina.Timeouts>() {
  private val options: JsonReader.Options = JsonReader.Options.of("read_timeout",
      "udp_timeout", "sdk_read_timeout")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "readTimeoutSeconds")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "udpTimeoutMilliseconds")

  @Volatile
  private var constructorRef: Constructor<Bolina.Timeouts>? = null

  override fun fromJson(reader: JsonReader): Bolina.Timeouts {
    var readTimeoutSeconds: Int? = null
    var udpTimeoutMilliseconds: Long? = null
    var sdkReadTimeoutMilliseconds: Long? = null
    // Bits 0, 1 and 2 stand for read_timeout, udp_timeout and sdk_read_timeout. A bit left set
    // tells the defaults constructor to use that argument's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          readTimeoutSeconds = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          udpTimeoutMilliseconds = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          sdkReadTimeoutMilliseconds = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the low three bits cleared. If only udp_timeout is read, the mask is
    // -1 with bit 1 cleared, 0xfffffffd. That takes this reflective path, and readTimeoutSeconds
    // and sdkReadTimeoutMilliseconds get their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      return Bolina.Timeouts(
          readTimeoutSeconds = readTimeoutSeconds,
          udpTimeoutMilliseconds = udpTimeoutMilliseconds,
          sdkReadTimeoutMilliseconds = sdkReadTimeoutMilliseconds
      )
    }
    // The parameter types must match the defaults constructor exactly: boxed Int and Long for the
    // nullable properties, then the primitive int mask and the marker, which is passed as null.
    // Otherwise getDeclaredConstructor throws.
    val localConstructor: Constructor<Bolina.Timeouts> = this.constructorRef ?:
        Bolina.Timeouts::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            Long::class.javaObjectType, Long::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
        readTimeoutSeconds,
        udpTimeoutMilliseconds,
        sdkReadTimeoutMilliseconds,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Bolina.Timeouts?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("read_timeout")
    nullableIntAdapter.toJson(writer, value_.readTimeoutSeconds)
    writer.name("udp_timeout")
    nullableLongAdapter.toJson(writer, value_.udpTimeoutMilliseconds)
    writer.name("sdk_read_timeout")
    nullableLongAdapter.toJson(writer, value_.sdkReadTimeoutMilliseconds)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("Bolina.Timeouts").append(')')
    }
}
