/*
 * Wraps a DRM key set id together with clock-sync and validity data and turns them into a byte
 * array. toBytes writes a fixed layout: a magic int, the key length, the key bytes, version 1,
 * four longs and one flag byte. The byte array constructor reads that layout back, and when the
 * magic or the total length doesn't match it treats the whole array as a bare key set id with
 * default values. fromKeySetId builds the same defaults directly.
 */
package com.branovex.android.player;

import java.math.BigInteger;
import java.nio.ByteBuffer;

import com.google.android.exoplayer2.util.Log;

public class DrmKeyStorage {
    public final byte[] keySetId;
    public final long serverToLocalOffsetMs;
    public final long keyValidUntilMs;
    public final long syncLocalTime;
    public final long syncElapsedTime;
    public final byte flags;

    public DrmKeyStorage(byte[] keySetId, long serverToLocalOffsetMs, long keyValidUntilMs,
                         long syncLocalTime, long syncElapsedTime, byte flags) {
        this.keySetId = keySetId;
        this.serverToLocalOffsetMs = serverToLocalOffsetMs;
        this.keyValidUntilMs = keyValidUntilMs;
        this.syncLocalTime = syncLocalTime;
        this.syncElapsedTime = syncElapsedTime;
        this.flags = flags;
    }

    public DrmKeyStorage(byte[] keySetId) {
        ByteBuffer buffer = ByteBuffer.wrap(keySetId);
        int magic = buffer.getInt();

        int keyLength = buffer.getInt();
        // Everything except the key takes 4+4+4+8*4+1 = 45 bytes, so a 16-byte key must arrive as
        // a 61-byte array.
        if (magic != -900261195 || keyLength + 45 != keySetId.length) {
            Log.i("DrmKeyStorage", "Magic not found or length not matching, assuming old format");
            this.keySetId = keySetId;
            // These defaults (offset 0, times -1, flags 0) match fromKeySetId, so both kinds of
            // bare key look the same.
            this.serverToLocalOffsetMs = 0;
            this.keyValidUntilMs = -1;
            this.syncLocalTime = -1;
            this.syncElapsedTime = -1;
            this.flags = 0;
            return;
        }

        this.keySetId = new byte[keyLength];
        buffer.get(this.keySetId);
        int version = buffer.getInt();
        // A newer version throws, unlike a magic or length mismatch, which falls back to the old
        // format.
        if (version > 1) {
            throw new IllegalArgumentException("Unexpected version: " + version);
        }

        this.serverToLocalOffsetMs = buffer.getLong();
        this.keyValidUntilMs = buffer.getLong();
        this.syncLocalTime = buffer.getLong();
        this.syncElapsedTime = buffer.getLong();
        this.flags = buffer.get();
    }

    public static DrmKeyStorage fromKeySetId(byte[] keySetId) {
        return new DrmKeyStorage(keySetId, 0, -1, -1, -1, (byte) 0);
    }

    public byte[] toBytes() {
        // magic, keySetIdLength, keySetId, version, offset, keyValidUntil, localTime, elapseTime, flags,
        return ByteBuffer.allocate(4 + 4 +  keySetId.length + 4 + 8 + 8 + 8 + 8 + 1)
                .putInt(-900261195)
                .putInt(keySetId.length)
                .put(keySetId)
                .putInt(1)
                .putLong(serverToLocalOffsetMs)
                .putLong(keyValidUntilMs)
                .putLong(syncLocalTime)
                .putLong(syncElapsedTime)
                .put(flags)
                .array();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DrmKeyStorage{");
        // The key is printed as unsigned hex, with leading zero bytes dropped by BigInteger, and
        // the flags as the binary form of the unsigned byte.
        sb.append("keySetId=").append(new BigInteger(1, keySetId).toString(16));
        sb.append(", serverToLocalOffsetMs=").append(serverToLocalOffsetMs);
        sb.append(", keyValidUntilMs=").append(keyValidUntilMs);
        sb.append(", syncLocalTime=").append(syncLocalTime);
        sb.append(", syncElapsedTime=").append(syncElapsedTime);
        sb.append(", flags=").append(new BigInteger(1, new byte[]{flags}).toString(2));
        sb.append('}');
        return sb.toString();
    }
}
