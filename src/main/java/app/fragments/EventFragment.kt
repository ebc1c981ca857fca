package app.fragments

/**
 * Only __typename and entityFragment are required. Teaser, referred and transmissions may each be
 * null.
 */
data class EventFragment(
  val __typename: String,
  val teaser: Teaser?,
  val referred: Referred?,
  val transmissions: List<Transmission>?,
  val entityFragment: EntityFragment,
) {
  data class Teaser(
    val __typename: String,
    val entityTeaserFragment: PosterFragment,
  )

  data class Referred(
    val entity: Entity?,
    val start: Double?,
    val stop: Double?,
  )

  /**
   * Every field may be null. SubProgram repeats these fields except the nested subPrograms list.
   */
  data class Transmission(
    val live: Boolean?,
    val programStart: Int?,
    val programStop: Int?,
    val title: String?,
    val subPrograms: List<SubProgram>?,
  )

  data class SubProgram(
    val live: Boolean?,
    val programStart: Int?,
    val programStop: Int?,
    val title: String?,
  )

  data class Entity(
    val __typename: String,
    val onBroadcast: OnBroadcast?,
  )

  data class OnBroadcast(
    val __typename: String,
    val broadcastFragment: BroadcastFragment,
  )
}
