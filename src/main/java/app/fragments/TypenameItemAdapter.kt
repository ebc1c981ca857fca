/*
 * Decodes the event branch of EntityReflectedFragment by taking __typename first, then rewinding
 * and reading the same object again so ContentItemAdapter can build the nested fragment from it.
 * Encoding writes __typename and then lets ContentItemAdapter add its own fields to the same
 * object.
 */
package app.fragments

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object TypenameItemAdapter : Adapter<EntityReflectedFragment.OnEvent> {
  private val fieldNames = listOf("__typename")

  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EntityReflectedFragment.OnEvent {
    var typename: String? = null

    // The loop stops at the first index that is not 0.
    while (true) {
      when (reader.selectName(fieldNames)) {
        0 -> typename = StringAdapter.fromJson(reader , customScalarAdapters)
        else -> break
      }
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    val eventFragment = ContentItemAdapter.fromJson(reader, customScalarAdapters)
    // The non-null assertion throws if the object had no __typename key.
    return EntityReflectedFragment.OnEvent(
      __typename = typename!!,
      eventFragment = eventFragment,
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityReflectedFragment.OnEvent
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // No begin or end calls appear here, so the fragment's fields land in the object the caller
    // has already opened.
    ContentItemAdapter.toJson(writer, customScalarAdapters, value.eventFragment)
  }
}
