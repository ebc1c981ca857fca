/*
 * Represents a value that can take one of several shapes (movie, broadcast, series, episode or
 * event), each in its own nullable wrapper beside a type name string. Each wrapper pairs its own
 * type name with a fragment of the matching kind. Every class hand-writes equality, hashing and
 * toString over all its constructor properties, so two instances built from the same data compare
 * equal whatever their identity.
 */
package app.data.adapter

/**
 * The constructor does no checking, so any mix of set and null wrappers builds an instance,
 * including one where all are null. Code reading it picks a shape by testing each on* property for
 * null.
 */
class EntityReflectedFragment(
    val typename: String,
    val onMovie: OnMovie?,
    val onBroadcast: OnBroadcast?,
    val onSeries: OnSeries?,
    val onEpisode: OnEpisode?,
    val onEvent: OnEvent?
) {
    /**
     * Checks identity first, then the type name and the five wrappers in declaration order,
     * returning false at the first mismatch. Two null wrappers count as equal, but a null against
     * a non-null wrapper does not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntityReflectedFragment) return false

        if (typename != other.typename) return false
        if (onMovie != other.onMovie) return false
        if (onBroadcast != other.onBroadcast) return false
        if (onSeries != other.onSeries) return false
        if (onEpisode != other.onEpisode) return false
        if (onEvent != other.onEvent) return false
        return true
    }

    /**
     * Folds the same six properties as equals with the multiplier 31, counting a null wrapper as
     * 0. For example, a typename hash of 2 with every wrapper null gives 2·31⁵ = 57,258,302, and
     * larger values wrap around silently in Int arithmetic.
     */
    override fun hashCode(): Int {
        var result = typename.hashCode()
        result = 31 * result + (onMovie?.hashCode() ?: 0)
        result = 31 * result + (onBroadcast?.hashCode() ?: 0)
        result = 31 * result + (onSeries?.hashCode() ?: 0)
        result = 31 * result + (onEpisode?.hashCode() ?: 0)
        result = 31 * result + (onEvent?.hashCode() ?: 0)
        return result
    }

    /**
     * The output labels the type name as __typename rather than the property name, so log searches
     * must use that label.
     */
    override fun toString(): String {
        return "EntityReflectedFragment(__typename=$typename, onMovie=$onMovie, onBroadcast=$onBroadcast, "  +
            "onSeries=$onSeries, onEpisode=$onEpisode, onEvent=$onEvent)"
    }

    /**
     * Each wrapper below has this shape: a non-null type name and a non-null fragment, so its
     * hashCode needs no null fallback.
     */
    class OnMovie(
        val typename: String,
        val movieFragment: MovieFragment
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnMovie) return false

            if (typename != other.typename) return false
            if (movieFragment != other.movieFragment) return false
            return true
        }

        /**
         * With a typename hash of 3 and a fragment hash of 7 this gives 3·31 + 7 = 100. Equal
         * wrappers hash alike only if the fragment's own hashCode agrees with its equals.
         */
        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + movieFragment.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnMovie(__typename=$typename, movieFragment=$movieFragment)"
        }
    }

    class OnBroadcast(
        val typename: String,
        val broadcastFragment: BroadcastFragment
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnBroadcast) return false

            if (typename != other.typename) return false
            if (broadcastFragment != other.broadcastFragment) return false
            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + broadcastFragment.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnBroadcast(__typename=$typename, broadcastFragment=$broadcastFragment)"
        }
    }

    class OnSeries(
        val typename: String,
        val seriesFragment: SeriesFragment
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnSeries) return false

            if (typename != other.typename) return false
            if (seriesFragment != other.seriesFragment) return false
            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + seriesFragment.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnSeries(__typename=$typename, seriesFragment=$seriesFragment)"
        }
    }

    class OnEpisode(
        val typename: String,
        val episodeFragment: EpisodeFragment
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnEpisode) return false

            if (typename != other.typename) return false
            if (episodeFragment != other.episodeFragment) return false
            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + episodeFragment.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnEpisode(__typename=$typename, episodeFragment=$episodeFragment)"
        }
    }

    /**
     * Like the other wrappers, OnEvent's equality rests on EventFragment's equals, which this
     * class calls but does not define.
     */
    class OnEvent(
        val typename: String,
        val eventFragment: EventFragment
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnEvent) return false

            if (typename != other.typename) return false
            if (eventFragment != other.eventFragment) return false
            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + eventFragment.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnEvent(__typename=$typename, eventFragment=$eventFragment)"
        }
    }
}
