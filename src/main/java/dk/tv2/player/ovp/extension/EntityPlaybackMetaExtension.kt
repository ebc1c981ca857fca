/*
 * Turns an entity, its playback media and the player request into a Meta for the player and its
 * trackers. The extension on EntityPlaybackMeta picks one private mapper by the entity's runtime
 * type. Each mapper reads titles and ids from the entity, tracking data from media.tracking, and
 * the start position and initiation type from the request. It then calls the local Meta helper,
 * which moves those values onto Meta's constructor. The mappers differ mainly in where duration,
 * the live flag, owner, channel, genres, categories and parental rating come from.
 */
package dk.tv2.player.ovp.extension

import dk.tv2.player.core.PlayerInitiationType
import dk.tv2.player.core.Request
import dk.tv2.player.core.apollo.data.Asset
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.meta.tracking.GallupTracking
import dk.tv2.player.ovp.contentinfo.toTracking
import java.util.concurrent.TimeUnit
import app.playback.EntityPlaybackMeta
import app.playback.PlaybackMedia
import dk.tv2.player.core.apollo.data.Epg
import dk.tv2.player.core.meta.tracking.AdobeTracking
import dk.tv2.player.core.meta.tracking.ConvivaTracking
import dk.tv2.player.core.meta.tracking.NielsenTracking

/**
 * The entity is read through run so that, inside the when, each is-check smart-casts this and the
 * call resolves at compile time to the matching private overload; without those casts every branch
 * would resolve to the Asset fallback overload.
 */
internal fun EntityPlaybackMeta.toContentInfo(request: Request): Meta =
    entity.run {
        // Entities that match none of the five checks go to the Asset overload, which leaves
        // subtitle, genres and categories empty and ends with parentalRating -1, because
        // getParentalRating only returns a real rating for series, movies and episodes.
        when (this) {
            is Asset.Vod.Episode -> toContentInfo(this, media, request)
            is Asset.Vod.Movie -> toContentInfo(this, media, request)
            is Asset.Vod.Program -> toContentInfo(this, media, request)
            is Asset.Vod.Series -> toContentInfo(this, media, request)
            is Asset.Broadcast -> toContentInfo(this, media, request)
            else -> toContentInfo(entity, media, request)
        }
    }

/**
 * Episodes are always reported as not live, whatever the Adobe tracking type says. Duration comes
 * from the entity's progress in seconds, so 2700 becomes 2,700,000 ms. An empty common id falls
 * back to the Conviva tracking string. The hearing-impaired flag is the first subtitle track's
 * useAsDefault, or false when there are no tracks. Genres ["Drama", "Comedy"] become "Drama,
 * Comedy", and an empty list gives an empty string.
 */
private fun toContentInfo(
    entity: Asset.Vod.Episode,
    media: PlaybackMedia,
    request: Request
) = Meta(
    contentId = entity.common.id.ifEmpty { media.tracking.conviva.trackingString },
    contentTitle = entity.common.title,
    contentSubtitle = entity.common.presentationSubtitle,
    isLiveStream = false,
    isStartOver = isStartOver(request.initiationType),
    contentDuration = TimeUnit.SECONDS.toMillis(entity.progress.duration.toLong()),
    startPosition = request.startPosition,
    contentOwner = entity.contentProvider.guid,
    channelName = entity.contentProvider.title,
    programTitle = media.tracking.adobe.programTitle,
    assetName = media.tracking.adobe.title,
    galluptracking = media.tracking.gallup.toTracking(),
    nielsenTracking = media.tracking.nielsen.toTracking(),
    convivaTracking = media.tracking.conviva.toTracking(entity.common),
    adobeTracking = media.tracking.adobe.toTracking(),
    isHearingImpairedOn = media.subtitles.getOrNull(0)?.useAsDefault ?: false,
    initiationType = request.initiationType,
    contentType = entity.common.type.name,
    contentGenre = entity.genres.joinToString(", ") { it },
    parentalRating = entity.getParentalRating(),
)

/**
 * Unlike episodes, movies count as live when the Adobe tracking type equals "live" exactly (a
 * case-sensitive string compare). Owner and channel name come from the content provider's guid and
 * title, not from the entity's own id and title as in the broadcast, series and fallback mappers.
 */
