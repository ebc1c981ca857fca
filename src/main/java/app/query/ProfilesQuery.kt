package app.query

import app.graphql.adapter2.ProfilesAdapter
import com.apollographql.apollo3.api.C_2
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.n_2
import com.apollographql.apollo3.api.y_2

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveRedundantQualifierName", "UNUSED_VARIABLE", "IMPLICIT_CAST_TO_ANY", "USELESS_CAST", "RedundantVisibilityModifier", "UNCHECKED_CAST")
class ProfilesQuery() : C_2<ProfilesQuery.Data> {
  public override fun d(): String = DOCUMENT

  public override fun a(): String = OPERATION_ID

  public override fun c(): b_2<Data> = d_2.d(ProfilesAdapter)

  // The query takes no variables, so nothing is written.
  public override fun b(writer: E1.d_2, customScalarAdapters: n_2) {
  }

  public override fun name(): String = OPERATION_NAME

  /**
   * Any two instances are equal, since the query has no variables to tell them apart.
   */
  public override fun equals(other: Any?): Boolean = other is ProfilesQuery

  /**
   * All instances share the class's hash, which keeps hashCode consistent with equals above.
   */
  public override fun hashCode(): Int = ProfilesQuery::class.hashCode()

  public data class Data(
    public val profiles: Profiles?,
  ) : y_2.a_2

  public data class Profiles(
    public val messages: List<Any?>?,
    public val nodes: List<Node>?,
  )

  /**
   * Only avatar may be null here; every other field is declared non-null.
   */
  public data class Node(
    public val profileId: Int,
    public val name: String,
    public val profileToken: String,
    public val restricted: Boolean,
    public val avatarId: String,
    public val avatar: Avatar?,
  )

  public data class Avatar(
    public val id: String,
    public val altText: String,
    public val url: String,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "bd02eae3c129670ba7f1241fce2cdf4d56d131c18e881ccab045dc3525c91f63"

    public const val OPERATION_NAME: String = "play_android_mobile_profiles"

    /**
     * The fields selected here must line up with the properties of Profiles, Node and Avatar.
     */
    public val DOCUMENT: String
      get() = "query play_android_mobile_profiles { profiles { messages nodes { profileId name profileToken restricted avatarId avatar { id altText url } } } }"
  }
}
