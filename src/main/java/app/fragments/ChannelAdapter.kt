/*
 * Maps one JSON object to BroadcastFragment and back. fromJson collects the four listed keys, then
 * rewinds so EntityFragmentResponseAdapter scans the same object for its own fields. toJson writes
 * the four names, then has that adapter add its fields to the object that is still open. Neither
 * method calls beginObject or endObject, so the caller opens and closes the object around them.
 */
package app.fragments

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads and writes BroadcastFragment. Its four listed fields and the EntityFragmentResponseAdapter fields
 * come from one JSON object.
 */
object ChannelAdapter : Adapter<BroadcastFragment> {
  /**
   * Order matters: selectName returns an index into this list, and the when branches in fromJson
   * are keyed to those indexes, so "epgEntries" must stay at 2.
   */
  private val RESPONSE_NAMES = listOf("__typename", "scalableLogo", "epgEntries", "teaser")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BroadcastFragment {
    var __typename: String? = null
    var scalableLogo: BroadcastFragment.ScalableLogo2? = null
    var epgEntries: BroadcastFragment.EpgEntries? = null
    var teaser: BroadcastFragment.Teaser? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> scalableLogo = RegularAdapter.obj(false).fromJson(reader, customScalarAdapters)
        2 -> epgEntries = BroadcastFragmentEpgEntriesAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
        // obj(true) buffers the teaser object before its adapter reads it, which lets that adapter
        // rewind inside it; obj(false) reads straight from the stream.
        3 -> teaser = TypenamedNodeAdapter.obj(true).nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // Read the fragment's fields from the start of the same object
    reader.rewind()
    val entityFragment = EntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    // A missing __typename or scalableLogo throws NullPointerException here; epgEntries and teaser
    // stay null when absent.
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
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("scalableLogo")
    RegularAdapter.obj(false).toJson(writer, customScalarAdapters, value.scalableLogo)
    writer.name("epgEntries")
    BroadcastFragmentEpgEntriesAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.epgEntries)
    writer.name("teaser")
    TypenamedNodeAdapter.obj(true).nullable().toJson(writer,
        customScalarAdapters, value.teaser)
    EntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }
}