private fun toContentInfo(
    entity: Asset.Vod.Movie,
    media: PlaybackMedia,
    request: Request
) = Meta(
    contentId = entity.common.id.ifEmpty { media.tracking.conviva.trackingString },
    contentTitle = entity.common.title,
    contentSubtitle = entity.common.presentationSubtitle,
    isLiveStream = media.tracking.adobe.type == "live",
    isStartOver = isStartOver(request.initiationType),
    contentDuration = TimeUnit.SECONDS.toMillis(entity.progress.duration.toLong()),
    startPosition = request.startPosition,
    contentOwner = entity.contentProvider.guid,
    channelName = entity.contentProvider.title,
    programTitle = media.tracking.adobe.programTitle,
    assetName = media.tracking.adobe.title,
    galluptracking = media.tracking.gallup.toTracking(),
    nielsenTracking = media.tracking.nielsen.toTracking(),
    convivaTracking = media.tracking.conviva.toTracking(entity.common),
    adobeTracking = media.tracking.adobe.toTracking(),
    isHearingImpairedOn = media.subtitles.getOrNull(0)?.useAsDefault ?: false,
    initiationType = request.initiationType,
    contentType = entity.common.type.name,
    contentGenre = entity.genres.joinToString(", ") { it },
    parentalRating = entity.getParentalRating(),
)

/**
 * Fields come from the same places as in the movie mapper, with duration taken from the entity's
 * progress and genres joined with ", ". Because getParentalRating has no program branch,
 * parentalRating is always -1 here.
 */
private fun toContentInfo(
    entity: Asset.Vod.Program,
    media: PlaybackMedia,
    request: Request
) = Meta(
    contentId = entity.common.id.ifEmpty { media.tracking.conviva.trackingString },
    contentTitle = entity.common.title,
    contentSubtitle = entity.common.presentationSubtitle,
    isLiveStream = media.tracking.adobe.type == "live",
    isStartOver = isStartOver(request.initiationType),
    contentDuration = TimeUnit.SECONDS.toMillis(entity.progress.duration.toLong()),
    startPosition = request.startPosition,
    contentOwner = entity.contentProvider.guid,
    channelName = entity.contentProvider.title,
    programTitle = media.tracking.adobe.programTitle,
    assetName = media.tracking.adobe.title,
    galluptracking = media.tracking.gallup.toTracking(),
    nielsenTracking = media.tracking.nielsen.toTracking(),
    convivaTracking = media.tracking.conviva.toTracking(entity.common),
    adobeTracking = media.tracking.adobe.toTracking(),
    isHearingImpairedOn = media.subtitles.getOrNull(0)?.useAsDefault ?: false,
    initiationType = request.initiationType,
    contentType = entity.common.type.name,
    contentGenre = entity.genres.joinToString(", ") { it },
    parentalRating = entity.getParentalRating(),
)

/**
 * Broadcasts are always live, and their duration comes from the playback media rather than the
 * entity. The channel's own common id and title fill owner and channel name. The epg is the first
 * entry of epgList, so an empty list makes first() throw NoSuchElementException. The channel image
 * URL is copied from the request. Categories and genres stay empty, and parentalRating keeps its
 * default of -1.
 */
private fun toContentInfo(
    entity: Asset.Broadcast,
    media: PlaybackMedia,
    request: Request
) = Meta(
    contentId = entity.common.id.ifEmpty { media.tracking.conviva.trackingString },
    contentTitle = entity.common.title,
    contentSubtitle = entity.common.presentationSubtitle,
    isLiveStream = true,
    isStartOver = isStartOver(request.initiationType),
    contentDuration = TimeUnit.SECONDS.toMillis(media.duration.toLong()),
    startPosition = request.startPosition,
    contentOwner = entity.common.id,
    channelName = entity.common.title,
    programTitle = media.tracking.adobe.programTitle,
    assetName = media.tracking.adobe.title,
    // the gallup entries' data is not used (this version's broadcast mapping gives none)
    galluptracking = entity.gallup.firstOrNull().let { GallupTracking("") },
    nielsenTracking = media.tracking.nielsen.toTracking(),
    convivaTracking = media.tracking.conviva.toTracking(entity.common),
    adobeTracking = media.tracking.adobe.toTracking(),
    isHearingImpairedOn = media.subtitles.getOrNull(0)?.useAsDefault ?: false,
    initiationType = request.initiationType,
    epg = entity.epgList.first(),
    channelImageUrl = request.channelImageUrl,
    contentType = entity.common.type.name,
)

/**
 * For any other asset, the live flag comes from the Adobe type and the duration from the media,
 * while owner and channel come from the entity's common id and title. No subtitle, genres or
 * categories are set, and parentalRating resolves to -1 for every type that reaches this overload.
 */
