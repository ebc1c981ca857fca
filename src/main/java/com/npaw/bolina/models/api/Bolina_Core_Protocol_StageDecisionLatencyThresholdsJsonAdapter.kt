/*
 * Converts a set of latency threshold tables, one per stage key, between the Kotlin object and a
 * JSON object whose four keys each hold an array of arrays of numbers. fromJson reads the keys in
 * any order through one shared nested-list adapter and skips unknown keys. It passes every table
 * to the constructor, with null for any table that was not present. toJson writes the four keys
 * back in a fixed order through the same adapter.
 */
package com.npaw.bolina.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class Bolina_Core_Protocol_StageDecisionLatencyThresholdsJsonAdapter(moshi: Moshi) :
    JsonAdapter<Bolina.Core.Protocol.StageDecisionLatencyThresholds>() {
  private val options: JsonReader.Options = JsonReader.Options.of("new_slow_start",
      "congestion_avoidance", "arq", "arq_cut")

  /**
   * The type is List of List of boxed Double, so for example [[0.5, 1.0], [2.0]] reads as an outer
   * list holding two inner lists. A JSON null for the whole value reads as null.
   */
  private val nullableListOfListOfDoubleAdapter:
      JsonAdapter<List<List<Double>>?> =
      moshi.adapter(
      Types.newParameterizedType(List::class.java,
          Types.newParameterizedType(List::class.java, Double::class.javaObjectType)), emptySet(),
          "newSlowStart")

  override fun fromJson(reader: JsonReader):
      Bolina.Core.Protocol.StageDecisionLatencyThresholds {
    var newSlowStart: List<List<Double>>? = null
    var congestionAvoidance: List<List<Double>>? = null
    var arq: List<List<Double>>? = null
    var arqCut: List<List<Double>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index n matches the nth name in options, so "arq_cut" is 3 and lands in arqCut. A key that
      // never appears leaves its table null.
      when (reader.selectName(options)) {
        0 -> newSlowStart = nullableListOfListOfDoubleAdapter.fromJson(reader)
        1 -> congestionAvoidance = nullableListOfListOfDoubleAdapter.fromJson(reader)
        2 -> arq = nullableListOfListOfDoubleAdapter.fromJson(reader)
        3 -> arqCut = nullableListOfListOfDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Bolina.Core.Protocol.StageDecisionLatencyThresholds(
        newSlowStart = newSlowStart,
        congestionAvoidance = congestionAvoidance,
        arq = arq,
        arqCut = arqCut
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: Bolina.Core.Protocol.StageDecisionLatencyThresholds?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("new_slow_start")
    nullableListOfListOfDoubleAdapter.toJson(writer, value_.newSlowStart)
    writer.name("congestion_avoidance")
    nullableListOfListOfDoubleAdapter.toJson(writer, value_.congestionAvoidance)
    writer.name("arq")
    nullableListOfListOfDoubleAdapter.toJson(writer, value_.arq)
    writer.name("arq_cut")
    nullableListOfListOfDoubleAdapter.toJson(writer, value_.arqCut)
    writer.endObject()
  }

  /**
   * Capacity 73 is 21 prefix characters, plus 51 for the type name, plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(73) {
      append("GeneratedJsonAdapter(").append("Bolina.Core.Protocol.StageDecisionLatencyThresholds").
          append(')')
    }
}
