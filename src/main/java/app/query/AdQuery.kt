package app.query

import app.graphql.adapter2.AdWrapperAdapter
import app.graphql.adapter2.EntityInputAdapter
import com.apollographql.apollo3.api.C_2
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.n_2
import com.apollographql.apollo3.api.y_2

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveRedundantQualifierName", "UNUSED_VARIABLE", "IMPLICIT_CAST_TO_ANY", "USELESS_CAST", "RedundantVisibilityModifier", "UNCHECKED_CAST")
class AdQuery(
  public val guid: String,
) : C_2<AdQuery.Data> {
  public override fun d(): String = DOCUMENT

  public override fun a(): String = OPERATION_ID

  public override fun c(): b_2<Data> = d_2.d(AdWrapperAdapter)

  /**
   * DOCUMENT declares a single variable, guid, as a non-null String.
   */
  public override fun b(writer: E1.d_2, customScalarAdapters: n_2) {
    EntityInputAdapter.write(writer, customScalarAdapters, this)
  }

  public override fun name(): String = OPERATION_NAME

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AdQuery) return false

    // Only guid decides equality, so two queries for the same guid compare equal.
    if (guid != other.guid) return false

    return true
  }

  /**
   * Hashes guid alone, the same field equals compares, so equal queries get equal hashes.
   */
  public override fun hashCode(): Int = guid.hashCode()

  override fun toString(): String = "Play_android_tv_adQuery(guid=$guid)"

  public data class Data(
    public val ad: Ad?,
  ) : y_2.a_2

  /**
   * url may be null even when ad itself is present.
   */
  public data class Ad(
    public val url: String?,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "4b934459fd025b74751247ecba01d5f23d037b6dfff25bf48cd791872c6e53c9"

    public const val OPERATION_NAME: String = "play_android_tv_ad"

    public val DOCUMENT: String
      get() = "query play_android_tv_ad(${"$"}guid: String!) { ad(guid: ${"$"}guid) { url } }"
  }
}
