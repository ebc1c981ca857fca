/*
 * Extension helpers that turn common entity data and referred broadcasts into typed Entity values,
 * and derive display values from them. Image URLs are picked from art lists by type and ratio,
 * with presentation art as the last fallback. Broadcast timing is checked against a TimeProvider,
 * and tags and kids categories are matched by name. Restricted lists are copies with autoplay set.
 * The timing helpers treat a missing referred start or stop as 0 milliseconds.
 */
package app.lanmevel

import dk.tv2.tv2playtv.apollo.entity.entity.Art
import dk.tv2.tv2playtv.apollo.entity.entity.ArtRatioType
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityCommon
import dk.tv2.tv2playtv.apollo.entity.entity.EntityLabel
import dk.tv2.tv2playtv.apollo.entity.entity.EntityTeaser
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.entity.Progress
import dk.tv2.tv2playtv.apollo.entity.entity.References
import dk.tv2.tv2playtv.apollo.entity.entity.Referred
import app.time.TimeProvider
import java.util.concurrent.TimeUnit

private val kidsCategoryTags: List<String> = listOf("Familie", "Børn")

private val kidsGenreTags: List<String> = listOf("Familiefilm", "Børneserier", "Børnefilm")

/**
 * PROGRAM also becomes a Movie. EVENT and BROADCAST are built directly with an empty teaser and
 * empty lists instead of copying an empty template.
 */
public fun EntityCommon.toEntity(): Entity = when (type) {
    EntityType.EPISODE -> Entity.Vod.Episode.empty.copy(common = this)
    EntityType.SERIES -> Entity.Vod.Series.empty.copy(common = this)
    EntityType.MOVIE -> Entity.Vod.Movie.empty.copy(common = this)
    EntityType.PROGRAM -> Entity.Vod.Movie.empty.copy(common = this)
    EntityType.EVENT -> Entity.Event(this, EntityTeaser.EMPTY, Entity.Broadcast.empty, emptyList())
    EntityType.BROADCAST -> Entity.Broadcast(this, EntityTeaser.EMPTY, "", emptyList())
    EntityType.FOCUS_PAGE -> Entity.AlleRexTeaser.empty.copy(common = this)
    EntityType.CATEGORY -> Entity.CategoryEntity.empty.copy(common = this)
}

/**
 * Prefers the first art typed alt_promotion, else presentation art. Promotion art is not consulted
 * here.
 */
public val Entity.artUrl: String
    get() = altPromotionArt?.url ?: common.presentationArt.url

/**
 * Only the id, guid, type, watermark and the Referred itself are carried over; other fields are
 * blank or empty.
 */
public fun Referred.toEntityCommon(broadcastId: String): EntityCommon = EntityCommon(
    broadcastId,
    "",
    "",
    guid,
    "",
    "",
    "",
    Art.EMPTY,
    type,
    emptyList(),
    this,
    References.empty(),
    emptyList(),
    teaserWatermark,
    false
)

/**
 * Gives the whole minutes between the referred stop and start, truncated. For example, 5,400,000
 * ms apart gives 90. With no referred, 0 - 0 gives 0.
 */
public val Entity.Broadcast.broadcastDuration: Int
    get() = TimeUnit.MILLISECONDS.toMinutes((common.referred?.stop ?: 0L) - (common.referred?.start ?: 0L)).toInt()

/**
 * Tries poster art from the program's image art, then standard art in the common arts, then
 * presentation art. The first matching art wins even if its URL is empty.
 */
public val Entity.Vod.Program.getProgramPosterUrl: String
    get() = (imageArt.find { it.type == "poster" }?.url ?: common.arts.find { it.type == "standard" }?.url) ?:
            common.presentationArt.url

/**
 * Movie, Episode and Series report their parental rating. Every other kind gives -1.
 */
public val Entity.indexNumber: Int
    get() = when (this) {
        is Entity.Vod.Movie -> parentalGuidance.parentalRating
        is Entity.Vod.Episode -> parentalGuidance.parentalRating
        is Entity.Vod.Series -> parentalGuidance.parentalRating
        else -> -1
    }

// Wide hero art first, then wide standard art, then the 16:9 variants.
public val Entity.heroImageUrl: String
    get() = common.arts.find { it.type == "hero" && it.ratio == ArtRatioType.R21X9 }?.url
        ?: common.arts.find { it.type == "standard" && it.ratio == ArtRatioType.R21X9 }?.url
        ?: common.arts.find { it.type == "hero" && it.ratio == ArtRatioType.R16X9 }?.url
        ?: common.arts.find { it.type == "standard" && it.ratio == ArtRatioType.R16X9 }?.url
        ?: common.presentationArt.url

