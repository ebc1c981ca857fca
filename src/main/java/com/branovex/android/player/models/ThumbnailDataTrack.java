/*
 * Mutable, Parcelable description of a tiled thumbnail track: dimensions, bitrate, tile grid,
 * timing, the manifest URL and selection state. Tile lookups go through a DASH
 * MultiSegmentRepresentation together with the timescale, so setSegmentIndex and setTimescale must
 * both be called before getTileIndexAt, getSegmentDurationUs, getSegmentCount or getTileUri.
 * writeToParcel and the Parcel constructor keep the same field order, and the segment index is not
 * part of the parcel.
 */
package com.branovex.android.player.models;

import com.google.android.exoplayer2.util.Log;

import com.google.android.exoplayer2.source.dash.manifest.Representation;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;

public class ThumbnailDataTrack implements Parcelable {
    public static final Creator<ThumbnailDataTrack> CREATOR = new Creator<ThumbnailDataTrack>() {
        @Override
        public ThumbnailDataTrack createFromParcel(Parcel in) {
            return new ThumbnailDataTrack(in);
        }

        @Override
        public ThumbnailDataTrack[] newArray(int size) {
            return new ThumbnailDataTrack[size];
        }
    };
    /**
     * Stored as given; its unit is set by whoever calls setDuration.
     */
    private long duration;
    private int width;
    private int height;
    private long tileDuration;
    private int bitrate;
    /**
     * Passed with every segment-index query, so it must match the representation's timescale.
     */
    private long timescale;
    private String manifestUrl;
    private long startTimeOffset;
    private int sequenceIndex;
    private int tileCount;
    private int tileColumns;
    private int tileRows;
    /**
     * A new track starts enabled and not live.
     */
    private boolean enabled = true;
    private boolean live = false;
    private boolean selected;
    /**
     * Set for a track the app adds itself; such a track is kept across track selections.
     */
    private boolean sideloaded;
    /**
     * Not written to a Parcel, so a track recreated from one has no segment index until
     * setSegmentIndex is called again.
     */
    private Representation.MultiSegmentRepresentation segmentIndex;

    public ThumbnailDataTrack() {

    }

    /**
     * Copies only width, height and bitrate from the Format; every other field keeps its default.
     */
    public ThumbnailDataTrack(Format format) {
        this();
        setWidth(format.width);
        setHeight(format.height);
        setBitrate(format.bitrate);
    }

    /**
     * Reads in writeToParcel order, and each boolean comes back from one byte where any non-zero
     * value means true.
     */
    protected ThumbnailDataTrack(Parcel in) {
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
        tileDuration = in.readLong();
        bitrate = in.readInt();
        timescale = in.readLong();
        manifestUrl = in.readString();
        startTimeOffset = in.readLong();
        sequenceIndex = in.readInt();
        tileCount = in.readInt();
        tileColumns = in.readInt();
        tileRows = in.readInt();
        enabled = in.readByte() != 0;
        live = in.readByte() != 0;
        selected = in.readByte() != 0;
        sideloaded = in.readByte() != 0;
    }

    /**
     * A URL with no scheme, or one Uri reports as relative, gets the manifest URL up to its last
     * "/" as a prefix; for example "thumbs/1.jpg" against manifest "media/a/manifest.mpd" gives
     * "media/a/thumbs/1.jpg".
     */
    private String buildAbsoluteUrl(String url, String manifestUrl) {
        String absoluteUrl = url;

        // Treat the URL as relative if it has no scheme or is a relative URI
        Uri uri = Uri.parse(absoluteUrl);
        boolean isRelative = uri.getScheme() == null || uri.isRelative();

        if (isRelative) {
            if (manifestUrl != null) {
                // A manifest URL with no "/" makes lastIndexOf return -1, and substring then
                // throws StringIndexOutOfBoundsException.
                String base = manifestUrl.substring(0, manifestUrl.lastIndexOf("/"));
                absoluteUrl = base + "/" + absoluteUrl;
            } else {
                // With no manifest URL, the relative URL is returned unchanged after the warning.
                Log.w("ThumbnailDataTrack", "Provided URL '" + absoluteUrl + "' seems to be relative, but no manifest was specified, so no absolute URL could be generated!");
            }
        }


        return absoluteUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTileDuration(long tileDuration) {
        this.tileDuration = tileDuration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setStartTimeOffset(long startTimeOffset) {
        this.startTimeOffset = startTimeOffset;
    }

    public void setTileCount(int tileCount) {
        this.tileCount = tileCount;
    }

    public void setManifestUrl(String manifestUrl) {
        this.manifestUrl = manifestUrl;
    }

    public String resolveUrl(String absoluteUrl) {
        return buildAbsoluteUrl(getManifestUrl(), absoluteUrl);
    }

    /**
     * Converts a presentation time into a tile index by asking the segment index to locate it on
     * the stored timescale.
     */
    public long getTileIndexAt(long pts) {
        return segmentIndex.getSegmentNum(pts, timescale);
    }

    public long getSegmentDurationUs(long segmentNum) {
        return segmentIndex.getDurationUs(segmentNum, timescale);
    }

    public int getTileRows() {
        return tileRows;
    }

    public int getTileColumns() {
        return tileColumns;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The segment index returns a long count, which is cast to int here.
     */
    public int getSegmentCount() {
        return (int) segmentIndex.getSegmentCount(timescale);
    }

    public Uri getTileUri(int i) {
        // Resolves against the representation's base URL.
        return segmentIndex.getSegmentUrl(i).resolveUri(segmentIndex.baseUrl);
    }

    public long getTileDuration() {
        return tileDuration;
    }

    public long getStartTimeOffset() {
        return startTimeOffset;
    }

    public int getTileCount() {
        return tileCount;
    }

    public String getManifestUrl() {
        return manifestUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isSideloaded() {
        return sideloaded;
    }

    public void setSideloaded(boolean sideloaded) {
        this.sideloaded = sideloaded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTileRows(int tileRows) {
        this.tileRows = tileRows;
    }

    public void setTileColumns(int tileColumns) {
        this.tileColumns = tileColumns;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(tileDuration);
        dest.writeInt(bitrate);
        dest.writeLong(timescale);
        dest.writeString(manifestUrl);
        dest.writeLong(startTimeOffset);
        dest.writeInt(sequenceIndex);
        dest.writeInt(tileCount);
        dest.writeInt(tileColumns);
        dest.writeInt(tileRows);
        // Booleans are written as single bytes, 1 for true and 0 for false, in the order the
        // Parcel constructor reads them.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (live ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (sideloaded ? 1 : 0));
    }

    public void setTimescale(long timescale) {
        this.timescale = timescale;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSegmentIndex(Representation.MultiSegmentRepresentation segmentIndex) {
        this.segmentIndex = segmentIndex;
    }
}
