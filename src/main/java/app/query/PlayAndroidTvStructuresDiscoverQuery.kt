/*
 * Defines a typed GraphQL query for the Apollo runtime that loads the structures of one page,
 * chosen by platform and path. The runtime reads the operation text from document() and the id
 * from id(), writes the six constructor arguments through serializeVariables, and parses the
 * response with the adapter from adapter(). The parsed result is a chain of nullable wrappers:
 * Data holds Page2, Page2 holds Structures, and Structures holds a list of Node. Each Node carries
 * its server type name and a StructureExtendedFragment. Every class compares and hashes all of its
 * properties, so two queries built with the same six arguments are equal and share a hash.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.graphql.adapter2.PlayAndroidTvStructuresDiscoverDataAdapter
import app.graphql.adapter2.StructureFilterInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SortType
import app.fragments.StructureExtendedFragment
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * The six properties match, by name and order, the six variables declared in DOCUMENT, and each of
 * them is non-null. platform and path select the page, structureLimit caps its top-level
 * structures, and the two entity arguments limit and sort the entities inside each structure.
 */
class PlayAndroidTvStructuresDiscoverQuery(
  val platform: PlatformType,
  val path: String,
  val structureLimit: Int,
  val structureEntityLimit: Int,
  val structureEntitySort: SortType,
  val width: Int
) : Query<PlayAndroidTvStructuresDiscoverQuery.Data> {
  /**
   * Apollo treats this fixed string as the operation id, for example when it sends persisted
   * queries. It must change whenever the text in DOCUMENT changes, or the id and the query text
   * will no longer match.
   */
  override fun id(): String =
      "508299dd1c52f6078bbe3ca8d4d2c46cf0304810620224e1718ce4b583430c1d"

  /**
   * The root field is named "data" on the "Query" type and has no selections of its own. The
   * response is parsed by the adapter below, not through this field.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  /**
   * Must equal the operation name written after "query" in DOCUMENT, because the server matches
   * the two.
   */
  override fun name(): String = "play_android_tv_structures_discover"

  /**
   * Passes the whole query object to the input adapter, which writes the variables into the
   * request JSON. The JSON keys must match the $-variables in DOCUMENT.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    StructureFilterInputAdapter.toJson(writer, customScalarAdapters,
        this)
  }

  override fun document(): String = DOCUMENT

  /**
   * obj() wraps the data adapter so that it reads a JSON object. Its output is the nested Data →
   * Page2 → Structures → Node tree defined below.
   */
  override fun adapter(): Adapter<Data> = PlayAndroidTvStructuresDiscoverDataAdapter.obj()

  /**
   * Checks identity first and then the type. After that it compares all six arguments in order and
   * returns false at the first one that differs, so requests that differ only in width are not
   * equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PlayAndroidTvStructuresDiscoverQuery) return false
    if (platform != other.platform) return false
    if (path != other.path) return false
    if (structureLimit != other.structureLimit) return false
    if (structureEntityLimit != other.structureEntityLimit) return false
    if (structureEntitySort != other.structureEntitySort) return false
    if (width != other.width) return false
    return true
  }

  /**
   * Uses the usual multiply-by-31 fold over the same six properties that equals compares, which
   * keeps the two consistent. For example, if the platform hash were 1 and the path hash 2, the
   * result after two steps would be 1*31+2=33.
   */
  override fun hashCode(): Int {
    var result = platform.hashCode()
    result = result * 31 + path.hashCode()
    result = result * 31 + structureLimit.hashCode()
    result = result * 31 + structureEntityLimit.hashCode()
    result = result * 31 + structureEntitySort.hashCode()
    result = result * 31 + width.hashCode()
    return result
  }

  /**
   * The printed name is taken from the operation name, not from the class name.
   */
  override fun toString(): String = "Play_android_tv_structures_discoverQuery(platform=$platform, path=$path, structureLimit=$structureLimit, structureEntityLimit=$structureEntityLimit, structureEntitySort=$structureEntitySort, width=$width)"
  /**
   * Top-level result of the query. page is null when the response has no page for the given
   * platform and path.
   */
  class Data(
    val page: Page2?
  ) : Query.Data {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (page != other.page) return false
      return true
    }

    override fun hashCode(): Int {
      // A null page hashes to 0, so every Data without a page has the same hash and compares
      // equal.
      var result = page?.hashCode() ?: 0
      return result
    }

    override fun toString(): String = "Data(page=$page)"
  }

  /**
   * Holds the page's structures field, which may be null. Its toString prints the label "Page",
   * not the class name.
   */
  class Page2(
    val structures: Structures?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Page2) return false
      if (structures != other.structures) return false
      return true
    }

    override fun hashCode(): Int {
      var result = structures?.hashCode() ?: 0
      return result
    }

    override fun toString(): String = "Page(structures=$structures)"
  }

  /**
   * nodes itself is never null, but single entries may be. List equality compares element by
   * element in order, so the same nodes in a different order are not equal.
   */
  class Structures(
    val nodes: List<Node?>
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Structures) return false
      if (nodes != other.nodes) return false
      return true
    }

    override fun hashCode(): Int {
      var result = nodes.hashCode()
      return result
    }

    override fun toString(): String = "Structures(nodes=$nodes)"
  }

  /**
   * typename holds the __typename the server returns for this structure. It tells apart the many
   * structure types that the fragment covers with type conditions.
   */
  class Node(
    val typename: String,
    val structureExtendedFragment: StructureExtendedFragment
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Node) return false
      if (typename != other.typename) return false
      if (structureExtendedFragment != other.structureExtendedFragment) return false
      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      // For example, if the typename hash were 2 and the fragment hash 5, the result would be
      // 2*31+5=67.
      result = result * 31 + structureExtendedFragment.hashCode()
      return result
    }

    override fun toString(): String = "Node(__typename=$typename, structureExtendedFragment=$structureExtendedFragment)"
  }

  companion object {
    /**
     * A getter that returns a constant literal. The backslash before each dollar sign stops Kotlin
     * from reading $platform and the other names as string templates, so the GraphQL variable
     * names reach the server unchanged. structureLimit caps only the page's top-level structures;
     * nested AlleRex structures always use offset 0 and limit 10. structureEntityLimit and
     * structureEntitySort are applied to every entities field. width is used only by
     * aiPresentationImageUrl in the EPG fragment. All fragments that are referenced are defined
     * inside the same string.
     */
    val DOCUMENT: String
      get() = "query play_android_tv_structures_discover(\$platform: PlatformType!, \$path: String!, \$structureLimit: Int!, \$structureEntityLimit: Int!, \$structureEntitySort: SortType!, \$width: Int!) { page(platform: \$platform, path: \$path) { structures(limit: \$structureLimit) { nodes { __typename ...structureExtendedFragment } } } }  fragment artFragment on Art { url type ratio width }  fragment teaserFragment on Teaser { __typename ... on PageTeaser { title page { path } teaserImage teaserImageInverted backgroundPoster gradient backgroundColor hiddenTitle animations { url format } } }  fragment channelNavigationStructureFragment on ChannelNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowMovieFragment on Movie { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowProgramFragment on Program { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment shallowEpisodeFragment on Episode { __typename ...entityFragment free synopsis seriesGuid seriesTitle seasonNumber episodeNumber contentProvider { guid } firstPublicationDate teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: \$width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename ...broadcastFragment } } start stop } transmissions { live programStart programStop title subPrograms { live programStart programStop title } } }  fragment shallowEntityFragment on Entity { __typename ... on Movie { __typename ...shallowMovieFragment } ... on Program { __typename ...shallowProgramFragment } ... on Series { __typename ...shallowSeriesFragment } ... on Episode { __typename ...shallowEpisodeFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Event { __typename ...eventFragment } }  fragment structureFragment on Structure { __typename ... on ChannelNavigationDeckStructure { id entityList title personalized } ... on CategoryNavigationDeckStructure { id entityList title personalized } ... on StackPanelStructure { id entityList title personalized } ... on TileViewStructure { id entityList title personalized } ... on AlleRexStructure { id entityList title personalized } ... on ContinueWatchingStructure { id entityList title personalized } ... on ContinueWatchingStructureForKids { id entityList title personalized } ... on FavoritePanelStructure { id entityList title personalized } ... on SearchPanelStructure { id entityList title personalized } ... on LivePanelStructure { id entityList title } type entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment } } }  fragment alleRexStructureFragment on AlleRexStructure { backgroundColor overlayImageUrl backgroundImages { nodes { __typename ...artFragment } } structures(offset: 0, limit: 10) { nodes { __typename ...channelNavigationStructureFragment ...structureFragment } } link { title page { path } } textColor description }  fragment stackPanelStructureFragment on StackPanelStructure { link { title page { path } } }  fragment categoryNavigationDeckStructureFragment on CategoryNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment progressFragment on Progress { position duration }  fragment progressableFragment on Progressable { progress { __typename ...progressFragment } }  fragment continueWatchingStructureFragment on ContinueWatchingStructure { entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment continueWatchingStructureForKidsFragment on ContinueWatchingStructureForKids { entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment structureExtendedFragment on Structure { __typename ...alleRexStructureFragment ...stackPanelStructureFragment ...categoryNavigationDeckStructureFragment ...channelNavigationStructureFragment ...continueWatchingStructureFragment ...continueWatchingStructureForKidsFragment ...structureFragment }"
  }
}
