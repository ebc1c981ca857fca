/*
 * Converts the deck fields of the details page query between JSON and DeckFields, one field at a
 * time in a fixed key order. Writing emits all ten keys in the order of INFO_PAGE_KEYS, even when
 * an optional value is null. Reading loops over names, sends each matched index to the adapter for
 * that field, and then builds DeckFields. Nested objects go to sibling adapters such as
 * AssetTextAdapter, ImageSetAdapter and ButtonsAdapter, so a change to one of those shapes belongs
 * there rather than here.
 */
package app.graphql.adapter2

import app.query.DetailsPageQuery.BackgroundImage
import app.query.DetailsPageQuery.Buttons
import app.query.DetailsPageQuery.DeckFields
import app.query.DetailsPageQuery.Info
import app.query.DetailsPageQuery.InfoSecondary
import app.query.DetailsPageQuery.Progress2
import app.query.DetailsPageQuery.TeaserImage
import app.query.DetailsPageQuery.Title
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object InfoPageAdapter : Adapter<DeckFields> {
    /**
     * The positions in this list must match the branches in fromJson: index 0 is infoHint and
     * index 9 is buttons. Reordering or inserting a key without renumbering the when cases would
     * send values to the wrong field.
     */
    private val INFO_PAGE_KEYS = listOf("infoHint", "title", "backgroundImage", "teaserImage", "descriptionHeading", "description", "info", "infoSecondary", "progress", "buttons")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeckFields) = write(writer, customScalarAdapters, value)

    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeckFields) {
        // Nullable fields still write their key, with a JSON null value, instead of leaving the
        // key out.
        writer.name("infoHint")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.infoHint)
        writer.name("title")
        AssetTextAdapter.obj().toJson(writer, customScalarAdapters, value.title)
        writer.name("backgroundImage")
        ImageSetAdapter.obj().toJson(writer, customScalarAdapters, value.backgroundImage)
        writer.name("teaserImage")
        // teaserImage, infoSecondary and progress use nullable(), so a null value is written as
        // JSON null. The other object fields use obj() alone and need a value.
        ImageUrlAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.teaserImage)
        writer.name("descriptionHeading")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.descriptionHeading)
        writer.name("description")
        StringAdapter.toJson(writer, customScalarAdapters, value.description)
        writer.name("info")
        SeparatedPartsAdapter.obj().toJson(writer, customScalarAdapters, value.info)
        writer.name("infoSecondary")
        PartsAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.infoSecondary)
        writer.name("progress")
        ProgressAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.progress)
        writer.name("buttons")
        ButtonsAdapter.obj().toJson(writer, customScalarAdapters, value.buttons)
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeckFields {
        var infoHint: String? = null
        var title: Title? = null
        var backgroundImage: BackgroundImage? = null
        var teaserImage: TeaserImage? = null
        var descriptionHeading: String? = null
        var description: String? = null
        var info: Info? = null
        var infoSecondary: InfoSecondary? = null
        var progress: Progress2? = null
        var buttons: Buttons? = null

        // If the same key appears twice, the later value overwrites the earlier one. The loop
        // stops when selectName returns an index with no branch, for example at the end of the
        // object or at a name that is not listed.
        while (true) {
            when (reader.selectName(INFO_PAGE_KEYS)) {
                0 -> {
                    infoHint = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                }
                1 -> {
                    title = AssetTextAdapter.obj().fromJson(reader, customScalarAdapters)
                }
                2 -> {
                    backgroundImage = ImageSetAdapter.obj().fromJson(reader, customScalarAdapters)
                }
                3 -> {
                    teaserImage = ImageUrlAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                }
                4 -> {
                    descriptionHeading = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                }
                5 -> {
                    description = StringAdapter.fromJson(reader, customScalarAdapters)
                }
                6 -> {
                    info = SeparatedPartsAdapter.obj().fromJson(reader, customScalarAdapters)
                }
                7 -> {
                    infoSecondary = PartsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                }
                8 -> {
                    progress = ProgressAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                }
                9 -> {
                    buttons = ButtonsAdapter.obj().fromJson(reader, customScalarAdapters)
                }
                else -> break
            }
        }

        // title, backgroundImage, description, info and buttons are required: if the JSON lacked
        // any of them, the !! throws a NullPointerException here. The other fields stay null when
        // their keys are absent.
        return DeckFields(
            infoHint = infoHint,
            title = title!!,
            backgroundImage = backgroundImage!!,
            teaserImage = teaserImage,
            descriptionHeading = descriptionHeading,
            description = description!!,
            info = info!!,
            infoSecondary = infoSecondary,
            progress = progress,
            buttons = buttons!!
        )
    }
}
