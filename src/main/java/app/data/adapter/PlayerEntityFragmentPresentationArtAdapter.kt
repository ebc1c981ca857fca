/*
 * Serves the presentationArt field of PlayerEntityFragmentAdapter, which wraps it in
 * obj().nullable(), so the object is opened and closed there and a JSON null never reaches this
 * code.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Has the same shape as PlayerEntityFragmentArtNodeAdapter but builds EntityFragment.PresentationArt. url and type are
 * optional and stay null when absent.
 */
object PlayerEntityFragmentPresentationArtAdapter : Adapter<EntityFragment.PresentationArt> {
  private val RESPONSE_KEYS = listOf("url", "type")


  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EntityFragment.PresentationArt {
    var url: String? = null
    var type: String? = null
    // Reading stops at the first selectName result other than 0 or 1.
    while(true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> type = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return EntityFragment.PresentationArt(url, type)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: EntityFragment.PresentationArt) {
    // Writes both keys even when they are null, in the same order as RESPONSE_KEYS.
    writer.name("url")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("type")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
  }
}
