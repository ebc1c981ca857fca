/*
 * Converts EpgFragment.Entity, which couples the object's __typename with a fragment that
 * EntityFragmentResponseAdapter reads from the same JSON object. fromJson makes two passes over
 * the object: first for the type name, then, after rewinding, for the fragment. toJson writes the
 * type name and lets the fragment adapter add its own fields to the same object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EpgFragmentEntityAdapter : Adapter<EpgFragment.Entity> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpgFragment.Entity {
    var typename: String? = null
    // The loop label is typename, the same as the variable; break@typename leaves the while when
    // selectName returns -1.
    typename@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@typename
      }
    }

    // Rewind so the fragment adapter reads this object from its start; EpgFragmentResponseAdapter wraps this
    // adapter with obj(true) so the reader can rewind.
    reader.rewind()
    val entityFragment = EntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    // typename!! throws a NullPointerException when the object had no __typename.
    return EpgFragment.Entity(
      __typename = typename!!,
      entityFragment = entityFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EpgFragment.Entity) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    EntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
  }

  const val VERSION: Int = 8
}
