/*
 * Uses the same two-pass read for TvBroadcastsQuery.Teaser: the first pass reads only __typename,
 * then the reader is rewound and EntityTeaserFragmentAdapter reads the whole object into
 * entityTeaserFragment.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.fragments.EntityTeaserFragmentAdapter
import app.query.TvBroadcastsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameMediaFragmentAdapter : Adapter<TvBroadcastsQuery.Teaser> {
  private val FIELD_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TvBroadcastsQuery.Teaser {
    var _typename: String? = null

    loop@ while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // Without rewind, EntityTeaserFragmentAdapter would start where the typename loop stopped and
    // would miss fields that came earlier in the object.
    reader.rewind()
    val entityTeaserFragment = EntityTeaserFragmentAdapter.fromJson(reader, customScalarAdapters)
    return TvBroadcastsQuery.Teaser(
        __typename = _typename!!,
        entityTeaserFragment = entityTeaserFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: TvBroadcastsQuery.Teaser
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // No begin or end object is written here; the fragment's fields land in the object the caller
    // opened, next to __typename.
    EntityTeaserFragmentAdapter.toJson(writer, customScalarAdapters, value.entityTeaserFragment)
  }
}