public fun Entity.isAvailableNow(timeProvider: TimeProvider = TimeProvider): Boolean {
    val start = common.referred?.start ?: 0L
    val stop = common.referred?.stop ?: 0L
    // A missing or zero start or stop means there is no window, so the result is false whatever
    // the time.
    if (start == 0L || stop == 0L) {
        return false
    }
    val now = timeProvider.currentTimeMillis()
    // The start is inclusive and the stop exclusive. With start 1000 and stop 2000, a now of 2000
    // gives false.
    return start <= now && now < stop
}

// True when the item has categories or genres and none of them is a kids tag.
public val Entity.Vod.isChildrenContent: Boolean
    get() {
        // With no categories and no genres there is nothing to match, so the result is false
        // rather than true.
        if (categories.isEmpty() && genres.isEmpty()) {
            return false
        }
        return categories.none { kidsCategoryTags.contains(it.name) }
                && genres.none { kidsGenreTags.contains(it.name) }
    }

public val Entity.isSneakPreview: Boolean
    get() = hasTag("IsSneakPreview", this)

/**
 * A label missing either its text or its background color counts as incomplete.
 */
public val EntityLabel.isIncomplete: Boolean
    get() = text.isEmpty() || backgroundColor.isEmpty()

public fun Entity.isStartingSoon(timeProvider: TimeProvider = TimeProvider): Boolean {
    // This is positive while the start is still ahead. A missing referred gives 0 minus now, which
    // is negative.
    val startInFuture = (common.referred?.start ?: 0L) - timeProvider.currentTimeMillis()
    val minutesTillStream = TimeUnit.MINUTES.toMillis(10L)
    // The window runs from 0 to 10 minutes inclusive. Starting in exactly 600,000 ms gives true; a
    // start already passed gives false.
    return startInFuture >= 0 && startInFuture <= minutesTillStream
}

public val Entity.isLive: Boolean
    get() = hasTag("IsLive", this)

/**
 * Uses an exact, case-sensitive match against the common tags.
 */
private fun hasTag(tag: String, entity: Entity): Boolean =
    entity.common.tags.find { it == tag } != null

/**
 * Series has no progress here and yields null, like the non-Vod kinds.
 */
public val Entity.programProgress: Progress?
    get() = when (this) {
        is Entity.Vod.Movie -> progress
        is Entity.Vod.Episode -> progress
        is Entity.Vod.Program -> progress
        else -> null
    }

/**
 * Only the four Vod kinds are copied. Events, broadcasts, teasers and categories come back as the
 * same instance.
 */
public fun Entity.withRestrictedContent(): Entity = when (this) {
    is Entity.Vod.Movie -> copy(common = common.withRestrictedFlag())
    is Entity.Vod.Episode -> copy(common = common.withRestrictedFlag())
    is Entity.Vod.Series -> copy(common = common.withRestrictedFlag())
    is Entity.Vod.Program -> copy(common = common.withRestrictedFlag())
    else -> this
}

/**
 * Restriction is expressed only by setting autoplay to true on a copy.
 */
public fun EntityCommon.withRestrictedFlag(): EntityCommon = copy(autoplay = true)

/**
 * Returns a new list in the same order, with each element passed through withRestrictedContent.
 */
public fun List<Entity>.mapRestricted(): List<Entity> {
    return map { it.withRestrictedContent() }
}

/**
 * The watermark fills both the common watermark and the Broadcast's string argument, which
 * toEntity leaves blank.
 */
public fun Referred.createBroadcast(broadcastId: String): Entity.Broadcast {
    return Entity.Broadcast(
        toEntityCommon(broadcastId), EntityTeaser.EMPTY, teaserWatermark,
        emptyList()
    )
}

/**
 * The order is promotion, then alt_promotion, then presentation art, unlike artUrl, which skips
 * promotion.
 */
public val EntityCommon.promotionOrAltArtUrl: String
    get() = (commonPromotionArt ?: commonAltPromotionArt ?: presentationArt).url

public val EntityCommon.commonPromotionArt: Art?
    get() = arts.find { it.type == "promotion" }

public val EntityCommon.commonAltPromotionArt: Art?
    get() = arts.find { it.type == "alt_promotion" }

private val Entity.promotionArt: Art?
    get() = common.arts.find { it.type == "promotion" }

private val Entity.altPromotionArt: Art?
    get() = common.arts.find { it.type == "alt_promotion" }

/**
 * Uses presentation art only when it is typed poster and has a URL; otherwise it falls back to
 * artUrl.
 */
public val Entity.posterUrl: String
    get() = common.presentationArt.takeIf { it.type == "poster" && common.presentationArt.url.isNotEmpty() }?.url ?: artUrl

public val Entity.teaserImageUrl: String
    get() {
        val art = promotionArt ?: altPromotionArt ?: common.presentationArt
        // For teaser pages, the page's own teaser image wins over the art resolved above.
        return if (this is Entity.AlleRexTeaser) page.teaserImage else art.url
    }
