/*
 * Supplies recommended videos for OVP requests that are not series. getRecommendations passes the
 * request through verify, fetches related video entities, then puts the first next-episode result
 * in front, converts every entity to Video and drops duplicates. If the next-episode lookup emits
 * nothing or fails, only the converted related videos are returned.
 */
package dk.tv2.player.ovp.recommendation

import dk.tv2.player.core.Request
import dk.tv2.player.core.Video
import dk.tv2.player.core.recommendation.RecommendationProvider
import dk.tv2.player.core.recommendation.WrongProviderException
import dk.tv2.player.ovp.OvpRequest
import dk.tv2.player.ovp.SeriesIdentifier
import io.reactivex.Single

class OvpVideoRecommendationsProvider internal constructor(
        private val relatedVideosUseCase: RelatedVideosUseCase,
        private val nextEpisodeUseCase: NextEpisodeUseCase,
        private val seriesIdentifier: SeriesIdentifier = SeriesIdentifier
) : RecommendationProvider {

    /**
     * Same condition as verify uses, so a request accepted here never gets the
     * WrongProviderException.
     */
    override fun canHandle(request: Request) = request is OvpRequest && !seriesIdentifier.isSeries(request)

    override fun getRecommendations(request: Request) =
            verify(request) { ovpRequest ->
                relatedVideosUseCase.getRelatedVideos(ovpRequest.id)
                        .flatMap { relatedVideoEntities ->
                            nextEpisodeUseCase.getNextEpisode(ovpRequest.id)
                                    .firstOrError()
                                    .map { nextEpisode ->
                                        val relatedVideosWithNextForm = relatedVideoEntities.toMutableList()
                                        // Index 0 keeps the next episode first; distinct() keeps
                                        // first occurrences, so a duplicate in the related list is
                                        // the one removed.
                                        relatedVideosWithNextForm.add(0, nextEpisode)
                                        relatedVideosWithNextForm
                                    }
                                    .map { it.map { entity -> entity.toVideo(ovpRequest) } }
                                    .map { it.distinct() }
                                    .onErrorReturn { relatedVideoEntities.map { entity -> entity.toVideo(ovpRequest) } }
                        }
            }

    /**
     * Rejected requests get an error Single instead of a thrown exception, so callers see failures
     * through the stream.
     */
    private fun verify(request: Any, provide: (OvpRequest) -> Single<List<Video>>): Single<List<Video>> =
            when {
                request is OvpRequest && !seriesIdentifier.isSeries(request) -> provide(request)
                else -> Single.error(WrongProviderException(this, request))
            }
}
