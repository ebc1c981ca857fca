package app.data.adapter

import app.data.adapter.EpgFragment.Entity
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

object EntityAdapter4 : b_2<Entity> {

  private val FIELD_NAMES: List<String> = listOf("__typename")

  override fun a(reader: JsonReader, customScalarAdapters: n_2): Entity {
    var __typename: String? = null

    while (true) {
      when (reader.M0(FIELD_NAMES)) {
        0 -> __typename = d_2.a.a(reader, customScalarAdapters)
        else -> break
      }
    }
    // Rewind so the fragment adapter reads the same object again
    reader.l()
    val entityFragment = MediaItemAdapter2.a(reader, customScalarAdapters)

    // __typename!! throws when the object had no __typename. The fragment result gets no such
    // check.
    return Entity(
      __typename = __typename!!,
      entityFragment = entityFragment
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: Entity
  ) {
    writer.W0("__typename")
    d_2.a.b(writer, customScalarAdapters, value.__typename)
    // Fragment fields follow __typename directly, with no key of their own, so they land in the
    // same object.
    MediaItemAdapter2.b(writer, customScalarAdapters, value.entityFragment)
  }
}
