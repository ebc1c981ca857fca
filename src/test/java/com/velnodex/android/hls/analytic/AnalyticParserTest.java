/*
 * Parses a one-advert VAST 3.0 document through AnalyticParser into a VastPayload, starts the
 * advert and checks that a percentage offset on a progress tracking event becomes a millisecond
 * key in the advert's offset events.
 */
package com.velnodex.android.hls.analytic;

import static org.junit.Assert.assertEquals;

import analytic.VastPayload;
import com.velnodex.android.hls.analytic.advert.Advert;
import com.velnodex.android.xml.AnalyticParser;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Where a VAST progress tracking event read by AnalyticParser lands among the offset events that
 * Advert.startAdvert schedules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticParserTest {

    @Test
    public void aPercentageProgressOffsetFiresAtThatShareOfTheAd() {
        String vast = "<VAST version=\"3.0\"><Ad id=\"a_YO_b\"><InLine><Creatives><Creative><Linear>"
            + "<Duration>00:00:20</Duration><TrackingEvents>"
            + "<Tracking event=\"progress\" offset=\"10%\">http://t.example/p</Tracking>"
            + "</TrackingEvents></Linear></Creative></Creatives></InLine></Ad></VAST>";
        // An anonymous Session whose sendTrackingUrl does nothing, so no tracking request goes out
        // through it, and whose playback mode is fixed to LIVE; both overrides are
        // package-private, which overriding from here requires this package.
        Session session = new Session(new Session.SessionOptions("http://x.example/")) {
            void sendTrackingUrl(Advert advert, String reportName, String url, SessionOptions options, int playhead) {
            }

            PlaybackMode getPlaybackMode() {
                return PlaybackMode.LIVE;
            }
        };

        VastPayload payload = (VastPayload) AnalyticParser.parse(vast.getBytes(StandardCharsets.UTF_8), session, 0);
        Advert advert = (Advert) payload.getVastDocument().getAdverts().get(0);
        // startAdvert fills the offset events the assertion reads, keyed by milliseconds into the
        // ad.
        advert.startAdvert();

        // 10% of a 20 s ad: 2000 ms.
        assertEquals("progress-0.1", advert.getOffsetEvents().get(2000));
    }
}
