package com.branovex.android.drm;

import java.util.List;
import java.util.Map;

/**
 * Parsed value of the x-dt-resp-code header. The message keeps the raw text even when code is -1.
 */
public class DtResponseCode {
    public final int code;
    public final String message;

    private DtResponseCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Will attempt to parse the DT response code from the response headers.
     *
     * @return the dt response code (-1 if it is not a number) or null if the header was not found.
     */
    public static DtResponseCode fromHeaders(Map<String, List<String>> headers) {
        if (headers == null) {
            return null;
        }
        // The lookup uses this exact lowercase key. Only the first value is used, and a missing or
        // empty list gives null.
        List<String> headerField = headers.get("x-dt-resp-code");
        if (headerField != null && headerField.size() != 0) {
            String value = headerField.get(0);
            int code = -1;
            try {
                code = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // Ignore
            }
            return new DtResponseCode(code, value);
        }
        return null;
    }
}
