package app.fragments

import app.graphql.ExtraFieldsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads and writes BroadcastFragment. Its four listed fields and the ExtraFieldsAdapter fields
 * come from one JSON object.
 */
object ChannelAdapter : Adapter<BroadcastFragment> {
  /**
   * Each position here is the index matched in fromJson, so reordering or inserting a name changes
   * which branch handles which field.
   */
  private val RESPONSE_NAMES = listOf("__typename", "scalableLogo", "epgEntries", "teaser")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BroadcastFragment {
    var __typename: String? = null
    var scalableLogo: BroadcastFragment.ScalableLogo2? = null
    var epgEntries: BroadcastFragment.EpgEntries? = null
    var teaser: BroadcastFragment.BroadcastTeaser? = null
    // Any result other than 0 to 3 ends the scan.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = Adapters.a.fromJson(reader, customScalarAdapters)
        1 -> scalableLogo = Adapters.obj(RegularAdapter, false).fromJson(reader, customScalarAdapters)
        2 -> epgEntries = Adapters.b(Adapters.obj(EpgEntriesAdapter2,
            false)).fromJson(reader, customScalarAdapters)
        3 -> teaser = Adapters.b(Adapters.obj(TypenamedNodeAdapter, true)).fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // Read the fragment's fields from the start of the same object
    reader.l()
    val entityFragment = ExtraFieldsAdapter.fromJson(reader, customScalarAdapters)
    // Throws NullPointerException if __typename or scalableLogo was absent or null. epgEntries and
    // teaser may stay null.
    return BroadcastFragment(
      __typename = __typename!!,
      scalableLogo = scalableLogo!!,
      epgEntries = epgEntries,
      teaser = teaser,
      entityFragment = entityFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: BroadcastFragment
  ) {
    writer.W0("__typename")
    Adapters.a.toJson(writer, customScalarAdapters, value.__typename)
    writer.W0("scalableLogo")
    Adapters.obj(RegularAdapter, false).toJson(writer, customScalarAdapters, value.scalableLogo)
    writer.W0("epgEntries")
    Adapters.b(Adapters.obj(EpgEntriesAdapter2,
        false)).toJson(writer, customScalarAdapters, value.epgEntries)
    writer.W0("teaser")
    Adapters.b(Adapters.obj(TypenamedNodeAdapter, true)).toJson(writer,
        customScalarAdapters, value.teaser)
    // No name is written before this call, so the fragment's fields go into the same object as the
    // four above.
    ExtraFieldsAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }
}
