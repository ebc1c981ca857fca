/*
 * Parses JSON responses through AdQuery's generated Apollo adapter: a present ad yields its url,
 * and a null ad parses as null rather than failing.
 */
package app

import app.query.AdQuery
import com.apollographql.apollo3.api.parseJsonResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AdQueryParseTest {
    @Test
    fun parsesAdUrlThroughTheGeneratedAdapter() {
        val response = AdQuery("g1").parseJsonResponse("""{"data": {"ad": {"url": "https://ads.example/vast"}}}""")

        assertEquals("https://ads.example/vast", response.data!!.ad!!.url)
        assertNull(AdQuery("g1").parseJsonResponse("""{"data": {"ad": null}}""").data!!.ad)
    }
}
