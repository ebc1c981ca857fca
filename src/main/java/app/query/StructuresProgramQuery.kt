/*
 * Describes one GraphQL query that fetches the structures of a page for a given platform and path,
 * for the Apollo runtime. The six constructor values are the operation's variables.
 * serializeVariables passes the whole instance to LayoutConfigAdapter. adapter() wraps
 * StructuresProgramDataAdapter with obj() to parse the response into Data, whose nested Page2,
 * Structures and Node classes follow page.structures.nodes in the document. equals, hashCode and
 * toString are written by hand over the same six values, so two instances with equal variables are
 * interchangeable as map keys.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.fragments.StructureExtendedFragment
import app.graphql.adapter2.LayoutConfigAdapter
import app.graphql.adapter2.StructuresProgramDataAdapter
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SortType

/**
 * In the document, structureLimit caps the top-level structures of the page, while
 * structureEntityLimit and structureEntitySort apply to the entity list inside every structure,
 * including the continue-watching ones. width reaches only aiPresentationImageUrl in epgFragment.
 * Nested structures under an AlleRex structure are always requested with offset 0 and limit 10,
 * whatever structureLimit is.
 */
class StructuresProgramQuery(
    val platform: PlatformType,
    val path: String,
    val structureLimit: Int,
    val structureEntityLimit: Int,
    val structureEntitySort: SortType,
    val width: Int
) : Query<StructuresProgramQuery.Data> {

    /**
     * A constant, not derived from the variables, so every instance returns the same identifier
     * whatever its platform or path.
     */
    override fun id(): String = "02d9801e28466caf157c32dd114550a5d3a2222827b72e3e19042c25f058feb5"

    /**
     * The root is a field named data typed as the Query object type, which matches the Data class
     * that adapter() produces.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    /**
     * Matches the operation name declared at the start of the document string; keep the two in
     * step if either is renamed.
     */
    override fun name(): String = "play_android_tv_structures_program"

    /**
     * Delegates to the companion so the document text exists once and can also be read without an
     * instance.
     */
    override fun document(): String = Companion.document()

    /**
     * The instance itself is handed over, so the adapter reads the variable values from these
     * properties; adding or renaming a constructor value needs a matching change there.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        LayoutConfigAdapter.write(writer, customScalarAdapters, this)
    }

    /**
     * obj() wraps the data adapter in Apollo's object adapter, which handles the enclosing JSON
     * object around the fields that StructuresProgramDataAdapter reads.
     */
    override fun adapter(): Adapter<Data> = StructuresProgramDataAdapter.obj()

    /**
     * The text starts with Play_android_tv_structures_programQuery rather than the class name, so
     * log searches by class name will not find it.
     */
    override fun toString(): String =
        "Play_android_tv_structures_programQuery(platform=$platform, path=$path, structureLimit=$structureLimit, structureEntityLimit=$structureEntityLimit, structureEntitySort=$structureEntitySort, width=$width)"

    /**
     * Combines the same six values that equals compares, with the usual multiply-by-31 step, so
     * equal queries hash equally. Order matters: structureLimit 1 with structureEntityLimit 2
     * gives a different result from 2 with 1, because the earlier value is multiplied by 31 once
     * more.
     */
    override fun hashCode(): Int {
        var result = platform.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + structureLimit.hashCode()
        result = 31 * result + structureEntityLimit.hashCode()
        result = 31 * result + structureEntitySort.hashCode()
        result = 31 * result + width.hashCode()
        return result
    }

    /**
     * The identity check short-circuits the common case of comparing an instance with itself.
     * After the type check, every variable must match, so queries that differ only in width are
     * not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is StructuresProgramQuery &&
            platform == other.platform &&
            path == other.path &&
            structureLimit == other.structureLimit &&
            structureEntityLimit == other.structureEntityLimit &&
            structureEntitySort == other.structureEntitySort &&
            width == other.width
    }

    /**
     * Holds the document as a function on the companion, so callers that have no query instance
     * can still reach the text.
     */
    companion object {

        // Full GraphQL document of this operation, including all referenced fragments.
        fun document(): String = "query play_android_tv_structures_program(\$platform: PlatformType!, \$path: String!, \$structureLimit: Int!, \$structureEntityLimit: Int!, \$structureEntitySort: SortType!, \$width: Int!) { page(platform: \$platform, path: \$path) { structures(limit: \$structureLimit) { nodes { __typename ...structureExtendedFragment } } } }  fragment artFragment on Art { url type ratio width }  fragment teaserFragment on Teaser { __typename ... on PageTeaser { title page { path } teaserImage teaserImageInverted backgroundPoster gradient backgroundColor hiddenTitle animations { url format } } }  fragment channelNavigationStructureFragment on ChannelNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowMovieFragment on Movie { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowProgramFragment on Program { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment shallowEpisodeFragment on Episode { __typename ...entityFragment free synopsis seriesGuid seriesTitle seasonNumber episodeNumber contentProvider { guid } firstPublicationDate teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: \$width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename ...broadcastFragment } } start stop } transmissions { live programStart programStop title subPrograms { live programStart programStop title } } }  fragment shallowEntityFragment on Entity { __typename ... on Movie { __typename ...shallowMovieFragment } ... on Program { __typename ...shallowProgramFragment } ... on Series { __typename ...shallowSeriesFragment } ... on Episode { __typename ...shallowEpisodeFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Event { __typename ...eventFragment } }  fragment structureFragment on Structure { __typename ... on ChannelNavigationDeckStructure { id entityList title personalized } ... on CategoryNavigationDeckStructure { id entityList title personalized } ... on StackPanelStructure { id entityList title personalized } ... on TileViewStructure { id entityList title personalized } ... on AlleRexStructure { id entityList title personalized } ... on ContinueWatchingStructure { id entityList title personalized } ... on ContinueWatchingStructureForKids { id entityList title personalized } ... on FavoritePanelStructure { id entityList title personalized } ... on SearchPanelStructure { id entityList title personalized } ... on LivePanelStructure { id entityList title } type entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment } } }  fragment alleRexStructureFragment on AlleRexStructure { backgroundColor overlayImageUrl backgroundImages { nodes { __typename ...artFragment } } structures(offset: 0, limit: 10) { nodes { __typename ...channelNavigationStructureFragment ...structureFragment } } link { title page { path } } textColor description }  fragment stackPanelStructureFragment on StackPanelStructure { link { title page { path } } }  fragment categoryNavigationDeckStructureFragment on CategoryNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment progressFragment on Progress { position duration }  fragment progressableFragment on Progressable { progress { __typename ...progressFragment } }  fragment continueWatchingStructureFragment on ContinueWatchingStructure { entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment continueWatchingStructureForKidsFragment on ContinueWatchingStructureForKids { entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment structureExtendedFragment on Structure { __typename ...alleRexStructureFragment ...stackPanelStructureFragment ...categoryNavigationDeckStructureFragment ...channelNavigationStructureFragment ...continueWatchingStructureFragment ...continueWatchingStructureForKidsFragment ...structureFragment }"
    }

    /**
     * One entry of structures.nodes; __typename holds the concrete GraphQL type, while the
     * structure's fields are read through StructureExtendedFragment.
     */
    data class Node(
        val `__typename`: String,
        val structureExtendedFragment: StructureExtendedFragment
    )

    /**
     * Elements may be null, so callers must skip null nodes rather than assume every entry has a
     * fragment.
     */
    data class Structures(
        val nodes: List<Node?>
    )

    /**
     * Named Page2 in code but printed as Page, as its toString shows; structures is null when the
     * response carries no structures object.
     */
    data class Page2(
        val structures: Structures?
    ) {
        override fun toString(): String = "Page(structures=$structures)"
    }

    /**
     * page is nullable, so a response without a page for the given platform and path yields Data
     * with page set to null, not an exception.
     */
    data class Data(
        val page: Page2?
    ) : Query.Data
}
