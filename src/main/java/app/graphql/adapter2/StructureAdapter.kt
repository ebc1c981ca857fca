/*
 * Reads and writes PageTeaserSearch, an object with an optional "type" scalar converted by
 * StructureTypeAdapter and an optional array of optional teaser objects handled by TeaserAdapter.
 * Both fields are nullable, so a missing key just leaves that field null.
 */
package app.graphql.adapter2

import app.graphql.scalar.StructureTypeAdapter
import app.query.PageTeaserSearchQuery.PageTeaserSearch
import app.query.PageTeaserSearchQuery.Teaser
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import dk.tv2.tv2playtv.type.StructureType

internal object StructureAdapter : Adapter<PageTeaserSearch> {

  private val RESPONSE_NAMES = listOf(
      "type",
      "teasers"
      )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : PageTeaserSearch {
    var type : StructureType? = null
    var teasers : List<Teaser?>? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> type = StructureTypeAdapter.nullable().fromJson(reader, customScalarAdapters)
        // The wrappers apply from the inside out: obj() reads one teaser object, the first
        // nullable() allows a null element, list() reads the array, and the last nullable() allows
        // the whole array to be null. For [null, {...}] the result holds null followed by one
        // Teaser.
        1 -> teasers = TeaserAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return PageTeaserSearch(
        type = type,
        teasers = teasers
        )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: PageTeaserSearch) {
    writer.name("type")
    StructureTypeAdapter.nullable().toJson(writer, customScalarAdapters, value.type)
    writer.name("teasers")
    TeaserAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.teasers)
  }
}
