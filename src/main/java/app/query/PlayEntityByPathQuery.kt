/*
 * Describes a GraphQL query for the Apollo Kotlin client that resolves one entity from a web
 * reference key rather than a guid. It asks for the same entityReflectedFragment detail tree as
 * the guid-based query. serializeVariables writes key and width through KeyWidthInputAdapter, and
 * EntityResultAdapter parses the reply into Data. Data holds a nullable Entity2 carrying the
 * typename and the parsed fragment, and it is null when the key matches nothing. Equality and
 * hashing cover both key and width, since either one changes the request that is sent.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.fragments.EntityReflectedFragment
import app.graphql.adapter2.EntityResultAdapter
import app.graphql.adapter2.KeyWidthInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class PlayEntityByPathQuery(
  val key: String,
  val width: Int
) : Query<PlayEntityByPathQuery.Data> {
  public override fun document(): String = document

  public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  public override fun name(): String = "play_android_tv_entity_by_path"

  /**
   * Fixed operation identifier that Apollo can send in place of the document text when persisted
   * queries are in use.
   */
  public override fun id(): String = "200d4bf45cc7fbecb22776efc7ca1c3a5454c78225c369657a9f38e9213bc6a7"

  /**
   * obj() makes the adapter read the enclosing JSON object of the response's data field into a
   * Data instance.
   */
  public override fun adapter(): Adapter<Data> = EntityResultAdapter.obj()

  public override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters): Unit {
    // The adapter takes key and width from this query and writes them as $key and $width, which
    // the document declares as String! and Int!.
    KeyWidthInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PlayEntityByPathQuery) return false
    if (key != other.key) return false
    // width is part of equality because it changes the image URLs requested, so the same key at
    // two widths is a different request.
    return width == other.width
  }

  public override fun hashCode(): Int {
    // Same scheme as a generated data class: Int.hashCode() is the value itself, so for key "a"
    // (hash 97) and width 1280 the result is 97 * 31 + 1280 = 4287. Overflow wraps silently in Int
    // arithmetic.
    return key.hashCode() * 31 + width.hashCode()
  }

  public override fun toString(): String = "Play_android_tv_entity_by_pathQuery(key=$key, width=$width)"

  /**
   * A hand-written class rather than a data class; equals compares entity with ==, so two replies
   * are equal when their Entity2 values match, and when both are null.
   */
  public class Data(
    public val entity: Entity2?
  ) : Query.Data {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (entity != other.entity) return false
      return true
    }

    public override fun hashCode(): Int {
      // A null entity hashes to 0 through Kotlin's nullable hashCode.
      return entity.hashCode()
    }

    public override fun toString(): String = "Data(entity=$entity)"
  }

  /**
   * This data class is defined separately from the one in PlayEntityByGuidQuery, so the two are
   * distinct types even though their fields match. Code that handles both queries has to unwrap
   * entityReflectedFragment from each one.
   */
  public data class Entity2(
    public val __typename: String,
    public val entityReflectedFragment: EntityReflectedFragment
  )

  public companion object {
    /**
     * ${'$'} gives a literal dollar sign, so the sent text reads $key and $width. The lookup
     * passes the input object { type: web key: $key } to entity(reference:), with type fixed to
     * web and only key supplied by the caller. Every fragment after the operation is identical to
     * the guid query's text, so a change to the selected fields must be made in both strings to
     * keep the parsed EntityReflectedFragment shapes in step. $width is used only by
     * aiPresentationImageUrl in epgFragment.
     */
    public val document: String =
        "query play_android_tv_entity_by_path(${'$'}key: String!, ${'$'}width: Int!) { entity(reference: { type: web key: ${'$'}key } ) { __typename ...entityReflectedFragment } }  fragment artFragment on Art { url type ratio width }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: ${'$'}width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment contentProviderFragment on ContentProvider { guid title broadcast { __typename ...broadcastFragment } scalableLogo { regular } }  fragment parentalGuidanceFragment on ParentalGuidance { parentalRating parentalRatingImage description voiceoverDescription }  fragment progressFragment on Progress { position duration }  fragment detailsViewFragment on EntityDetailsView { label { text backgroundColor } entityTitle episodeTitle playbackLabel description playbackState upcomingEpisodeLabel }  fragment movieFragment on Movie { __typename ...entityFragment synopsis genres { nodes } categories { nodes } contentProvider { __typename ...contentProviderFragment } firstPublicationDate parentalGuidance { __typename ...parentalGuidanceFragment } progress { __typename ...progressFragment } imageArt: art(ratio: r16x9) { nodes { __typename ...artFragment } } posterArt: art(ratio: r7x10) { nodes { __typename ...artFragment } } teaser { __typename ...entityTeaserFragment } free whatsOnProductCode isFavorite availableEnd detailsView { __typename ...detailsViewFragment } }  fragment programFragment on Program { __typename ...entityFragment synopsis genres { nodes } categories { nodes } contentProvider { __typename ...contentProviderFragment } firstPublicationDate parentalGuidance { __typename ...parentalGuidanceFragment } progress { __typename ...progressFragment } titleArt imageArt: art(ratio: r16x9) { nodes { __typename ...artFragment } } posterArt: art(ratio: r7x10) { nodes { __typename ...artFragment } } teaser { __typename ...entityTeaserFragment } free whatsOnProductCode isFavorite availableEnd detailsView { __typename ...detailsViewFragment } }  fragment progressableFragment on Progressable { progress { __typename ...progressFragment } }  fragment seriesFragment on Series { __typename ...entityFragment synopsis firstPublicationDate episodeCount seasonCount titleArt categories { nodes } genres { nodes } parentalGuidance { __typename ...parentalGuidanceFragment } contentProvider { __typename ...contentProviderFragment } teaser { __typename ...entityTeaserFragment } isFavorite detailsView { __typename ...detailsViewFragment } playbackEntity { __typename guid ...progressableFragment } }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment episodeFragment on Episode { __typename ...entityFragment series { __typename ...shallowSeriesFragment } genres { nodes } categories { nodes } synopsis seriesGuid seriesTitle seasonNumber episodeNumber parentalGuidance { __typename ...parentalGuidanceFragment } contentProvider { __typename ...contentProviderFragment } firstPublicationDate duration progress { __typename ...progressFragment } teaser { __typename ...entityTeaserFragment } free watched whatsOnProductCode availableEnd detailsView { __typename ...detailsViewFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename ...broadcastFragment } } start stop } transmissions { live programStart programStop title subPrograms { live programStart programStop title } } }  fragment entityReflectedFragment on Entity { __typename ... on Movie { __typename ...movieFragment } ... on Program { __typename ...programFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Series { __typename ...seriesFragment } ... on Episode { __typename ...episodeFragment } ... on Event { __typename ...eventFragment } }"
  }
}
