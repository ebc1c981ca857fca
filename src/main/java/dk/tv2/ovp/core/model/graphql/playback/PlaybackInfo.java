/*
 * Holds one playback answer as immutable, serializable public fields: the stream url, pid and
 * format, a float duration, the viewer's Progress, a Smil group, tracking data and a subtitle
 * list. Smil bundles paginated Meta entries with Video, SecurityLicense and Ad data. The nested
 * classes only hold values and are filled only through their constructors. Video maps
 * abstractValue to the JSON name "abstract" through Gson's SerializedName, because abstract is a
 * Java keyword.
 */
package dk.tv2.ovp.core.model.graphql.playback;

import com.google.gson.annotations.SerializedName;

import dk.tv2.ovp.core.model.graphql.Paginated;
import dk.tv2.ovp.core.model.graphql.entity.Tracking;

import java.io.Serializable;
import java.util.List;

public class PlaybackInfo implements Serializable {
    public final String url;
    public final String pid;
    public final String format;
    /**
     * A float, while Progress keeps its own int duration. Nothing here links the two values.
     */
    public final float duration;
    public final Progress progress;
    public final Smil smil;
    public final Tracking tracking;
    /**
     * The list reference is stored as passed, without a copy, so later changes to the caller's
     * list show here. final only fixes the reference.
     */
    public final List<Subtitle> subtitles;

    /**
     * No argument is checked, so any object field may be null.
     */
    public PlaybackInfo(String url, String pid, String format, float duration, Progress progress, Smil smil, Tracking tracking, List<Subtitle> subtitles) {
        this.url = url;
        this.pid = pid;
        this.format = format;
        this.duration = duration;
        this.progress = progress;
        this.smil = smil;
        this.tracking = tracking;
        this.subtitles = subtitles;
    }

    public static class Smil implements Serializable {
        public final Paginated<Meta> meta;
        public final Video video;
        public final SecurityLicense securityLicense;
        public final Ad ad;

        public Smil(Paginated<Meta> meta, Video video, SecurityLicense securityLicense, Ad ad) {
            this.meta = meta;
            this.video = video;
            this.securityLicense = securityLicense;
            this.ad = ad;
        }
    }

    public static class Meta implements Serializable {
        public final String name;
        public final String content;

        public Meta(String name, String content) {
            this.name = name;
            this.content = content;
        }
    }

    public static class Video implements Serializable {
        /**
         * height and width are Strings like the rest, so a caller that needs numbers must parse
         * them.
         */
        public final String src, title, guid, categories, type, height, width, security;
        @SerializedName("abstract")
        public final String abstractValue;

        /**
         * The parameter order differs from the field order, because abstractValue comes third,
         * after title. Positional calls must follow this order, and a swap among these nine
         * Strings still compiles.
         */
        public Video(String src, String title, String abstractValue, String guid, String categories, String type, String height, String width, String security) {
            this.src = src;
            this.title = title;
            this.abstractValue = abstractValue;
            this.guid = guid;
            this.categories = categories;
            this.type = type;
            this.height = height;
            this.width = width;
            this.security = security;
        }
    }

    public static class SecurityLicense implements Serializable {
        public final String url;
        public final String token;

        public SecurityLicense(String url, String token) {
            this.url = url;
            this.token = token;
        }
    }

    public static class Ad implements Serializable {
        public final String url;
        public final String ppid;
        public final String vendor;

        public Ad(String url, String ppid, String vendor) {
            this.url = url;
            this.ppid = ppid;
            this.vendor = vendor;
        }
    }

    /**
     * position and duration are plain ints. The code shows no unit and checks no range, for
     * example that position stays at or below duration.
     */
    public static class Progress implements Serializable {
        public final int position;
        public final int duration;

        public Progress(int position, int duration) {
            this.position = position;
            this.duration = duration;
        }
    }

    public static class Subtitle implements Serializable {
        public final String languageCode;
        public final String url;
        public final boolean closedCaptions;
        public final boolean useAsDefault;

        public Subtitle(String languageCode, String url, boolean closedCaptions, boolean useAsDefault) {
            this.languageCode = languageCode;
            this.url = url;
            this.closedCaptions = closedCaptions;
            this.useAsDefault = useAsDefault;
        }
    }
}
