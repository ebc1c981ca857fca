/*
 * Describes one GraphQL query that looks up an ad by guid and returns its url. Apollo writes the
 * guid through serializeVariables and sends DOCUMENT or OPERATION_ID. It then reads the reply
 * through the adapter into Data, where both ad and its url may be null.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.graphql.adapter2.AdWrapperAdapter
import app.graphql.adapter2.EntityInputAdapter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveRedundantQualifierName", "UNUSED_VARIABLE", "IMPLICIT_CAST_TO_ANY", "USELESS_CAST", "RedundantVisibilityModifier", "UNCHECKED_CAST")
class AdQuery(
  public val guid: String,
) : Query<AdQuery.Data> {
  public override fun document(): String = DOCUMENT

  public override fun id(): String = OPERATION_ID

  public override fun adapter(): Adapter<Data> = AdWrapperAdapter.obj()

  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The whole query instance is passed on, so the variable writer reads guid from it.
    EntityInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  public override fun name(): String = OPERATION_NAME

  /**
   * Two queries are equal exactly when their guid strings match, which keeps equals consistent
   * with hashCode below.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AdQuery) return false

    if (guid != other.guid) return false

    return true
  }

  public override fun hashCode(): Int = guid.hashCode()

  override fun toString(): String = "Play_android_tv_adQuery(guid=$guid)"

  public data class Data(
    public val ad: Ad?,
  ) : Query.Data

  public data class Ad(
    public val url: String?,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "4b934459fd025b74751247ecba01d5f23d037b6dfff25bf48cd791872c6e53c9"

    public const val OPERATION_NAME: String = "play_android_tv_ad"

    /**
     * ${"$"} puts a literal dollar sign into the text; a bare $guid would be read as Kotlin string
     * interpolation of the guid property.
     */
    public val DOCUMENT: String
      get() = "query play_android_tv_ad(${"$"}guid: String!) { ad(guid: ${"$"}guid) { url } }"
  }
}
