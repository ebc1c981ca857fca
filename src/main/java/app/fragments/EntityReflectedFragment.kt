/*
 * Models an entity by its __typename plus six nullable slots, from OnMovie to OnEvent. Each slot
 * holds a __typename together with the fragment data for that named type.
 */
package app.fragments

data class EntityReflectedFragment(
  val __typename: String,
  val onMovie: OnMovie?,
  val onProgram: OnProgram?,
  val onBroadcast: OnBroadcast?,
  val onSeries: OnSeries?,
  val onEpisode: OnEpisode?,
  val onEvent: OnEvent?,
) {
  data class OnMovie(
    val __typename: String,
    val movieFragment: MovieFragment,
  )

  data class OnProgram(
    val __typename: String,
    val programFragment: ProgramFragment,
  )

  data class OnBroadcast(
    val __typename: String,
    val broadcastFragment: BroadcastFragment,
  )

  data class OnSeries(
    val __typename: String,
    val seriesFragment: SeriesFragment,
  )

  data class OnEpisode(
    val __typename: String,
    val episodeFragment: EpisodeFragment,
  )

  data class OnEvent(
    val __typename: String,
    val eventFragment: EventFragment,
  )
}
