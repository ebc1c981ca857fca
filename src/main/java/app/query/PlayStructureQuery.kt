/*
 * Builds a GraphQL query, using the Apollo Kotlin API, that fetches one page structure by id,
 * along with its entities, its nested structures and its teasers. The four constructor values
 * become the operation variables, and StructureInputAdapter writes them as JSON. The response is
 * parsed by PlayStructureDataAdapter into a Data holding one optional Structure. The type-specific
 * details sit in StructureExtendedFragment. DOCUMENT and id() are fixed strings that the query
 * returns unchanged.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.graphql.adapter2.PlayStructureDataAdapter
import app.graphql.adapter2.StructureInputAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import dk.tv2.tv2playtv.type.SortType

/**
 * All four variables are non-null in the document. structureEntityLimit and structureEntitySort
 * feed each entities(limit:, sort:) selection, in structureFragment and in both continue-watching
 * fragments, so one limit applies to all three. width reaches only aiPresentationImageUrl(width:)
 * in epgFragment, through broadcastFragment.
 */
data class PlayStructureQuery(val structureId: String, val structureEntityLimit: Int, val structureEntitySort: SortType, val width: Int) : Query<PlayStructureQuery.Data> {
    companion object {
        /**
         * The operation text includes every fragment it uses. structureExtendedFragment combines
         * the type-specific fragments with structureFragment, and shallowEntityFragment picks the
         * fields per entity type: Movie, Program, Series, Episode, Broadcast or Event. Nested
         * structures under AlleRexStructure use a fixed structures(offset: 0, limit: 10), so at
         * most ten are asked for and the variables cannot change that. In structureFragment,
         * LivePanelStructure is the only listed type that does not select personalized. imageArt
         * and posterArt are aliases of art with the ratios r16x9 and r7x10, so a Movie or Program
         * returns both sets of images in one response. The continue-watching fragments add
         * progressableFragment to each entity node so that playback position and duration come
         * back with it.
         */
        val DOCUMENT: String = "query play_android_tv_structure(${'$'}structureId: ID!, ${'$'}structureEntityLimit: Int!, ${'$'}structureEntitySort: SortType!, ${'$'}width: Int!) { structure(id: ${'$'}structureId) { __typename ...structureExtendedFragment } }  fragment artFragment on Art { url type ratio width }  fragment teaserFragment on Teaser { __typename ... on PageTeaser { title page { path } teaserImage teaserImageInverted backgroundPoster gradient backgroundColor hiddenTitle animations { url format } } }  fragment channelNavigationStructureFragment on ChannelNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowMovieFragment on Movie { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowProgramFragment on Program { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment shallowEpisodeFragment on Episode { __typename ...entityFragment free synopsis seriesGuid seriesTitle seasonNumber episodeNumber contentProvider { guid } firstPublicationDate teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: ${'$'}width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename ...broadcastFragment } } start stop } transmissions { live programStart programStop title subPrograms { live programStart programStop title } } }  fragment shallowEntityFragment on Entity { __typename ... on Movie { __typename ...shallowMovieFragment } ... on Program { __typename ...shallowProgramFragment } ... on Series { __typename ...shallowSeriesFragment } ... on Episode { __typename ...shallowEpisodeFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Event { __typename ...eventFragment } }  fragment structureFragment on Structure { __typename ... on ChannelNavigationDeckStructure { id entityList title personalized } ... on CategoryNavigationDeckStructure { id entityList title personalized } ... on StackPanelStructure { id entityList title personalized } ... on TileViewStructure { id entityList title personalized } ... on AlleRexStructure { id entityList title personalized } ... on ContinueWatchingStructure { id entityList title personalized } ... on ContinueWatchingStructureForKids { id entityList title personalized } ... on FavoritePanelStructure { id entityList title personalized } ... on SearchPanelStructure { id entityList title personalized } ... on LivePanelStructure { id entityList title } type entities(limit: ${'$'}structureEntityLimit, sort: ${'$'}structureEntitySort) { nodes { __typename ...shallowEntityFragment } } }  fragment alleRexStructureFragment on AlleRexStructure { backgroundColor overlayImageUrl backgroundImages { nodes { __typename ...artFragment } } structures(offset: 0, limit: 10) { nodes { __typename ...channelNavigationStructureFragment ...structureFragment } } link { title page { path } } textColor description }  fragment stackPanelStructureFragment on StackPanelStructure { link { title page { path } } }  fragment categoryNavigationDeckStructureFragment on CategoryNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment progressFragment on Progress { position duration }  fragment progressableFragment on Progressable { progress { __typename ...progressFragment } }  fragment continueWatchingStructureFragment on ContinueWatchingStructure { entities(limit: ${'$'}structureEntityLimit, sort: ${'$'}structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment continueWatchingStructureForKidsFragment on ContinueWatchingStructureForKids { entities(limit: ${'$'}structureEntityLimit, sort: ${'$'}structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment structureExtendedFragment on Structure { __typename ...alleRexStructureFragment ...stackPanelStructureFragment ...categoryNavigationDeckStructureFragment ...channelNavigationStructureFragment ...continueWatchingStructureFragment ...continueWatchingStructureForKidsFragment ...structureFragment }"

        /**
         * name() reports this value, and it matches the name written after "query" in DOCUMENT; if
         * one is renamed, the other must be renamed too.
         */
        val OPERATION_NAME: String ="play_android_tv_structure"
    }

    /**
     * structure is nullable, so a reader has to handle a response that has no structure for the
     * given id.
     */
    data class Data(val structure: Structure?) : Query.Data
    /**
     * The concrete structure kind is known only from __typename. The fields that apply only to
     * some types are reached through structureExtendedFragment.
     */
    data class Structure(val __typename: String, val structureExtendedFragment: app.fragments.StructureExtendedFragment)

    /**
     * A literal identifier that is not computed from DOCUMENT at runtime, so changing DOCUMENT
     * leaves this value unchanged.
     */
    override fun id(): String = "77e3d0e8aa02840fe1a896f87ad44787fab9e20c2541a5988ee1bc0a4e03f030"

    /**
     * StructureInputAdapter alone decides how the four variables are written, including how the
     * SortType value is encoded.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        StructureInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * obj() wraps PlayStructureDataAdapter as an object adapter, and reading the structure and its
     * fragments from JSON happens inside it.
     */
    override fun adapter(): com.apollographql.apollo3.api.Adapter<Data> =
        PlayStructureDataAdapter.obj()

    /**
     * Each call builds a new field named "data" of type Query, with no arguments or selections.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name(): String = OPERATION_NAME

    /**
     * Returns the same DOCUMENT string on every call, so the text that is sent is always the text
     * defined in the companion object.
     */
    override fun document(): String = DOCUMENT

    /**
     * The label differs from the class name and lists all four variables, which helps tell
     * requests for different structures apart in logs.
     */
    override fun toString(): String =
        "Play_android_tv_structureQuery(structureId=$structureId, structureEntityLimit=$structureEntityLimit, structureEntitySort=$structureEntitySort, width=$width)"
}
