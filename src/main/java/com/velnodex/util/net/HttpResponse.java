/*
 * Holds one upstream HTTP response as a status, case-insensitive headers and a body stream, and
 * relays it to a client socket. A gzip-encoded body is wrapped for decompression when the response
 * is built. getContent reads the whole body into memory once and rewrites the headers to match the
 * decoded bytes. writeTo sends a status line, headers and body, either from that cached copy or by
 * streaming. Read failures are recorded as ERR_READ_STREAM rather than thrown, and close releases
 * the stream and empties the headers.
 */
package com.velnodex.util.net;

import android.text.TextUtils;

import com.velnodex.util.Constant;

import support.Log2;
import support.ParseUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

public class HttpResponse {

    /**
     * These headers are never written back to the client, because writeTo sends the body as plain
     * bytes; the key is checked with List.contains, so it must match in exact case.
     */
    private static final List hopByHopHeaders = Collections.singletonList("Transfer-Encoding");
    /**
     * Fully read body; it is null until getContent or setContent fills it, and after that it takes
     * precedence over bodyStream.
     */
    private byte[] content;
    private Constant.ResponseErrorCode errorCode;
    private Map headers;
    private InputStream bodyStream;
    private int statusCode;
    private String statusMessage;
    private String url;

    HttpResponse(Map headers, InputStream inputStream, int i, String str) {
        this(headers, i, str);
        List header = getHeader("Content-Encoding");
        // Only the first Content-Encoding value is checked, in lower case. GZIPInputStream reads
        // the gzip header in its constructor, so a stream that is not gzip fails here and is
        // passed through undecoded.
        if (header != null && header.get(0).toString().toLowerCase().contains("gzip")) {
            try {
                this.bodyStream = new GZIPInputStream(inputStream);
                return;
            } catch (IOException e) {
            }
        }
        this.bodyStream = inputStream;
    }

