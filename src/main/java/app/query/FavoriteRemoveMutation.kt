/*
 * Describes one GraphQL mutation for the Apollo Kotlin client that removes the item with the given
 * guid from the favorites. It is built the same way as the add mutation: document() or id()
 * identifies the request, and serializeVariables fills $guid through ReferenceInputAdapter.
 * FavoriteRemoveDataAdapter then parses the reply into Data with one nullable favorite flag.
 * Equality and hashing use guid alone.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.graphql.adapter2.FavoriteRemoveDataAdapter
import app.graphql.adapter2.ReferenceInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class FavoriteRemoveMutation(
  val guid: String
) : Mutation<FavoriteRemoveMutation.Data> {
  public override fun document(): String = document

  public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

  public override fun name(): String = "play_android_tv_favorite_remove"

  /**
   * Fixed operation identifier that Apollo can send instead of the document text when persisted
   * queries are in use.
   */
  public override fun id(): String = "181c0ab5c7b058bedf8e38f51227534cb0c851baccc89fda6002a39a7eada602"

  public override fun adapter(): Adapter<Data> = FavoriteRemoveDataAdapter.obj()

  public override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters): Unit {
    // This mutation hands itself to ReferenceInputAdapter, which takes guid from it; the document
    // declares $guid as String!, so a value must always be present.
    ReferenceInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FavoriteRemoveMutation) return false
    if (guid != other.guid) return false
    return true
  }

  public override fun hashCode(): Int {
    return guid.hashCode()
  }

  public override fun toString(): String = "Play_android_tv_favorite_removeMutation(guid=$guid)"

  /**
   * favorite is nullable because the server may omit or null the field; callers must treat null as
   * unknown rather than as false.
   */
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
      // A null favorite hashes to 0 through Kotlin's nullable hashCode.
      return favorite.hashCode()
    }

    public override fun toString(): String = "Data(favorite=$favorite)"
  }

  public companion object {
    /**
     * Only the fixed operation value remove differs from the add document; ${'$'} produces a
     * literal dollar sign, so the sent text reads $guid.
     */
    public val document: String =
        "mutation play_android_tv_favorite_remove(${'$'}guid: String!) { favorite(input: { guid: ${'$'}guid operation: remove } ) }"
  }
}
