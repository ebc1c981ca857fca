package util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/** Stream helpers: read a stream to its end, close without throwing. */
public final class IoUtils {
    private IoUtils() {
    }

    /** Reads the stream to its end and closes it; a read error is rethrown unchecked. */
    public static byte[] readFully(InputStream input) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            closeQuietly(input);
        }
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readString(InputStream input) {
        return new String(readFully(input), StandardCharsets.UTF_8);
    }

    /** Closes the closeable, ignoring null and any error. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignored
        }
    }
}
