/*
 * Fetches playback data from a GraphQL backend through one ApolloClient. Each method builds one
 * query, turns the call into an RxJava Single through toSingle, and maps the response data to a
 * domain value. When the data or a needed nested fragment is null, the method yields an empty
 * value instead of an error: an EMPTY constant, Tracking.empty or an empty result. The class holds
 * no state besides the client, so the methods can be called in any order. The two stream methods
 * send the same capability input and differ only in query and result type.
 */
package apollo.playback

import app.capabilities2.CapabilitiesInput
import app.epg.query.AdobeTrackingQuery
import app.epg.query.NielsenTrackingQuery
import app.epg.query.PlayAndroidBroadcastEpgQuery
import app.epg.query.PlayAndroidMediaQuery
import app.epg.query.PlayAndroidMobileRadioQuery
import app.epg.query.PlayEntityPlaybackQuery
import app.epg.query.PlayEntityQuery
import app.epg.query.PlayMediaAdQuery
import app.playback.EntityPlaybackMeta
import app.playback.PlaybackMedia
import app.playback.MediaAd
import app.playback.PlaybackQueryOptions
import app.radio.RadioStream
import apollo.mapping.mapAd
import apollo.mapping.toAudioFormat
import apollo.mapping.toContentList
import apollo.mapping.mapContentType
import apollo.mapping.mapContent
import apollo.mapping.mapChannelDays
import apollo.mapping.toPositions
import apollo.mapping.mapSections
import apollo.mapping.toTracking
import com.apollographql.apollo3.api.Optional
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.apollo.data.Tracking
import dk.tv2.player.mobile.type.AudioFormat
import dk.tv2.player.mobile.type.Format
import dk.tv2.player.mobile.type.Lar
import dk.tv2.player.mobile.type.Codec
import dk.tv2.player.mobile.type.Drm
import dk.tv2.player.mobile.type.DynamicRange
import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import io.reactivex.rxjava3.core.Single
import com.apollographql.apollo3.ApolloClient

/**
 * Every call goes through mapErrors: a known playback error in the answer (a refusal) reaches the
 * caller as the Single's error; any other answer is passed on.
 */
@Suppress("UNCHECKED_CAST")
private fun <D : Operation.Data> ApolloCall<D>.toSingle() = mapErrors() as Single<ApolloResponse<D>>

/**
 * Keeps nothing but the injected ApolloClient, which every method uses to build a new query on
 * each call.
 */
