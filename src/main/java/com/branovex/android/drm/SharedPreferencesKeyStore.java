/*
 * Persists serialized key info in SharedPreferences as Base64 strings without line breaks, with
 * one preference entry per key id. The preferences file is private and is named
 * "branovex.offline.keys" unless another name is given.
 */
package com.branovex.android.drm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * A {@link SharedPreferences} based implementation of {@link KeyStore2}.
 */
public class SharedPreferencesKeyStore extends KeyStore2 {

    protected final SharedPreferences preferences;

    public SharedPreferencesKeyStore(Context context) {
        this(context, "branovex.offline.keys");
    }

    public SharedPreferencesKeyStore(Context context, String preferencesName) {
        this(context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE));
    }

    public SharedPreferencesKeyStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private static byte[] decodeBase64(String base64) {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    private static String encodeBase64(byte[] value) {
        return Base64.encodeToString(value, Base64.NO_WRAP);
    }

    @Override
    protected void write(String key, byte[] value) {
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // read right after this call already sees the value.
        preferences.edit().putString(key, encodeBase64(value)).apply();
    }

    @Override
    protected byte[] read(String key) {
        // An absent key yields null, which load in the base class turns into a null result.
        String encoded = preferences.getString(key, null);
        if (encoded != null) {
            return decodeBase64(encoded);
        }
        return null;
    }
}
