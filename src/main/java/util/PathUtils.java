package util;

import java.util.List;

/** Helpers for building file paths from segments. */
public final class PathUtils {
    private PathUtils() {
    }

    /** Joins the segments' string forms, putting the separator between each two. */
    public static String join(List<?> segments, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < segments.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(segments.get(i));
        }
        return builder.toString();
    }
}
