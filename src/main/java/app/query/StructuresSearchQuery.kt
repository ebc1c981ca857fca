/*
 * Defines a GraphQL query that loads the structures of one page for a given platform and path,
 * with limits and a sort order for the entities inside each structure and a width used for
 * generated images. Variable writing goes through StructureSettingsAdapter and response parsing
 * through PageResponseAdapter; the parsed result nests Data, Page2, Structures and Node2, where
 * each Node2 keeps its type name and a StructureExtendedFragment. The query text inlines every
 * fragment it spreads, so the document string is self-contained. All holders compare and hash by
 * their fields.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.fragments.StructureExtendedFragment
import app.graphql.adapter2.PageResponseAdapter
import app.graphql.adapter2.StructureSettingsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SortType

/**
 * The six properties map one-to-one onto the $-variables declared in the document: platform and
 * path pick the page, structureLimit caps how many structures come back, structureEntityLimit and
 * structureEntitySort apply to each structure's entity list, and width is passed to
 * aiPresentationImageUrl in the EPG fragment. All are non-null, matching the ! markers in the
 * declaration.
 */
class StructuresSearchQuery(
    val platform: PlatformType,
    val path: String,
    val structureLimit: Int,
    val structureEntityLimit: Int,
    val structureEntitySort: SortType,
    val width: Int
) : Query<StructuresSearchQuery.Data> {
    override fun id(): String {
        // A constant shared by every instance, whatever values the variables hold.
        return "a886b9aa8ce63828c0df840b278f310c27388a33c2c465f8fd3117034cf18a46"
    }

    /**
     * Root field named data of type Query, built without any selections attached.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name(): String {
        return "play_android_tv_structures_search"
    }

    /**
     * Delegates to the companion so the same text can be read without building an instance.
     */
    override fun document(): String = Companion.document()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        // StructureSettingsAdapter receives the whole query so it can read all six properties when
        // writing the variables object.
        StructureSettingsAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        // obj() wraps PageResponseAdapter as the object adapter that reads the top-level Data from
        // the response.
        return PageResponseAdapter.obj()
    }

    /**
     * Two queries are equal only when all six variables match, so changing any single one, such as
     * width, yields a distinct query value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StructuresSearchQuery) return false

        if (platform != other.platform) return false
        if (path != other.path) return false
        if (structureLimit != other.structureLimit) return false
        if (structureEntityLimit != other.structureEntityLimit) return false
        if (structureEntitySort != other.structureEntitySort) return false
        if (width != other.width) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier chain over the same six fields in declaration order; the Int
        // fields hash to their own value, while the enum fields use identity hashes, so the total
        // is stable within one process but can differ between runs.
        var result = platform.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + structureLimit.hashCode()
        result = 31 * result + structureEntityLimit.hashCode()
        result = 31 * result + structureEntitySort.hashCode()
        result = 31 * result + width.hashCode()
        return result
    }

    override fun toString(): String {
        return "Play_android_tv_structures_searchQuery(platform=$platform, path=$path, structureLimit=$structureLimit, structureEntityLimit=$structureEntityLimit, structureEntitySort=$structureEntitySort, width=$width)"
    }

    companion object {
        /**
         * Selects page(platform, path).structures(limit) and spreads structureExtendedFragment on
         * each node; the rest defines every fragment that spread reaches, down to art, teaser,
         * entity, EPG and progress fields. __typename sits beside each spread so the parser can
         * pick which type-conditioned branch applies. structureEntityLimit and structureEntitySort
         * are reused by structureFragment and both continue-watching fragments, while the nested
         * structures in alleRexStructureFragment use a fixed offset 0 and limit 10. Backslashes
         * stop Kotlin interpolation so the $ names reach the server literally.
         */
        fun document() =
            "query play_android_tv_structures_search(\$platform: PlatformType!, \$path: String!, \$structureLimit: Int!, \$structureEntityLimit: Int!, \$structureEntitySort: SortType!, \$width: Int!) { page(platform: \$platform, path: \$path) { structures(limit: \$structureLimit) { nodes { __typename ...structureExtendedFragment } } } }  fragment artFragment on Art { url type ratio width }  fragment teaserFragment on Teaser { __typename ... on PageTeaser { title page { path } teaserImage teaserImageInverted backgroundPoster gradient backgroundColor hiddenTitle animations { url format } } }  fragment channelNavigationStructureFragment on ChannelNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowMovieFragment on Movie { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowProgramFragment on Program { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment shallowEpisodeFragment on Episode { __typename ...entityFragment free synopsis seriesGuid seriesTitle seasonNumber episodeNumber contentProvider { guid } firstPublicationDate teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: \$width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename ...broadcastFragment } } start stop } transmissions { live programStart programStop title subPrograms { live programStart programStop title } } }  fragment shallowEntityFragment on Entity { __typename ... on Movie { __typename ...shallowMovieFragment } ... on Program { __typename ...shallowProgramFragment } ... on Series { __typename ...shallowSeriesFragment } ... on Episode { __typename ...shallowEpisodeFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Event { __typename ...eventFragment } }  fragment structureFragment on Structure { __typename ... on ChannelNavigationDeckStructure { id entityList title personalized } ... on CategoryNavigationDeckStructure { id entityList title personalized } ... on StackPanelStructure { id entityList title personalized } ... on TileViewStructure { id entityList title personalized } ... on AlleRexStructure { id entityList title personalized } ... on ContinueWatchingStructure { id entityList title personalized } ... on ContinueWatchingStructureForKids { id entityList title personalized } ... on FavoritePanelStructure { id entityList title personalized } ... on SearchPanelStructure { id entityList title personalized } ... on LivePanelStructure { id entityList title } type entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment } } }  fragment alleRexStructureFragment on AlleRexStructure { backgroundColor overlayImageUrl backgroundImages { nodes { __typename ...artFragment } } structures(offset: 0, limit: 10) { nodes { __typename ...channelNavigationStructureFragment ...structureFragment } } link { title page { path } } textColor description }  fragment stackPanelStructureFragment on StackPanelStructure { link { title page { path } } }  fragment categoryNavigationDeckStructureFragment on CategoryNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment progressFragment on Progress { position duration }  fragment progressableFragment on Progressable { progress { __typename ...progressFragment } }  fragment continueWatchingStructureFragment on ContinueWatchingStructure { entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment continueWatchingStructureForKidsFragment on ContinueWatchingStructureForKids { entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment structureExtendedFragment on Structure { __typename ...alleRexStructureFragment ...stackPanelStructureFragment ...categoryNavigationDeckStructureFragment ...channelNavigationStructureFragment ...continueWatchingStructureFragment ...continueWatchingStructureForKidsFragment ...structureFragment }"
    }

    /**
     * page is nullable, so callers must handle a result that carries no page before reading its
     * structures.
     */
    class Data(val page: Page2?) : Query.Data {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (page != other.page) return false

            return true
        }

        override fun hashCode(): Int {
            return page?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data(page=$page)"
        }
    }

    /**
     * Holds only the structures selection of the page; structures is nullable as well, so two null
     * checks separate Data from the node list.
     */
    class Page2(val structures: Structures?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Page2) return false

            if (structures != other.structures) return false

            return true
        }

        override fun hashCode(): Int {
            return structures?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Page(structures=$structures)"
        }
    }

    /**
     * Unlike the outer levels, the nodes list itself is non-null, though individual entries may
     * still be null.
     */
    class Structures(val nodes: List<Node2?>) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Structures) return false

            if (nodes != other.nodes) return false

            return true
        }

        override fun hashCode(): Int {
            return nodes.hashCode()
        }

        override fun toString(): String {
            return "Structures(nodes=$nodes)"
        }
    }

    /**
     * Pairs the concrete GraphQL type name of a structure with its parsed
     * StructureExtendedFragment; equality needs both to match.
     */
    class Node2(val __typename: String, val structureExtendedFragment: StructureExtendedFragment) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Node2) return false

            if (__typename != other.__typename) return false
            if (structureExtendedFragment != other.structureExtendedFragment) return false

            return true
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            // With __typename "a" (hash 97) the result is 31 * 97 = 3007 plus the fragment's hash.
            result = 31 * result + structureExtendedFragment.hashCode()
            return result
        }

        override fun toString(): String {
            return "Node(__typename=$__typename, structureExtendedFragment=$structureExtendedFragment)"
        }
    }
}
