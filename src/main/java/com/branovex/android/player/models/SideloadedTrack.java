package com.branovex.android.player.models;

import com.google.android.exoplayer2.util.Util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Models a sideloaded track.
 *
 * <p>A sideloaded track consists always of an {@link SideloadedTrack.Type}
 * to distinguish between a thumbnail and a subtitle.</p>
 *
 * <p>Using the {@link SubtitleBuilder} or {@link ThumbnailBuilder} a new instance can be created.</p>
 */
public class SideloadedTrack implements Parcelable {

    public static final Creator<SideloadedTrack> CREATOR = new Creator<SideloadedTrack>() {
        @Override
        public SideloadedTrack createFromParcel(Parcel in) {
            return new SideloadedTrack(in);
        }

        @Override
        public SideloadedTrack[] newArray(int size) {
            return new SideloadedTrack[size];
        }
    };
    /**
     * Subtitle tracks from SubtitleBuilder hold -1 here and in startTime and endTime, and 0 in
     * sequence.
     */
    public final long timeOffset;
    public final long endTime;
    public final int sequence;
    public final long startTime;
    /**
     * A generic shared url with other track types.
     */
    public final String url;
    public final String label;
    /**
     * Only used by subtitles.
     */
    public final String language;
    /**
     * Only used by subtitles.
     */
    public final String mimeType;

    /**
     * Only used by subtitles.
     */
    public final String codecs;

    public final Type type;

    /**
     * Initializes a new external track instance.
     *
     * @param type               the type of the track
     * @param url                the url of the track
     * @param label              the label attached to the track (optional)
     * @param timeOffset         the time offset of the track (optional)
     * @param thumbnailStartTime the start time of a thumbnail track (optional)
     * @param thumbnailEndTime   the end time of a thumbnail track (optional)
     * @param sequence           the sequence of the track (optional)
     * @param language           the language of a subtitle (optional)
     * @param mimeType           the mime type of a subtitle (optional)
     * @param codecs             the codecs of a subtitle (optional)
     */
    public SideloadedTrack(Type type, String url, String label, long timeOffset, long thumbnailStartTime, long thumbnailEndTime, int sequence, String language, String mimeType, String codecs) {
        // type and url are mandatory, and a null in either throws IllegalArgumentException. Every
        // other field may be null or any value.
        if (type == null)
            throw new IllegalArgumentException("Track type can't be null");

        if (url == null)
            throw new IllegalArgumentException("Url can't be null");

        this.type = type;
        this.url = url;
        this.label = label;
        this.timeOffset = timeOffset;
        this.startTime = thumbnailStartTime;
        this.endTime = thumbnailEndTime;
        this.sequence = sequence;
        this.language = language;
        this.mimeType = mimeType;
        this.codecs = codecs;
    }

    /**
     * Reads in exactly the order writeToParcel writes them. type comes back through Java
     * serialization of the enum.
     */
    protected SideloadedTrack(Parcel in) {
        type = (Type) in.readSerializable();
        url = in.readString();
        label = in.readString();
        timeOffset = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        sequence = in.readInt();
        language = in.readString();
        mimeType = in.readString();
        codecs = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Uses getClass, so an instance of a subclass never equals a SideloadedTrack.
        if (o == null || getClass() != o.getClass()) return false;

        SideloadedTrack track = (SideloadedTrack) o;

        return type == track.type &&
                Util.areEqual(url, track.url) &&
                Util.areEqual(label, track.label) &&
                timeOffset == track.timeOffset &&
                startTime == track.startTime &&
                endTime == track.endTime &&
                sequence == track.sequence &&
                Util.areEqual(language, track.language) &&
                Util.areEqual(mimeType, track.mimeType) &&
                Util.areEqual(codecs, track.codecs);
    }

    @Override
    public int hashCode() {
        // type is never null here because the constructor rejects null. Hashing its ordinal means
        // reordering the Type constants changes hash values.
        int result = 0;
        result = 31 * result + Integer.valueOf(type.ordinal()).hashCode();
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + Long.valueOf(timeOffset).hashCode();
        result = 31 * result + Long.valueOf(startTime).hashCode();
        result = 31 * result + Long.valueOf(endTime).hashCode();
        result = 31 * result + Integer.valueOf(sequence).hashCode();
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + (codecs != null ? codecs.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor. Adding a field means changing both places
        // together.
        dest.writeSerializable(type);
        dest.writeString(url);
        dest.writeString(label);
        dest.writeLong(timeOffset);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(sequence);
        dest.writeString(language);
        dest.writeString(mimeType);
        dest.writeString(codecs);
    }

    public enum Type {SUBTITLE, THUMBNAIL}

    /**
     * The private constructor limits subclasses to the nested builders.
     */
    public static abstract class Builder {
        protected String url;
        protected String label;

        private Builder() {}

        protected abstract SideloadedTrack buildTrack();

        /**
         * Throws IllegalArgumentException when no url was set, because the track constructor
         * rejects null.
         */
        public SideloadedTrack build() {
            return buildTrack();
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }

    public static final class SubtitleBuilder extends Builder {

        private String language;
        private String mimeType;
        private String codecs;

        /**
         * Sets the mimetype of the external track.
         *
         * @param mimeType The mimetype as part of {@link com.google.android.exoplayer2.util.MimeTypes}
         */
        public SubtitleBuilder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * Sets the language of the subtitle.
         *
         * @param language The language of the subtitle.
         */
        public SubtitleBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        /**
         * Sets the codecs of the subtitle.
         *
         * @param codecs The codecs of the subtitle.
         */
        public SubtitleBuilder setCodecs(String codecs) {
            this.codecs = codecs;
            return this;
        }

        @Override
        protected SideloadedTrack buildTrack() {
            // Offset, start and end are fixed at -1 and sequence at 0, since these fields apply
            // only to thumbnails.
            return new SideloadedTrack(Type.SUBTITLE, url, label, -1, -1, -1, 0, language, mimeType, codecs);
        }
    }

    /**
     * Any time or sequence value left unset is passed on as 0.
     */
    public static final class ThumbnailBuilder extends Builder {

        private long timeOffset;
        private long startTime;
        private long endTime;
        private int sequence;

        public ThumbnailBuilder setTimeOffset(long offset) {
            this.timeOffset = offset;
            return this;
        }

        public ThumbnailBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public ThumbnailBuilder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public ThumbnailBuilder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        @Override
        protected SideloadedTrack buildTrack() {
            // Language, mime type and codecs are null, since they apply only to subtitles.
            return new SideloadedTrack(Type.THUMBNAIL, url, label, timeOffset, startTime, endTime, sequence, null, null, null);
        }
    }
}
