/*
 * Converts EntityFragment.References2, a set of three link strings, to and from JSON. guid and web
 * are required and go through StringAdapter, while whatson is optional and uses
 * NullableStringAdapter.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object WebLinksAdapter : com.apollographql.apollo3.api.Adapter<EntityFragment.References2> {
  private val RESPONSE_NAMES = listOf(
    "guid",
    "web",
    "whatson"
  )

  override fun fromJson(reader: JsonReader,
      customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): EntityFragment.References2 {
    var guid: String? = null
    var web: String? = null
    var whatson: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> guid = com.apollographql.apollo3.api.StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> web = com.apollographql.apollo3.api.StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> whatson = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }

    // guid!! and web!! throw NullPointerException when either key is missing from the object,
    // while a missing whatson just stays null. For example, {"guid":"a","web":"b"} builds
    // References2 with whatson null.
    return EntityFragment.References2(
      guid = guid!!,
      web = web!!,
      whatson = whatson
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters,
    value: EntityFragment.References2
  ) {
    writer.name("guid")
    com.apollographql.apollo3.api.StringAdapter.toJson(writer, customScalarAdapters,
        value.guid)
    writer.name("web")
    com.apollographql.apollo3.api.StringAdapter.toJson(writer, customScalarAdapters,
        value.web)
    // whatson is written even when it is null, as JSON null, so all three names always appear.
    writer.name("whatson")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.whatson)
  }
}
