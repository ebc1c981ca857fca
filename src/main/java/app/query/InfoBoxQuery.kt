/*
 * Defines a variable-free GraphQL query that fetches the infobox of the promotion page at path
 * "/". The document text lives in `InfoBoxDocument`, and `PromotionPageWrapperAdapter` reads the
 * response into `Data` → `PromotionPage` → `Infobox`. Because the query holds no state, equality
 * depends only on the class.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import app.graphql.adapter2.PromotionPageWrapperAdapter
import com.apollographql.apollo3.api.obj

/**
 * The empty constructor matches a document that declares no variables.
 */
class InfoBoxQuery()
  : Query<InfoBoxQuery.Data>  {
  // Operation id (hash of the query document)
  public override fun id(): String = 
      "5a894d561f6a903075f06a7646b9cef44ec0e93b1cb96e83db060a77b33fa3b0"

  /**
   * Reads the response from a root field "data" of type "Query".
   */
  public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  /**
   * Must match the operation name written after `query` in the document.
   */
  public override fun name(): String = "play_android_tv_infoBox"

  // Query document text
  public override fun document(): String =
    InfoBoxDocument.query

  // The query has no variables to write
  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
  }

  // Response adapter
  public override fun adapter(): Adapter<Data> =
      PromotionPageWrapperAdapter.obj()

  /**
   * Any two `InfoBoxQuery` instances are equal, since the only thing compared is the runtime
   * class.
   */
  public override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  /**
   * Uses the class hash, so every instance hashes the same, which keeps it consistent with
   * `equals`.
   */
  public override fun hashCode(): Int = this::class.hashCode()

  public data class Data(
    public val promotionPage: PromotionPage?,
  ) : Query.Data

  public data class PromotionPage(
    public val infobox: Infobox?,
  )

  /**
   * `onCommercialInfoboxModal` comes from the `... on CommercialInfoboxModal` inline fragment, so
   * it can be null when `__typename` names another type.
   */
  public data class Infobox(
    public val __typename: String,
    public val id: String,
    public val onCommercialInfoboxModal: OnCommercialInfoboxModal?,
  )

  /**
   * Only `id` is non-null. Every other field may be absent and must be null-checked before
   * display.
   */
  public data class OnCommercialInfoboxModal(
    public val id: String,
    public val image: Image2?,
    public val title: String?,
    public val text: String?,
    public val link: Link2?,
    public val button: Button2?,
    public val showFooter: Boolean?,
  )

  public data class Image2(
    public val dimensions: Dimensions?,
    public val url: String?,
  )

  public data class Dimensions(
    public val width: Int?,
    public val height: Int?,
  )

  public data class Link2(
    public val text: String?,
    public val url: String?,
  )

  public data class Button2(
    public val text: String?,
    public val color: String?,
    public val url: String?,
  )

  /**
   * In the Kotlin source, the path argument `\"\\/\"` becomes `"\/"` in the GraphQL text, and
   * GraphQL reads the `\/` escape as "/".
   */
  public companion object InfoBoxDocument {
    /**
     * The query document.
     */
    public val query: String =
        "query play_android_tv_infoBox { promotionPage(path: \"\\/\") { infobox { __typename id ... on" +
        " CommercialInfoboxModal { id image { dimensions { width height } url }" +
        " title text link { text url } button { text color url } showFooter } } } }"
  }
}
