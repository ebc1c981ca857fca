/*
 * Holds an entity with a __typename and one nullable slot for each possible kind: movie, program,
 * broadcast, series, episode and event. Each slot pairs its own __typename with one fragment. The
 * toString prints every slot, null ones included.
 */
package app.data.adapter

data class ShallowEntityReflectedFragment(val __typename:String,val onMovie: OnMovie?,
                        val onProgram: OnProgram?,
                        val onBroadcast: OnBroadcast?,
                        val onSeries: OnSeries?,
                        val onEpisode: OnEpisode?,
                        val onEvent: OnEvent?
) {
    data class OnMovie(val __typename: String, val movieFragment: MovieFragment)
    data class OnProgram(val __typename: String, val programFragment: PlayerProgramFragment)
    data class OnBroadcast(val __typename: String, val broadcastFragment: BroadcastFragment)
    /**
     * Holds a ShallowSeriesFragment, whereas EntityReflectedFragment.OnSeries has a seriesFragment
     * that ShowAdapter reads.
     */
    data class OnSeries(val __typename: String, val shallowSeriesFragment: ShallowSeriesFragment)
    data class OnEpisode(val __typename: String, val episodeFragment:EpisodeFragment)
    data class OnEvent(val __typename: String, val eventFragment: EventFragment)

    /**
     * Logs show this as ShallowEntityReflectedFragment, not ShallowEntityReflectedFragment, so search output by that
     * label.
     */
    override fun toString(): String =
        "ShallowEntityReflectedFragment(__typename=$__typename, onMovie=$onMovie, onProgram=$onProgram" +
            ", onBroadcast=$onBroadcast, onSeries=$onSeries, onEpisode=$onEpisode, onEvent=$onEvent)"
}
