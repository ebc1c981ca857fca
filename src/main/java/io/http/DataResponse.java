/*
 * Holds a response's URI, status code, headers, flags and optional body for response modifiers to
 * read; a null URI is rejected.
 */
package io.http;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DataResponse
{
    private byte[] body;
    public final Uri uri;
    public final int responseCode;
    public final Map headers;
    public final int flags;

    public DataResponse(int flags, Uri uri, Map headers, int responseCode, byte[] body)
    {
        this.flags = flags;
        this.body = body;
        if(uri == null) {
            throw new NullPointerException("Null Uri not permitted");
        } else {
            if(headers == null)
            {
                headers = new HashMap();
            }

            // Copied like DataRequest's headers; a null map becomes an empty one.
            this.headers = new HashMap(headers);
            this.uri = uri;
            this.responseCode = responseCode;
        }
    }

    public byte[] getBody() {
        return this.body;
    }
}
