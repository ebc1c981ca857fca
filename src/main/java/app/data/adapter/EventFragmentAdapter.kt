/*
 * Converts an object between JSON and EventFragment by reading __typename and then parsing the
 * same object twice more, once for the entity fragment and once for the tags fragment, with a
 * rewind before each pass.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EventFragmentAdapter : Adapter<EventFragment> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EventFragment {
    var typename: String? = null

    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Each fragment reads its fields from the same object, so rewind before each one.
    reader.rewind()
    val entityFragment = PlayerEntityFragmentAdapter.fromJson(reader, customScalarAdapters)
    reader.rewind()
    val tagsFragment = TagsFragmentAdapter.fromJson(reader, customScalarAdapters)

    // A missing __typename throws NullPointerException here, after both fragments have already
    // been parsed.
    return EventFragment(
      __typename = typename!!,
      entityFragment = entityFragment,
      tagsFragment = tagsFragment
    )
  }

  /**
   * All three parts write into one object the caller has opened, in the order type name, entity
   * fields, tag fields.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EventFragment) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    PlayerEntityFragmentAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
    TagsFragmentAdapter.toJson(writer, customScalarAdapters, value.tagsFragment)
  }

  private val FIELD_NAMES = listOf(
    "__typename"
  )
}
