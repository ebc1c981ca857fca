/*
 * Converts ContentProviderFragment to and from JSON field by field. fromJson loops over the four
 * names in RESPONSE_NAMES, hands each value to its matching adapter, and fails when guid or
 * scalableLogo is absent. toJson writes all four names in the same order with the same adapters,
 * so a value read and written back keeps its shape.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ContentProviderFragmentResponseAdapter : Adapter<ContentProviderFragment> {
  /**
   * Each name's index is the branch number used in fromJson, so reordering this list means
   * renumbering the when branches.
   */
  private val RESPONSE_NAMES: List<String> = listOf("guid", "title", "broadcast", "scalableLogo")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      `value`: ContentProviderFragment) {
    writer.name("guid")
    StringAdapter.toJson(writer, customScalarAdapters, `value`.guid)

    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, `value`.title)

    writer.name("broadcast")
    // broadcast is wrapped with obj(true), which buffers the object before TypedItemAdapter reads
    // it, while scalableLogo below uses a plain obj(); a null broadcast is written as JSON null.
    TypedItemAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, `value`.broadcast)

    writer.name("scalableLogo")
    RegularTypeAdapter.obj().toJson(writer, customScalarAdapters, `value`.scalableLogo)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentProviderFragment {
    var guid: String? = null
    var title: String? = null
    var broadcast: ContentProviderFragment.Broadcast? = null
    var scalableLogo: ContentProviderFragment.ScalableLogo2? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> guid = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> broadcast = TypedItemAdapter.obj(true).nullable().fromJson(reader,
            customScalarAdapters)

        3 -> scalableLogo = RegularTypeAdapter.obj().fromJson(reader,
            customScalarAdapters)

        else -> break
      }
    }

    // guid!! and scalableLogo!! throw a NullPointerException when the response lacked those
    // fields, while title and broadcast may stay null.
    return ContentProviderFragment(
            guid = guid!!,
            title = title,
            broadcast = broadcast,
            scalableLogo = scalableLogo!!
    )
  }
}
