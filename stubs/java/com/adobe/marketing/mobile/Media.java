// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which is not served: media objects are plain maps and the tracker records nothing.
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;

public final class Media {
    public static final Class<?> EXTENSION = Media.class;

    public enum MediaType { Video, Audio }

    public enum Event {
        AdBreakStart, AdBreakComplete, AdStart, AdComplete, AdSkip, ChapterStart, ChapterComplete,
        ChapterSkip, SeekStart, SeekComplete, BufferStart, BufferComplete, BitrateChange, StateStart,
        StateEnd
    }

    private Media() {}

    public static MediaTracker createTracker(Map<String, Object> config) {
        // Every method of this tracker has an empty body and the config argument is ignored, so no
        // session, play, ad, playhead or QoE data is sent anywhere, unlike the Adobe SDK, whose
        // tracker reports these calls to its media analytics.
        return new MediaTracker() {
            public void trackSessionStart(Map<String, Object> mediaInfo, Map<String, Object> contextData) {}
            public void trackPlay() {}
            public void trackPause() {}
            public void trackComplete() {}
            public void trackSessionEnd() {}
            public void trackError(String errorId) {}
            public void trackEvent(Event event, Map<String, Object> info, Map<String, Object> data) {}
            public void updateCurrentPlayhead(double time) {}
            public void updateQoEObject(Map<String, Object> qoeObject) {}
        };
    }

    public static HashMap<String, Object> createMediaObject(String name, String id, double length, String streamType, MediaType mediaType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("media.name", name);
        map.put("media.id", id);
        map.put("media.length", length);
        map.put("media.streamType", streamType);
        map.put("media.type", mediaType);
        return map;
    }

    public static HashMap<String, Object> createAdBreakObject(String name, long position, long startTime) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adbreak.name", name);
        map.put("adbreak.position", position);
        map.put("adbreak.starttime", startTime);
        return map;
    }

    public static HashMap<String, Object> createAdObject(String name, String id, long position, long length) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ad.name", name);
        map.put("ad.id", id);
        map.put("ad.position", position);
        map.put("ad.length", length);
        return map;
    }

    public static HashMap<String, Object> createQoEObject(long bitrate, double startupTime, double fps, long droppedFrames) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("qoe.bitrate", bitrate);
        map.put("qoe.startuptime", startupTime);
        map.put("qoe.fps", fps);
        map.put("qoe.droppedframes", droppedFrames);
        return map;
    }

    public static HashMap<String, Object> createStateObject(String stateName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("state.name", stateName);
        return map;
    }
}
