/*
 * Reads and writes ProgramFragment.Teaser, whose only field of its own is __typename. Everything
 * else belongs to the embedded EntityTeaserFragment, which EntityTeaserFragmentAdapter reads from
 * the rewound reader and writes into the same JSON object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ItemAdapter : Adapter<ProgramFragment.Teaser> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgramFragment.Teaser {
    var typename: String? = null
    var entityTeaserFragment: EntityTeaserFragment? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Rewinding returns to the start of this object, so the fragment adapter sees all of its keys
    // and not just those after __typename.
    reader.rewind()
    // try all fragments without typeNames
    entityTeaserFragment = EntityTeaserFragmentAdapter.fromJson(reader, customScalarAdapters)
    // The !! throws if the response lacked __typename.
    return ProgramFragment.Teaser(
            __typename = typename!!,
            entityTeaserFragment = entityTeaserFragment

    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProgramFragment.Teaser) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    EntityTeaserFragmentAdapter.toJson(writer, customScalarAdapters, value.entityTeaserFragment)
  }
}
