/*
 * Carries the URI, headers, optional body and flags of an outgoing request so request modifiers
 * can inspect or replace them before a source opens it; ModifyingDataSource builds one per open.
 */
package io.http;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DataRequest
{
    private Uri uri;
    private byte[] body;
    public final Map headers;
    public final int flags;

    public DataRequest(int flags, Uri uri, Map headers)
    {
        this(flags, uri, headers, null);
    }

    public DataRequest(int flags, Uri uri, Map headers, byte[] body)
    {
        this.flags = flags;
        this.body = body;
        if(uri == null)
        {
            throw new NullPointerException("Null Uri not permitted");
        } else {
            if(headers == null)
            {
                headers = new HashMap();
            }

            // A copy, so later edits to headers leave the caller's map untouched; a null map
            // becomes an empty one.
            this.headers = new HashMap(headers);
            this.uri = uri;
        }
    }

    public byte[] getBody()
    {
        return this.body;
    }

    public Uri getUri()
    {
        return this.uri;
    }

    /**
     * Same null rule as the constructor.
     */
    public void setUri(Uri uri)
    {
        if(uri == null)
        {
            throw new NullPointerException("Null URI is not permitted");
        } else {
            this.uri = uri;
        }
    }
}
