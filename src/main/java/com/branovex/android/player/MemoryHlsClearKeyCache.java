package com.branovex.android.player;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Provides a memory-based cache for HLS keys.
 */
public class MemoryHlsClearKeyCache extends HlsClearKeyCache implements Parcelable {

    /**
     * Insertion-ordered map that evicts its eldest entry once its size exceeds the limit.
     */
    private final HashMap<Uri, byte[]> keyCache;

    private final int maxCacheSize;

    /**
     * Creates a new cache
     */
    public MemoryHlsClearKeyCache() {
        // Holds at most 4 keys and starts empty.
        this(4, null);
    }

    /**
     * Creates a new MemoryHlsClearKeyCache and initializes it with the provided initial cache data.
     *
     * @param maxCacheSize the max size of this cache.
     * @param initialCache an optional map with a pre-filled cache. It's size needs to be <= maxCacheSize
     */
    public MemoryHlsClearKeyCache(int maxCacheSize, Map<Uri, byte[]> initialCache) {
        this.maxCacheSize = maxCacheSize;
        keyCache = new LinkedHashMap<Uri, byte[]>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Uri, byte[]> eldest) {
                // Example with a limit of 4: a fifth distinct put drops the first inserted entry.
                // Replacing an existing key keeps its position.
                return size() > maxCacheSize;
            }
        };
        if (initialCache != null) {
            // An oversized initial map is rejected instead of silently dropping entries.
            if (initialCache.size() > maxCacheSize) {
                throw new IllegalArgumentException("Provided cache has size of " + initialCache.size() + " and maxCacheSize is set to " + maxCacheSize);
            }
            for (Map.Entry<Uri, byte[]> entry : initialCache.entrySet()) {
                this.putKey(entry.getKey(), entry.getValue());
            }
        }
    }

    protected MemoryHlsClearKeyCache(Parcel in) {
        this(in.readInt(), null);
        in.readMap(keyCache, LinkedHashMap.class.getClassLoader());
    }


    @Override
    public byte[] getKey(Uri uri) {
        // A null uri has no cached key
        if (uri == null) {
            return null;
        }
        return keyCache.get(uri);
    }

    @Override
    public byte[] putKey(Uri url, byte[] keyData) {
        // Returns the key previously stored for url, or null.
        return keyCache.put(url, keyData);
    }

    @Override
    public byte[] removeKey(Uri url) {
        return keyCache.remove(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxCacheSize);
        dest.writeMap(keyCache);
    }

    public static final Creator<MemoryHlsClearKeyCache> CREATOR = new Creator<MemoryHlsClearKeyCache>() {
        @Override
        public MemoryHlsClearKeyCache createFromParcel(Parcel in) {
            return new MemoryHlsClearKeyCache(in);
        }

        @Override
        public MemoryHlsClearKeyCache[] newArray(int size) {
            return new MemoryHlsClearKeyCache[size];
        }
    };
}
