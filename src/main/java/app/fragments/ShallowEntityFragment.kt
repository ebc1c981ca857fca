/*
 * Holds a result whose concrete kind is named by __typename, with one nullable branch per kind:
 * movie, program, series, episode, broadcast and event. Each branch repeats its own __typename
 * beside the fragment data for that kind.
 */
package app.fragments

data class ShallowEntityFragment(
  val __typename: String,
  val onMovie: OnMovie?,
  val onProgram: OnProgram?,
  val onSeries: OnSeries?,
  val onEpisode: OnEpisode?,
  val onBroadcast: OnBroadcast?,
  val onEvent: OnEvent?
) {
  data class OnMovie(
    val __typename: String,
    val shallowMovieFragment: ShallowMovieFragment
  )

  data class OnProgram(
    val __typename: String,
    val shallowProgramFragment: ShallowProgramFragment
  )

  data class OnSeries(
    val __typename: String,
    val shallowSeriesFragment: ShallowSeriesFragment
  )

  data class OnEpisode(
    val __typename: String,
    val shallowEpisodeFragment: ShallowEpisodeFragment
  )

  data class OnBroadcast(
    val __typename: String,
    val broadcastFragment: BroadcastFragment
  )

  data class OnEvent(
    val __typename: String,
    val eventFragment: EventFragment
  )
}
