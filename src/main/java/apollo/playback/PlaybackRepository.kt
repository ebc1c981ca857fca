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
import app.playback.Media2
import app.playback.MediaAd
import app.playback.PlaybackQueryOptions
import app.radio.RadioStream
import apollo.mapping.AdMapper
import apollo.mapping.AudioMapper
import apollo.mapping.ContentListMapper
import apollo.mapping.EntityCommonMapper
import apollo.mapping.EpgPageMapper
import apollo.mapping.PositionMapper
import apollo.mapping.RowMapper
import apollo.mapping.TrackingMapper
import com.apollographql.apollo3.api.Optional
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.apollo.data.Tracking
import dk.tv2.player.mobile.type.AudioFormat
import dk.tv2.player.mobile.type.Format
import dk.tv2.player.mobile.type.Lar
import graphql.GraphQlClient

/**
 * Each fetch runs one GraphQL query as a Single. When the response data or a needed field is null,
 * it emits an empty value instead.
 */
class PlaybackRepository(
    private val apolloClient: GraphQlClient
) {
    /**
     * Content types other than Asset.Broadcast also fall back to Asset.Broadcast.empty().
     */
    fun fetchAsset(guid: String) =
        apolloClient.query(PlayEntityQuery(id = guid)).toSingle().map { response ->
            (response.data?.entity?.entityReflectedFragment?.let(EntityCommonMapper::mapContentType)
                    as? Asset.Broadcast)
                ?: Asset.Broadcast.empty()
        }

    /**
     * The query takes a list of brands, and only this one guid is sent.
     */
    fun fetchChannels(guid: String) = apolloClient
        .query(PlayAndroidBroadcastEpgQuery(brands = Optional.presentIfNotNull(listOf(guid))))
        .toSingle()
        .map { response ->
            response.data?.let(EpgPageMapper::mapChannelDays).orEmpty()
        }

    fun fetchPrograms(guid: String) = apolloClient
        .query(AdobeTrackingQuery(id = guid))
        .toSingle()
        .map { response ->
            response.data?.tracking?.let(RowMapper::mapSections).orEmpty()
        }

    fun fetchEpisodes(guid: String) = apolloClient
        .query(NielsenTrackingQuery(id = guid))
        .toSingle()
        .map { response ->
            response.data?.tracking?.let(PositionMapper::toPositions).orEmpty()
        }

    /**
     * playback takes only the tracking from this response. Every other field stays as in
     * Media2.empty().
     */
    fun fetchPlaybackDetails(options: PlaybackQueryOptions) = apolloClient
        .query(PlayEntityPlaybackQuery(id = options.guid))
        .toSingle()
        .map { response ->
            EntityPlaybackMeta(
                content = response.data?.entity?.shallowEntityReflectedFragment
                    ?.let(EntityCommonMapper::mapContent)
                    ?: Asset.Vod.Episode.empty(),
                playback = Media2.empty().copy(
                    tracking = response.data?.tracking?.vodTrackingFragment
                        ?.let(TrackingMapper::toTracking)
                        ?: Tracking.empty()
                ),
            )
        }

    /**
     * presentIfNotNull on non-null lists always gives a present value, so empty codec, range and
     * resolution lists are still sent. Format and lar are fixed.
     */
    fun fetchStreamsPrimary(
        options: PlaybackQueryOptions,
        deviceId: String,
        deviceName: String,
        codecs: List<String>,
        resolutions: List<String>,
        dynamicRanges: List<String>,
        drmCapabilities: List<String>
    ) = apolloClient
        .query(
            PlayAndroidMediaQuery(
                id = options.guid,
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
                download = options.isDownload,
                deviceId = deviceId,
                deviceName = deviceName
            )
        )
        .toSingle()
        .map { response ->
            response.data?.media?.mediaFragment?.let(ContentListMapper::toContentList).orEmpty()
        }

    /**
     * Sends the same capabilities as fetchStreamsPrimary but through PlayMediaAdQuery, and maps
     * the whole response data to a MediaAd.
     */
    fun fetchStreamsFallback(
        options: PlaybackQueryOptions,
        deviceId: String,
        deviceName: String,
        codecs: List<String>,
        resolutions: List<String>,
        dynamicRanges: List<String>,
        drmCapabilities: List<String>
    ) = apolloClient
        .query(
            PlayMediaAdQuery(
                id = options.guid,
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
                download = options.isDownload,
                deviceId = deviceId,
                deviceName = deviceName
            )
        )
        .toSingle()
        .map { response ->
            response.data?.let(AdMapper::mapAd) ?: MediaAd.empty()
        }

    /**
     * Audio is always requested as single-period DASH.
     */
    fun fetchAudioStreams(guid: String) = apolloClient
        .query(PlayAndroidMobileRadioQuery(id = guid, audio = AudioFormat.DASH_SINGLE_PERIOD))
        .toSingle()
        .map { data ->
            data.data?.let(AudioMapper::toAudioFormat) ?: RadioStream.empty()
        }
}
