/*
 * Loading and favourite calls for the details presenter, each keyed by a guid and each returning
 * an RxJava 2 Single from io.reactivex, not the RxJava 3 type used by other models.
 */
package dk.tv2.tv2playtv.details.fragment

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import io.reactivex.Single

/**
 * The loads and favourite changes that DetailsPresenter asks for, each by guid.
 */
interface DetailsModel {
    fun loadStation(guid: String): Single<Entity>

    fun loadVideo(guid: String): Single<Entity>

    fun loadEpisode(guid: String): Single<Entity.Vod.Episode>

    fun loadSeries(guid: String): Single<Entity.Vod.Series>

    fun loadMovies(guid: String): Single<List<Entity>>

    fun loadEpisodes(guid: String): Single<List<Entity.Vod.Episode>>

    fun loadRelatedSeries(guid: String): Single<List<Entity.Vod.Series>>

    fun loadHeaderEpisode(guid: String): Single<Entity.Vod.Episode>

    /**
     * Favourite changes emit Unit, so only success or error carries meaning.
     */
    fun addToFavorites(guid: String): Single<Unit>

    fun removeFromFavorites(guid: String): Single<Unit>
}