class PlaybackRepository(
    private val apolloClient: ApolloClient
) {
    /**
     * Content types other than Asset.Broadcast also fall back to Asset.Broadcast.EMPTY.
     */
    fun fetchAsset(guid: String) =
        apolloClient.query(PlayEntityQuery(guid = guid)).toSingle().map { response ->
            (response.data?.entity?.entityReflectedFragment?.mapContentType()
                    as? Asset.Broadcast)
                ?: Asset.Broadcast.EMPTY
        }

    // The guid is wrapped in a one-element list, and listOf never returns null, so
    // presentIfNotNull always yields a present value here. A response without data gives the empty
    // value from orEmpty, not an error.
    fun fetchChannels(guid: String) = apolloClient
        .query(PlayAndroidBroadcastEpgQuery(guids = Optional.presentIfNotNull(listOf(guid))))
        .toSingle()
        .map { response ->
            response.data?.mapChannelDays().orEmpty()
        }

    // Sends AdobeTrackingQuery and maps its tracking field with mapSections; null data or a null
    // tracking field gives an empty result.
    fun fetchPrograms(guid: String) = apolloClient
        .query(AdobeTrackingQuery(guid = guid))
        .toSingle()
        .map { response ->
            response.data?.tracking?.mapSections().orEmpty()
        }

    // Follows the same pattern as fetchPrograms, with NielsenTrackingQuery and toPositions on the
    // tracking field.
    fun fetchEpisodes(guid: String) = apolloClient
        .query(NielsenTrackingQuery(guid = guid))
        .toSingle()
        .map { response ->
            response.data?.tracking?.toPositions().orEmpty()
        }

    /**
     * playback takes only the tracking from this response. Every other field stays as in
     * PlaybackMedia.empty().
     */
    fun fetchPlaybackDetails(options: PlaybackQueryOptions) = apolloClient
        .query(PlayEntityPlaybackQuery(guid = options.guid))
        .toSingle()
        .map { response ->
            EntityPlaybackMeta(
                entity = response.data?.entity?.shallowEntityReflectedFragment
                    ?.mapContent()
                    ?: Asset.Vod.Episode.EMPTY,
                media = PlaybackMedia.EMPTY.copy(
                    tracking = response.data?.tracking?.vodTrackingFragment
                        ?.toTracking()
                        ?: Tracking.empty
                ),
            )
        }

    // presentIfNotNull marks any non-null list as present, so an empty list is sent as an empty
    // list rather than left out; for example, codecs = emptyList() becomes codec =
    // Optional.Present(emptyList()). Format and lar are fixed here rather than taken from the
    // caller, and drm is passed without Optional. The media fragment is mapped with toContentList,
    // and a null along that path gives an empty result.
    fun fetchStreamsPrimary(
        options: PlaybackQueryOptions,
        deviceId: String,
        deviceName: String,
        codecs: List<Codec>,
        resolutions: List<String>,
        dynamicRanges: List<DynamicRange>,
        drmCapabilities: List<Drm>
    ) = apolloClient
        .query(
            PlayAndroidMediaQuery(
                guid = options.guid,
                capabilities = CapabilitiesInput(
                    codec = Optional.presentIfNotNull(codecs),
                    drm = drmCapabilities,
                    dynamicRange = Optional.presentIfNotNull(dynamicRanges),
                    format = listOf(
                        Format.DASH_SINGLE_PERIOD,
                        Format.DASH_MULTI_PERIOD
                    ),
                    resolution = Optional.presentIfNotNull(resolutions),
                    lar = Optional.presentIfNotNull(
                        listOf(
                            Lar.IGNORE,
                            Lar.VELNODEX_CS
                        )
                    )
                ),
                download = options.download,
                deviceId = deviceId,
                deviceDescription = deviceName
            )
        )
        .toSingle()
        .map { response ->
            response.data?.media?.mediaFragment?.toContentList().orEmpty()
        }

    // Builds the same CapabilitiesInput from the same arguments as fetchStreamsPrimary, so the two
    // requests stay alike only if both are edited together. It sends PlayMediaAdQuery instead and
    // maps the whole data object with mapAd, falling back to MediaAd.EMPTY when data is null.
    fun fetchStreamsFallback(
        options: PlaybackQueryOptions,
        deviceId: String,
        deviceName: String,
        codecs: List<Codec>,
        resolutions: List<String>,
        dynamicRanges: List<DynamicRange>,
        drmCapabilities: List<Drm>
    ) = apolloClient
        .query(
            PlayMediaAdQuery(
                guid = options.guid,
                capabilities = CapabilitiesInput(
                    codec = Optional.presentIfNotNull(codecs),
                    drm = drmCapabilities,
                    dynamicRange = Optional.presentIfNotNull(dynamicRanges),
                    format = listOf(
                        Format.DASH_SINGLE_PERIOD,
                        Format.DASH_MULTI_PERIOD
                    ),
                    resolution = Optional.presentIfNotNull(resolutions),
                    lar = Optional.presentIfNotNull(
                        listOf(
                            Lar.IGNORE,
                            Lar.VELNODEX_CS
                        )
                    )
                ),
                download = options.download,
                deviceId = deviceId,
                deviceDescription = deviceName
            )
        )
        .toSingle()
        .map { response ->
            response.data?.mapAd() ?: MediaAd.EMPTY
        }

    // Requests only the DASH single-period audio format. The lambda parameter named data is the
    // whole response, and RadioStream.EMPTY is used when its data is null.
    fun fetchAudioStreams(guid: String) = apolloClient
        .query(PlayAndroidMobileRadioQuery(guid = guid, format = AudioFormat.DASH_SINGLE_PERIOD))
        .toSingle()
        .map { data ->
            data.data?.toAudioFormat() ?: RadioStream.EMPTY
        }
}
