package dk.tv2.ovp.core.model.graphql.playback;

import java.util.List;

/**
 * Unlike PlaybackInfo, this class is not Serializable and keeps its fields private behind getters.
 * It reuses PlaybackInfo's Subtitle and Ad types directly.
 */
public class PlaybackMeta {
    private final float duration;
    /**
     * This is the nested PlaybackMeta.Tracking below, not the entity Tracking that PlaybackInfo
     * imports, so a value of one type cannot be assigned to the other.
     */
    private final Tracking tracking;
    private final List<PlaybackInfo.Subtitle> subtitles;
    private final PlaybackInfo.Ad ad;

    /**
     * All four values are stored as given, with no null checks, and the subtitle list is not
     * copied.
     */
    public PlaybackMeta(float duration, Tracking tracking, List<PlaybackInfo.Subtitle> subtitles, PlaybackInfo.Ad ad) {
        this.duration = duration;
        this.tracking = tracking;
        this.subtitles = subtitles;
        this.ad = ad;
    }

    public PlaybackInfo.Ad getAd() {
        return ad;
    }

    public float getDuration() {
        return duration;
    }

    public List<PlaybackInfo.Subtitle> getSubtitles() {
        return subtitles;
    }

    public Tracking getTracking() {
        return tracking;
    }

    /**
     * Groups one Adobe, one Conviva and one Gallup block. Any of them may be null, because the
     * constructor does not check.
     */
    public static class Tracking {
        private final Adobe adobe;
        private final Conviva conviva;
        private final Gallup gallup;

        public Tracking(Adobe adobe, Conviva conviva, Gallup gallup) {
            this.adobe = adobe;
            this.conviva = conviva;
            this.gallup = gallup;
        }

        public Adobe getAdobe() {
            return adobe;
        }

        public Conviva getConviva() {
            return conviva;
        }

        public Gallup getGallup() {
            return gallup;
        }
    }

    /**
     * Every Adobe field is a String, including labels, which is kept as one string rather than a
     * list.
     */
    public static class Adobe {
        private final String id;
        private final String programTitle;
        private final String title;
        private final String labels;
        private final String category;
        private final String seriesTitle;
        private final String type;

        /**
         * The getters are listed alphabetically, but the constructor takes id, programTitle,
         * title, labels, category, seriesTitle and type in that order. Since all seven are
         * Strings, a swapped argument compiles silently.
         */
        public Adobe(String id, String programTitle, String title, String labels, String category, String seriesTitle, String type) {
            this.id = id;
            this.programTitle = programTitle;
            this.title = title;
            this.labels = labels;
            this.category = category;
            this.seriesTitle = seriesTitle;
            this.type = type;
        }

        public String getCategory() {
            return category;
        }

        public String getId() {
            return id;
        }

        public String getLabels() {
            return labels;
        }

        public String getProgramTitle() {
            return programTitle;
        }

        public String getSeriesTitle() {
            return seriesTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

    }

    /**
     * All four Conviva fields are Strings. trackingString is held as one opaque value and is not
     * split.
     */
    public static class Conviva {
        private final String guid;
        private final String type;
        private final String title;
        private final String trackingString;

        /**
         * The order is guid, type, title, trackingString. Because they share one type, a wrong
         * order still compiles.
         */
        public Conviva(String guid, String type, String title, String trackingString) {
            this.guid = guid;
            this.type = type;
            this.title = title;
            this.trackingString = trackingString;
        }

        public String getGuid() {
            return guid;
        }

        public String getTitle() {
            return title;
        }

        public String getTrackingString() {
            return trackingString;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Program start time and start date are kept as two separate unparsed Strings. season and
     * episode are Strings as well, not numbers.
     */
    public static class Gallup {
        private final String type;
        private final String programId;
        private final String channelId;
        private final String title;
        private final String season;
        private final String episode;
        private final String programStartTime;
        private final String programStartDate;
        private final String trackingString;

        /**
         * These are nine String parameters in a fixed order, from type through trackingString. A
         * swap, such as programStartTime with programStartDate, compiles and goes unnoticed.
         */
        public Gallup(String type, String programId, String channelId, String title, String season, String episode, String programStartTime, String programStartDate, String trackingString) {
            this.type = type;
            this.programId = programId;
            this.channelId = channelId;
            this.title = title;
            this.season = season;
            this.episode = episode;
            this.programStartTime = programStartTime;
            this.programStartDate = programStartDate;
            this.trackingString = trackingString;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getEpisode() {
            return episode;
        }

        public String getProgramId() {
            return programId;
        }

        public String getSeason() {
            return season;
        }

        /**
         * Returns programStartTime. Callers reach the start time under this getter name, which
         * pairs with getStartDate.
         */
        public String getStarTime() {
            return programStartTime;
        }

        /**
         * Returns programStartDate, the date half of the start that is stored apart from the time.
         */
        public String getStartDate() {
            return programStartDate;
        }

        public String getTitle() {
            return title;
        }

        public String getTrackingString() {
            return trackingString;
        }

        public String getType() {
            return type;
        }
    }
}
