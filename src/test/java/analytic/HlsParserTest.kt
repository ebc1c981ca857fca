/*
 * Checks, under Robolectric, the player URL that HlsParser derives from a master playlist whose
 * URL carries a signed query.
 */
package analytic

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The player URL HlsParser builds from a master playlist, as RequestContext.handleResponse parses it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HlsParserTest {

    @Test
    fun aSignedQueryGetsTheHostWithoutALineBreak() {
        val manifest = HlsParser.parse("http://cdn.example/live/abc.m3u8?ss.sig=x",
            "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1\nv.m3u8\n", null)

        // The signature stays first and a yo.oh parameter follows; its value is compared
        // literally, so a trailing line break would fail.
        assertEquals("ss.sig=x&yo.oh=Y2RuLmV4YW1wbGU=", manifest.playerUrl.substringAfter('?'))
    }
}
