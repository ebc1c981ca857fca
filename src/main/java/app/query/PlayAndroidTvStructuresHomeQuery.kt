/*
 * Defines one GraphQL query for the Apollo Kotlin client that fetches the structures of a page
 * picked by platform and path. The six constructor values are the operation's variables.
 * serializeVariables hands the whole query object to a variables adapter, which writes them as
 * JSON. adapter() supplies the parser that turns the response into the nested Data, Page2,
 * Structures and Node classes. equals and hashCode use the same six values, so two instances built
 * with equal arguments are interchangeable as keys.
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
import app.graphql.adapter2.PlayAndroidTvStructuresHomeDataAdapter
import app.graphql.adapter2.PlayAndroidTvStructuresHomeVariablesAdapter
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SortType

/**
 * Each property feeds one $-variable in OPERATION_DOCUMENT. platform and path select the page, and
 * structureLimit goes to structures(limit:). structureEntityLimit and structureEntitySort go to
 * the entities(limit:, sort:) selections inside the structure fragments. width reaches only
 * aiPresentationImageUrl in epgFragment.
 */
class PlayAndroidTvStructuresHomeQuery(
    val platform: PlatformType,
    val path: String,
    val structureLimit: Int,
    val structureEntityLimit: Int,
    val structureEntitySort: SortType,
    val width: Int,
) : Query<PlayAndroidTvStructuresHomeQuery.Data> {
    /**
     * The id is a constant that does not depend on the variable values, so every instance of this
     * class reports the same id; it names the operation, not one particular call.
     */
    public override fun id(): String =
        "9b903bd0bc9a761167190a1f546bbe0f54a3dbd9de3cdf3d9e06061a188095df"

    /**
     * Every instance returns the same text. Variable values are never spliced into it; they travel
     * separately through serializeVariables.
     */
    public override fun document(): String = OPERATION_DOCUMENT

    /**
     * Describes the response root as a field called "data" of type Query. A new CompiledField is
     * built on each call and carries no selections.
     */
    public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    /**
     * Matches the operation name written after "query" in OPERATION_DOCUMENT. toString uses a
     * differently capitalised form, so the two strings are not interchangeable.
     */
    public override fun name(): String = "play_android_tv_structures_home"

    public override fun serializeVariables(writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters): Unit {
        // The adapter receives this whole query and reads its properties itself. Adding a
        // constructor parameter therefore also requires the adapter to write it, or the server
        // never sees the new variable.
        PlayAndroidTvStructuresHomeVariablesAdapter.writeFilterInput(writer, customScalarAdapters, this)
    }

    /**
     * obj() wraps the data adapter as an object adapter, so Data is read from the response's JSON
     * object rather than from a bare value.
     */
    public override fun adapter(): Adapter<Data> = PlayAndroidTvStructuresHomeDataAdapter.obj()

    /**
     * Lists all six variables. path is printed without quotes, so an empty path shows as "path=,"
     * with nothing between the sign and the comma.
     */
    public override fun toString(): String =
        "Play_android_tv_structures_homeQuery(platform=$platform, path=$path, structureLimit=$structureLimit, structureEntityLimit=$structureEntityLimit, structureEntitySort=$structureEntitySort, width=$width)"

    /**
     * Checks the six properties one by one and returns false at the first mismatch. Because the
     * class is final, the is-check only matches this exact type.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayAndroidTvStructuresHomeQuery) return false
        if (platform != other.platform) return false
        if (path != other.path) return false
        if (structureLimit != other.structureLimit) return false
        if (structureEntityLimit != other.structureEntityLimit) return false
        if (structureEntitySort != other.structureEntitySort) return false
        if (width != other.width) return false
        return true
    }

    /**
     * Folds the six hashes with the usual multiplier 31, letting Int overflow wrap silently.
     * Int.hashCode() is the value itself, so with structureLimit = 10 that step adds exactly 10
     * after multiplying by 31. The fields are the same ones equals compares, which keeps equal
     * queries at equal hashes.
     */
    public override fun hashCode(): Int {
        var result = platform.hashCode()
        result = result * 31 + path.hashCode()
        result = result * 31 + structureLimit.hashCode()
        result = result * 31 + structureEntityLimit.hashCode()
        result = result * 31 + structureEntitySort.hashCode()
        result = result * 31 + width.hashCode()
        return result
    }

    /**
     * Page2 is nullable, and so is its structures field, so callers must handle null at both levels
     * before they reach nodes. The nodes list itself is declared non-null.
     */
    public data class Data(
        public val page: Page2?,
    ) : Query.Data

    /**
     * Holds the result of page(platform:, path:). structures can be null even when the page
     * exists, so a non-null page does not guarantee any nodes.
     */
    public data class Page2(
        public val structures: Structures?,
    )

    /**
     * The list itself is never null, but each element can be, so code that walks nodes must skip
     * or handle null entries. The query passes structureLimit as the limit argument for this list.
     */
    public data class Structures(
        public val nodes: List<Node?>,
    )

    /**
     * __typename carries the concrete Structure type name returned by the server.
     * structureExtendedFragment is non-null, so every non-null node always has the fragment's
     * fields object, whatever its concrete type.
     */
    public data class Node(
        public val __typename: String,
        public val structureExtendedFragment: StructureExtendedFragment,
    )

    /**
     * Holds the operation text shared by all instances of the query.
     */
    public companion object {
        /**
         * Declared as a getter, so the string is rebuilt on each access rather than stored. ${'$'}
         * inserts a literal dollar sign, which stops Kotlin from treating $platform and the other
         * variable names as string templates. The top-level selection asks only for __typename and
         * structureExtendedFragment on each node. That fragment spreads the more specific
         * structure fragments, which in turn pull in entity, art, teaser, epg and progress
         * fragments, so changing one fragment here changes what StructureExtendedFragment must
         * parse.
         */
        public val OPERATION_DOCUMENT: String
            get() = "query play_android_tv_structures_home(${'$'}platform: PlatformType!, ${'$'}path: String!, ${'$'}structureLimit: Int!, ${'$'}structureEntityLimit: Int!, ${'$'}structureEntitySort: SortType!, ${'$'}width: Int!) { page(platform: ${'$'}platform, path: ${'$'}path) { structures(limit: ${'$'}structureLimit) { nodes { __typename ...structureExtendedFragment } } } }  fragment artFragment on Art { url type ratio width }  fragment teaserFragment on Teaser { __typename ... on PageTeaser { title page { path } teaserImage teaserImageInverted backgroundPoster gradient backgroundColor hiddenTitle animations { url format } } }  fragment channelNavigationStructureFragment on ChannelNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowMovieFragment on Movie { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowProgramFragment on Program { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment shallowEpisodeFragment on Episode { __typename ...entityFragment free synopsis seriesGuid seriesTitle seasonNumber episodeNumber contentProvider { guid } firstPublicationDate teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: ${'$'}width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename ...broadcastFragment } } start stop } transmissions { live programStart programStop title subPrograms { live programStart programStop title } } }  fragment shallowEntityFragment on Entity { __typename ... on Movie { __typename ...shallowMovieFragment } ... on Program { __typename ...shallowProgramFragment } ... on Series { __typename ...shallowSeriesFragment } ... on Episode { __typename ...shallowEpisodeFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Event { __typename ...eventFragment } }  fragment structureFragment on Structure { __typename ... on ChannelNavigationDeckStructure { id entityList title personalized } ... on CategoryNavigationDeckStructure { id entityList title personalized } ... on StackPanelStructure { id entityList title personalized } ... on TileViewStructure { id entityList title personalized } ... on AlleRexStructure { id entityList title personalized } ... on ContinueWatchingStructure { id entityList title personalized } ... on ContinueWatchingStructureForKids { id entityList title personalized } ... on FavoritePanelStructure { id entityList title personalized } ... on SearchPanelStructure { id entityList title personalized } ... on LivePanelStructure { id entityList title } type entities(limit: ${'$'}structureEntityLimit, sort: ${'$'}structureEntitySort) { nodes { __typename ...shallowEntityFragment } } }  fragment alleRexStructureFragment on AlleRexStructure { backgroundColor overlayImageUrl backgroundImages { nodes { __typename ...artFragment } } structures(offset: 0, limit: 10) { nodes { __typename ...channelNavigationStructureFragment ...structureFragment } } link { title page { path } } textColor description }  fragment stackPanelStructureFragment on StackPanelStructure { link { title page { path } } }  fragment categoryNavigationDeckStructureFragment on CategoryNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment progressFragment on Progress { position duration }  fragment progressableFragment on Progressable { progress { __typename ...progressFragment } }  fragment continueWatchingStructureFragment on ContinueWatchingStructure { entities(limit: ${'$'}structureEntityLimit, sort: ${'$'}structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment continueWatchingStructureForKidsFragment on ContinueWatchingStructureForKids { entities(limit: ${'$'}structureEntityLimit, sort: ${'$'}structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment structureExtendedFragment on Structure { __typename ...alleRexStructureFragment ...stackPanelStructureFragment ...categoryNavigationDeckStructureFragment ...channelNavigationStructureFragment ...continueWatchingStructureFragment ...continueWatchingStructureForKidsFragment ...structureFragment }"
    }
}
