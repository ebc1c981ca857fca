/*
 * Holds one episode record as immutable values: nullable descriptive fields plus a required
 * EntityFragment, with provider, guidance and progress in small nested classes that pair a
 * __typename with a fragment. Equality and hashing follow data-class rules and compare every
 * field, nested wrappers included.
 */
package app.data.adapter

data class EpisodeFragment (
    val __typename:String,
    val synopsis: String?,
    val seriesGuid:String?,
    val seriesTitle :String?,
    val seasonNumber:Int?,
    val episodeNumber :Int?,
    val tags: List<String?>?,
    val contentProvider: ContentProvider2?,
    val parentalGuidance: ParentalGuidance2?,
    val firstPublicationDate: Double?,
    val progress: Progress2?,
    val entityFragment: EntityFragment
                   ) {
    data class ContentProvider2(val __typename: String,
                               val contentProviderFragment: ContentProviderFragment) {
        /**
         * Prints ContentProvider rather than the class name ContentProvider2.
         */
        override fun toString(): String =
            "ContentProvider(__typename=$__typename, contentProviderFragment=$contentProviderFragment)"
    }

    data class ParentalGuidance2(val __typename: String,
                                val parentalGuidanceFragment: ParentalGuidanceFragment) {
        /**
         * Prints ParentalGuidance, dropping the 2 suffix the same way.
         */
        override fun toString(): String =
            "ParentalGuidance(__typename=$__typename, parentalGuidanceFragment=$parentalGuidanceFragment)"
    }

    /**
     * Position and duration are each nullable on their own, and nothing here relates one to the
     * other.
     */
    data class Progress2(val position: Int?, val duration: Int?) {
        override fun toString(): String = "Progress(position=$position, duration=$duration)"
    }

    /**
     * Keeps the generated data-class field order and format, and nested values render through
     * their own overrides.
     */
    override fun toString(): String =
        "EpisodeFragment(__typename=$__typename, synopsis=$synopsis, seriesGuid=$seriesGuid, seriesTitle=$seriesTitle" +
            ", seasonNumber=$seasonNumber, episodeNumber=$episodeNumber, tags=$tags, contentProvider=$contentProvider" +
            ", parentalGuidance=$parentalGuidance, firstPublicationDate=$firstPublicationDate, progress=$progress" +
            ", entityFragment=$entityFragment)"
}
