/*
 * Converts NativeConfig to and from a JSON object and hands each of its four values to a nested
 * Moshi adapter created once per instance. Reading records the keys it saw in a bit mask, then
 * picks either the plain constructor or a reflectively found default-argument constructor. Writing
 * emits all four keys in a fixed order.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class NativeConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NativeConfig>() {

  /**
   * selectName returns a key's position in this list, so the when branches 0 to 3 must keep this
   * order; the booster key fills the bolina property.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("feature_flags", "endpoints", "booster", "debug")

  private val nullableFeatureFlagsAdapter: JsonAdapter<FeatureFlags?>
      = moshi.adapter(FeatureFlags::class.java, emptySet(), "featureFlags")

  private val nullableEndpointsAdapter: JsonAdapter<Endpoints?>
      = moshi.adapter(Endpoints::class.java, emptySet(), "endpoints")

  private val nullableBolinaAdapter: JsonAdapter<Bolina?>
      = moshi.adapter(Bolina::class.java, emptySet(), "bolina")

  private val nullableDebugAdapter: JsonAdapter<Debug?>
      = moshi.adapter(Debug::class.java, emptySet(), "debug")

  /**
   * Caches the reflective constructor lookup; volatile makes the stored reference visible to other
   * threads, and a race at worst repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<NativeConfig>? = null

  /**
   * 34 is the exact length of GeneratedJsonAdapter(NativeConfig).
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("NativeConfig").append(')')
      }

      override fun fromJson(reader: JsonReader): NativeConfig {
      var featureFlags: FeatureFlags? = null
      var endpoints: Endpoints? = null
      var bolina: Bolina? = null
      var debug: Debug? = null
      // All bits start set and a key found in the input clears its bit (1 feature_flags, 2
      // endpoints, 8 debug); a set bit tells the synthetic constructor to use that parameter's
      // default.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                  // Unknown keys are dropped along with their values, so the keys after them still
                  // parse.
                  reader.skipName()
                  reader.skipValue()
              }

              0 -> {
                  featureFlags =
                      nullableFeatureFlagsAdapter.fromJson(reader)
                  mask0 = mask0 and 1.inv()
              }

              1 -> {
                  endpoints = nullableEndpointsAdapter.fromJson(reader)
                  mask0 = mask0 and 2.inv()
              }

              2 -> {
                  bolina = nullableBolinaAdapter.fromJson(reader)
              }

              3 -> {
                  debug = nullableDebugAdapter.fromJson(reader)
                  mask0 = mask0 and 8.inv()
              }
          }
      }
      reader.endObject()
      // -1 with bits 1, 2 and 8 cleared is -12, so this branch runs only when feature_flags,
      // endpoints and debug were all present.
      return if (mask0 == -12) {
          NativeConfig(
              featureFlags = featureFlags,
              endpoints = endpoints,
              bolina = bolina,
              debug = debug
          )
      } else {
          val localConstructor: Constructor<NativeConfig> = this.constructorRef ?:
              NativeConfig::class.java.getDeclaredConstructor(FeatureFlags::class.java,
              Endpoints::class.java, Bolina::class.java, Debug::class.java, Int::class.javaPrimitiveType,
              DefaultConstructorMarker::class.java).also { this.constructorRef = it }
          // The trailing null fills the DefaultConstructorMarker slot.
          localConstructor.newInstance(
              featureFlags,
              endpoints,
              bolina,
              debug,
              mask0,
              null
          )
      }
  }

  override fun toJson(writer: JsonWriter, value_: NativeConfig?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("feature_flags")
      nullableFeatureFlagsAdapter.toJson(writer, value_.featureFlags)
      writer.name("endpoints")
      nullableEndpointsAdapter.toJson(writer, value_.endpoints)
      writer.name("booster")
      nullableBolinaAdapter.toJson(writer, value_.bolina)
      writer.name("debug")
      nullableDebugAdapter.toJson(writer, value_.debug)
      writer.endObject()
  }
}
