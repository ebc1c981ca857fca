/*
 * Turns the entity object of EpgFragment into EpgFragment.Entity and back. The loop reads only
 * __typename. After the rewind, PlayerEntityFragmentAdapter parses the whole object again, so one
 * JSON object feeds both the wrapper's __typename and its entityFragment. Writing runs in the same
 * order, with __typename first.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import app.data.adapter.EpgFragment.Entity
import com.apollographql.apollo3.api.json.JsonReader

object PlayerEpgFragmentEntityAdapter : Adapter<EpgFragment.Entity> {

  private val FIELD_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpgFragment.Entity {
    var __typename: String? = null

    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Rewind so the fragment adapter reads the same object again
    reader.rewind()
    val entityFragment = PlayerEntityFragmentAdapter.fromJson(reader, customScalarAdapters)

    // __typename!! fails with a NullPointerException when the object lacks __typename, even though
    // the fragment adapter has already run.
    return EpgFragment.Entity(
      __typename = __typename!!,
      entityFragment = entityFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EpgFragment.Entity
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    PlayerEntityFragmentAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }
}
