/*
 * Converts a Bolina.Core.Protocol value to and from a flat JSON object whose snake_case keys hold
 * token counts, increments and thresholds, plus four nested sub-objects. Reading makes one pass
 * over the object. Each key is matched by its position in a fixed option table, and its value goes
 * to a delegate adapter taken from the Moshi instance. The result is stored in a local that starts
 * as null. Writing goes through the same fifteen keys, in table order, using the same delegates,
 * which are looked up once at construction.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Bolina_Core_ProtocolJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Bolina.Core.Protocol>() {
    /**
     * The position of each name is the index that selectName returns, and the when branches in
     * fromJson depend on that exact numbering. Inserting or reordering a name here without
     * renumbering those branches would send values into the wrong fields. Each key's text must
     * also match the name that toJson writes, or a written object would not read back.
     */
    private val options =
        JsonReader.Options.of(
            "default_rto", // 0.
            "initial_tokens", // 1.
            "min_tokens", // 2.
            "max_tokens", // 3.
            "slow_start_inc", // 4.
            "new_slow_start_inc", // 5.
            "congestion_avoidance_inc", // 6.
            "stage_decision_latency", // 7.
            "stage_decision_plr", // 8.
            "plr_blocks", // 9.
            "arq", // 10.
            "fec", // 11.
            "pacing", // 12.
            "decrease", // 13.
            "app_limit", // 14.
        )

    /**
     * This one boxed Int adapter serves all nine integer keys, not only default_rto; the label is
     * just the first property that uses it. Because the type is boxed, a JSON null can become a
     * Kotlin null. A non-integral number such as 2.5 makes Moshi's int read fail rather than
     * round.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "defaultRTOMilliseconds")

    private val nullableStageDecisionLatencyThresholdsAdapter: JsonAdapter<Bolina.Core.Protocol.StageDecisionLatencyThresholds?> =
        moshi.adapter(
            Bolina.Core.Protocol.StageDecisionLatencyThresholds::class.java,
            emptySet(),
            "stageDecisionLatencyThresholds",
        )

    /**
     * Reads stage_decision_plr as an array of boxed doubles, so an integer entry such as 1 arrives
     * as 1.0.
     */
    private val nullableListOfDoubleAdapter =
        moshi.adapter<List<Double>>(
            Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
            emptySet(),
            "stageDecisionPLRThresholds",
        )

    private val nullableARQAdapter: JsonAdapter<Bolina.Core.Protocol.ARQ?> =
        moshi.adapter(Bolina.Core.Protocol.ARQ::class.java, emptySet(), "arq")

    private val nullablePacingAdapter: JsonAdapter<Bolina.Core.Protocol.Pacing?> =
        moshi.adapter(Bolina.Core.Protocol.Pacing::class.java, emptySet(), "pacing")

    private val nullableDecreaseAdapter: JsonAdapter<Bolina.Core.Protocol.Decrease?> =
        moshi.adapter(Bolina.Core.Protocol.Decrease::class.java, emptySet(), "decrease")

    private val nullableAppLimitAdapter: JsonAdapter<Bolina.Core.Protocol.AppLimit?> =
        moshi.adapter(Bolina.Core.Protocol.AppLimit::class.java, emptySet(), "appLimit")

    override fun toString(): String = "GeneratedJsonAdapter(Bolina.Core.Protocol)"

    /**
     * Keys may appear in any order, be missing or repeat. A missing key leaves its local null, and
     * a repeated key keeps its last value. For example, {"default_rto": 200, "foo": [1, 2], "fec":
     * null} gives defaultRTOMilliseconds = 200 and fecPercentage = null, leaves every other field
     * null, and skips "foo".
     */
    override fun fromJson(reader: JsonReader): Bolina.Core.Protocol {
        reader.beginObject()
        var defaultRTOMilliseconds: Int? = null
        var initialTokens: Int? = null
        var minimumTokens: Int? = null
        var maximumTokens: Int? = null
        var slowStartTokenIncrement: Int? = null
        var newSlowStartTokenIncrement: Int? = null
        var congestionAvoidanceTokenIncrement: Int? = null
        var stageDecisionLatencyThresholds: Bolina.Core.Protocol.StageDecisionLatencyThresholds? = null
        var stageDecisionPLRThresholds: List<Double>? = null
        var plrBlocks: Int? = null
        var arq: Bolina.Core.Protocol.ARQ? = null
        var fecPercentage: Int? = null
        var pacing: Bolina.Core.Protocol.Pacing? = null
        var decrease: Bolina.Core.Protocol.Decrease? = null
        var appLimit: Bolina.Core.Protocol.AppLimit? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key needs both its name and its whole value consumed,
                    // including any nested object or array, so the reader stays at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> defaultRTOMilliseconds = nullableIntAdapter.fromJson(reader)
                1 -> initialTokens = nullableIntAdapter.fromJson(reader)
                2 -> minimumTokens = nullableIntAdapter.fromJson(reader)
                3 -> maximumTokens = nullableIntAdapter.fromJson(reader)
                4 -> slowStartTokenIncrement = nullableIntAdapter.fromJson(reader)
                5 -> newSlowStartTokenIncrement = nullableIntAdapter.fromJson(reader)
                6 -> congestionAvoidanceTokenIncrement = nullableIntAdapter.fromJson(reader)
                7 -> stageDecisionLatencyThresholds = nullableStageDecisionLatencyThresholdsAdapter.fromJson(reader)
                8 -> stageDecisionPLRThresholds = nullableListOfDoubleAdapter.fromJson(reader)
                9 -> plrBlocks = nullableIntAdapter.fromJson(reader)
                10 -> arq = nullableARQAdapter.fromJson(reader)
                11 -> fecPercentage = nullableIntAdapter.fromJson(reader)
                12 -> pacing = nullablePacingAdapter.fromJson(reader)
                13 -> decrease = nullableDecreaseAdapter.fromJson(reader)
                14 -> appLimit = nullableAppLimitAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Every constructor argument is nullable and nothing is checked for presence, so an empty
        // object {} still produces a Protocol with all fields null.
        return Bolina.Core.Protocol(
            defaultRTOMilliseconds = defaultRTOMilliseconds,
            initialTokens = initialTokens,
            minimumTokens = minimumTokens,
            maximumTokens = maximumTokens,
            slowStartTokenIncrement = slowStartTokenIncrement,
            newSlowStartTokenIncrement = newSlowStartTokenIncrement,
            congestionAvoidanceTokenIncrement = congestionAvoidanceTokenIncrement,
            stageDecisionLatencyThresholds = stageDecisionLatencyThresholds,
            stageDecisionPLRThresholds = stageDecisionPLRThresholds,
            plrBlocks = plrBlocks,
            arq = arq,
            fecPercentage = fecPercentage,
            pacing = pacing,
            decrease = decrease,
            appLimit = appLimit,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Bolina.Core.Protocol?,
    ) {
        // A null top-level value is rejected instead of written as JSON null, so a possibly null
        // Protocol needs this adapter wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All fifteen keys are written, in option-table order. Whether a key with a null value
        // appears in the output depends on the writer's serializeNulls setting: when it is off,
        // Moshi drops a pending name whose value is null.
        writer.beginObject()
        writer.name("default_rto")
        nullableIntAdapter.toJson(writer, value_.defaultRTOMilliseconds)

        writer.name("initial_tokens")
        nullableIntAdapter.toJson(writer, value_.initialTokens)

        writer.name("min_tokens")
        nullableIntAdapter.toJson(writer, value_.minimumTokens)

        writer.name("max_tokens")
        nullableIntAdapter.toJson(writer, value_.maximumTokens)

        writer.name("slow_start_inc")
        nullableIntAdapter.toJson(writer, value_.slowStartTokenIncrement)

        writer.name("new_slow_start_inc")
        nullableIntAdapter.toJson(writer, value_.newSlowStartTokenIncrement)

        writer.name("congestion_avoidance_inc")
        nullableIntAdapter.toJson(writer, value_.congestionAvoidanceTokenIncrement)

        writer.name("stage_decision_latency")
        nullableStageDecisionLatencyThresholdsAdapter.toJson(writer, value_.stageDecisionLatencyThresholds)

        writer.name("stage_decision_plr")
        nullableListOfDoubleAdapter.toJson(writer, value_.stageDecisionPLRThresholds)

        writer.name("plr_blocks")
        nullableIntAdapter.toJson(writer, value_.plrBlocks)

        writer.name("arq")
        nullableARQAdapter.toJson(writer, value_.arq)

        writer.name("fec")
        nullableIntAdapter.toJson(writer, value_.fecPercentage)

        writer.name("pacing")
        nullablePacingAdapter.toJson(writer, value_.pacing)

        writer.name("decrease")
        nullableDecreaseAdapter.toJson(writer, value_.decrease)

        writer.name("app_limit")
        nullableAppLimitAdapter.toJson(writer, value_.appLimit)

        writer.endObject()
    }
}
