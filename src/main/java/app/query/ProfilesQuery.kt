/*
 * Describes a GraphQL query with no variables that fetches the profiles list together with its
 * messages. Because it takes no arguments, every instance is interchangeable, and equality and
 * hashing depend only on the class. Apollo reads the reply through ProfilesAdapter into Data, then
 * Profiles, Node and Avatar2. Every Node field except avatar is non-null, and so is every Avatar2
 * field, while the lists and their elements may be null.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.graphql.adapter2.ProfilesAdapter

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveRedundantQualifierName", "UNUSED_VARIABLE", "IMPLICIT_CAST_TO_ANY", "USELESS_CAST", "RedundantVisibilityModifier", "UNCHECKED_CAST")
class ProfilesQuery() : Query<ProfilesQuery.Data> {
  public override fun document(): String = DOCUMENT

  public override fun id(): String = OPERATION_ID

  public override fun adapter(): Adapter<Data> = ProfilesAdapter.obj()

  // The query takes no variables, so nothing is written.
  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
  }

  public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  public override fun name(): String = OPERATION_NAME

  /**
   * Every ProfilesQuery equals every other one, and hashCode returns the class's hash, so equal
   * instances always share one hash.
   */
  public override fun equals(other: Any?): Boolean = other is ProfilesQuery

  public override fun hashCode(): Int = ProfilesQuery::class.hashCode()

  public data class Data(
    public val profiles: Profiles?,
  ) : Query.Data

  /**
   * Either list may be missing, and both can hold null entries that callers have to handle.
   */
  public data class Profiles(
    public val messages: List<String?>?,
    public val nodes: List<Node?>?,
  )

  public data class Node(
    public val profileId: Int,
    public val name: String,
    public val profileToken: String,
    public val restricted: Boolean,
    public val avatarId: String,
    public val avatar: Avatar2?,
  )

  public data class Avatar2(
    public val id: String,
    public val altText: String,
    public val url: String,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "bd02eae3c129670ba7f1241fce2cdf4d56d131c18e881ccab045dc3525c91f63"

    public const val OPERATION_NAME: String = "play_android_mobile_profiles"

    /**
     * The fields selected here must line up with the properties of Profiles, Node and Avatar2.
     */
    public val DOCUMENT: String
      get() = "query play_android_mobile_profiles { profiles { messages nodes { profileId name profileToken restricted avatarId avatar { id altText url } } } }"
  }
}
