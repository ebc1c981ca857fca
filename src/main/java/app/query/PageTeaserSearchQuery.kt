package app.query

import app.graphql.adapter2.PageTeaserSearchAdapter
import app.graphql.adapter2.SearchQueryInputAdapter
import com.apollographql.apollo3.api.A_2
import com.apollographql.apollo3.api.C_2
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.n_2
import com.apollographql.apollo3.api.y_2
import dk.tv2.tv2playtv.type.AnimationFormat
import dk.tv2.tv2playtv.type.PageTeaserType
import dk.tv2.tv2playtv.type.StructureType

/**
 * None of the three variables is marked non-null in the query document, so each may be null. The
 * response classes below follow the same pattern and make almost every field nullable.
 */
class PageTeaserSearchQuery(
  val query: A_2<String?>,
  val limit: A_2<Int?>,
  val types: A_2<List<PageTeaserType?>?>
) : C_2<PageTeaserSearchQuery.Data> {

  /**
   * Must match the operation name inside queryText.
   */
  override fun name(): String = "play_android_tv_page_teaser_search"

  // Operation id
  override fun a(): String =
      "1610d9557ad9c87320fff31dd1723f72cfe8c5588e3ca16ef7c08c735ec99843"

  // Query document
  override fun d(): String = queryText

  // Writes the query variables
  override fun b(writer: E1.d_2, customScalarAdapters: n_2) {
    SearchQueryInputAdapter.write(writer, customScalarAdapters, this)
  }

  // Response adapter
  override fun c(): b_2<Data> = d_2.d(PageTeaserSearchAdapter)

  /**
   * Two queries are equal only when all three variables are equal. hashCode combines the same
   * three fields, so equal queries always hash alike.
   */
  override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other !is PageTeaserSearchQuery) return false
    if(query != other.query) return false
    if(limit != other.limit) return false
    if(types != other.types) return false
    return true
  }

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
  ) : y_2.a_2

  data class PageTeaserSearch(
    val type: StructureType?,
    val teasers: List<Teaser?>?
  )

  data class Animation(
    val url: String,
    val format: AnimationFormat
  )

  data class Page(
    val title: String?,
    val path: String?
  )

  data class Teaser(
    val teaserImage: String?,
    val path: String?,
    val page: Page?,
    val animations: List<Animation?>?
  )

  companion object {
  /**
   * ${'$'} puts a literal dollar sign into the text. A bare $query here would be read as a Kotlin
   * string template.
   */
  val queryText: String = "query play_android_tv_page_teaser_search(${'$'}query: String, ${'$'}limit: Int, ${'$'}types: [PageTeaserType]) { pageTeaserSearch(query: ${'$'}query, limit: ${'$'}limit, types: ${'$'}types) { type teasers { teaserImage path page { title path } animations { url format } } } }"
  }
}
