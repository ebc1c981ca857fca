/*
 * Feeds VideoUseCase a fixed credentials provider and a scripted media source, then checks which
 * query getVideo asks and how often. A non-empty access token leads to the signed-in query, where
 * an INVALID_AUTH_TOKEN refusal is followed by exactly one more signed-in ask; empty credentials
 * lead to the free query, where an empty answer ends in PlaybackInfoMissingException.
 */
package dk.tv2.player.ovp.video

import apollo.playback.ApolloResponseError
import app.playback.EntityPlaybackMeta
import app.playback.PlaybackMedia
import app.playback.MediaAd
import app.playback.PlaybackQueryOptions
import auth2.PlaybackPresenterBase
import auth2.UserCredentials
import auth2.UserCredentialsProvider
import dk.tv2.player.core.apollo.errors.PlaybackErrorException
import dk.tv2.player.core.apollo.errors.PlaybackErrorType
import dk.tv2.player.core.apollo.errors.PlaybackInfoMissingException
import dk.tv2.player.ovp.OvpRequest
import dk.tv2.player.ovp.playback.MediaDataSource
import dk.tv2.player.ovp.token.RefreshTokenUseCase
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Which media query a playback asks (signed in or free), the one retry after a token refresh, and
 * an answer with no stream.
 */
class VideoUseCaseTest {

    /**
     * Always answers with the same credentials; setService is ignored.
     */
    private class Credentials(private val credentials: UserCredentials) : UserCredentialsProvider {
        override fun getCredentials(): Single<UserCredentials> = Single.just(credentials)
        override fun setService(userCredentialsService: PlaybackPresenterBase) = Unit
    }

    /** Answers each signed-in or free query with the next of its answers, counting the asks. */
    private class Media(
        private val signedIn: List<Single<List<PlaybackMedia>>>,
        private val free: List<Single<List<PlaybackMedia>>>,
    ) : MediaDataSource {
        var signedInAsks = 0
        var freeAsks = 0
        /**
         * The counter picks the next scripted answer and records the ask; an ask beyond the list
         * throws IndexOutOfBoundsException, so an unexpected extra ask fails the test.
         */
        override fun getMedia(options: PlaybackQueryOptions) = signedIn[signedInAsks++]
        override fun getMediaFree(options: PlaybackQueryOptions) = free[freeAsks++]
        /**
         * These three never emit, so a getVideo that waited on any of them would not finish.
         */
        override fun getEntityPlaybackMeta(options: PlaybackQueryOptions): Single<EntityPlaybackMeta> = Single.never()
        override fun getMediaAd(options: PlaybackQueryOptions): Single<MediaAd> = Single.never()
        override fun getMediaAdFree(options: PlaybackQueryOptions): Single<MediaAd> = Single.never()
    }

    private fun useCase(credentials: UserCredentials, media: Media): VideoUseCase {
        val provider = Credentials(credentials)
        // The one provider serves both the refresh use case and VideoUseCase.
        return VideoUseCase(RefreshTokenUseCase(provider), media, provider)
    }

    @Test
    fun aSignedInRefusalRefreshesTheTokenAndAsksOnceMore() {
        val refusal = PlaybackErrorException(ApolloResponseError(PlaybackErrorType.INVALID_AUTH_TOKEN, "", ""))
        val media = Media(
            signedIn = listOf(Single.error(refusal), Single.just(listOf(PlaybackMedia.EMPTY.copy(url = "https://cdn/ep.mpd")))),
            free = emptyList(),
        )

        val streams = useCase(UserCredentials.empty().copy(accessToken = "token"), media)
            .getVideo(OvpRequest("ep-1")).blockingGet()

        assertEquals(listOf("https://cdn/ep.mpd"), streams.map { it.url })
        // Two signed-in asks: the refused one and the retry that returned the stream.
        assertEquals(2, media.signedInAsks)
        assertEquals(0, media.freeAsks)
    }

    @Test
    fun signedOutAsksTheFreeQueryAndAnAnswerWithoutStreamsIsMissingPlaybackInfo() {
        val media = Media(signedIn = emptyList(), free = listOf(Single.just(emptyList())))

        // await waits for the Single to end before the error is checked.
        useCase(UserCredentials.empty(), media)
            .getVideo(OvpRequest("ep-1")).test().await().assertError(PlaybackInfoMissingException::class.java)

        assertEquals(1, media.freeAsks)
        assertEquals(0, media.signedInAsks)
    }
}
