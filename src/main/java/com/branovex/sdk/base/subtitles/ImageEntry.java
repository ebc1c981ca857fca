/*
 * Holds one subtitle image in whichever form it arrived as: base64 text, raw bytes or a decoded
 * bitmap. It converts lazily: decodeData turns base64 into bytes, and getBitmap turns bytes into a
 * Bitmap, dropping the earlier form once the next one is built. Hashes of the string and of the
 * bytes are computed once and cached behind flags, so equality still works after the source form
 * is gone. equals compares string hashes first, then byte hashes, and falls back to Bitmap.sameAs.
 */
package com.branovex.sdk.base.subtitles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.android.exoplayer2.util.Log;

import java.util.Arrays;

final class ImageEntry {
    private Bitmap bitmap;
    private boolean stringHashed;
    private boolean dataHashed;
    private int stringHash;
    private int dataHash;
    private String base64Data;
    private byte[] data;
    public ImageEntry(String base64Data) {
        this.base64Data = base64Data;
        this.data = null;
        this.stringHashed = false;
        this.dataHashed = false;
    }
    public ImageEntry(byte[] data) {
        this.base64Data = null;
        this.data = data;
        this.stringHashed = false;
        this.dataHashed = false;
    }
    public ImageEntry(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.base64Data = null;
        this.data = null;
        this.stringHashed = false;
        this.dataHashed = false;
    }
    private Integer stringHash() {
        if (this.stringHashed) {
            return this.stringHash;
        } else if (this.base64Data == null) {
            return null;
        } else {
            this.stringHashed = true;
            return this.stringHash = base64Data.hashCode();
        }
    }
    private Integer dataHash() {
        if (this.dataHashed) {
            return this.dataHash;
        } else {
            if (this.data == null)
                decodeData();
            if (this.data == null)
                return null;
            this.dataHash = Arrays.hashCode(decodeData());
            this.dataHashed = true;
            return this.dataHash;
        }
    }
    public Bitmap getBitmap() {
        if (this.bitmap == null) {
            decodeData();
            this.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (this.bitmap == null) {
                Log.w("ImageEntry", "getBitmap() - Image is null after decode!!");
            }
            // The byte hash is cached before the bytes are released just below, so the entry can
            // still be compared by content once it holds only the bitmap.
            dataHash();
            // The bytes are kept when decoding produced no bitmap.
            if (this.bitmap != null)
                this.data = null;
        }
        return this.bitmap;
    }
    byte[] decodeData() {
        if (this.data == null && this.base64Data != null) {
            // Flag 0 is Base64.DEFAULT. The string hash is cached on the next line, before
            // base64Data is cleared, so stringHash() keeps returning it afterwards instead of
            // null.
            this.data = Base64.decode(this.base64Data, 0);
            stringHash();
            this.base64Data = null;
        }
        return this.data;
    }
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (ImageEntry.class != other.getClass()) {
            return false;
        }
        ImageEntry entry = (ImageEntry)other;
        // Equality rests on hash codes only, so equal hashes count as equal images. An entry built
        // from a Bitmap has neither hash, so any comparison involving it reaches sameAs.
        if (this.stringHash() != null && entry.stringHash() != null) {
            return this.stringHash().equals(entry.stringHash());
        } else if (this.dataHash() != null && entry.dataHash() != null) {
            return this.dataHash().equals(entry.dataHash());
        } else {
            return this.bitmap.sameAs(entry.bitmap);
        }
    }
}
