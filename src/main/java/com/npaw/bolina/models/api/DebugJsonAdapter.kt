/*
 * Reads and writes Debug as a JSON object of two nullable booleans, sharing one boolean adapter
 * for both keys. fromJson tracks which keys appeared in a bit mask and uses that mask to pick
 * between the primary constructor and Kotlin's synthetic defaults constructor. The synthetic
 * constructor is found by reflection on first need and cached for later calls.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * JsonAdapter for [Debug]:
 *   - known JSON names map to the @Json(name = ...) on the constructor props
 *   - unknown names are skipped
 *   - missing values keep constructor defaults via the synthetic defaults constructor
 */
class DebugJsonAdapter(moshi: Moshi) : JsonAdapter<Debug>() {

    /**
     * Stays null until fromJson first sees an object missing a key; concurrent first calls may
     * each look it up, and each stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Debug>? = null

    private val options = JsonReader.Options.of(
        "certs",
        "allow_self_signed"
    )

    /**
     * The "certificatesEnabled" string only names the property in Moshi's messages; the same
     * adapter also serves "allow_self_signed".
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "certificatesEnabled"
    )

    /**
     * A key repeated in the input overwrites the earlier value, and an explicit JSON null still
     * counts as present and clears its bit.
     */
    override fun fromJson(reader: JsonReader): Debug {
        reader.beginObject()

        var certificatesEnabled: Boolean? = null
        var selfSignedCertificatesAllowed: Boolean? = null

        // Each cleared bit marks a parameter that was read from JSON.
        var mask0 = -1

        // selectName returns the position of the key in options, so 0 and 1 must stay in the same
        // order as the names listed there.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    certificatesEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    selfSignedCertificatesAllowed = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Fast-path: all params present → call the primary constructor directly.
        if (mask0 == -4) {
            return Debug(
                certificatesEnabled = certificatesEnabled,
                selfSignedCertificatesAllowed = selfSignedCertificatesAllowed
            )
        }

        // Slow-path: some params missing → route through the synthetic constructor's defaults mask.
        val localConstructor: Constructor<Debug> = this.constructorRef
            ?: Debug::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            ).also { this.constructorRef = it }
        // The mask's set bits tell the synthetic constructor which arguments to replace with
        // defaults; for example, with only "certs" present the mask is -2, so bit 1 makes
        // selfSignedCertificatesAllowed fall back to its default.
        return localConstructor.newInstance(
            certificatesEnabled,
            selfSignedCertificatesAllowed,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Debug?) {
        // Throws instead of writing anything, so callers needing null output must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("certs")
        nullableBooleanAdapter.toJson(writer, value.certificatesEnabled)
        writer.name("allow_self_signed")
        nullableBooleanAdapter.toJson(writer, value.selfSignedCertificatesAllowed)
        writer.endObject()
    }

    /**
     * The capacity of 27 is the exact length of "GeneratedJsonAdapter(Debug)", which is 21 + 5 + 1
     * characters.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Debug").append(')')
    }
}
