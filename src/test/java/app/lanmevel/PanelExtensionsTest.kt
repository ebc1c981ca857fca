/*
 * Runs panels through withMoreVideos and reads the resulting card list, then checks panelKey and
 * hasItems. Deck kinds differ: episode and series decks cap at 12 and append a more-videos card
 * when they had more or carry a link, a live deck appends one even when short, a hero deck is only
 * capped, and a focus deck ignores its link and names its card after a sub-panel.
 */
package app.lanmevel

import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Entity.MoreVideosEntity
import dk.tv2.tv2playtv.apollo.entity.panel.Link
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.AlleRexPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.EpisodePanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.HeroPanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.LivePanel
import dk.tv2.tv2playtv.apollo.entity.panel.Panel.EntitiesPanel.SeriesPanel
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which cards a row gets: the 12-card cap, the "more videos" card and its target; row keys and empty rows. */
class PanelExtensionsTest {

    /**
     * Each movie gets its own id m0, m1 and so on, so list equality checks which movies survive
     * and in what order; movies(12) equals the first twelve of movies(20).
     */
    private fun movies(count: Int): List<Entity> =
        List(count) { Entity.Vod.Movie.empty.copy(common = Entity.Vod.Movie.empty.common.copy(id = "m$it")) }

    /**
     * The cast throws if withMoreVideos returns a panel that is not an EntitiesPanel.
     */
    private fun cards(panel: Panel) = (panel.withMoreVideos() as EntitiesPanel).entities

    @Test
    fun aDeckOfMoreThanTwelveShowsTwelveAndAMoreVideosCardForItsStructure() {
        val deck = EpisodePanel("Nyeste", movies(20), StructureType.STACK_PANEL, "", "deck-7", "", personalized = false)
        val cards = cards(deck)
        assertEquals(movies(12), cards.take(12))
        // Twenty entities become the first twelve plus one card whose path is the deck's
        // structureID and whose link is empty.
        assertEquals(listOf(MoreVideosEntity(path = "deck-7", link = "")), cards.drop(12))
    }

    @Test
    fun aShortDeckGetsACardOnlyWhenItHasALink() {
        val linked = SeriesPanel("Serier", movies(3), StructureType.STACK_PANEL, "", "deck-8", "", Link("Se alle", "/programmer/serier"), false)
        assertEquals(MoreVideosEntity(path = "deck-8", link = "/programmer/serier"), cards(linked).last())
        assertEquals(4, cards(linked).size)

        val plain = linked.copy(link = Link.EMPTY)
        assertEquals(movies(3), cards(plain))
    }

    @Test
    fun aLiveDeckAlwaysGetsACardNamedByItsTitle() {
        val live = LivePanel("Live nu", movies(2), StructureType.LIVE_DECK, "", "deck-9", "", personalized = false)
        // The card's path is the title, not the structureID deck-9, with only two entities and no
        // link.
        assertEquals(MoreVideosEntity(path = "Live nu", link = ""), cards(live).last())
    }

    @Test
    fun aHeroDeckIsCutToTwelveButNeverGetsTheCard() {
        val hero = HeroPanel("Hero", movies(20), StructureType.LIVE_DECK, "", "hero", "", Link("Mere", "/film"), false)
        // Twenty are cut to twelve and no card follows, although this deck has a link.
        assertEquals(movies(12), cards(hero))
    }

    @Test
    fun aFocusDeckIgnoresItsLinkAndNamesItsCardAfterTheSubPanelHoldingItsEntities() {
        val sub = EpisodePanel("Afsnit", movies(13), StructureType.STACK_PANEL, "", "sub-2", "", personalized = false)
        // Two sub-panels: sub-1 holds one movie, sub-2 the same thirteen movies the big deck gets
        // below.
        val focus = AlleRexPanel("Fokus", movies(3), StructureType.FOCUS_DECK, "", "focus-1", "", Link("Mere", "/c/fokus"), false,
            "", "", "", listOf(), "", listOf(sub.copy(entities = movies(1), structureID = "sub-1"), sub))
        assertEquals(movies(3), cards(focus))

        val big = focus.copy(entities = movies(13))
        // Thirteen entities pass the cap, so the card appears with path sub-2, the sub-panel whose
        // entities match; twelve kept plus the card gives 13.
        assertEquals(MoreVideosEntity(path = "sub-2", link = ""), cards(big).last())
        assertEquals(13, cards(big).size)
    }

    @Test
    fun personalizedRowsShareTheRecommendationKeyExceptTheContinueDeck() {
        val panel = EpisodePanel("", listOf(), StructureType.SLIDE_PANEL, "", "", "", personalized = true)
        assertEquals("recommendationdeck", panel.panelKey())
        // Personalization switches the key to recommendationdeck except for the continue deck.
        assertEquals("continuedeck", panel.copy(structureType = StructureType.CONTINUE_DECK).panelKey())
        assertEquals("slidepanel", panel.copy(personalized = false).panelKey())
    }

    @Test
    fun aRowIsKeptWhenItHasCardsAFocusDeckAlsoForItsSubPanelsAndABannerAlways() {
        val empty = EpisodePanel("", listOf(), StructureType.STACK_PANEL, "", "", "", personalized = false)
        assertFalse(empty.hasItems())
        // An empty focus deck still counts because it has a sub-panel, even an empty one; a banner
        // panel counts with an empty deck.
        assertTrue(AlleRexPanel("", listOf(), StructureType.FOCUS_DECK, "", "", "", Link.EMPTY, false,
            "", "", "", listOf(), "", listOf(empty)).hasItems())
        assertTrue(Panel.BannerPanel("", StructureType.STACK_PANEL, "", "", "", false, Deck.empty).hasItems())
    }
}
