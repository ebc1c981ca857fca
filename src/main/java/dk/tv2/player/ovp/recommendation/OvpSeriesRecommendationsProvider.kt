/*
 * Supplies recommendations for OVP requests that SeriesIdentifier marks as series. It loads the
 * series episodes by the request id, maps each one to a Video that carries the request's settings,
 * and emits the first list. Requests that don't match get a failed Single.
 */
package dk.tv2.player.ovp.recommendation

import dk.tv2.player.core.Request
import dk.tv2.player.core.Video
import dk.tv2.player.core.recommendation.RecommendationProvider
import dk.tv2.player.core.recommendation.WrongProviderException
import dk.tv2.player.ovp.OvpRequest
import dk.tv2.player.ovp.SeriesIdentifier
import dk.tv2.player.ovp.episodes.EpisodesUseCase
import io.reactivex.Single

class OvpSeriesRecommendationsProvider(
    private val episodeUseCase: EpisodesUseCase,
    private val identifier: SeriesIdentifier = SeriesIdentifier
) :
    RecommendationProvider<Request> {

    override fun canHandle(request: Request): Boolean = request is OvpRequest && identifier.isSeries(request)

    override fun getRecommendations(request: Request): Single<List<Video>> = verify(request) { ovp ->
        episodeUseCase.getSeriesEpisodes(ovp.id)
            .map { episodes ->
                episodes.map { episode ->
                    episode.toVideo(
                        request = ovp
                    )
                }
            }
            .firstOrError()
    }

    /**
     * Repeats the canHandle test, so a direct call made without canHandle still fails with
     * WrongProviderException instead of querying episodes.
     */
    private fun verify(any: Any, block: (OvpRequest) -> Single<List<Video>>): Single<List<Video>> {
        return if (any is OvpRequest && identifier.isSeries(any)) {
            block(any)
        } else {
            Single.error(WrongProviderException(this, any))
        }
    }
}
