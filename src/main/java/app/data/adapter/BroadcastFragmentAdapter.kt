/*
 * Converts BroadcastFragment to and from Apollo JSON. fromJson first reads the three own fields by
 * name and hands the EPG entries to EpgEntriesAdapter. It then rewinds the reader twice, so
 * PlayerEntityFragmentAdapter and TagsFragmentAdapter each scan the same object from its start.
 * toJson writes the own fields and then lets both fragment adapters add their fields to that same
 * object, so the caller must open and close it.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object BroadcastFragmentAdapter : Adapter<BroadcastFragment> {
  /**
   * The position of each name is the index matched by the when branches below.
   */
  private val RESPONSE_NAMES = listOf("__typename", "epgEntries", "epgUpdateInterval")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BroadcastFragment {
    var __typename: String? = null
    var epgEntries: BroadcastFragment.EpgEntries? = null
    var epgUpdateInterval: Int? = null
    while (true) {
      // Each matched name gives its index, and the loop ends once selectName returns a value
      // outside 0 to 2.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> epgEntries = EpgEntriesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        2 -> epgUpdateInterval = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragments read their fields from the start of the same object.
    reader.rewind()
    val entityFragment = PlayerEntityFragmentAdapter.fromJson(reader, customScalarAdapters)
    reader.rewind()
    val tagsFragment = TagsFragmentAdapter.fromJson(reader, customScalarAdapters)
    // A response without __typename throws a NullPointerException here.
    return BroadcastFragment(
        __typename!!,
        epgEntries,
        epgUpdateInterval,
        entityFragment,
        tagsFragment
    )
  }

  override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: BroadcastFragment,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("epgEntries")
    EpgEntriesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.epgEntries)
    writer.name("epgUpdateInterval")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.epgUpdateInterval)
    // No name is written before the fragments, so their fields land directly in the current
    // object.
    PlayerEntityFragmentAdapter.toJson(writer, customScalarAdapters,value.entityFragment )
    TagsFragmentAdapter.toJson(writer, customScalarAdapters,value.tagsFragment )
  }
}
