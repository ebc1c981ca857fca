/*
 * Describes one GraphQL query, for the Apollo runtime, that looks up a single entity by guid and
 * fetches the entities related to it. The client calls serializeVariables to write the variables.
 * It sends either id() or document(), then decodes the response through adapter() into a Data
 * tree. That tree mirrors the document: Data holds an Entity2, whose __typename decides which of
 * its four branches (episode, series, movie or program) can be filled. Each branch holds its own
 * related-entities list of nodes, and each node wraps a ShallowEntityFragment. The nested classes
 * only hold results and define equality, hashing and text over every field they store.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.fragments.ShallowEntityFragment
import app.graphql.adapter2.PlayAndroidTvRelatedDataAdapter
import app.graphql.adapter2.EpisodeInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * guid selects the entity. seasonEpisodeOffset and seasonEpisodeLimit feed the offset and limit
 * arguments of every relatedEntities branch in the document. width is used only by epgFragment's
 * aiPresentationImageUrl(width:). The paging values default to Optional.Absent, which is a
 * different value from Optional.Present(null), so the two kinds of query never compare equal.
 */
class PlayAndroidTvRelatedQuery(
  val guid: String,
  val seasonEpisodeOffset: Optional<Int?> = Optional.Absent,
  val seasonEpisodeLimit: Optional<Int?> = Optional.Absent,
  val width: Int
) : Query<PlayAndroidTvRelatedQuery.Data> {
  /**
   * Returns the fixed OPERATION_ID instead of the document text; because Apollo can send this in
   * place of document(), a change to the document text that leaves the ID as it is makes the two
   * disagree.
   */
  public override fun id(): String = OPERATION_ID

  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Writing all four variables is handed to EpisodeInputAdapter together with this query, so how
    // Absent paging values appear in the request is decided there.
    EpisodeInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * obj() is the Apollo helper that wraps an adapter so it reads and writes a whole JSON object;
   * here it wraps PlayAndroidTvRelatedDataAdapter, which yields a Data.
   */
  public override fun adapter(): Adapter<Data> = PlayAndroidTvRelatedDataAdapter.obj()

  /**
   * Delegates to the companion, so the same text can be read without building a query.
   */
  public override fun document(): String = Companion.document()

  /**
   * The root of the selection is a field named data of GraphQL type Query; Apollo walks the
   * response from this field.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  /**
   * Must match the operation name inside document(), or the two disagree.
   */
  public override fun name(): String = "play_android_tv_related"

  /**
   * All four variables take part in equality, so two queries for the same guid but a different
   * width or paging value are unequal.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PlayAndroidTvRelatedQuery) return false

    if (guid != other.guid) return false
    if (seasonEpisodeOffset != other.seasonEpisodeOffset) return false
    if (seasonEpisodeLimit != other.seasonEpisodeLimit) return false
    if (width != other.width) return false

    return true
  }

  /**
   * Folds the four hashes with factor 31, matching the fields equals compares. For example, part
   * hashes 1, 2, 3 and 4 give ((1*31+2)*31+3)*31+4 = 31810. Int overflow wraps silently.
   */
  public override fun hashCode(): Int {
    var __result = guid.hashCode()
    __result = 31 * __result + seasonEpisodeOffset.hashCode()
    __result = 31 * __result + seasonEpisodeLimit.hashCode()
    __result = 31 * __result + width.hashCode()
    return __result
  }

  public override fun toString(): String = "Play_android_tv_relatedQuery(guid=$guid, seasonEpisodeOffset=$seasonEpisodeOffset, seasonEpisodeLimit=$seasonEpisodeLimit, width=$width)"

  /**
   * Related list for the Episode branch. Both nodes and each entry in it may be null, so readers
   * check both levels.
   */
  public class RelatedEntities(
    public val nodes: List<Node?>?
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is RelatedEntities) return false

      if (nodes != other.nodes) return false

      return true
    }

    public override fun hashCode(): Int = nodes.hashCode()

    public override fun toString(): String = "RelatedEntities(nodes=$nodes)"
  }

  /**
   * __typename names the concrete entity type. shallowEntityFragment holds whatever
   * shallowEntityFragment selects for that type: movie, program, series, episode, broadcast or
   * event.
   */
  public class Node(
    public val __typename: String,
    public val shallowEntityFragment: ShallowEntityFragment
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Node) return false

      if (__typename != other.__typename) return false
      if (shallowEntityFragment != other.shallowEntityFragment) return false

      return true
    }

    public override fun hashCode(): Int {
      var __result = __typename.hashCode()
      __result = 31 * __result + shallowEntityFragment.hashCode()
      return __result
    }

    public override fun toString(): String = "Node(__typename=$__typename, shallowEntityFragment=$shallowEntityFragment)"
  }

  /**
   * entity is null whenever the response gives null for entity(guid:).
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

    public override fun hashCode(): Int = entity.hashCode()

    public override fun toString(): String = "Data(entity=$entity)"
  }

  /**
   * Each on* field stands for one inline fragment in the document, and only the fragment whose
   * type condition matches __typename can select data. An entity of another type, such as
   * Broadcast, therefore leaves all four branches without relatedEntities.
   */
  public class Entity2(
    public val __typename: String,
    public val onEpisode: OnEpisode?,
    public val onSeries: OnSeries?,
    public val onMovie: OnMovie?,
    public val onProgram: OnProgram?
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Entity2) return false

      if (__typename != other.__typename) return false
      if (onEpisode != other.onEpisode) return false
      if (onSeries != other.onSeries) return false
      if (onMovie != other.onMovie) return false
      if (onProgram != other.onProgram) return false

      return true
    }

    /**
     * A null branch adds 0 before the next multiply by 31, so the position of a set branch still
     * changes the hash.
     */
    public override fun hashCode(): Int {
      var __result = __typename.hashCode()
      __result = 31 * __result + (onEpisode?.hashCode() ?: 0)
      __result = 31 * __result + (onSeries?.hashCode() ?: 0)
      __result = 31 * __result + (onMovie?.hashCode() ?: 0)
      __result = 31 * __result + (onProgram?.hashCode() ?: 0)
      return __result
    }

    public override fun toString(): String = "Entity(__typename=$__typename, onEpisode=$onEpisode, onSeries=$onSeries, onMovie=$onMovie, onProgram=$onProgram)"
  }

  /**
   * Holds the related list when the entity is an Episode.
   */
  public class OnEpisode(
    public val relatedEntities: RelatedEntities?
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnEpisode) return false

      if (relatedEntities != other.relatedEntities) return false

      return true
    }

    public override fun hashCode(): Int = relatedEntities.hashCode()

    public override fun toString(): String = "OnEpisode(relatedEntities=$relatedEntities)"
  }

  /**
   * Has the same shape as RelatedEntities, but equals requires the same class, so lists from
   * different branches never compare equal even when their nodes match.
   */
  public class RelatedEntities1(
    public val nodes: List<Node1?>?
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is RelatedEntities1) return false

      if (nodes != other.nodes) return false

      return true
    }

    public override fun hashCode(): Int = nodes.hashCode()

    public override fun toString(): String = "RelatedEntities1(nodes=$nodes)"
  }

  /**
   * Node of the Series branch, with the same fields and rules as Node.
   */
  public class Node1(
    public val __typename: String,
    public val shallowEntityFragment: ShallowEntityFragment
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Node1) return false

      if (__typename != other.__typename) return false
      if (shallowEntityFragment != other.shallowEntityFragment) return false

      return true
    }

    public override fun hashCode(): Int {
      var __result = __typename.hashCode()
      __result = 31 * __result + shallowEntityFragment.hashCode()
      return __result
    }

    public override fun toString(): String = "Node1(__typename=$__typename, shallowEntityFragment=$shallowEntityFragment)"
  }

  /**
   * Holds the related list when the entity is a Series.
   */
  public class OnSeries(
    public val relatedEntities: RelatedEntities1?
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnSeries) return false

      if (relatedEntities != other.relatedEntities) return false

      return true
    }

    public override fun hashCode(): Int = relatedEntities.hashCode()

    public override fun toString(): String = "OnSeries(relatedEntities=$relatedEntities)"
  }

  /**
   * Related list of the Movie branch; both nodes and each entry may be null.
   */
  public class RelatedEntities2(
    public val nodes: List<Node2?>?
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is RelatedEntities2) return false

      if (nodes != other.nodes) return false

      return true
    }

    public override fun hashCode(): Int = nodes.hashCode()

    public override fun toString(): String = "RelatedEntities2(nodes=$nodes)"
  }

  /**
   * Node of the Movie branch, compared by __typename and fragment.
   */
  public class Node2(
    public val __typename: String,
    public val shallowEntityFragment: ShallowEntityFragment
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Node2) return false

      if (__typename != other.__typename) return false
      if (shallowEntityFragment != other.shallowEntityFragment) return false

      return true
    }

    public override fun hashCode(): Int {
      var __result = __typename.hashCode()
      __result = 31 * __result + shallowEntityFragment.hashCode()
      return __result
    }

    public override fun toString(): String = "Node2(__typename=$__typename, shallowEntityFragment=$shallowEntityFragment)"
  }

  /**
   * Holds the related list when the entity is a Movie.
   */
  public class OnMovie(
    public val relatedEntities: RelatedEntities2?
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnMovie) return false

      if (relatedEntities != other.relatedEntities) return false

      return true
    }

    public override fun hashCode(): Int = relatedEntities.hashCode()

    public override fun toString(): String = "OnMovie(relatedEntities=$relatedEntities)"
  }

  /**
   * Related list of the Program branch; both nodes and each entry may be null.
   */
  public class RelatedEntities3(
    public val nodes: List<Node3?>?
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is RelatedEntities3) return false

      if (nodes != other.nodes) return false

      return true
    }

    public override fun hashCode(): Int = nodes.hashCode()

    public override fun toString(): String = "RelatedEntities3(nodes=$nodes)"
  }

  /**
   * Node of the Program branch, with the same fields as the other node classes.
   */
  public class Node3(
    public val __typename: String,
    public val shallowEntityFragment: ShallowEntityFragment
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Node3) return false

      if (__typename != other.__typename) return false
      if (shallowEntityFragment != other.shallowEntityFragment) return false

      return true
    }

    public override fun hashCode(): Int {
      var __result = __typename.hashCode()
      __result = 31 * __result + shallowEntityFragment.hashCode()
      return __result
    }

    public override fun toString(): String = "Node3(__typename=$__typename, shallowEntityFragment=$shallowEntityFragment)"
  }

  /**
   * Holds the related list when the entity is a Program.
   */
  public class OnProgram(
    public val relatedEntities: RelatedEntities3?
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnProgram) return false

      if (relatedEntities != other.relatedEntities) return false

      return true
    }

    public override fun hashCode(): Int = relatedEntities.hashCode()

    public override fun toString(): String = "OnProgram(relatedEntities=$relatedEntities)"
  }

  public companion object {
    /**
     * A fixed constant returned by id(); nothing derives it at run time, so editing document()
     * leaves it unchanged.
     */
    public const val OPERATION_ID: String = "606222c36e87fdca01f3fbb5d13f43bbb07290bfe6dc03c368c72711133556ad"

    /**
     * The operation text, followed by every fragment it spreads. The \$ escapes stop Kotlin from
     * reading the variable names as string templates. $width reaches epgFragment only through
     * broadcastFragment, which shallowEntityFragment uses directly for Broadcast and eventFragment
     * uses for referred broadcasts.
     */
    public fun document(): String = "query play_android_tv_related(\$guid: String!, \$seasonEpisodeOffset: Int, \$seasonEpisodeLimit: Int, \$width: Int!) { entity(guid: \$guid) { __typename ... on Episode { relatedEntities(offset: \$seasonEpisodeOffset, limit: \$seasonEpisodeLimit) { nodes { __typename ...shallowEntityFragment } } } ... on Series { relatedEntities(offset: \$seasonEpisodeOffset, limit: \$seasonEpisodeLimit) { nodes { __typename ...shallowEntityFragment } } } ... on Movie { relatedEntities(offset: \$seasonEpisodeOffset, limit: \$seasonEpisodeLimit) { nodes { __typename ...shallowEntityFragment } } } ... on Program { relatedEntities(offset: \$seasonEpisodeOffset, limit: \$seasonEpisodeLimit) { nodes { __typename ...shallowEntityFragment } } } } }  fragment artFragment on Art { url type ratio width }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowMovieFragment on Movie { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowProgramFragment on Program { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment shallowEpisodeFragment on Episode { __typename ...entityFragment free synopsis seriesGuid seriesTitle seasonNumber episodeNumber contentProvider { guid } firstPublicationDate teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: \$width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename ...broadcastFragment } } start stop } transmissions { live programStart programStop title subPrograms { live programStart programStop title } } }  fragment shallowEntityFragment on Entity { __typename ... on Movie { __typename ...shallowMovieFragment } ... on Program { __typename ...shallowProgramFragment } ... on Series { __typename ...shallowSeriesFragment } ... on Episode { __typename ...shallowEpisodeFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Event { __typename ...eventFragment } }"
  }
}
