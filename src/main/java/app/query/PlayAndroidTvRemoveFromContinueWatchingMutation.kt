/*
 * Describes a GraphQL mutation, for the Apollo runtime, that asks the server to remove the entry
 * named by guid from continue watching. The client writes the guid through GuidInputAdapter and
 * sends id() or document(). It then reads the single boolean result into Data through
 * RemoveEntryAdapter.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.graphql.adapter2.GuidInputAdapter
import app.graphql.adapter2.RemoveEntryAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * guid is declared String! in the document, so it is non-nullable here as well.
 */
class PlayAndroidTvRemoveFromContinueWatchingMutation(
  val guid: String
) : Mutation<PlayAndroidTvRemoveFromContinueWatchingMutation.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    GuidInputAdapter.write(writer, customScalarAdapters, this)
  }

  public override fun adapter(): Adapter<Data> = RemoveEntryAdapter.obj()

  public override fun document(): String = Companion.document()

  /**
   * The root type is Mutation, matching the operation kind declared in document().
   */
  public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

  public override fun name(): String = "play_android_tv_remove_from_continue_watching"

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PlayAndroidTvRemoveFromContinueWatchingMutation) return false

    if (guid != other.guid) return false

    return true
  }

  /**
   * Uses only the guid hash, consistent with equals comparing only guid.
   */
  public override fun hashCode(): Int = guid.hashCode()

  public override fun toString(): String = "Play_android_tv_remove_from_continue_watchingMutation(guid=$guid)"

  /**
   * The result is nullable, so a null means the response carried no value, which is distinct from
   * false.
   */
  public class Data(
    public val removeEntryFromContinueWatching: Boolean?
  ) : Mutation.Data {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      if (removeEntryFromContinueWatching != other.removeEntryFromContinueWatching) return false

      return true
    }

    public override fun hashCode(): Int = removeEntryFromContinueWatching.hashCode()

    public override fun toString(): String = "Data(removeEntryFromContinueWatching=$removeEntryFromContinueWatching)"
  }

  public companion object {
    /**
     * A fixed constant returned by id(); editing document() does not change it.
     */
    public const val OPERATION_ID: String = "773aa43de8aa2d4f8a392a13e46957adad28afef1e81db181004aa4f77294aa4"

    public fun document(): String = "mutation play_android_tv_remove_from_continue_watching(\$guid: String!) { removeEntryFromContinueWatching(guid: \$guid) }"
  }
}
