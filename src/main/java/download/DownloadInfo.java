/*
 * Reads the track selection stored in a JSON file named download.info beside a local media file,
 * and exposes it as track lists. parse finds that sibling file from a URI, loads the JSON and
 * fills four independent fields: video, audio and text track ids, plus sideloaded subtitle tracks.
 * Each field is left null when its part is missing or malformed. Parse failures are logged rather
 * than thrown. The getters decode stored ids through TrackIdCodec into s0_2 instances, or return
 * the parsed subtitle list.
 */
package download;

import com.google.android.exoplayer2.util.Util;

import android.net.Uri;

import com.branovex.android.player.s0_2;

import com.google.android.exoplayer2.util.Log;

import subtitles.TextTrack;

import util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfo {
    private static final String AUDIO_TRACKS = "audioTracks";
    private static final String PARSE_INFO_FILENAME = "download.info";
    private static final String SIDELOADED_TRACKS = "sideloadedTracks";
    private static final String TAG = "ContentValues";
    private static final String TEXT_TRACKS = "textTracks";
    private static final String VIDEO_TRACKS = "videoTracks";
    /**
     * Raw encoded ids from audioTracks. The field is null when the file, the JSON or that key
     * could not be read, and a zero-length array when the key holds an empty array.
     */
    private final int[] audioTrackIds;
    /**
     * Subtitle tracks built from sideloadedTracks entries of type 2. It may be null or the
     * unmodifiable empty list.
     */
    private final List sideloadedTracks;
    private final int[] textTrackIds;
    /**
     * Public and with no decoding getter, so video ids are only available in their raw encoded
     * form.
     */
    public final int[] videoTrackIds;

    private DownloadInfo(int[] videoIds, int[] audioIds, int[] textIds, List tracks) {
        this.videoTrackIds = videoIds;
        this.audioTrackIds = audioIds;
        this.textTrackIds = textIds;
        this.sideloadedTracks = tracks;
    }

    /**
     * Returns a new list on every call, or null when ids is null. An id without the 0xf000 flag
     * decodes to -1,-1 and is passed whole with 0 as the second argument, so 5 becomes s0_2(5, 0).
     * A flagged id such as 0x1F003 has its flag bits cleared, giving group 1 and track 3, and
     * becomes s0_2(3, 1) with the track index first.
     */
    private List toTrackList(int[] ids) {
        ArrayList tracks = null;
        if (ids != null) {
            tracks = new ArrayList();
            for (int id : ids) {
                int trackGroupIndex = TrackIdCodec.getTrackGroupIndex(id);
                int trackIndex = TrackIdCodec.getTrackIndex(id);
                if (trackGroupIndex == -1 && trackIndex == -1) {
                    tracks.add(new s0_2(id, 0));
                } else {
                    tracks.add(new s0_2(trackIndex, trackGroupIndex));
                }
            }
        }
        return tracks;
    }

    /**
     * Returns an instance in every case handled here. A null or empty string, an unparsable URI or
     * a non-local URI yields all-null fields.
     */
    public static DownloadInfo parse(String str) {
        List tracks = null;
        int[] videoIds = null;
        if (str != null && !str.isEmpty()) {
            Uri uri;
            try {
                uri = Uri.parse(str);
            } catch (Exception e) {
                return new DownloadInfo(null, null, null, null);
            }
            if (!Util.isLocalFileUri(uri)) {
                return new DownloadInfo(null, null, null, null);
            }
            // The info file sits in the media file's directory, so a URI for /dl/a/video.mp4 reads
            // /dl/a/download.info.
            File file = new File(new File(uri.getPath()).getParentFile(), PARSE_INFO_FILENAME);
            int[] audioIds;
            int[] textIds;
            if (file.exists()) {
                JSONObject json;
                try {
                    // A read or JSON syntax error leaves all four fields null, as if the file were
                    // absent.
                    json = new JSONObject(StreamUtils.readToString(new BufferedInputStream(new FileInputStream(file))));
                } catch (Exception e) {
                    Log.d(TAG, "Unable to parse download.info: " + e.getMessage());
                    json = null;
                }
                if (json != null) {
                    // Each category has its own try, so a missing key or a bad entry nulls only
                    // that category and parsing goes on.
                    try {
                        videoIds = parseTrackIds(json.getJSONArray(VIDEO_TRACKS));
                    } catch (Exception e) {
                        Log.w(TAG, "Unable to parse download.info video tracks: " + e.getMessage());
                        videoIds = null;
                    }
                    try {
                        audioIds = parseTrackIds(json.getJSONArray(AUDIO_TRACKS));
                    } catch (Exception e) {
                        Log.w(TAG, "Unable to parse download.info audio tracks: " + e.getMessage());
                        audioIds = null;
                    }
                    try {
                        textIds = parseTrackIds(json.getJSONArray(TEXT_TRACKS));
                    } catch (Exception e) {
                        Log.w(TAG, "Unable to parse download.info text tracks: " + e.getMessage());
                        textIds = null;
                    }
                    try {
                        tracks = parseSideloadedTracks(json.getJSONArray(SIDELOADED_TRACKS));
                    } catch (Exception e) {
                        Log.w(TAG, "Unable to parse download.info sideloaded tracks: " + e.getMessage());
                    }
                } else {
                    tracks = null;
                    audioIds = null;
                    textIds = null;
                }
            } else {
                tracks = null;
                audioIds = null;
                textIds = null;
            }
            return new DownloadInfo(videoIds, audioIds, textIds, tracks);
        }
        return new DownloadInfo(null, null, null, null);
    }

    /**
     * An empty array gives a zero-length array, not null, which keeps an empty selection distinct
     * from a missing one. A non-integer entry makes getInt throw, and the caller turns that into a
     * null category.
     */
    private static int[] parseTrackIds(JSONArray array) throws JSONException {
        if (array != null && array.length() != 0) {
            int length = array.length();
            int[] ids = new int[length];
            for (int i = 0; i < length; i++) {
                ids[i] = array.getInt(i);
            }
            return ids;
        }
        return new int[0];
    }

    /**
     * An entry of another type, or one missing any required key, is logged and skipped without
     * dropping the other entries. An empty array gives the shared unmodifiable empty list.
     */
    private static List parseSideloadedTracks(JSONArray array) {
        if (array != null && array.length() != 0) {
            ArrayList tracks = new ArrayList(array.length());
            for (int i = 0; i < array.length(); i++) {
                TextTrack textTrack = null;
                try {
                    JSONObject json = array.getJSONObject(i);
                    int type = json.getInt("type");
                    // Only text tracks (type 2) are supported.
                    if (type != 2) {
                        Log.d(TAG, "Unsupported track type: " + type);
                    } else {
                        textTrack = new TextTrack();
                        textTrack.setUrl(json.getString("SUBTITLE_URL"));
                        textTrack.setLanguage(json.getString("SUBTITLE_LANGUAGE"));
                        textTrack.setName(json.getString("SUBTITLE_NAME"));
                        textTrack.setMimeType(json.getString("SUBTITLE_MIME"));
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "Exception while reading sideloaded track.");
                    e.printStackTrace();
                    continue;
                }
                if (textTrack != null) {
                    tracks.add(textTrack);
                }
            }
            return tracks;
        }
        return Collections.emptyList();
    }

    public List getAudioTracks() {
        return toTrackList(this.audioTrackIds);
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List getSideloadedTracks() {
        return this.sideloadedTracks;
    }

    public List getTextTracks() {
        return toTrackList(this.textTrackIds);
    }
}
