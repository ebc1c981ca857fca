package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import app.fragments.AlleRexStructureFragment
import app.fragments.StructureFragment
import app.graphql.adapter2.PageDataAdapter
import app.graphql.adapter2.StructureQueryOptionsAdapter
import com.apollographql.apollo3.api.obj
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SortType

/**
 * Apollo query for one page's structures. It carries six variables, and each one appears in
 * equals, hashCode and toString.
 */
class FocusPageQuery(
  val platform: PlatformType,
  val path: String,
  val structureLimit: Int,
  val structureEntityLimit: Int,
  val structureEntitySort: SortType,
  val width: Int,
) : Query<FocusPageQuery.Data>  {
  // Operation id (hash of the query document)
  public override fun id(): String = 
      "af2f01b0564159fae91b73acccd25ec003dfedbe5a856dac2e3ee219f175c223"

  /**
   * This must match the operation name inside the query document, play_android_tv_focus_page.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  public override fun name(): String = "play_android_tv_focus_page"

  // Query document text
  public override fun document(): String =
    Document.query

  // Writes the query variables
  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The document declares all six variables non-null with "!", so the writer has to get a value
    // for every one from this query.
    StructureQueryOptionsAdapter.toJson(writer, customScalarAdapters, this)
  }

  // Response adapter
  public override fun adapter(): Adapter<Data> =
      PageDataAdapter.obj()

  /**
   * The getters expose the private constructor values. The variable writer is handed this query.
   */
  public fun platform(): PlatformType = platform

  public fun path(): String = path

  public fun structureLimit(): Int = structureLimit

  public fun structureEntityLimit(): Int = structureEntityLimit

  public fun structureEntitySort(): SortType = structureEntitySort

  public fun width(): Int = width

  /**
   * This compares the same six fields that hashCode mixes. A new variable has to go into both, or
   * equal queries could hash apart.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FocusPageQuery) return false
    if (this.platform != other.platform) return false
    if (this.path != other.path) return false
    if (this.structureLimit != other.structureLimit) return false
    if (this.structureEntityLimit != other.structureEntityLimit) return false
    if (this.structureEntitySort != other.structureEntitySort) return false
    if (this.width != other.width) return false
    return true
  }

  /**
   * Fields are mixed in constructor order with multiplier 31. For two hashes a then b, the result
   * is 31*a + b. Swapping the order changes the value.
   */
  public override fun hashCode(): Int {
    var result = platform.hashCode()
    result = 31 * result + path.hashCode()
    result = 31 * result + structureLimit.hashCode()
    result = 31 * result + structureEntityLimit.hashCode()
    result = 31 * result + structureEntitySort.hashCode()
    result = 31 * result + width.hashCode()
    return result
  }

  /**
   * The label uses the operation name, not the class name, and lists every variable.
   */
  public override fun toString(): String {
    return "Play_android_tv_focus_pageQuery(platform=$platform, path=$path, structureLimit=$structureLimit, structureEntityLimit=$structureEntityLimit, structureEntitySort=$structureEntitySort, width=$width)"
  }

  /**
   * page is null when the server returns no page for the given platform and path.
   */
  public data class Data(
    public val page: Page2?,
  ) : Query.Data

  public data class Page2(
    public val structures: Structures?,
  )

  /**
   * nodes is never null, but it can be empty. At most structureLimit entries are requested.
   */
  public data class Structures(
    public val nodes: List<Node?>,
  )

  /**
   * structureFragment is always present. alleRexStructureFragment is only filled when __typename
   * is AlleRexStructure, because that fragment applies only to that type.
   */
  public data class Node(
    public val __typename: String,
    public val structureFragment: StructureFragment,
    public val alleRexStructureFragment: AlleRexStructureFragment?,
  )

  /**
   * The id in a() is a hash of this text, so any edit here needs a matching id. structureLimit
   * caps only the top-level structures. Nested focus-deck structures are fixed at offset 0, limit
   * 10. structureEntityLimit and structureEntitySort reach nested structures too, through
   * structureFragment. width is used only by aiPresentationImageUrl.
   */
  public companion object Document {
    /**
     * The query document.
     */
    public val query: String =
        "query play_android_tv_focus_page(${'$'}platform: PlatformType!, ${'$'}path: String!, ${'$'}structureLimit: Int!, " +
        "${'$'}structureEntityLimit: Int!, ${'$'}structureEntitySort: SortType!, ${'$'}width: Int!) { " +
        "page(platform: ${'$'}platform, path: ${'$'}path) { structures(limit: ${'$'}structureLimit) { nodes { " +
        "__typename ...structureFragment ...alleRexStructureFragment } } } }  fragment artFragment on Art { url type " +
        "ratio width }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle " +
        "presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop" +
        " } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename " +
        "...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename " +
        "...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename " +
        "...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename " +
        "...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename " +
        "...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename " +
        "...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowMovieFragment on Movie { " +
        "__typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { " +
        "url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } " +
        "availableEnd whatsOnProductCode }  fragment shallowProgramFragment on Program { __typename ...entityFragment free synopsis genres { nodes } " +
        "contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { " +
        "label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowSeriesFragment on Series { __typename " +
        "...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text " +
        "backgroundColor } watermark } }  fragment shallowEpisodeFragment on Episode { __typename ...entityFragment free synopsis " +
        "seriesGuid seriesTitle seasonNumber episodeNumber contentProvider { guid } firstPublicationDate teaser { label { text " +
        "backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment epgFragment on Epg { title start stop " +
        "imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId }" +
        " transmissionId startOverAvailable aiPresentationImageUrl(width: ${'$'}width) }  fragment entityTeaserFragment " +
        "on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename " +
        "...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename " +
        "...entityTeaserFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename ...broadcastFragment } } " +
        "start stop } transmissions { live programStart programStop title subPrograms { live programStart programStop title } } }  fragment" +
        " shallowEntityFragment on Entity { __typename ... on Movie { __typename ...shallowMovieFragment } ... on Program { " +
        "__typename ...shallowProgramFragment } ... on Series { __typename ...shallowSeriesFragment } ... on Episode { __typename " +
        "...shallowEpisodeFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Event { __typename ...eventFragment " +
        "} }  fragment structureFragment on Structure { __typename ... on ChannelNavigationDeckStructure { id entityList " +
        "title personalized } ... on CategoryNavigationDeckStructure { id entityList title personalized } ... on StackPanelStructure" +
        " { id entityList title personalized } ... on TileViewStructure { id entityList title personalized } ... on " +
        "AlleRexStructure { id entityList title personalized } ... on ContinueWatchingStructure { id entityList title" +
        " personalized } ... on ContinueWatchingStructureForKids { id entityList title personalized } ... on" +
        " FavoritePanelStructure { id entityList title personalized } ... on SearchPanelStructure { id entityList" +
        " title personalized } ... on LivePanelStructure { id entityList title } type entities(limit: ${'$'}structureEntityLimit, sort: " +
        "${'$'}structureEntitySort) { nodes { __typename ...shallowEntityFragment } } }  fragment teaserFragment on Teaser { " +
        "__typename ... on PageTeaser { title page { path } teaserImage teaserImageInverted backgroundPoster gradient backgroundColor hiddenTitle " +
        "animations { url format } } }  fragment channelNavigationStructureFragment on ChannelNavigationDeckStructure { title teasers " +
        "{ __typename ...teaserFragment } presentationView }  fragment alleRexStructureFragment on AlleRexStructure { backgroundColor overlayImageUrl background" +
        "Images { nodes { __typename ...artFragment } } structures(offset: 0, limit: 10) { nodes { __typename ...channelNavigationStructureFragment ...structureFragment } }" +
        " link { title page { path } } textColor description }"
  }
}
