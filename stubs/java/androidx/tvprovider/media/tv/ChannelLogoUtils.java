// Stand-in for androidx.tvprovider (tvprovider), which is not served: only the members the app's
// home-screen channel code calls, handing on to the framework's android.media.tv.TvContract.
package androidx.tvprovider.media.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.tv.TvContract;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

public final class ChannelLogoUtils {
    private static final String TAG = "ChannelLogoUtils";

    private ChannelLogoUtils() {
    }

    /** Writes the logo as PNG to the channel's logo in the TV provider; false if that fails. */
    public static boolean storeChannelLogo(Context context, long channelId, Bitmap logo) {
        try (OutputStream out = context.getContentResolver()
                .openOutputStream(TvContract.buildChannelLogoUri(channelId))) {
            if (out == null) {
                return false;
            }
            return logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "Failed to store the channel logo", e);
            return false;
        }
    }
}
