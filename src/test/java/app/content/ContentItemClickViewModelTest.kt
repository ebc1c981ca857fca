/*
 * Drives ContentItemClickViewModel and reads which LiveData stream each click posts to. Each
 * stream is read after idling the Robolectric main looper. A stream keeps its last value, so an
 * earlier click still shows in any stream that later clicks did not touch. The
 * NavigationPathResolver is shared with the view model, so pages registered with setPages change
 * how later clicks route.
 */
package app.content

import android.os.Looper
import androidx.lifecycle.LiveData
import app.preferences.HeaderTracker
import dk.tv2.tv2playtv.apollo.banners.Background
import dk.tv2.tv2playtv.apollo.banners.BannerButton
import dk.tv2.tv2playtv.apollo.banners.Content
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.banners.Image
import dk.tv2.tv2playtv.apollo.banners.Label
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityCommon
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.entity.Referred
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.data.error.ErrorDetails
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.data.error.entity.TvError
import dk.tv2.tv2playtv.live.data.EpgViewData
import dk.tv2.tv2playtv.profile.ProfileStore
import dk.tv2.tv2playtv.utils.icid.IcIdData
import navigation.NavigationPathResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Which destination stream a click lands on: program page (content), details (fallback), focus
 * page (channel), live, menu page, broadcast, episode, more videos or the unavailable notice,
 * for cards, links, banners and guide entries.
 */
@RunWith(RobolectricTestRunner::class)
class ContentItemClickViewModelTest {

    private val resolver = NavigationPathResolver()
    /**
     * An empty anonymous subclass; NoErrors makes any error the view model resolves throw, so a
     * failing route surfaces in the test.
     */
    private val vm = object : ContentItemClickViewModel(resolver, HeaderTracker(), NoErrors, ProfileStore.adobe()) {}
    private val caller = IcIdData(path = "/forside", structureTitle = "Rail")

