// Stand-in for a piece of the player SDK's engine, which is not in the tree: media helpers, handed on to the library's Util.
package mediautil;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;

import com.google.android.exoplayer2.util.Util;

public class Utils {
    public static Point getDisplaySize(Context context) {
        return Util.getCurrentDisplayModeSize(context);
    }

    public static Looper getLooper() {
        return Util.getCurrentOrMainLooper();
    }

    public static boolean areEqual(Object a, Object b) {
        return Util.areEqual(a, b);
    }
}
