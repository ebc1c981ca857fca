/*
 * Describes one GraphQL operation for Apollo Kotlin that fetches a page of episodes belonging to a
 * series entity picked by guid. The query object holds the variables. serializeVariables hands the
 * whole object to QueryArgsAdapter. document() supplies the operation text, and adapter() parses
 * the response into the nested Data, Entity2, OnSeries, Episodes and Node types, ending in one
 * EpisodeFragment per node. Every class here compares and hashes by value, so two queries built
 * with equal variables count as equal.
 */
package app.query

import dk.tv2.tv2playtv.type.OrderType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import app.fragments.EpisodeFragment
import app.graphql.adapter2.PlayAndroidTvSeriesEpisodesDataAdapter
import app.graphql.adapter2.QueryArgsAdapter
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * The four Optional parameters map to nullable variables in the document, so each can be Absent
 * (left out) or Present, possibly holding null. width is a plain Int because the document declares
 * $width: Int!, and only aiPresentationImageUrl inside epgFragment uses it.
 */
class PlayAndroidTvSeriesEpisodesQuery(val guid: Optional<String?>,val limit: Optional<Int?>,val orderType: Optional<OrderType?>,val offset: Optional<Int?>,val width: Int) : Query<PlayAndroidTvSeriesEpisodesQuery.Data> {
  /**
   * The root is the Query operation type under the name data, built with no nested selections
   * here; field parsing happens through adapter() instead.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  public override fun name(): String = "play_android_tv_series_episodes"
  
  // Writes the query variables
  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The whole query is passed in, so the adapter has access to all five variables; how Absent
    // values are written is decided inside that adapter.
    QueryArgsAdapter.write(writer,customScalarAdapters,this)
  }
  
  // Adapter for the response data
  public override fun adapter(): Adapter<Data> = PlayAndroidTvSeriesEpisodesDataAdapter.obj(false)
  
  // Query document
  public override fun document(): String = Companion.document()
  
  // Operation id
  public override fun id(): String = "c8f81028991e26c308de94b7dfa1e0a63c4c110323641efd3669299772bf9523"
  
  /**
   * Checks every variable in turn. Optional equality keeps Absent and Present(null) apart, so a
   * query that omits limit is not equal to one that sends limit as null.
   */
  public override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other !is PlayAndroidTvSeriesEpisodesQuery) return false
    if(guid != other.guid) return false
    if(limit != other.limit) return false
    if(orderType != other.orderType) return false
    if(offset != other.offset) return false
    if(width != other.width) return false
    return true
  }
  
  /**
   * Folds the fields with the 31 multiplier in the same order equals checks them, so equal queries
   * hash alike. Because width is added last and an Int hashes to itself, changing only width from
   * 1 to 2 raises the result by exactly 1, with normal Int overflow wrapping.
   */
  public override fun hashCode(): Int {
    var result = guid.hashCode()
    result = 31 * result + limit.hashCode()
    result = 31 * result + orderType.hashCode()
    result = 31 * result + offset.hashCode()
    result = 31 * result + width.hashCode()
    return result
  }
  
  public override fun toString(): String = "Play_android_tv_series_episodesQuery(guid=$guid, limit=$limit, orderType=$orderType, offset=$offset, width=$width)"
  
  /**
   * Top-level response holder; entity is nullable, matching the nullable entity field selected by
   * guid in the document.
   */
  public class Data(
    public val entity: Entity2?,
  ) : Query.Data {
    public override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is Data) return false
      if(entity != other.entity) return false
      return true
    }
    
    /**
     * On a nullable receiver, hashCode() is Kotlin's Any?.hashCode() extension, so a null entity
     * hashes to 0 instead of throwing.
     */
    public override fun hashCode(): Int = entity.hashCode()
    
    public override fun toString(): String = "Data(entity=$entity)"
  }
  
  /**
   * __typename is always present. onSeries carries the fields from the "... on Series" branch of
   * the document and is nullable because that branch applies only to Series entities.
   */
  public class Entity2(
    public val __typename: String,
    public val onSeries: OnSeries?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is Entity2) return false
      if(__typename != other.__typename) return false
      if(onSeries != other.onSeries) return false
      return true
    }
    
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      // A null onSeries contributes 0, the same value the nullable hashCode() extension gives in
      // the other classes.
      result = 31 * result + (onSeries?.hashCode() ?: 0)
      return result
    }
    
    public override fun toString(): String = "Entity(__typename=$__typename, onSeries=$onSeries)"
  }
  
  public class OnSeries(
    public val episodes: Episodes?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is OnSeries) return false
      if(episodes != other.episodes) return false
      return true
    }
    
    public override fun hashCode(): Int = episodes.hashCode()
    
    public override fun toString(): String = "OnSeries(episodes=$episodes)"
  }
  
  /**
   * nodes can be null as a whole, and each element can be null on its own, so readers must handle
   * both levels.
   */
  public class Episodes(
    public val nodes: List<Node?>?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is Episodes) return false
      if(nodes != other.nodes) return false
      return true
    }
    
    /**
     * Null-safe through the Any?.hashCode() extension; a null list hashes to 0, and a list hashes
     * by its elements in order.
     */
    public override fun hashCode(): Int = nodes.hashCode()
    
    public override fun toString(): String = "Episodes(nodes=$nodes)"
  }
  
  /**
   * The document requests __typename right beside ...episodeFragment inside nodes, and both are
   * kept here. The fragment itself is non-null even though the Node in the list may be null.
   */
  public class Node(
    public val __typename: String,
    public val episodeFragment: EpisodeFragment,
  ) {
    public override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is Node) return false
      if(__typename != other.__typename) return false
      if(episodeFragment != other.episodeFragment) return false
      return true
    }
    
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + episodeFragment.hashCode()
      return result
    }
    
    public override fun toString(): String = "Node(__typename=$__typename, episodeFragment=$episodeFragment)"
  }
  
  public companion object {
    /**
     * Each ${'$'} produces a literal dollar sign so Kotlin does not treat $guid and the others as
     * string templates. The operation is followed by every fragment that episodeFragment reaches
     * directly or through nested fragments, such as entityFragment, artFragment and epgFragment. A
     * fragment missing from this text would make the document invalid.
     */
    public fun document(): String =
        "query play_android_tv_series_episodes(${'$'}guid: String, ${'$'}limit: Int, ${'$'}orderType: OrderType, ${'$'}offset: Int, ${'$'}width: Int!) { entity(guid: ${'$'}guid) { __typename ... on Series { episodes(limit: ${'$'}limit, order: ${'$'}orderType, offset: ${'$'}offset) { nodes { __typename ...episodeFragment } } } } }  fragment artFragment on Art { url type ratio width }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment parentalGuidanceFragment on ParentalGuidance { parentalRating parentalRatingImage description voiceoverDescription }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: ${'$'}width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment contentProviderFragment on ContentProvider { guid title broadcast { __typename ...broadcastFragment } scalableLogo { regular } }  fragment progressFragment on Progress { position duration }  fragment detailsViewFragment on EntityDetailsView { label { text backgroundColor } entityTitle episodeTitle playbackLabel description playbackState upcomingEpisodeLabel }  fragment episodeFragment on Episode { __typename ...entityFragment series { __typename ...shallowSeriesFragment } genres { nodes } categories { nodes } synopsis seriesGuid seriesTitle seasonNumber episodeNumber parentalGuidance { __typename ...parentalGuidanceFragment } contentProvider { __typename ...contentProviderFragment } firstPublicationDate duration progress { __typename ...progressFragment } teaser { __typename ...entityTeaserFragment } free watched whatsOnProductCode availableEnd detailsView { __typename ...detailsViewFragment } }"
  }
}
