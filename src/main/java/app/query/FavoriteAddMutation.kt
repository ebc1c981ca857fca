/*
 * Describes one GraphQL mutation for the Apollo Kotlin client that adds the item with the given
 * guid to the user's favorites. Apollo takes the request text from document(), or the fixed id().
 * It writes guid as the $guid variable through serializeVariables. It parses the reply with
 * adapter() into Data, whose single nullable favorite flag is the server's answer. Equality and
 * hashing use only guid, so two instances built for the same item are interchangeable as keys.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.graphql.adapter2.FavoriteAdapter
import app.graphql.adapter2.FavoriteAddVariablesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class FavoriteAddMutation(
  val guid: String
) : Mutation<FavoriteAddMutation.Data> {
  public override fun document(): String = document

  public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

  public override fun name(): String = "play_android_tv_favorite_add"

  /**
   * Fixed operation identifier that Apollo can send in place of the full document when persisted
   * queries are in use.
   */
  public override fun id(): String = "7384ca9673407946652f80eef089cd47a63bafc8df9867cb35cf2fa4aaf0173b"

  /**
   * obj() wraps the field adapter so it reads and writes the whole Data object, including the
   * surrounding JSON braces.
   */
  public override fun adapter(): Adapter<Data> = FavoriteAdapter.obj()

  public override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters): Unit {
    // The whole mutation is passed to the adapter, which reads guid from it; guid is declared
    // String! in the document, so it can never be sent as null.
    FavoriteAddVariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FavoriteAddMutation) return false
    if (guid != other.guid) return false
    return true
  }

  public override fun hashCode(): Int {
    return guid.hashCode()
  }

  public override fun toString(): String = "Play_android_tv_favorite_addMutation(guid=$guid)"

  public class Data(
    public val favorite: Boolean?
  ) : Mutation.Data {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (favorite != other.favorite) return false
      return true
    }

    public override fun hashCode(): Int {
      // When favorite is null, Kotlin's nullable hashCode returns 0, so a reply without the field
      // still hashes consistently.
      return favorite.hashCode()
    }

    public override fun toString(): String = "Data(favorite=$favorite)"
  }

  public companion object {
    /**
     * ${'$'} is Kotlin's escape for a literal dollar sign, so the sent text reads $guid. The
     * operation value add is written into the text rather than passed as a variable.
     */
    public val document: String =
        "mutation play_android_tv_favorite_add(${'$'}guid: String!) { favorite(input: { guid: ${'$'}guid operation: add } ) }"
  }
}
