/*
 * Converts EpisodeFragment to and from JSON. Eleven named fields are read into locals, the reader
 * is rewound, and PlayerEntityFragmentAdapter fills entityFragment from the same object. Nested
 * objects go through other adapters: contentProvider through ItemFragmentWrapperAdapter,
 * parentalGuidance through SeriesWrapperAdapter and progress through PositionDurationAdapter.
 * SeriesFragmentAdapter calls this adapter for EpisodeItem. Writing mirrors reading: the eleven
 * fields come first, then the entity fields, all inside an object the caller has opened.
 */
package app.data.adapter

import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.data.adapter.EpisodeFragment.ContentProvider2
import app.data.adapter.EpisodeFragment.ParentalGuidance2
import app.data.adapter.EpisodeFragment.Progress2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads the named EpisodeFragment fields, then passes the same object to PlayerEntityFragmentAdapter for the
 * entity fields.
 */
object SeriesDataAdapter : Adapter<EpisodeFragment> {
    /**
     * Each position here is a branch number in fromJson's when, so adding or reordering a name
     * means renumbering those branches. For example, seasonNumber is index 4 and is read by branch
     * 4 with NullableIntAdapter.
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
     * Any field other than __typename may be missing or null, and then it stays null in the
     * result. __typename is mandatory: its !! throws when the name is absent.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeFragment {
        var write__typename: kotlin.String? = null
        var synopsis: kotlin.String? = null
        var seriesGuid: kotlin.String? = null
        var seriesTitle: kotlin.String? = null
        var seasonNumber: kotlin.Int? = null
        var episodeNumber: kotlin.Int? = null
        var tags: kotlin.collections.List<kotlin.String?>? = null
        var contentProvider: EpisodeFragment.ContentProvider2? = null
        var parentalGuidance: EpisodeFragment.ParentalGuidance2? = null
        var firstPublicationDate: kotlin.Double? = null
        var progress: EpisodeFragment.Progress2? = null
        // The loop ends when selectName returns a value outside 0 to 10. Any remaining names are
        // left for PlayerEntityFragmentAdapter after the rewind.
        while (true) {
            // contentProvider and parentalGuidance use obj(true), the buffered form, because their
            // adapters rewind the reader after reading __typename; progress uses plain obj().
            // nullable() lets any of the three be JSON null.
            when (reader.selectName(FIELD_NAMES)) {
                0 -> write__typename = StringAdapter.fromJson(reader, customScalarAdapters) as kotlin.String
                // Scalar fields after __typename use Nullable adapters: strings for text fields,
                // NullableIntAdapter for season and episode numbers, and NullableDoubleAdapter for
                // firstPublicationDate.
                1 -> synopsis = NullableStringAdapter.fromJson(reader, customScalarAdapters) as kotlin.String?
                2 -> seriesGuid = NullableStringAdapter.fromJson(reader, customScalarAdapters) as kotlin.String?
                3 -> seriesTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters) as kotlin.String?
                4 -> seasonNumber = NullableIntAdapter.fromJson(reader, customScalarAdapters) as kotlin.Int?
                5 -> episodeNumber = NullableIntAdapter.fromJson(reader, customScalarAdapters) as kotlin.Int?
                6 -> tags = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters) as
                        kotlin.collections.List<kotlin.String?>?
                7 ->
                    contentProvider =
                            app.data.adapter.ItemFragmentWrapperAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters) as ContentProvider2?
                8 ->
                    parentalGuidance =
                            app.data.adapter.SeriesWrapperAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters) as ParentalGuidance2?
                9 -> firstPublicationDate = NullableDoubleAdapter.fromJson(reader, customScalarAdapters) as
                        kotlin.Double?
                10 ->
                    progress =
                            app.data.adapter.PositionDurationAdapter.obj().nullable().fromJson(reader, customScalarAdapters) as Progress2?
                else -> break
            }
        }
        // the entity fragment's fields are read from the same JSON object
        reader.rewind()
        // Because this runs after the rewind, PlayerEntityFragmentAdapter starts again at the
        // first name in the object, including names already read above.
        val entityFragment = PlayerEntityFragmentAdapter.fromJson(reader, customScalarAdapters)
        return EpisodeFragment(
            __typename = write__typename!!,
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
     * Writes all eleven names in FIELD_NAMES order and writes null values as JSON null rather than
     * omitting them. The entity fields are then appended to the same object; this method opens and
     * closes no object itself.
     */
    fun writeValue(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EpisodeFragment) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("synopsis")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.synopsis)
        writer.name("seriesGuid")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.seriesGuid)
        writer.name("seriesTitle")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.seriesTitle)
        writer.name("seasonNumber")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.seasonNumber)
        writer.name("episodeNumber")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.episodeNumber)
        writer.name("tags")
        NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.tags)
        writer.name("contentProvider")
        // Uses the same obj(true).nullable() wrapper as reading, so a null contentProvider is
        // written as JSON null.
        app.data.adapter.ItemFragmentWrapperAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.contentProvider)
        writer.name("parentalGuidance")
        app.data.adapter.SeriesWrapperAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.parentalGuidance)
        writer.name("firstPublicationDate")
        NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.firstPublicationDate)
        writer.name("progress")
        app.data.adapter.PositionDurationAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.progress)
        // Comes last, matching fromJson, where the entity adapter reads after the named fields.
        app.data.adapter.PlayerEntityFragmentAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
    }
}
