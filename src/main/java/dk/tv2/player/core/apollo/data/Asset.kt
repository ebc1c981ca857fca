/*
 * Models playable content as a closed hierarchy: a live Broadcast with its schedule entries and
 * tracking data, or one of four on-demand shapes under Vod. Every concrete type is an immutable
 * data class with a companion EMPTY value. That value is built from the empty defaults of its
 * nested types, so callers can hold a non-null placeholder instead of null. Episode and Series
 * point at each other: an episode embeds a whole Series, and a Series lists Episodes.
 */
package dk.tv2.player.core.apollo.data

import app.epg.model.SeriesSeason

/**
 * Because the class is sealed, a when over Asset can cover every case without an else branch.
 * Adding a subtype makes such expressions fail to compile until they handle it.
 */
sealed class Asset {
    /**
     * Every subtype overrides this, so shared fields can be read without first checking the
     * concrete type.
     */
    abstract val common: EntityCommon

    data class Broadcast(
        override val common: EntityCommon,
        val epgList: List<Epg>,
        val gallup: List<Tracking.Gallup>
    ) : Asset() {

        companion object {

            /**
             * Data-class equality is structural, so any Broadcast with an empty common value and
             * empty lists equals EMPTY, not only this instance.
             */
            val EMPTY =
                Broadcast(
                    common = EntityCommon.empty,
                    epgList = emptyList(),
                    gallup = emptyList()
                )
        }
    }

    /**
     * Also sealed, so a when on a Vod covers exactly Episode, Movie, Program and Series.
     */
    sealed class Vod : Asset() {

        /**
         * Nothing here ties seriesGuid, seriesTitle or the season and episode numbers to the
         * embedded series, so whoever builds an Episode must keep them consistent.
         */
        data class Episode(
            override val common: EntityCommon,
            val synopsis: String,
            val genres: List<String>,
            val firstPublicationDate: Long,
            val contentProvider: ContentProvider,
            val parentalGuidance: AssetParentalGuidance,
            val progress: AssetProgress,
            val seriesGuid: String,
            val seriesTitle: String,
            val seasonNumber: Int,
            val episodeNumber: Int,
            val series: Series
        ) : Vod() {

            companion object {

                /**
                 * Uses Series.EMPTY, whose episode list is empty, so building this placeholder
                 * never loops back into Episode.EMPTY.
                 */
                val EMPTY =
                    Episode(
                        common = EntityCommon.empty,
                        synopsis = "",
                        genres = emptyList(),
                        firstPublicationDate = 0L,
                        contentProvider = ContentProvider.empty,
                        parentalGuidance = AssetParentalGuidance.EMPTY,
                        progress = AssetProgress.EMPTY,
                        seriesGuid = "",
                        seriesTitle = "",
                        seasonNumber = 0,
                        episodeNumber = 0,
                        series = Series.EMPTY
                    )
            }
        }

        /**
         * Has the same fields as Program, so only the class tells a Movie from a Program; code
         * that treats them differently must branch on the type.
         */
        data class Movie(
            override val common: EntityCommon,
            val synopsis: String,
            val genres: List<String>,
            val firstPublicationDate: Long,
            val contentProvider: ContentProvider,
            val parentalGuidance: AssetParentalGuidance,
            val progress: AssetProgress,
        ) : Vod() {

            companion object {

                val EMPTY =
                    Movie(
                        common = EntityCommon.empty,
                        synopsis = "",
                        genres = emptyList(),
                        firstPublicationDate = 0L,
                        contentProvider = ContentProvider.empty,
                        parentalGuidance = AssetParentalGuidance.EMPTY,
                        progress = AssetProgress.EMPTY,
                    )
            }
        }

        data class Program(
            override val common: EntityCommon,
            val synopsis: String,
            val genres: List<String>,
            val firstPublicationDate: Long,
            val contentProvider: ContentProvider,
            val parentalGuidance: AssetParentalGuidance,
            val progress: AssetProgress,
        ) : Vod() {

            companion object {

                val EMPTY =
                    Program(
                        common = EntityCommon.empty,
                        synopsis = "",
                        genres = emptyList(),
                        firstPublicationDate = 0L,
                        contentProvider = ContentProvider.empty,
                        parentalGuidance = AssetParentalGuidance.EMPTY,
                        progress = AssetProgress.EMPTY
                    )
            }
        }

        /**
         * Unlike the other Vod types it has no progress field, and it adds categories, seasons and
         * episodes. Since each listed Episode also holds a Series, generated equals, hashCode and
         * toString descend through every nested episode and its embedded series.
         */
        data class Series(
            override val common: EntityCommon,
            val synopsis: String,
            val genres: List<String>,
            val firstPublicationDate: Long,
            val contentProvider: ContentProvider,
            val parentalGuidance: AssetParentalGuidance,
            val categories: List<String>,
            val seasons: List<SeriesSeason>,
            val episodes: List<Episode>,
        ) : Vod() {

            companion object {

                val EMPTY =
                    Series(
                        common = EntityCommon.empty,
                        synopsis = "",
                        genres = emptyList(),
                        firstPublicationDate = 0L,
                        contentProvider = ContentProvider.empty,
                        parentalGuidance = AssetParentalGuidance.EMPTY,
                        categories = emptyList(),
                        seasons = emptyList(),
                        episodes = emptyList()
                    )
            }
        }
    }
}