private fun toContentInfo(
    entity: Asset,
    media: PlaybackMedia,
    request: Request
) = Meta(
    contentId = entity.common.id.ifEmpty { media.tracking.conviva.trackingString },
    contentTitle = entity.common.title,
    isLiveStream = media.tracking.adobe.type == "live",
    isStartOver = isStartOver(request.initiationType),
    contentDuration = TimeUnit.SECONDS.toMillis(media.duration.toLong()),
    startPosition = request.startPosition,
    contentOwner = entity.common.id,
    channelName = entity.common.title,
    programTitle = media.tracking.adobe.programTitle,
    assetName = media.tracking.adobe.title,
    galluptracking = media.tracking.gallup.toTracking(),
    nielsenTracking = media.tracking.nielsen.toTracking(),
    convivaTracking = media.tracking.conviva.toTracking(entity.common),
    adobeTracking = media.tracking.adobe.toTracking(),
    isHearingImpairedOn = media.subtitles.getOrNull(0)?.useAsDefault ?: false,
    initiationType = request.initiationType,
    contentType = entity.common.type.name,
    parentalRating = entity.getParentalRating(),
)

/**
 * A series is mapped like the fallback, except that its categories are joined into categoryName,
 * so ["Kids", "Animation"] gives "Kids, Animation", and getParentalRating returns the series'
 * parental guidance rating. Subtitle and genres stay empty, and duration comes from the media
 * because the series entity's progress is not read.
 */
private fun toContentInfo(
    entity: Asset.Vod.Series,
    media: PlaybackMedia,
    request: Request
) = Meta(
    contentId = entity.common.id.ifEmpty { media.tracking.conviva.trackingString },
    contentTitle = entity.common.title,
    isLiveStream = media.tracking.adobe.type == "live",
    isStartOver = isStartOver(request.initiationType),
    contentDuration = TimeUnit.SECONDS.toMillis(media.duration.toLong()),
    startPosition = request.startPosition,
    contentOwner = entity.common.id,
    channelName = entity.common.title,
    programTitle = media.tracking.adobe.programTitle,
    assetName = media.tracking.adobe.title,
    categoryName = entity.categories.joinToString(", ") { it },
    galluptracking = media.tracking.gallup.toTracking(),
    nielsenTracking = media.tracking.nielsen.toTracking(),
    convivaTracking = media.tracking.conviva.toTracking(entity.common),
    adobeTracking = media.tracking.adobe.toTracking(),
    isHearingImpairedOn = media.subtitles.getOrNull(0)?.useAsDefault ?: false,
    initiationType = request.initiationType,
    contentType = entity.common.type.name,
    parentalRating = entity.getParentalRating(),
)

/**
 * True only for the two start-over initiation types, button and seek; every other value gives
 * false. Each mapper stores this flag beside the raw initiationType taken from the request.
 */
internal fun isStartOver(initiationType: PlayerInitiationType) =
    initiationType == PlayerInitiationType.BUTTON_TO_START_OVER || initiationType == PlayerInitiationType.SEEK_TO_START_OVER

/**
 * The Meta of the OVP mapping's names (another version of Meta's constructor): each value goes to
 * the field of today's Meta that holds it; the Adobe programme and asset titles travel in
 * adobeTracking only.
 */
private fun Meta(
    contentId: String, contentTitle: String, contentSubtitle: String = "", isLiveStream: Boolean,
    isStartOver: Boolean, contentDuration: Long, startPosition: Long, contentOwner: String,
    channelName: String, programTitle: String, assetName: String, categoryName: String = "",
    galluptracking: GallupTracking, nielsenTracking: NielsenTracking, convivaTracking: ConvivaTracking,
    adobeTracking: AdobeTracking, isHearingImpairedOn: Boolean, initiationType: PlayerInitiationType,
    epg: Epg? = null, channelImageUrl: String = "", contentType: String, contentGenre: String = "",
    parentalRating: Int = -1,
) = Meta(
    id = contentId, title = contentTitle, subtitle = contentSubtitle, isLive = isLiveStream,
    isStartOver = isStartOver, duration = contentDuration, lastKnownPosition = startPosition,
    channelGuid = contentOwner, contentProviderTitle = channelName, categories = categoryName,
    gallupTracking = galluptracking, nielsenTracking = nielsenTracking, convivaTracking = convivaTracking,
    adobeTracking = adobeTracking, enforceSubtitles = isHearingImpairedOn, initiationType = initiationType,
    epg = epg, channelImageUrl = channelImageUrl, type = contentType, genres = contentGenre,
    parentalRating = parentalRating,
)