    /**
     * Idles the main looper before reading, then returns the stream's current value, which is null
     * when nothing was posted.
     */
    private fun <T> LiveData<T>.posted(): T? {
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    /**
     * Collects the routes of the five path-carrying streams and drops null ones, so comparing the
     * whole map also proves that no other of these five streams got a value.
     */
    private fun routes() = mapOf(
        "content" to vm.contentLiveData.posted()?.first,
        "fallback" to vm.fallbackLiveData.posted()?.first,
        "channel" to vm.channelLiveData.posted()?.first,
        "live" to vm.liveLiveData.posted()?.first,
        "page" to vm.pageLiveData.posted(),
    ).filterValues { it != null }

    @Test
    fun livePathsOpenLiveWithFreshTrackingAndChannelPathsKeepTheCallersTracking() {
        vm.onItemClicked("/live/tv2", caller)
        assertEquals(mapOf("live" to "/live/tv2"), routes())
        assertEquals(IcIdData(), vm.liveLiveData.posted()!!.second)

        vm.onItemClicked("/c/tv2-sport", caller)
        assertEquals("/c/tv2-sport" to caller, vm.channelLiveData.posted())
    }

    @Test
    fun onlyTheListedProgrammeCategoriesOpenTheProgramPageEvenFromAFullUrl() {
        vm.onItemClicked("/programmer/krimi", caller)
        // "krimi" is not among the categories that open the program page, so the click falls back
        // to details.
        assertEquals(mapOf("fallback" to "/programmer/krimi"), routes())

        vm.onItemClicked("https://media.example/programmer/serier", caller)
        // The scheme and host of a full URL are dropped before routing.
        assertEquals("/programmer/serier", vm.contentLiveData.posted()?.first)
    }

    @Test
    fun providerPathsAndTheSectionRootsOpenTheProgramPageAndAnyOtherPathOpensDetails() {
        vm.onItemClicked("/tv2/nyheder-i-dag", caller)
        assertEquals(mapOf("content" to "/tv2/nyheder-i-dag"), routes())
        vm.onItemClicked("/sport", caller)
        assertEquals("/sport", vm.contentLiveData.posted()?.first)

        vm.onItemClicked("/sport/fodbold-em", caller)
        assertEquals("/sport/fodbold-em", vm.fallbackLiveData.posted()?.first)
        // The content stream still holds /sport from the previous click; this click posted only to
        // fallback.
        assertEquals("/sport", vm.contentLiveData.posted()?.first)
    }

    @Test
    fun aPageCardOpensTheMenuPageAChannelOrTheProgramPageByItsPath() {
        // Registering /film as a menu page is what sends the click below to the page stream.
        resolver.setPages(listOf(Page.NavigationPage("Film", "/film")))
        vm.onItemClicked(Page.NavigationPage("Film", "/film"), caller)
        assertEquals(mapOf("page" to "/film"), routes())

        vm.onItemClicked(Page.NavigationPage("TV 2 Sport", "/kanaler/c/sport"), caller)
        assertEquals("/kanaler/c/sport" to caller, vm.channelLiveData.posted())

        vm.onItemClicked(Page.NavigationPage("Serier", "/serier-a-z"), caller)
        assertEquals("/serier-a-z" to caller, vm.contentLiveData.posted())
    }

    @Test
    fun aMoreVideosCardWithALinkFollowsItAndOneWithoutOpensTheMoreVideosPage() {
        vm.onItemClicked(Entity.MoreVideosEntity(path = "deck-1", link = "/programmer/reality"), caller)
        // A non-empty link is followed as an ordinary path, and the more-videos stream gets
        // nothing.
        assertEquals(mapOf("content" to "/programmer/reality"), routes())
        assertNull(vm.moreVideosLiveData.posted())

        val bare = Entity.MoreVideosEntity(path = "deck-2", link = "")
        vm.onItemClicked(bare, caller)
        // With an empty link, the entity itself, paired with the caller, goes to the more-videos
        // stream.
        assertEquals(bare to caller, vm.moreVideosLiveData.posted())
    }

    @Test
    fun aBroadcastOpensItsGuidAndAnEntityThatIsNotLiveOpensAsItself() {
        val broadcast = Entity.Broadcast.empty.copy(common = common("TV2NEWS"))
        vm.onItemClicked(broadcast, caller)
        assertEquals("TV2NEWS" to caller, vm.broadcastLiveData.posted())

        val movie = Entity.Vod.Movie.empty.copy(common = common("movie-1"))
        vm.onItemClicked(movie, caller)
        assertEquals(movie to caller, vm.entityLiveData.posted())
    }

    @Test
    fun aLiveEntityOnAirOpensItsBroadcastAnEventEpisodeOffAirItsEpisodeAndOtherwiseUnavailable() {
        val now = System.currentTimeMillis()
        // Tagged IsLive and referring to a broadcast whose window spans now by a minute each way.
        val onAir = Entity.Vod.Movie.empty.copy(
            common = common("movie-1", live = true)
                .copy(referred = Referred("TV2NEWS", EntityType.BROADCAST, now - 60_000, now + 60_000, ""))
        )
        vm.onItemClicked(onAir, caller)
        assertEquals("TV2NEWS" to caller, vm.broadcastLiveData.posted())

        // A live-tagged event typed EPISODE opens on the episode stream by its guid.
        val episode = Entity.Event.empty.copy(common = common("event-1", live = true).copy(type = EntityType.EPISODE))
        vm.onItemClicked(episode, caller)
        assertEquals("event-1" to caller, vm.episodeLiveData.posted())
        assertNull(vm.unavailableLiveData.posted())

        // A live-tagged movie that is neither on air nor an episode posts Unit to the unavailable
        // stream.
        vm.onItemClicked(Entity.Vod.Movie.empty.copy(common = common("movie-2", live = true)), caller)
        assertEquals(Unit, vm.unavailableLiveData.posted())
    }

    @Test
    fun aBannerToAMenuPageWithATeaserRoutesByPathAndOneWithoutOpensTheMenuPage() {
        resolver.setPages(listOf(Page.NavigationPage("Serier", "/programmer/serier"), Page.NavigationPage("Forside", "/forside")))
        vm.onDeckClicked(deck("/programmer/serier"))
        // Although /programmer/serier is registered as a menu page, this banner routes by its path
        // to the program page.
        assertEquals(mapOf("content" to "/programmer/serier"), routes())

        vm.onDeckClicked(deck("/forside"))
        assertEquals("/forside", vm.pageLiveData.posted())

        vm.onDeckClicked(deck("/live"))
        assertEquals("/live", vm.liveLiveData.posted()?.first)
    }

    @Test
    fun aGuideCardOnAirOpensItsChannelOffAirItsProgrammeWhenOnDemandAndOtherwiseUnavailable() {
        val now = (System.currentTimeMillis() / 1000).toInt()
        val onAir = EpgViewData("TV2NEWS", "", "epg-1", false, "", "", "", now - 60, now + 60, true, emptyList())
        vm.onEpgClicked(onAir, caller)
        // On air, the channel id goes to the broadcast stream and the caller's tracking gains the
        // teaser type BROADCAST.
        assertEquals("TV2NEWS" to caller.copy(teaserType = "BROADCAST"), vm.broadcastLiveData.posted())

        vm.onEpgClicked(onAir.copy(start = now - 7200, stop = now - 3600), caller)
        // Ended an hour ago but with on-demand available, the guide entry opens its programme id
        // as an episode.
        assertEquals("epg-1" to caller, vm.episodeLiveData.posted())
        assertNull(vm.unavailableLiveData.posted())

        vm.onEpgClicked(onAir.copy(start = now - 7200, stop = now - 3600, hasVod = false), caller)
        // Ended and without on-demand, it posts Unit to the unavailable stream.
        assertEquals(Unit, vm.unavailableLiveData.posted())
    }

    /**
     * The guid doubles as id; live = true adds the IsLive tag that the live-entity tests rely on.
     */
    private fun common(guid: String, live: Boolean = false) =
        EntityCommon.EMPTY.copy(id = guid, guid = guid, tags = if (live) listOf("IsLive") else emptyList())

    /**
     * A one-banner deck whose button carries the path under test; every other content field is
     * empty.
     */
    private fun deck(path: String) = Deck(
        1,
        Content("", "", "", "", Label("", ""), Background(Image(""), ""), "", BannerButton(path, "Se nu"), trackingId = "banner")
    )

    private object NoErrors : ErrorResolver {
        // Rethrows instead of building a TvError, so any resolved error fails the test.
        override fun resolve(throwable: Throwable, details: ErrorDetails): TvError = throw throwable
    }
}
