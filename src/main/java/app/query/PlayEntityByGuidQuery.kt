/*
 * Describes a GraphQL query for the Apollo Kotlin client that loads one entity by its guid,
 * together with the full detail tree for that entity's type. The two variables have separate
 * roles: guid selects the entity, and width feeds only aiPresentationImageUrl inside epgFragment.
 * serializeVariables writes both variables, and EntityFieldAdapter turns the reply into Data. In
 * Data, entity is null when the server returns none; otherwise it is an Entity2 holding the
 * typename and the parsed EntityReflectedFragment. Equality and hashing cover both guid and width,
 * so the same guid at two widths counts as two different queries.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.fragments.EntityReflectedFragment
import app.graphql.adapter2.EntityFieldAdapter
import app.graphql.adapter2.PlayEntityByGuidVariablesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class PlayEntityByGuidQuery(
  val guid: String,
  val width: Int
) : Query<PlayEntityByGuidQuery.Data> {
  public override fun document(): String = document

  public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  public override fun name(): String = "play_android_tv_entity"

  /**
   * Fixed operation identifier that Apollo can send instead of the long document when persisted
   * queries are in use.
   */
  public override fun id(): String = "d61bdd7151ccde7e187dd9c3e7e2dbe787915bbcffbe6cade44b28fc0bd1e8ec"

  /**
   * obj() makes the adapter read the enclosing JSON object of the response's data field into a
   * Data instance.
   */
  public override fun adapter(): Adapter<Data> = EntityFieldAdapter.obj()

  public override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters): Unit {
    // The adapter receives this whole query and writes guid and width as the $guid and $width
    // variables; both are declared non-null (String! and Int!) in the document.
    PlayEntityByGuidVariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PlayEntityByGuidQuery) return false
    if (guid != other.guid) return false
    // width takes part in equality because it changes the requested image URLs, so two queries for
    // one guid but different widths must not be treated as the same request.
    return width == other.width
  }

  public override fun hashCode(): Int {
    // Combines the two fields the same way a data class would; Int.hashCode() is the value itself,
    // so for guid "a" (hash 97) and width 1920 the result is 97 * 31 + 1920 = 4927. Large guid
    // hashes wrap silently in Int arithmetic.
    return guid.hashCode() * 31 + width.hashCode()
  }

  public override fun toString(): String = "Play_android_tv_entityQuery(guid=$guid, width=$width)"

  /**
   * A plain class with hand-written equals and hashCode rather than a data class; entity is
   * compared with ==, so two Data objects are equal when their Entity2 values are equal, and when
   * both are null.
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
   * Being a data class, Entity2 compares both __typename and the parsed fragment. __typename tells
   * which of the inline type branches in entityReflectedFragment were filled in.
   */
  public data class Entity2(
    public val __typename: String,
    public val entityReflectedFragment: EntityReflectedFragment
  )

  public companion object {
    /**
     * ${'$'} yields a literal dollar sign, so the sent text uses $guid and $width. The outer query
     * selects entity(guid:) and spreads entityReflectedFragment, which branches on Movie, Program,
     * Broadcast, Series, Episode and Event; for any other Entity type only __typename is
     * requested. Every named fragment that those branches use is defined in the same string,
     * because GraphQL requires the document to be self-contained. $width is referenced only by
     * aiPresentationImageUrl inside epgFragment, and it reaches that field through Broadcast and
     * ContentProvider epgEntries.
     */
    public val document: String =
        "query play_android_tv_entity(${'$'}guid: String!, ${'$'}width: Int!) { entity(guid: ${'$'}guid) { __typename ...entityReflectedFragment } }  fragment artFragment on Art { url type ratio width }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: ${'$'}width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment contentProviderFragment on ContentProvider { guid title broadcast { __typename ...broadcastFragment } scalableLogo { regular } }  fragment parentalGuidanceFragment on ParentalGuidance { parentalRating parentalRatingImage description voiceoverDescription }  fragment progressFragment on Progress { position duration }  fragment detailsViewFragment on EntityDetailsView { label { text backgroundColor } entityTitle episodeTitle playbackLabel description playbackState upcomingEpisodeLabel }  fragment movieFragment on Movie { __typename ...entityFragment synopsis genres { nodes } categories { nodes } contentProvider { __typename ...contentProviderFragment } firstPublicationDate parentalGuidance { __typename ...parentalGuidanceFragment } progress { __typename ...progressFragment } imageArt: art(ratio: r16x9) { nodes { __typename ...artFragment } } posterArt: art(ratio: r7x10) { nodes { __typename ...artFragment } } teaser { __typename ...entityTeaserFragment } free whatsOnProductCode isFavorite availableEnd detailsView { __typename ...detailsViewFragment } }  fragment programFragment on Program { __typename ...entityFragment synopsis genres { nodes } categories { nodes } contentProvider { __typename ...contentProviderFragment } firstPublicationDate parentalGuidance { __typename ...parentalGuidanceFragment } progress { __typename ...progressFragment } titleArt imageArt: art(ratio: r16x9) { nodes { __typename ...artFragment } } posterArt: art(ratio: r7x10) { nodes { __typename ...artFragment } } teaser { __typename ...entityTeaserFragment } free whatsOnProductCode isFavorite availableEnd detailsView { __typename ...detailsViewFragment } }  fragment progressableFragment on Progressable { progress { __typename ...progressFragment } }  fragment seriesFragment on Series { __typename ...entityFragment synopsis firstPublicationDate episodeCount seasonCount titleArt categories { nodes } genres { nodes } parentalGuidance { __typename ...parentalGuidanceFragment } contentProvider { __typename ...contentProviderFragment } teaser { __typename ...entityTeaserFragment } isFavorite detailsView { __typename ...detailsViewFragment } playbackEntity { __typename guid ...progressableFragment } }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment episodeFragment on Episode { __typename ...entityFragment series { __typename ...shallowSeriesFragment } genres { nodes } categories { nodes } synopsis seriesGuid seriesTitle seasonNumber episodeNumber parentalGuidance { __typename ...parentalGuidanceFragment } contentProvider { __typename ...contentProviderFragment } firstPublicationDate duration progress { __typename ...progressFragment } teaser { __typename ...entityTeaserFragment } free watched whatsOnProductCode availableEnd detailsView { __typename ...detailsViewFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename ...broadcastFragment } } start stop } transmissions { live programStart programStop title subPrograms { live programStart programStop title } } }  fragment entityReflectedFragment on Entity { __typename ... on Movie { __typename ...movieFragment } ... on Program { __typename ...programFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Series { __typename ...seriesFragment } ... on Episode { __typename ...episodeFragment } ... on Event { __typename ...eventFragment } }"
  }
}
