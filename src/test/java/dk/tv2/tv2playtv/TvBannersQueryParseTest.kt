/*
 * Feeds a hand-written GraphQL response for a page's decks into the banners query's parse and
 * checks the typed result. A promotion banner deck exposes its fields through the
 * asPrismicPromotionBannerDeck view. A deck whose content has another __typename keeps its shared
 * fields, but that view is null.
 */
package dk.tv2.tv2playtv

import dk.tv2.tv2playtv.type.PlatformType
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TvBannersQueryParseTest {
    @Test
    fun parsesBannerDeckAndLeavesOtherDeckTypesWithoutBannerFields() {
        // There are two decks. The first has content of __typename PrismicPromotionBannerDeck with
        // every banner field present, nulls included. The second is a PrismicTextDeck that carries
        // only its type, so the two contents are told apart by __typename alone.
        val json = """
            {"data": {"prismicPage": {"__typename": "PrismicPage", "id": "p1", "decks": [
              {"__typename": "Deck", "position": 1, "personalized": false, "content": {
                "__typename": "PrismicPromotionBannerDeck", "header": "H", "synopsis": "S", "body": "B",
                "textColor": null, "label": {"__typename": "Label", "text": "New", "color": "red"},
                "background": {"__typename": "Background", "image": {"__typename": "Image", "url": "u"}, "color": null},
                "videoUrl": null, "button": null}},
              {"__typename": "Deck", "position": 2, "personalized": true, "content": {"__typename": "PrismicTextDeck"}}
            ]}}}
        """.trimIndent()

        // parse takes the raw response body as bytes, so the JSON string is encoded as UTF-8
        // first.
        val response = Play_android_tv_bannersQuery("/forside", PlatformType.play_androidtv).parse(json.encodeUtf8())

        val page = response.data!!.prismicPage!!
        assertEquals("p1", page.id)
        val banner = page.decks!![0]!!.content!!.asPrismicPromotionBannerDeck!!
        assertEquals("H", banner.header)
        assertEquals("New", banner.label!!.text)
        assertEquals("u", banner.background.image!!.url)
        // The text deck still yields its shared position field even though its content matches no
        // banner fragment.
        assertEquals(2, page.decks!![1]!!.position)
        assertNull(page.decks!![1]!!.content!!.asPrismicPromotionBannerDeck)
    }
}
