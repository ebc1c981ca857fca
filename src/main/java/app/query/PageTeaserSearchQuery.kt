/*
 * Describes one GraphQL page-teaser search for the Apollo runtime. It carries three optional
 * variables, which SearchQueryInputAdapter writes into the request, and names
 * PageTeaserSearchAdapter to read the response into the nested Data classes below. document()
 * returns queryText, so its variable names and selection set must stay in step with the
 * constructor fields and data classes. Equality and hashing use only the three variables, so two
 * instances built with the same arguments are interchangeable.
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
import app.graphql.adapter2.PageTeaserSearchAdapter
import app.graphql.adapter2.SearchQueryInputAdapter
import dk.tv2.tv2playtv.type.AnimationFormat
import dk.tv2.tv2playtv.type.PageTeaserType
import dk.tv2.tv2playtv.type.StructureType

class PageTeaserSearchQuery(
  val query: Optional<String?>,
  val limit: Optional<Int?>,
  val types: Optional<List<PageTeaserType?>?>
) : Query<PageTeaserSearchQuery.Data> {

  /**
   * The root is a fixed "data" object of type Query and does not depend on any variable.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  override fun name(): String = "play_android_tv_page_teaser_search"

  // Operation id
  override fun id(): String =
      "1610d9557ad9c87320fff31dd1723f72cfe8c5588e3ca16ef7c08c735ec99843"

  // Query document
  override fun document(): String = queryText

  // Writes the query variables
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Variable writing is delegated to the adapter, which receives this instance and reads query,
    // limit and types from it.
    SearchQueryInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  // Response adapter
  override fun adapter(): Adapter<Data> = PageTeaserSearchAdapter.obj()

  override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other !is PageTeaserSearchQuery) return false
    // Optional.Absent and Optional.Present(null) compare unequal, so a query that omits a variable
    // differs from one that sends it as null.
    if(query != other.query) return false
    if(limit != other.limit) return false
    if(types != other.types) return false
    return true
  }

  /**
   * Folds the three variable hashes together with the usual 31 multiplier, keeping hashCode
   * consistent with equals.
   */
  override fun hashCode(): Int {
    var result = query.hashCode()
    result = 31 * result + limit.hashCode()
    result = 31 * result + types.hashCode()
    return result
  }

  override fun toString(): String =
      "Play_android_tv_page_teaser_searchQuery(query=$query, limit=$limit, types=$types)"

  data class Data(
    val pageTeaserSearch: PageTeaserSearch?
  ) : Query.Data

  data class PageTeaserSearch(
    val type: StructureType?,
    val teasers: List<Teaser?>?
  )

  data class Animation(
    val url: String,
    val format: AnimationFormat
  )

  data class Page2(
    val title: String?,
    val path: String?
  )

  data class Teaser(
    val teaserImage: String?,
    val path: String?,
    val page: Page2?,
    val animations: List<Animation?>?
  )

  companion object {
  /**
   * Each $ is written as ${'$'} so Kotlin does not read it as a string template; $query, $limit
   * and $types must match the variable names sent with the request.
   */
  val queryText: String = "query play_android_tv_page_teaser_search(${'$'}query: String, ${'$'}limit: Int, ${'$'}types: [PageTeaserType]) { pageTeaserSearch(query: ${'$'}query, limit: ${'$'}limit, types: ${'$'}types) { type teasers { teaserImage path page { title path } animations { url format } } } }"
  }
}
