/*
 * Builds PlayEntityByGuidQuery.Entity2 from one entity object in two passes. First only
 * '__typename' is taken, then the reader goes back to the object's start so ContentUnionAdapter
 * can read its own fields. The rewind needs a reader that can go back, which EntityFieldAdapter
 * supplies through obj(true).
 */
package app.graphql.adapter2

import app.fragments.ContentUnionAdapter
import app.query.PlayEntityByGuidQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Response Adapter for the entity object: reads '__typename', then rewinds and reads the
 * fragment fields from the same object.
 */
object EntityTypeNameAdapter : Adapter<PlayEntityByGuidQuery.Entity2> {
  val RESPONSE_NAMES = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayEntityByGuidQuery.Entity2 {
    var _typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without going back, ContentUnionAdapter would start wherever the '__typename' loop stopped,
    // not at the object's first field.
    reader.rewind()
    val _reflectedFragment = ContentUnionAdapter.fromJson(reader, customScalarAdapters)
    // The !! throws if no '__typename' key was read.
    return PlayEntityByGuidQuery.Entity2(
      _typename!!,
      _reflectedFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PlayEntityByGuidQuery.Entity2,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ContentUnionAdapter.toJson(writer, customScalarAdapters, value.entityReflectedFragment)
  }
}
