package app.graphql.adapter2

import app.query.AvatarsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object AuthorAdapter : Adapter<AvatarsQuery.Author> {
  /**
   * This order fixes the indices 0 and 1 that selectName returns in the loop below.
   */
  private val RESPONSE_KEYS: List<String> = listOf("name", "avatars")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AvatarsQuery.Author {
    var name: String? = null
    var avatars: List<AvatarsQuery.Avatar?>? = null

    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> name = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> avatars = Adapters.nullable(Adapters.list(Adapters.nullable(Adapters.obj(AvatarAdapter)))).fromJson(reader,
            customScalarAdapters)

        else -> break
      }
    }

    // name is required, so a response without it fails here with a NullPointerException. avatars
    // may be missing and stays null, and its entries may also be null.
    return AvatarsQuery.Author(
      name = name!!,
      avatars = avatars
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AvatarsQuery.Author
  ) {
    writer.name("name")
    Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("avatars")
    Adapters.nullable(Adapters.list(Adapters.nullable(Adapters.obj(AvatarAdapter)))).toJson(writer,
        customScalarAdapters, value.avatars)
  }
}
