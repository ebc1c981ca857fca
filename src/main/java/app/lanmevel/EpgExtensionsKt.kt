package app.lanmevel

import android.graphics.Color
import app.epg2.EpgImageResolver
import app.time.TimeProvider
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Epg
import dk.tv2.tv2playtv.live.data.EpgViewData
import java.util.concurrent.TimeUnit

/**
 * Returns an image URL, not a title: the entity's promotion or alt art, then this program's
 * imageUrl, then one resolved from the title, then the channel's.
 */
fun Epg.broadcastTitle(
    broadcast: Entity.Broadcast
): String = entityCommon?.promotionOrAltArtUrl ?: when {
    imageUrl.length > 0 ->
        imageUrl
    EpgImageResolver.getImageUrl(title).length > 0 ->
        EpgImageResolver.getImageUrl(title)
    else ->
        broadcast.common.promotionOrAltArtUrl
}

@Suppress("SpreadOperator")
fun Epg.toEpgViewData(broadcast: Entity.Broadcast): EpgViewData = EpgViewData(
    contentProviderGuid = broadcast.common.guid,
    contentProviderLogo = broadcast.contentProviderLogo,
    guid = entityCommon?.guid ?: "",
    isLive = live,
    presentationTitle = this.epgTitle(),
    presentationSubtitle = this.epgDescription(),
    imageUrl = this.broadcastTitle(broadcast),
    start = start,
    stop = stop,
    hasVod = entityCommon != null,
    subPrograms = subPrograms
)

fun Epg.epgTitle(): String =
    entityCommon?.presentationTitle?.takeUnless { it.isBlank() }
        ?: title

fun Epg.epgDescription(): String =
    entityCommon?.presentationSubtitle ?: ""

/**
 * @return Boolean value that represents if this [EpgViewData] currently on air or not.
 */
fun EpgViewData.isOnAir(timeProvider: TimeProvider = TimeProvider): Boolean {
    val nowInSeconds = timeProvider.nowSeconds()
    // A start or stop of 0 counts as unknown, so the program is never on air. Stop is exclusive:
    // when now equals stop it is already off.
    return start != 0 && stop != 0 && (start <= nowInSeconds) && (nowInSeconds < stop)
}

/**
 * @return Boolean value that represents if there is a live stream for this [EpgViewData]
 * currently on air or not.
 */
fun EpgViewData.isLive(timeProvider: TimeProvider = TimeProvider): Boolean {
    val nowInSeconds = timeProvider.nowSeconds()

    // A sub-program running now decides liveness by itself. Its bounds are exclusive at both ends,
    // unlike the inclusive start check in the fallback.
    val epgProgram = this.subPrograms
        .takeIf { it.isNotEmpty() }
        ?.firstOrNull { it.start < nowInSeconds && it.stop > nowInSeconds }

    return if (epgProgram != null) {
        epgProgram.live
    } else {
        (nowInSeconds < stop) && (start <= nowInSeconds) && isLive
    }
}

/**
 * @return colour-int for background to be used as placeholder, based on this channel guid
 */
fun String.channelBrandColor(): Int = when (this) {
    "TV2CHARLIE" -> "#640014"
    "TV2ECHO" -> "#37005A"
    "TV2FRI" -> "#143200"
    "TV2" -> "#640014"
    "TV2SPORT" -> "#1E1991"
    "TV2SPORTX" -> "#1E1991"
    "TV2NEWS" -> "#640014"
    else -> "#0A0F2C"
}.let { Color.parseColor(it) }

/**
 * @return boolean depending on if the Program has at most 10 minutes 'till the start of the broadcast
 */
fun EpgViewData.startsSoon(timeProvider: TimeProvider = TimeProvider): Boolean {
    val timeLimitInSecond = TimeUnit.MINUTES.toSeconds(10)
    val currentTimeInSeconds = timeProvider.nowSeconds()
    val endTime = this.start
    // A negative delta means the start has passed, so a running program never starts soon. For
    // example, a start 600 s away gives true and 601 s gives false.
    val delta: Long = (endTime - currentTimeInSeconds).toLong()
    return 0L <= delta && delta <= timeLimitInSecond
}

/**
 * @return true once the start time of this [EpgViewData] has been reached.
 */
fun EpgViewData.hasStarted(timeProvider: TimeProvider = TimeProvider): Boolean =
    start <= timeProvider.nowSeconds()

/**
 * @return true once the stop time of this [EpgViewData] has been reached.
 */
fun EpgViewData.isFinished(timeProvider: TimeProvider = TimeProvider): Boolean =
    stop <= timeProvider.nowSeconds()
