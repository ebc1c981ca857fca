/*
 * Describes a GraphQL query that fetches the decks of a promotion page for a path and an optional
 * platform. Variables go out through PathPlatformInputAdapter, and the reply is read through
 * PromotionPageHolderAdapter into Data, then PromotionPage, then a list of Deck2 entries. Fields
 * that only banner decks carry sit in OnPromotionBannerDeck, with label, background image and
 * button as nested nullable objects.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.graphql.adapter2.PathPlatformInputAdapter
import app.graphql.adapter2.PromotionPageHolderAdapter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveRedundantQualifierName", "UNUSED_VARIABLE", "IMPLICIT_CAST_TO_ANY", "USELESS_CAST", "RedundantVisibilityModifier", "UNCHECKED_CAST")
class BannersQuery(
  public val path: String,
  public val platform: Optional<String?>,
) : Query<BannersQuery.Data> {
  public override fun document(): String = DOCUMENT

  public override fun id(): String = OPERATION_ID

  public override fun adapter(): Adapter<Data> = PromotionPageHolderAdapter.obj()

  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    PathPlatformInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  public override fun name(): String = OPERATION_NAME

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BannersQuery) return false

    if (path != other.path) return false
    // Optional.Absent and Optional.Present(null) are different values, so two queries that differ
    // only in this way are not equal.
    if (platform != other.platform) return false

    return true
  }

  public override fun hashCode(): Int {
    var result = path.hashCode()
    // Combines the two hashes as 31 * hash(path) + hash(platform), over the same fields that
    // equals compares; for example, hashes 2 and 5 give 31 * 2 + 5 = 67.
    result = 31 * result + platform.hashCode()
    return result
  }

  override fun toString(): String = "Play_android_tv_bannersQuery(path=$path, platform=$platform)"

  public data class Data(
    public val promotionPage: PromotionPage?,
  ) : Query.Data

  public data class PromotionPage(
    public val decks: List<Deck2>?,
  )

  /**
   * Deck2 is the shared shape for every deck type; __typename tells which type arrived.
   */
  public data class Deck2(
    public val __typename: String,
    public val id: String,
    public val position: Int?,
    public val onPromotionBannerDeck: OnPromotionBannerDeck?,
  )

  /**
   * Filled only when a deck's __typename is PromotionBannerDeck, because these fields come from
   * the inline fragment on that type; every field here may still be null.
   */
  public data class OnPromotionBannerDeck(
    public val header: String?,
    public val synopsis: String?,
    public val body: String?,
    public val textColor: String?,
    public val label: Label2?,
    public val background: Background2?,
    public val videoUrl: String?,
    public val button: Button2?,
  )

  public data class Label2(
    public val text: String?,
    public val color: String?,
  )

  public data class Background2(
    public val image: Image2?,
    public val color: String?,
  )

  public data class Image2(
    public val url: String?,
  )

  public data class Button2(
    public val url: String?,
    public val text: String?,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "1d8588bca3a4483bfbaddd90e63827cfd335e074dbaffd024e0591ebce0952e2"

    public const val OPERATION_NAME: String = "play_android_tv_banners"

    /**
     * __typename, id and position are selected on every deck, while the banner fields come only
     * through the fragment; ${"$"} stops each variable name from being taken as Kotlin
     * interpolation.
     */
    public val DOCUMENT: String
      get() = "query play_android_tv_banners(${"$"}path: String!, ${"$"}platform: String) { promotionPage(path: ${"$"}path, platform: ${"$"}platform) { decks { __typename id position ... on PromotionBannerDeck { header synopsis body textColor label { text color } background { image { url } color } videoUrl button { url text } } } } }"
  }
}
