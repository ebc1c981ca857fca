/*
 * Holds an event as nested immutable data classes: a required EntityFragment, an optional teaser
 * wrapping EntityTeaserFragment, an optional referred broadcast with start and stop bounds, and
 * transmissions whose sub-programs go one level deep.
 */
package app.fragments

data class EventFragment(
  val __typename: String,
  val teaser: Teaser?,
  val referred: Referred2?,
  val transmissions: List<Transmission?>?,
  val entityFragment: EntityFragment,
) {
  data class Teaser(
    val __typename: String,
    val entityTeaserFragment: EntityTeaserFragment,
  )

  /**
   * start and stop are Double here, while Transmission keeps its bounds as Int.
   */
  data class Referred2(
    val entity: Entity2?,
    val start: Double?,
    val stop: Double?,
  )

  /**
   * Every field may be null. SubProgram2 repeats these fields except the nested subPrograms list.
   */
  data class Transmission(
    val live: Boolean?,
    val programStart: Int?,
    val programStop: Int?,
    val title: String?,
    val subPrograms: List<SubProgram2?>?,
  )

  data class SubProgram2(
    val live: Boolean?,
    val programStart: Int?,
    val programStop: Int?,
    val title: String?,
  )

  data class Entity2(
    val __typename: String,
    val onBroadcast: OnBroadcast?,
  )

  data class OnBroadcast(
    val __typename: String,
    val broadcastFragment: BroadcastFragment,
  )
}
