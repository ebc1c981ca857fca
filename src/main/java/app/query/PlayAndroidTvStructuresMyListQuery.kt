/*
 * Defines an Apollo GraphQL query that loads one page, chosen by platform and path, and returns
 * that page's structures, each node carrying its type name and the full structure-extended
 * fragment. The six constructor values are the query variables, and serializeVariables passes this
 * object to LayoutInputAdapter to write them. Apollo can send either the text from document() or
 * the id(), and it parses the response through PageWrapperAdapter into the nested Data, Page2,
 * Structures and Node classes. Because this is a data class, two queries with equal variables
 * compare equal.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.fragments.StructureExtendedFragment
import app.graphql.adapter2.LayoutInputAdapter
import app.graphql.adapter2.PageWrapperAdapter
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SortType

/**
 * Apollo query `play_android_tv_structures_my_list`: loads the structures of a page
 * together with their extended structure fragments.
 */
data class PlayAndroidTvStructuresMyListQuery(
  val platform: PlatformType,
  val path: String,
  val structureLimit: Int,
  val structureEntityLimit: Int,
  val structureEntitySort: SortType,
  val width: Int,
) : Query<PlayAndroidTvStructuresMyListQuery.Data> {
  /**
   * Returns the whole operation text: the query followed by every fragment it spreads. GraphQL
   * requires each spread fragment to be defined in the same document.
   */
  override fun document(): String = queryText

  /**
   * The root field is named "data" and has object type "Query"; the builder sets no arguments or
   * selections on it.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  /**
   * The operation name must match the name after "query" at the start of queryText, because
   * GraphQL servers use it to pick the operation in a document.
   */
  override fun name(): String = "play_android_tv_structures_my_list"

  /**
   * Apollo uses this string as the operation identifier, for example when it sends persisted
   * queries instead of the full text. It is returned as a literal, so it does not change by itself
   * when queryText is edited.
   */
  override fun id(): String =
      "55921f520259cea359f49bdcb12799b81f43a29ee72c28d6a21f291b0ccc2949"

  /**
   * obj(false) wraps PageWrapperAdapter as an object adapter that reads fields in stream order
   * without buffering them first. Its result is the Data tree rooted at page.
   */
  override fun adapter(): com.apollographql.apollo3.api.Adapter<Data> =
      PageWrapperAdapter.obj(false)

  /**
   * The query text declares all six variables as non-null (PlatformType!, String!, Int!,
   * SortType!), so the server rejects a request that leaves any of them out.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
      LayoutInputAdapter.write(writer, customScalarAdapters, this)
  }

  /**
   * Replaces the generated data-class toString with a fixed label and field order. For example,
   * width 1920 ends the output with ", width=1920)".
   */
  override fun toString(): String =
      "Play_android_tv_structures_my_listQuery(platform=" + platform + ", path=" + path +
          ", structureLimit=" + structureLimit + ", structureEntityLimit=" + structureEntityLimit +
          ", structureEntitySort=" + structureEntitySort + ", width=" + width + ")"

  /**
   * page is nullable, so a response without a page becomes Data(page = null), and callers must
   * check it before reading structures.
   */
  data class Data(
    val page: Page2?,
  ) : Query.Data

  /**
   * This is the second nullable level: a page can come back with structures null. The nodes list
   * exists only when both page and structures are present.
   */
  data class Page2(
    val structures: Structures?,
  )

  /**
   * nodes is non-null, unlike Page2.structures; absence shows up one level up as a null Structures.
   */
  data class Structures(
    val nodes: List<Node?>,
  )

  /**
   * __typename is selected next to the fragment spread so the fragment's type conditions can be
   * matched against the concrete Structure subtype. The property is non-null even though most of
   * the fragment's inner spreads apply only to certain subtypes.
   */
  data class Node(
    val __typename: String,
    val structureExtendedFragment: StructureExtendedFragment,
  )

  /**
   * queryText holds the full request body. It starts with the query that selects page(platform,
   * path).structures(limit).nodes, followed by every fragment definition that
   * structureExtendedFragment pulls in directly or through nested spreads.
   */
  companion object {
    /**
     * Each variable is used at fixed places. platform and path appear only on page, and
     * structureLimit only on the top-level structures list. structureEntityLimit and
     * structureEntitySort appear on entities inside structureFragment and in both
     * continue-watching fragments. width appears only on aiPresentationImageUrl in epgFragment.
     * The nested structures in alleRexStructureFragment use a literal offset 0 and limit 10, so
     * they ignore structureLimit: with structureLimit 5, a page returns up to 5 structures, and an
     * AlleRex structure among them can hold up to 10 more. Each ${'$'} template emits a literal
     * dollar sign before a variable name.
     */
    public val queryText : String get() = "query play_android_tv_structures_my_list" +
        "(${'$'}platform: PlatformType!, ${'$'}path: String!, ${'$'}structureLimit: Int!, " +
        "${'$'}structureEntityLimit: Int!, ${'$'}structureEntitySort: SortType!, ${'$'}width: Int!) " +
        "{ page(platform: ${'$'}platform, path: ${'$'}path) { structures(limit: ${'$'}structureLimit) " +
        "{ nodes { __typename ...structureExtendedFragment } } } }" +
        "  fragment artFragment on Art { url type ratio width }" +
        "  fragment teaserFragment on Teaser { __typename ... on PageTeaser { title page { path } " +
        "teaserImage teaserImageInverted backgroundPoster gradient backgroundColor hiddenTitle " +
        "animations { url format } } }" +
        "  fragment channelNavigationStructureFragment on ChannelNavigationDeckStructure { title " +
        "teasers { __typename ...teaserFragment } presentationView }" +
        "  fragment entityFragment on Entity { __typename id description type guid title " +
        "presentationTitle presentationSubtitle references { guid web whatson } referred { entity " +
        "{ guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView " +
        "{ description }" +
        " ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt " +
        "{ __typename ...artFragment } }" +
        " ... on Episode { art { nodes { __typename ...artFragment } } presentationArt " +
        "{ __typename ...artFragment } }" +
        " ... on Event { art { nodes { __typename ...artFragment } } presentationArt " +
        "{ __typename ...artFragment } }" +
        " ... on Movie { art { nodes { __typename ...artFragment } } presentationArt " +
        "{ __typename ...artFragment } }" +
        " ... on Program { art { nodes { __typename ...artFragment } } presentationArt " +
        "{ __typename ...artFragment } }" +
        " ... on Series { art { nodes { __typename ...artFragment } } presentationArt " +
        "{ __typename ...artFragment } } }" +
        "  fragment shallowMovieFragment on Movie { __typename ...entityFragment free synopsis " +
        "genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) " +
        "{ nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label " +
        "{ text backgroundColor } watermark } availableEnd whatsOnProductCode }" +
        "  fragment shallowProgramFragment on Program { __typename ...entityFragment free synopsis " +
        "genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) " +
        "{ nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label " +
        "{ text backgroundColor } watermark } availableEnd whatsOnProductCode }" +
        "  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider " +
        "{ guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } " +
        "watermark } }" +
        "  fragment shallowEpisodeFragment on Episode { __typename ...entityFragment free synopsis " +
        "seriesGuid seriesTitle seasonNumber episodeNumber contentProvider { guid } " +
        "firstPublicationDate teaser { label { text backgroundColor } watermark } availableEnd " +
        "whatsOnProductCode }" +
        "  fragment epgFragment on Epg { title start stop imageUrl entity { __typename " +
        "...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } " +
        "transmissionId startOverAvailable aiPresentationImageUrl(width: ${'$'}width) }" +
        "  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }" +
        "  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo " +
        "{ regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename " +
        "...entityTeaserFragment } }" +
        "  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename " +
        "...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename " +
        "...broadcastFragment } } start stop } transmissions { live programStart programStop title " +
        "subPrograms { live programStart programStop title } } }" +
        "  fragment shallowEntityFragment on Entity { __typename ... on Movie { __typename " +
        "...shallowMovieFragment } ... on Program { __typename ...shallowProgramFragment } ... on " +
        "Series { __typename ...shallowSeriesFragment } ... on Episode { __typename " +
        "...shallowEpisodeFragment } ... on Broadcast { __typename ...broadcastFragment } ... on " +
        "Event { __typename ...eventFragment } }" +
        "  fragment structureFragment on Structure { __typename ... on ChannelNavigationDeckStructure " +
        "{ id entityList title personalized } ... on CategoryNavigationDeckStructure { id entityList " +
        "title personalized } ... on StackPanelStructure { id entityList title personalized } ... on " +
        "TileViewStructure { id entityList title personalized } ... on AlleRexStructure { id " +
        "entityList title personalized } ... on ContinueWatchingStructure { id entityList title " +
        "personalized } ... on ContinueWatchingStructureForKids { id entityList title personalized } " +
        "... on FavoritePanelStructure { id entityList title personalized } ... on " +
        "SearchPanelStructure { id entityList title personalized } ... on LivePanelStructure { id " +
        "entityList title } type entities(limit: ${'$'}structureEntityLimit, sort: " +
        "${'$'}structureEntitySort) { nodes { __typename ...shallowEntityFragment } } }" +
        "  fragment alleRexStructureFragment on AlleRexStructure { backgroundColor " +
        "overlayImageUrl backgroundImages { nodes { __typename ...artFragment } } structures(offset: " +
        "0, limit: 10) { nodes { __typename ...channelNavigationStructureFragment " +
        "...structureFragment } } link { title page { path } } textColor description }" +
        "  fragment stackPanelStructureFragment on StackPanelStructure { link { title page { path } } }" +
        "  fragment categoryNavigationDeckStructureFragment on CategoryNavigationDeckStructure " +
        "{ title teasers { __typename ...teaserFragment } presentationView }" +
        "  fragment progressFragment on Progress { position duration }" +
        "  fragment progressableFragment on Progressable { progress { __typename ...progressFragment } }" +
        "  fragment continueWatchingStructureFragment on ContinueWatchingStructure { entities(limit: " +
        "${'$'}structureEntityLimit, sort: ${'$'}structureEntitySort) { nodes { __typename " +
        "...shallowEntityFragment ...progressableFragment } } }" +
        "  fragment continueWatchingStructureForKidsFragment on ContinueWatchingStructureForKids " +
        "{ entities(limit: ${'$'}structureEntityLimit, sort: ${'$'}structureEntitySort) { nodes " +
        "{ __typename ...shallowEntityFragment ...progressableFragment } } }" +
        "  fragment structureExtendedFragment on Structure { __typename ...alleRexStructureFragment " +
        "...stackPanelStructureFragment ...categoryNavigationDeckStructureFragment " +
        "...channelNavigationStructureFragment ...continueWatchingStructureFragment " +
        "...continueWatchingStructureForKidsFragment ...structureFragment }"
  }
}
