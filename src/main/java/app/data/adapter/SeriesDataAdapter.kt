package app.data.adapter

import app.data.adapter.EpisodeFragment.ContentProvider2
import app.data.adapter.EpisodeFragment.ParentalGuidance2
import app.data.adapter.EpisodeFragment.Progress2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads the named EpisodeFragment fields, then passes the same object to MediaItemAdapter2 for the
 * entity fields.
 */
object SeriesDataAdapter : Adapter<EpisodeFragment> {
    /**
     * Each name's index is its case number in fromJson. Reordering or inserting a name without
     * renumbering those cases puts values into the wrong variables.
     */
    private val FIELD_NAMES = listOf<String>("__typename", "synopsis", "seriesGuid", "seriesTitle",
            "seasonNumber", "episodeNumber", "tags", "contentProvider", "parentalGuidance",
            "firstPublicationDate", "progress")
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: EpisodeFragment,
    ) {
        SeriesDataAdapter.writeValue(writer, customScalarAdapters, value)
    }
    /**
     * Only __typename is required. Every other field stays null when it is absent or when the loop
     * stops before reaching it.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeFragment {
        var write__typename: kotlin.String? = null
        var synopsis: kotlin.String? = null
        var seriesGuid: kotlin.String? = null
        var seriesTitle: kotlin.String? = null
        var seasonNumber: kotlin.Int? = null
        var episodeNumber: kotlin.Int? = null
        var tags: kotlin.collections.List<kotlin.String?>? = null
        var contentProvider: ContentProvider2? = null
        var parentalGuidance: ParentalGuidance2? = null
        var firstPublicationDate: kotlin.Double? = null
        var progress: Progress2? = null
        // The loop ends at the first key not in FIELD_NAMES, including an entity field. Any listed
        // field that comes after such a key is left null.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> write__typename = d_2.a.fromJson(reader, customScalarAdapters) as kotlin.String
                1 -> synopsis = d_2.i.fromJson(reader, customScalarAdapters) as kotlin.String?
                2 -> seriesGuid = d_2.i.fromJson(reader, customScalarAdapters) as kotlin.String?
                3 -> seriesTitle = d_2.i.fromJson(reader, customScalarAdapters) as kotlin.String?
                4 -> seasonNumber = d_2.k.fromJson(reader, customScalarAdapters) as kotlin.Int?
                5 -> episodeNumber = d_2.k.fromJson(reader, customScalarAdapters) as kotlin.Int?
                6 -> tags = d_2.b(d_2.a(d_2.i)).fromJson(reader, customScalarAdapters) as
                        kotlin.collections.List<kotlin.String?>?
                7 ->
                    contentProvider =
                            d_2.b(d_2.c(app.data.adapter.ItemFragmentWrapperAdapter,
                            true)).fromJson(reader, customScalarAdapters) as ContentProvider2?
                8 ->
                    parentalGuidance =
                            d_2.b(d_2.c(app.data.adapter.SeriesWrapperAdapter,
                            true)).fromJson(reader, customScalarAdapters) as ParentalGuidance2?
                9 -> firstPublicationDate = d_2.j.fromJson(reader, customScalarAdapters) as
                        kotlin.Double?
                10 ->
                    progress =
                            d_2.b(d_2.d(app.data.adapter.PositionDurationAdapter,
                            false, 1, null)).fromJson(reader, customScalarAdapters) as Progress2?
                else -> break
            }
        }
        // the entity fragment's fields are read from the same JSON object
        reader.l()
        val entityFragment = MediaItemAdapter2.fromJson(reader, customScalarAdapters)
        // Throws NullPointerException when __typename was not read before the loop stopped.
        return EpisodeFragment(
            typename = write__typename!!,
            synopsis = synopsis,
            seriesGuid = seriesGuid,
            seriesTitle = seriesTitle,
            seasonNumber = seasonNumber,
            episodeNumber = episodeNumber,
            tags = tags,
            contentProvider = contentProvider,
            parentalGuidance = parentalGuidance,
            firstPublicationDate = firstPublicationDate,
            progress = progress,
            entityFragment = entityFragment,
        )
    }
    /**
     * Writes the named fields in FIELD_NAMES order, then the entity fragment's fields into the
     * same object.
     */
    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EpisodeFragment) {
        writer.W0("__typename")
        d_2.a.toJson(writer, customScalarAdapters, value.typename)
        writer.W0("synopsis")
        d_2.i.toJson(writer, customScalarAdapters, value.synopsis)
        writer.W0("seriesGuid")
        d_2.i.toJson(writer, customScalarAdapters, value.seriesGuid)
        writer.W0("seriesTitle")
        d_2.i.toJson(writer, customScalarAdapters, value.seriesTitle)
        writer.W0("seasonNumber")
        d_2.k.toJson(writer, customScalarAdapters, value.seasonNumber)
        writer.W0("episodeNumber")
        d_2.k.toJson(writer, customScalarAdapters, value.episodeNumber)
        writer.W0("tags")
        d_2.b(d_2.a(d_2.i)).toJson(writer, customScalarAdapters, value.tags)
        // contentProvider uses the same wrapper adapter and flag as in fromJson, so written output
        // reads back through the same path.
        writer.W0("contentProvider")
        d_2.b(d_2.c(app.data.adapter.ItemFragmentWrapperAdapter,
                true)).toJson(writer, customScalarAdapters, value.contentProvider)
        // parentalGuidance mirrors its fromJson adapter in the same way, and the two must be
        // changed together.
        writer.W0("parentalGuidance")
        d_2.b(d_2.c(app.data.adapter.SeriesWrapperAdapter,
                true)).toJson(writer, customScalarAdapters, value.parentalGuidance)
        writer.W0("firstPublicationDate")
        d_2.j.toJson(writer, customScalarAdapters, value.firstPublicationDate)
        // Keep these adapter arguments identical to the ones used when reading progress. Changing
        // only one side breaks round trips.
        writer.W0("progress")
        d_2.b(d_2.d(app.data.adapter.PositionDurationAdapter,
                false, 1, null)).toJson(writer, customScalarAdapters, value.progress)
        app.data.adapter.MediaItemAdapter2.write(writer, customScalarAdapters, value.entityFragment)
    }
}
