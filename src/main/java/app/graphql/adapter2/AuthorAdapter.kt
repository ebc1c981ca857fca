/*
 * Reads and writes one AvatarsQuery.Node as a JSON object with a required name and an optional
 * list of avatars. fromJson collects the keys in any order until selectName stops matching, then
 * builds the node. toJson writes both keys in a fixed order and passes each avatar to
 * AvatarsAvatarAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.AvatarsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object AuthorAdapter : Adapter<AvatarsQuery.Node> {
  private val RESPONSE_KEYS: List<String> = listOf("name", "avatars")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AvatarsQuery.Node {
    var name: String? = null
    var avatars: List<AvatarsQuery.Avatar?>? = null

    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        // The wrapper chain yields a nullable list whose entries may each be null, as the avatars
        // type requires.
        1 -> avatars = AvatarsAvatarAdapter.obj().nullable().list().nullable().fromJson(reader,
            customScalarAdapters)

        else -> break
      }
    }

    // If the name key never appeared, name!! throws a NullPointerException, while a missing
    // avatars key just leaves avatars null.
    return AvatarsQuery.Node(
      name = name!!,
      avatars = avatars
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AvatarsQuery.Node
  ) {
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("avatars")
    AvatarsAvatarAdapter.obj().nullable().list().nullable().toJson(writer,
        customScalarAdapters, value.avatars)
  }
}
