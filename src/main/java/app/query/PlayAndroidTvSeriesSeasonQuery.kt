/*
 * Describes one GraphQL operation for Apollo Kotlin that fetches the seasons of a series entity
 * selected by guid, up to an optional limit. The query object holds the two variables.
 * GuidLimitInputAdapter writes them from the whole object. document() supplies the operation text,
 * and adapter() parses the response into Data, Entity2, OnSeries, Seasons and Node, ending in one
 * SeasonFragment per node. All of these classes use value equality.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import app.fragments.SeasonFragment
import app.graphql.adapter2.PlayAndroidTvSeriesSeasonDataAdapter
import app.graphql.adapter2.GuidLimitInputAdapter
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Both variables are Optional because the document declares them as nullable; Absent leaves a
 * variable out, while Present may still carry null. Unlike the episodes query there is no width,
 * since seasonFragment uses none.
 */
class PlayAndroidTvSeriesSeasonQuery(val guid: Optional<String?>,val limit: Optional<Int?>) : Query<PlayAndroidTvSeriesSeasonQuery.Data> {
  public override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  public override fun name(): String = "play_android_tv_series_season"
  
  // Writes the query variables
  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The query itself is passed, so the adapter reads guid and limit from it; how Absent values
    // are written is decided inside that adapter.
    GuidLimitInputAdapter.toJson(writer,customScalarAdapters,this)
  }
  
  // Adapter for the response data
  public override fun adapter(): Adapter<Data> = PlayAndroidTvSeriesSeasonDataAdapter.obj(false)
  
  // Query document
  public override fun document(): String = Companion.document()
  
  // Operation id
  public override fun id(): String = "54559df564b00fdc8b03aeea08655ddc1dfaf593f9ac3694c9b2f35c51be3e52"
  
  /**
   * Optional equality keeps Absent and Present(null) apart, so omitting limit and sending limit as
   * null give unequal queries.
   */
  public override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other !is PlayAndroidTvSeriesSeasonQuery) return false
    if(guid != other.guid) return false
    if(limit != other.limit) return false
    return true
  }
  
  /**
   * Mixes guid first and limit last with the 31 multiplier, matching the order equals uses, so
   * queries that differ only in limit differ here by the difference in limit.hashCode().
   */
  public override fun hashCode(): Int {
    var result = guid.hashCode()
    result = 31 * result + limit.hashCode()
    return result
  }
  
  public override fun toString(): String = "Play_android_tv_series_seasonQuery(guid=$guid, limit=$limit)"
  
  public class Data(
    public val entity: Entity2?,
  ) : Query.Data {
    public override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is Data) return false
      if(entity != other.entity) return false
      return true
    }
    
    public override fun hashCode(): Int = entity.hashCode()
    
    public override fun toString(): String = "Data(entity=$entity)"
  }
  
  /**
   * onSeries holds the "... on Series" branch and is nullable because that branch covers only
   * Series entities; __typename is always present.
   */
  public class Entity2(
    public val __typename: String,
    public val onSeries: OnSeries?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is Entity2) return false
      if(__typename != other.__typename) return false
      if(onSeries != other.onSeries) return false
      return true
    }
    
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      // A null onSeries contributes 0 to the combined hash.
      result = 31 * result + (onSeries?.hashCode() ?: 0)
      return result
    }
    
    public override fun toString(): String = "Entity(__typename=$__typename, onSeries=$onSeries)"
  }
  
  public class OnSeries(
    public val seasons: Seasons?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is OnSeries) return false
      if(seasons != other.seasons) return false
      return true
    }
    
    public override fun hashCode(): Int = seasons.hashCode()
    
    public override fun toString(): String = "OnSeries(seasons=$seasons)"
  }
  
  /**
   * Both the list and each node in it are nullable, so consumers must check each level.
   */
  public class Seasons(
    public val nodes: List<Node?>?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is Seasons) return false
      if(nodes != other.nodes) return false
      return true
    }
    
    public override fun hashCode(): Int = nodes.hashCode()
    
    public override fun toString(): String = "Seasons(nodes=$nodes)"
  }
  
  /**
   * Keeps the __typename requested beside ...seasonFragment together with the parsed, non-null
   * SeasonFragment.
   */
  public class Node(
    public val __typename: String,
    public val seasonFragment: SeasonFragment,
  ) {
    public override fun equals(other: Any?): Boolean {
      if(this === other) return true
      if(other !is Node) return false
      if(__typename != other.__typename) return false
      if(seasonFragment != other.seasonFragment) return false
      return true
    }
    
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + seasonFragment.hashCode()
      return result
    }
    
    public override fun toString(): String = "Node(__typename=$__typename, seasonFragment=$seasonFragment)"
  }
  
  public companion object {
    /**
     * ${'$'} writes a literal dollar sign so Kotlin leaves $guid and $limit as GraphQL variables.
     * The fragment text is appended after the operation, and each season node selects guid, title,
     * seasonNumber and episodeCount.
     */
    public fun document(): String =
        "query play_android_tv_series_season(${'$'}guid: String, ${'$'}limit: Int) { entity(guid: ${'$'}guid) { __typename ... on Series { seasons(limit: ${'$'}limit) { nodes { __typename ...seasonFragment } } } } }  fragment seasonFragment on Season { guid title seasonNumber episodeCount }"
  }
}
