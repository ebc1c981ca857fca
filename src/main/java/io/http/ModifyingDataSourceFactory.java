/*
 * Wraps a delegate factory so each source it creates passes every open through chains of request
 * and response modifiers. createDataSource hands back the delegate's plain source when both chains
 * are null or empty, and otherwise a ModifyingDataSource seeded with the delegate's default
 * request properties. On open, that source runs the request modifiers over a DataRequest, pushes
 * the final headers onto the upstream, and opens it at the final URI. It then runs the response
 * modifiers over a DataResponse built from the upstream's status and headers. Reads, closes and
 * listeners go straight to the upstream.
 */
package io.http;

import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DataSource;

import android.net.Uri;

import com.branovex.android.downloader.ZipDataSource;
import com.branovex.android.network.NetworkConfiguration;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ModifyingDataSourceFactory implements HttpDataSourceFactory
{
    private final HttpDataSourceFactory delegate;
    private final List responseModifiers;
    private final List requestModifiers;
    /**
     * Passed to the delegate as the source type and used as the flags of each DataRequest.
     */
    private final int index;
    private final NetworkConfiguration networkConfiguration;

    public ModifyingDataSourceFactory
    (
            HttpDataSourceFactory delegate,
            int index,
            List requestModifiers,
            List responseModifiers,
            NetworkConfiguration networkConfiguration
    )
    {
        this.delegate = delegate;
        this.index = index;
        this.requestModifiers = requestModifiers;
        this.responseModifiers = responseModifiers;
        this.networkConfiguration = networkConfiguration;
    }

    @Override
    public DataSource createDataSource(int type)
    {
        // Wrapping is skipped only when both lists are null or empty; one non-empty list is enough
        // to wrap.
        if(this.requestModifiers == null || this.requestModifiers.size() == 0)
        {
            if(this.responseModifiers == null || this.responseModifiers.size() == 0)
            {
                Log.w("ModifierFactory", "No active player controller found, delegating without modifications");
                return this.delegate.createDataSource(this.index);
            }
        }

        // Headers are read from the delegate's default properties when the source is created and
        // reused for every open of this source.
        return new ModifyingDataSourceFactory.ModifyingDataSource
        (
                this.delegate.createDataSource(this.index),
                this.index,
                this.requestModifiers,
                this.responseModifiers,
                this.getDefaultRequestProperties()
        );
    }

    @Override
    public Map getRequestProperties()
    {
        return this.delegate.getRequestProperties();
    }

    @Override
    public Map getDefaultRequestProperties()
    {
        return this.delegate.getDefaultRequestProperties();
    }

    /**
     * Uses the stored index as the type.
     */
    @Override
    public DataSource createDataSource()
    {
        return this.createDataSource(this.index);
    }

    /**
     * Decorator around one upstream source; only open adds behaviour.
     */
    static class ModifyingDataSource implements DataSource
    {
        private final DataSource upstream;
        private final List responseModifiers;
        private final List requestModifiers;
        /**
         * Starting headers for each DataRequest; may be null, in which case open starts from an
         * empty map.
         */
        private final Map headers;
        private final int index;

        ModifyingDataSource
        (
                DataSource upstream,
                int index, List requestModifiers,
                List responseModifiers,
                Map headers
        )
        {
            this.upstream = upstream;
            this.index = index;
            this.requestModifiers = requestModifiers;
            this.responseModifiers = responseModifiers;
            this.headers = headers;
        }

        @Override
        public Uri getUri()
        {
            return this.upstream.getUri();
        }

        @Override
        public long open(DataSpec dataSpec)
        {
            try
            {
                // Without modifiers of either kind the open is passed through unchanged.
                if((this.requestModifiers != null && this.requestModifiers.size() != 0) || (this.responseModifiers != null && this.responseModifiers.size() != 0))
                {
                    // DataRequest copies these headers, so modifiers cannot alter the shared map
                    // through request.headers.
                    DataRequest request = new DataRequest(this.index, dataSpec.uri, this.headers == null ? new HashMap() : this.headers);
                    Iterator modifiers = this.requestModifiers == null ? Collections.emptyIterator() : this.requestModifiers.iterator();

                    // Modifiers run in list order, each seeing the previous one's result; a null
                    // return keeps the previous request, so with A returning null and then B
                    // returning R, R is used.
                    while(modifiers.hasNext())
                    {
                        Object modifier = modifiers.next();
                        DataRequest modifiedRequest = ((RequestModifier)modifier).modifyRequest(request);
                        if(modifiedRequest == null)
                        {
                            Log.w("ModifierFactory", "Request modifier " + modifier.toString() + " returned null. Using previous request");
                        }
                        else
                        {
                            request = modifiedRequest;
                        }
                    }

                    DataSource internal = this.upstream;
                    Iterator entries;
                    Entry entry;
                    // Existing properties are cleared first so the upstream sends exactly the
                    // final request's headers; keys and values must be Strings or the casts throw
                    // ClassCastException.
                    if(internal instanceof HttpDataSource)
                    {
                        HttpDataSource httpDataSource = (HttpDataSource)internal;
                        httpDataSource.clearAllRequestProperties();

                        entries = request.headers.entrySet().iterator();

                        while(entries.hasNext())
                        {
                            entry = (Entry)entries.next();
                            httpDataSource.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
                        }
                    }
                    else if(internal instanceof RequestPropertyTarget)
                    {
                        RequestPropertyTarget requestPropertyTarget = (RequestPropertyTarget)internal;
                        requestPropertyTarget.clearRequestProperties();

                        entries = request.headers.entrySet().iterator();

                        while(entries.hasNext())
                        {
                            entry = (Entry)entries.next();
                            requestPropertyTarget.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
                        }
                    }

                    // Keeps position, length, key and flags of the original spec; only the URI
                    // changes.
                    DataSpec modifiedSpec = dataSpec.buildUpon().setUri(request.getUri()).build();

                    // The original spec travels as the custom data of the modified one.
                    modifiedSpec = modifiedSpec.buildUpon().setCustomData(dataSpec.customData != null ? dataSpec.customData : dataSpec).build();

                    // Defaults for when open fails: a -1 code and null headers mean no HTTP status
                    // was obtained.
                    IOException exception = null;
                    int responseCode = -1;
                    long length = -1L;
                    Map responseHeaders = null;

                    try
                    {
                        length = this.upstream.open(modifiedSpec);
                    }
                    catch (Exception openException)
                    {
                        // Non-IO failures leave at once, before any response modifier runs;
                        // IOExceptions are held so the modifiers still see the failed response.
                        if(!(openException instanceof IOException))
                        {
                            throw openException;
                        }

                        exception = (IOException)openException;

                        // A bad status carries its own code and headers; for example a 404 gives
                        // responseCode 404 and the error's header fields.
                        if(exception instanceof HttpDataSource.InvalidResponseCodeException)
                        {
                            HttpDataSource.InvalidResponseCodeException invalResponseCodeExc = (HttpDataSource.InvalidResponseCodeException)exception;
                            responseCode = invalResponseCodeExc.responseCode;
                            responseHeaders = invalResponseCodeExc.headerFields;
                        }
                    }
                    DataResponse response;
                    Iterator iterator;
                    DataResponse newResponse;

                    // A non-null but empty list still builds a response and simply runs no
                    // modifiers.
                    if(this.responseModifiers != null)
                    {
                        // On success, or on an IOException without a status, headers and code come
                        // from the upstream itself; non-HTTP upstreams report -1.
                        if(responseHeaders == null)
                        {
                            responseHeaders = this.upstream.getResponseHeaders();
                        }

                        if(responseCode == -1)
                        {
                            responseCode = this.upstream instanceof HttpDataSource ? ((HttpDataSource) this.upstream).getResponseCode() : -1;
                        }

                        response = new DataResponse(5, modifiedSpec.uri, responseHeaders, responseCode, (byte[])null);
                        iterator = this.responseModifiers.iterator();

                        // Same chaining as the request modifiers: in order, with null results
                        // skipped.
                        while(iterator.hasNext())
                        {
                            ResponseModifier responseModifier = (ResponseModifier)iterator.next();
                            newResponse = responseModifier.modifyResponse(response);

                            if(newResponse == null)
                            {
                                Log.w("ModifierFactory", "ResponseModifier " + responseModifier + " returned a null response. Ignoring.");
                            }
                            else
                            {
                                response = newResponse;
                            }
                        }
                    }

                    // The held IOException is rethrown only after the response chain, so callers
                    // still see the original failure.
                    if(exception != null)
                    {
                        throw exception;
                    }

                    // The upstream's length, as returned by its open.
                    return length;

                }
                else
                {
                    // Reached when both lists are null or empty at open time; the spec goes to the
                    // upstream untouched.
                    Log.w("ModifierFactory", "No active player controller found, delegating without modification");
                    return this.upstream.open(dataSpec);
                }
            }
            catch (Throwable throwable)
            {
                // Exceptions from opening the upstream source are passed on unchanged
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Reads use whatever the upstream opened; the modified spec matters only at open.
         */
        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException
        {
            return this.upstream.read(buffer, offset, readLength);
        }

        @Override
        public void close() throws IOException
        {
            this.upstream.close();
        }

        @Override
        public void addTransferListener(TransferListener listener)
        {
            this.upstream.addTransferListener(listener);
        }

        @Override
        public Map getResponseHeaders()
        {
            return this.upstream.getResponseHeaders();
        }

        /**
         * Always -1; open reads the upstream's code directly instead.
         */
        public int getResponseCode()
        {
            return -1;
        }

        /**
         * The cast to T is erased, so the original Throwable, checked or not, is thrown unchanged;
         * the RuntimeException return type only lets callers write throw sneakyThrow(t).
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
        {
            throw (T) throwable;
        }
    }
}
