/*
 * Models a series as a value: a required type name and entity fragment, plus an optional synopsis,
 * first publication date, seasons, episodes, categories, genres, tags, content provider and
 * parental guidance. Most lists sit inside small wrapper classes whose nodes list may itself be
 * null and whose elements may be null, so readers check both levels before use. Every class
 * compares and hashes over all its constructor properties, delegating to List and to the nested
 * fragments' equals. As a result, instances built from the same data compare equal and hash alike.
 */
package app.data.adapter

/**
 * Only typename and entityFragment are non-null. Tags is a bare list of nullable strings, while
 * categories and genres carry their strings inside wrapper objects.
 */
class SeriesFragment(
    val typename: String,
    val synopsis: String?,
    val firstPublicationDate: Double?,
    val seasons: Seasons?,
    val episodes: Episodes?,
    val categories: Categories?,
    val genres: Genres?,
    val tags: List<String?>?,
    val contentProvider: ContentProvider2?,
    val parentalGuidance: ParentalGuidance2?,
    val entityFragment: EntityFragment
) {
    /**
     * After an identity shortcut, compares the eleven properties in declaration order. Lists
     * compare element by element in order, so the same tags in a different order make two series
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeriesFragment) return false

        if (typename != other.typename) return false
        if (synopsis != other.synopsis) return false
        if (firstPublicationDate != other.firstPublicationDate) return false
        if (seasons != other.seasons) return false
        if (episodes != other.episodes) return false
        if (categories != other.categories) return false
        if (genres != other.genres) return false
        if (tags != other.tags) return false
        if (contentProvider != other.contentProvider) return false
        if (parentalGuidance != other.parentalGuidance) return false
        if (entityFragment != other.entityFragment) return false

        return true
    }

    /**
     * Uses the same eleven properties as equals, with 0 for each null one. For example, with
     * typename hashing to 0 and every nullable property null, each step multiplies 0 by 31 and
     * adds 0, so the result is just entityFragment's hash.
     */
    override fun hashCode(): Int {
        var result = typename.hashCode()
        result = 31 * result + (synopsis?.hashCode() ?: 0)
        result = 31 * result + (firstPublicationDate?.hashCode() ?: 0)
        result = 31 * result + (seasons?.hashCode() ?: 0)
        result = 31 * result + (episodes?.hashCode() ?: 0)
        result = 31 * result + (categories?.hashCode() ?: 0)
        result = 31 * result + (genres?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (contentProvider?.hashCode() ?: 0)
        result = 31 * result + (parentalGuidance?.hashCode() ?: 0)
        result = 31 * result + entityFragment.hashCode()
        return result
    }

    /**
     * The string covers every property and nests each child's toString, so long season or episode
     * lists make it long too.
     */
    override fun toString(): String {
        return "SeriesFragment(__typename=$typename, synopsis=$synopsis, firstPublicationDate=$firstPublicationDate,"  +
            " seasons=$seasons, episodes=$episodes, categories=$categories, genres=$genres,"  +
            " tags=$tags, contentProvider=$contentProvider, parentalGuidance=$parentalGuidance,"  +
            " entityFragment=$entityFragment)"
    }

    /**
     * A null nodes list and an empty one are not equal here, because comparing null with a list is
     * false.
     */
    class Seasons(
        val nodes: List<SeasonNode?>?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Seasons) return false

            if (nodes != other.nodes) return false

            return true
        }

        /**
         * A null list hashes to 0, while an empty list hashes to 1 under the List hashCode
         * contract, which keeps the two cases apart in hash-based collections.
         */
        override fun hashCode(): Int {
            var result = nodes?.hashCode() ?: 0
            return result
        }

        override fun toString(): String {
            return "Seasons(nodes=$nodes)"
        }
    }

    /**
     * Follows the same null rules as Seasons. Each element wraps an EpisodeFragment, the same type
     * that EntityReflectedFragment.OnEpisode holds.
     */
    class Episodes(
        val nodes: List<EpisodeNode?>?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Episodes) return false

            if (nodes != other.nodes) return false

            return true
        }

        override fun hashCode(): Int {
            var result = nodes?.hashCode() ?: 0
            return result
        }

        override fun toString(): String {
            return "Episodes(nodes=$nodes)"
        }
    }

    /**
     * Categories and Genres share one shape, a nullable list of nullable strings, but the type
     * check in equals keeps them apart: a Categories never equals a Genres holding the same list.
     */
    class Categories(
        val nodes: List<String?>?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Categories) return false

            if (nodes != other.nodes) return false

            return true
        }

        override fun hashCode(): Int {
            var result = nodes?.hashCode() ?: 0
            return result
        }

        override fun toString(): String {
            return "Categories(nodes=$nodes)"
        }
    }

    class Genres(
        val nodes: List<String?>?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Genres) return false

            if (nodes != other.nodes) return false

            return true
        }

        override fun hashCode(): Int {
            var result = nodes?.hashCode() ?: 0
            return result
        }

        override fun toString(): String {
            return "Genres(nodes=$nodes)"
        }
    }

    /**
     * Its toString prints the label ContentProvider without the 2, so logs show a name that
     * differs from the class.
     */
    class ContentProvider2(
        val typename: String,
        val contentProviderFragment: ContentProviderFragment
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContentProvider2) return false

            if (typename != other.typename) return false
            if (contentProviderFragment != other.contentProviderFragment) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + contentProviderFragment.hashCode()
            return result
        }

        override fun toString(): String {
            return "ContentProvider(__typename=$typename, contentProviderFragment=$contentProviderFragment)"
        }
    }

    /**
     * Its toString prints the label ParentalGuidance without the 2, matching ContentProvider2's
     * labelling.
     */
    class ParentalGuidance2(
        val typename: String,
        val parentalGuidanceFragment: ParentalGuidanceFragment
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ParentalGuidance2) return false

            if (typename != other.typename) return false
            if (parentalGuidanceFragment != other.parentalGuidanceFragment) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + parentalGuidanceFragment.hashCode()
            return result
        }

        override fun toString(): String {
            return "ParentalGuidance(__typename=$typename, parentalGuidanceFragment=$parentalGuidanceFragment)"
        }
    }

    /**
     * The property named seasonWithoutEpisodesFragment holds a SeasonSummary, and toString prints
     * the label Node rather than SeasonNode.
     */
    class SeasonNode(
        val typename: String,
        val seasonWithoutEpisodesFragment: SeasonSummary
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SeasonNode) return false

            if (typename != other.typename) return false
            if (seasonWithoutEpisodesFragment != other.seasonWithoutEpisodesFragment) return false

            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + seasonWithoutEpisodesFragment.hashCode()
            return result
        }

        override fun toString(): String {
            return "Node(__typename=$typename, seasonWithoutEpisodesFragment=$seasonWithoutEpisodesFragment)"
        }
    }

    /**
     * The toString prints the label Node1 rather than EpisodeNode, so log output for the two node
     * kinds is told apart by that suffix.
     */
    class EpisodeNode(
        val typename: String,
        val episodeFragment: EpisodeFragment
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EpisodeNode) return false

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
            return "Node1(__typename=$typename, episodeFragment=$episodeFragment)"
        }
    }
}