    HttpResponse(Map headersIn, int i, String str) {
        this(i, str);
        // Case-insensitive ordering lets a lookup such as set-cookie match Set-Cookie; a null key
        // would throw in this comparator, hence the null check below.
        this.headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry entry : (Set<Map.Entry>) headersIn.entrySet()) {
            if (entry.getKey() != null) {
                this.headers.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public HttpResponse(int statusCodeIn, String statusMessage) {
        this.errorCode = Constant.ResponseErrorCode.NONE;
        this.statusCode = statusCodeIn;
        this.statusMessage = statusMessage;
    }

    HttpResponse(Constant.ResponseErrorCode errorCode, int statusCodeIn, String statusMessageIn) {
        this(statusCodeIn, statusMessageIn);
        setErrorCode(errorCode);
    }

    private byte[] buildHeaderBytes() {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ");
        sb.append(this.statusCode);
        sb.append(" ");
        sb.append(this.statusMessage);
        sb.append("\r\n");
        // Each value in a header's list becomes its own line, so two Set-Cookie values give two
        // lines; every header value is cast to List.
        for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
            if (!hopByHopHeaders.contains(entry.getKey())) {
                for (Object value : (List) entry.getValue()) {
                    sb.append((String) entry.getKey());
                    sb.append(": ");
                    sb.append(value);
                    sb.append("\r\n");
                }
            }
        }
        sb.append("\r\n");
        // Encoded with the platform default charset.
        return sb.toString().getBytes();
    }

    private void setErrorCode(Constant.ResponseErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void close() {
        if (this.bodyStream != null) {
            try {
                this.bodyStream.close();
                this.bodyStream = null;
            } catch (Exception e) {
            }
        }
        if (this.headers != null) {
            this.headers.clear();
        }
    }

    public byte[] getContent() {
        if (this.content != null) {
            return this.content;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] bArr = new byte[65536];
            while (true) {
                // Reads to end of stream in 64 KiB chunks; with no stream set, the read throws and
                // the error branch below runs.
                int read = this.bodyStream.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            byteArrayOutputStream.flush();
            this.content = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            // The buffered bytes are already decompressed, so the length header is replaced with
            // the buffered size and Content-Encoding is dropped; e.g. a gzip body that inflates to
            // 10000 bytes is then sent as Content-Length: 10000.
            this.headers.put("Content-Length", Collections.singletonList(Integer.toString(this.content.length)));
            this.headers.remove("Content-Encoding");
        } catch (Exception e) {
            Log2.error(Constant.callerLocation(), "getContent exception: " + e.getMessage());
            setErrorCode(Constant.ResponseErrorCode.ERR_READ_STREAM);
            // An empty array is cached, so later calls return it without retrying the read.
            this.content = new byte[0];
        }
        return this.content;
    }

    /**
     * Returns the buffered size once the body has been read, otherwise the parsed Content-Length
     * header, or null when that header is absent.
     */
    public Integer getContentLength() {
        if (this.content != null) {
            return this.content.length;
        }
        List header = getHeader("Content-Length");
        if (header == null) {
            return null;
        }
        return ParseUtils.parseInteger((String) header.get(0));
    }

    public String getContentType() {
        List header = getHeader("Content-Type");
        if (header == null) {
            return "";
        }
        return (String) header.get(0);
    }

    public Constant.ResponseErrorCode getErrorCode() {
        return this.errorCode;
    }

    public List getHeader(String str) {
        if (this.headers == null) {
            return null;
        }
        return (List) this.headers.get(str);
    }

    public Map getHeaders() {
        return this.headers;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public boolean isError() {
        return !isSuccess();
    }

    public boolean isSuccess() {
        return this.statusCode >= 200 && this.statusCode < 300;
    }

    public void setContent(byte[] bArr) {
        this.content = bArr;
        // Applies the same header rewrite as getContent, so writeTo sends the replacement bytes
        // with a matching length.
        this.headers.put("Content-Length", Collections.singletonList(Integer.toString(bArr.length)));
        this.headers.remove("Content-Encoding");
    }

    void setUrl(String str) {
        this.url = str;
    }

    void storeCookies(CookieStore cookieStore, String requestDomain) {
        if (this.headers == null) {
            return;
        }
        // Each Set-Cookie line is parsed separately and only its first cookie is stored. A cookie
        // with no domain takes the request's domain, and one whose domain is not a valid URI is
        // skipped.
        List list = (List) this.headers.get("set-cookie");
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                try {
                    List parse = HttpCookie.parse((String) it.next());
                    if (parse != null && parse.size() > 0) {
                        HttpCookie httpCookie = (HttpCookie) parse.get(0);
                        if (TextUtils.isEmpty(httpCookie.getDomain())) {
                            httpCookie.setDomain(requestDomain);
                        }
                        cookieStore.add(new URI(httpCookie.getDomain()), httpCookie);
                    }
                } catch (NullPointerException |URISyntaxException e) {
                }
            }
        }
    }

    public int writeTo(OutputStream outputStream) {
        int i = 0;
        boolean z = true;
        try {
            List list = getHeader("Content-Encoding");
            // A gzip body is buffered first so that getContent can strip Content-Encoding and fix
            // Content-Length before buildHeaderBytes writes them.
            if (list == null || !list.get(0).toString().contains("gzip")) {
                z = false;
            }
            if (z) {
                getContent();
            }
            outputStream.write(buildHeaderBytes());
            if (this.content != null) {
                outputStream.write(this.content);
                // The returned count covers body bytes only; the header block is not included.
                i = this.content.length + 0;
            } else if (this.bodyStream != null) {
                byte[] bArr = new byte[65536];
                // Streams the body straight through; if a read or write fails, the count reached
                // so far is returned with ERR_READ_STREAM set.
                int read = this.bodyStream.read(bArr);
                i = 0;
                while (read != -1) {
                    i += read;
                    outputStream.write(bArr, 0, read);
                    read = this.bodyStream.read(bArr);
                }
            }
            outputStream.flush();
        } catch (Exception e) {
            Log2.error(Constant.callerLocation(), "******* writeTo exception: " + e.getMessage());
            setErrorCode(Constant.ResponseErrorCode.ERR_READ_STREAM);
        }
        return i;
    }
}
