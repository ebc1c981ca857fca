/*
 * Converts FeatureFlags to and from JSON while keeping the data class defaults for keys missing
 * from the input. fromJson reads each known key through one Boolean adapter and rejects an
 * explicit null. It clears one bit of a mask for each key it sees. When all four bits are cleared,
 * it calls the primary constructor directly. Otherwise it uses Kotlin's default-arguments
 * constructor, which takes the mask and fills in defaults for the bits still set; that constructor
 * is looked up by reflection once and cached in constructorRef. toJson always writes all four
 * keys.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class FeatureFlagsJsonAdapter(moshi: Moshi) : JsonAdapter<FeatureFlags>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "probing",
        "zero_rtt",
        "cache",
        "remote_configuration"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "probing")

    /**
     * Volatile so a constructor found by one thread is seen by the others; if two threads race,
     * both may do the same lookup, and either result is usable.
     */
    @Volatile
    private var constructorRef: Constructor<FeatureFlags>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FeatureFlags)"

    override fun fromJson(reader: JsonReader): FeatureFlags {
        // These values are placeholders: for any key left unread, its bit stays set and the
        // constructor replaces the value with the declared default.
        var probing: Boolean? = false
        var zeroRTT: Boolean? = false
        var cache: Boolean? = false
        var remoteConfiguration: Boolean? = false
        // -1 has every bit set. Bits 0 to 3 stand for probing, zeroRTT, cache and
        // remoteConfiguration, in that order, matching the constructor's parameter order.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    probing = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("probing", "probing", reader)

                    // Clearing bit 0 tells the default-arguments constructor to keep the value
                    // read here instead of the default.
                    mask = mask and 0x0000001.inv()
                }

                1 -> {
                    zeroRTT = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("zeroRTT", "zero_rtt", reader)

                    mask = mask and 0x0000002.inv()
                }

                2 -> {
                    cache = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cache", "cache", reader)

                    mask = mask and 0x0000004.inv()
                }

                3 -> {
                    remoteConfiguration = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "remoteConfiguration",
                            "remote_configuration",
                            reader
                        )

                    mask = mask and 0x0000008.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four properties present: call the primary constructor directly.
        return if (mask == 0xfffffff0.toInt()) {
            FeatureFlags(
                probing = probing!!,
                zeroRTT = zeroRTT!!,
                cache = cache!!,
                remoteConfiguration = remoteConfiguration!!,
            )
        } else {
            // Example: input {"probing":true} clears only bit 0, so mask is 0xfffffffe (-2); the
            // constructor keeps probing=true and applies the defaults true, true and false to the
            // other three.
            val constructorRef = this.constructorRef ?: FeatureFlags::class.java.getDeclaredConstructor(
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The mask goes in the Int slot, and the trailing null fills the
            // DefaultConstructorMarker parameter.
            constructorRef.newInstance(
                probing,
                zeroRTT,
                cache,
                remoteConfiguration,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FeatureFlags?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key names here must match the options list so that output can be read back by fromJson.
        writer.beginObject()
        writer.name("probing")
        booleanAdapter.toJson(writer, value_.probing)
        writer.name("zero_rtt")
        booleanAdapter.toJson(writer, value_.zeroRTT)
        writer.name("cache")
        booleanAdapter.toJson(writer, value_.cache)
        writer.name("remote_configuration")
        booleanAdapter.toJson(writer, value_.remoteConfiguration)
        writer.endObject()
    }
}
