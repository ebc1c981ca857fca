/*
 * Gathers static helpers for choosing and probing DRM schemes, converting key IDs and protection
 * headers between Widevine, PlayReady and Wiseplay formats, and posting license requests over
 * HTTP. The supported schemes and their security levels are each computed once under one shared
 * lock and cached in static fields. The selection methods read both caches, and building the
 * security-level cache reads the supported list. License requests go through postLicenseRequest,
 * which can arm a main-looper handler that disconnects the connection once an acquisition timeout
 * passes. executeLicenseRequest then passes the response through an optional chain of response
 * modifiers.
 */
package com.branovex.android.drm;

import com.google.android.exoplayer2.util.Util;

import android.media.DeniedByServerException;
import android.media.MediaCrypto;
import android.media.NotProvisionedException;
import android.media.UnsupportedSchemeException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Pair;

import androidx.collection.ArrayMap;

import com.branovex.android.PlayerSDK;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import com.google.android.exoplayer2.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;

import defaults.Defaults;

import io.http.DataResponse;
import io.http.ResponseModifier;
import io.http.UserAgentProvider;

import com.google.protobuf.nano.MessageNano;


/**
 * Internal class to assist with Drm tasks.
 */
public abstract class DrmUtils {
    private static final String TAG = "DrmUtils";

    /**
     * Guards lazy setup of both caches below. getSecurityLevel calls getSupportedDrms while
     * holding it, which works because Java monitors are reentrant.
     */
    private static final Object lock = new Object();
    /**
     * Maps Drm to SecurityLevel. It stays null until the first getSecurityLevel call fills it, and
     * after that it is never rebuilt.
     */
    private static ArrayMap securityLevels;
    /**
     * Cached list of Drm values found usable, null until the first getSupportedDrms call. Probes
     * append to it, and so can a checker thread.
     */
    private static List supportedDrms;

    /**
     * A null drm means there is nothing to verify, so no key status can make it unusable.
     * Otherwise the decision is left to isKeyStatusUnusable.
     */
    public static boolean isDrmKeyUnusable(final Drm drm, final KeyStatus status) {
        if (drm == null) {
            // we don't need to verify anything
            return false;
        }
        return isKeyStatusUnusable(status);
    }

    /**
     * Because && binds tighter than ||, NotFound is always unusable. OutputNotAllowed is unusable
     * only when both telemetry and heartbeat are off in PlayerSDK, and every other status counts
     * as usable.
     */
    public static boolean isKeyStatusUnusable(final KeyStatus status) {
        return status == KeyStatus.NotFound || status == KeyStatus.OutputNotAllowed && !PlayerSDK.enableTelemetry && !PlayerSDK.enableHeartbeat;
    }

    public static boolean isDrmSupported(Drm drm) {
        // On first use this triggers the one-time support probe, which can block the caller for up
        // to its ten-second wait.
        return DrmUtils.getSupportedDrms().contains(drm);
    }

    /**
     * Gives false on API level 19 and below whatever the exception is; above that it is a plain
     * type check.
     */
    public static boolean isNotProvisionedException(final Exception e) {
        if (Util.SDK_INT <= 19) {
            // only checked on API levels above 19
            return false;
        }
        return DrmExceptions.isNotProvisioned(e);
    }

    /**
     * Gives true only when a KID could be pulled out of the data. Any parse failure, such as a
     * length mismatch, a buffer underflow or a bad Base64 KID, gives false instead of an
     * exception.
     */
    public static boolean isPlayReadyHeader(final byte[] data) {
        try {
            return parsePlayReadyKid(data) != null;
        } catch (final Exception ignore) {
            return false;
        }
    }

    /**
     * Gives false on API level 19 and below; above that it checks for UnsupportedSchemeException.
     */
    public static boolean isUnsupportedSchemeException(final Exception e) {
        if (Util.SDK_INT <= 19) {
            // only checked on API levels above 19
            return false;
        }
        return DrmExceptions.isUnsupportedScheme(e);
    }

    /**
     * Only a protobuf decoding error counts as not Widevine; any bytes that parse as a
     * LicenseRequestMessage are accepted.
     */
    public static boolean isWidevineHeader(final byte[] data) {
        try {
            return LicenseRequestMessage.parseFrom(data) != null;
        } catch (final InvalidProtocolBufferNanoException ignore) {
            return false;
        }
    }

    /**
     * Called on the failure paths of postLicenseRequest. When the disconnect handler has set the
     * flag, the original error is replaced by this timeout IOException so callers see why the
     * request failed. A null flag means no acquisition timeout was armed.
     */
    private static void checkTimeout(AtomicBoolean aborted) throws IOException {
        if (aborted != null && aborted.get()) {
            throw new IOException("License fetch exceeded acquisition timeout");
        }
    }

    /**
     * Converts between GUID and UUID byte order: it reverses the first four bytes, swaps each of
     * the next two byte pairs, and leaves bytes 8 to 15 alone. It is its own inverse; for example
     * 33 22 11 00 55 44 77 66 becomes 00 11 22 33 44 55 66 77. The input must hold at least 16
     * bytes or arraycopy throws.
     */
    private static byte[] swapUuidBytes(byte[] data) {
        byte[] swapData = new byte[16];
        System.arraycopy(data, 0, swapData, 0, 16);
        swapData[0] = data[3];
        swapData[1] = data[2];
        swapData[2] = data[1];
        swapData[3] = data[0];
        swapData[4] = data[5];
        swapData[5] = data[4];
        swapData[6] = data[7];
        swapData[7] = data[6];
        return swapData;
    }

    /**
     * Resolve the actual {@link Drm} scheme to use.
     *
     * @param defaultDrm be the preferred default
     * @param fallback   to use if defaultDrm is not available
     * @return the actual scheme to use
     */
    public static Drm resolveDrm(Drm defaultDrm, Drm fallback) {
        // Passes no exclusions, so every supported scheme is a candidate.
        return resolveDrmInternal(defaultDrm, fallback, null);
    }

    /**
     * Resolves the actual scheme excluding certain DRMs.
     *
     * @param defaultDrm to use in general which shall be resolved
     * @param fallback   in case the given defaultDrm can not be used
     * @param excluded   list of DRM schemes which should not be used for the current resolving step
     * @return the resolved Drm which is the best available default, excluding all of the excluded ones
     */
    public static Drm resolveDrmExcluding(Drm defaultDrm, Drm fallback, Set excluded) {
        return resolveDrmInternal(defaultDrm, fallback, excluded);
    }

    /**
     * Outside the Fire TV case the result is always the fallback, which equals defaultDrm only
     * when no fallback is passed. A non-null fallback therefore takes precedence over defaultDrm,
     * and both null yields null.
     */
    private static Drm resolveDrmInternal(Drm defaultDrm, Drm fallback, Set excluded) {
        if (fallback == null) {
            fallback = defaultDrm;
        }
        // BestAvailable is not a concrete scheme, so it is resolved here. The result is null when
        // nothing supported remains after the exclusions.
        if (fallback == Drm.BestAvailable) {
            fallback = selectBestDrm(getSupportedDrmsExcluding(excluded));
        }
        // The Fire TV rule applies only when PlayReady is the requested default. If neither
        // Widevine nor OMA is supported, it falls through to the fallback.
        if (defaultDrm == Drm.Playready && Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
            // on Amazon Fire TV devices Widevine or OMA is used instead of Playready
            List supportedDrms = getSupportedDrmsExcluding(excluded);
            if (supportedDrms.contains(Drm.Widevine)) {
                return Drm.Widevine;
            } else if (supportedDrms.contains(Drm.Oma)) {
                return Drm.Oma;
            }
        }
        return fallback;
    }

    /**
     * Returns the actual Drm scheme to use. In case
     * {@link Drm#BestAvailable} was chosen as drm, the best scheme will be resolved.
     *
     * @param defaultDrm to use
     * @return the actual, to be used, Drm scheme
     */
    public static Drm getDefaultDrm(Drm defaultDrm) {
        // A null default is treated as BestAvailable, so the result is null only when no supported
        // scheme exists at all.
        if (defaultDrm == null) {
            defaultDrm = Drm.BestAvailable;
        }
        if (defaultDrm == Drm.BestAvailable) {
            defaultDrm = selectBestDrm(getSupportedDrms());
        }
        return defaultDrm;
    }

    /**
     * Priority runs Widevine, PlayReady, OMA, Wiseplay, then Clearkey, with null when the list
     * holds none of them. Widevine wins outright at SECURE_MEDIA_PATH. Otherwise PlayReady is
     * chosen only when both levels are known and its level number is smaller; for example,
     * Widevine level 3 against PlayReady level 1 picks PlayReady. An unknown level on either side
     * keeps Widevine.
     */
    private static Drm selectBestDrm(List supportedDrms) {
        if (supportedDrms.contains(Drm.Widevine)) {
            SecurityLevel wvSecLevel = getSecurityLevel(Drm.Widevine);
            if (wvSecLevel == SecurityLevel.SECURE_MEDIA_PATH) {
                // it is secure anyways so we take this one
                return Drm.Widevine;
            } else {
                // check if we have better security level in Playready
                if (supportedDrms.contains(Drm.Playready)) {
                    SecurityLevel prSecLevel = getSecurityLevel(Drm.Playready);
                    if (prSecLevel != null && wvSecLevel != null && prSecLevel.level < wvSecLevel.level) {
                        return Drm.Playready;
                    }
                }
                // if we couldn't determine a secure playready we assume widevine
                return Drm.Widevine;
            }
        } else if (supportedDrms.contains(Drm.Playready)) {
            return Drm.Playready;
        } else if (supportedDrms.contains(Drm.Oma)) {
            return Drm.Oma;
        } else if (supportedDrms.contains(Drm.Wiseplay)) {
            return Drm.Wiseplay;
        } else if (supportedDrms.contains(Drm.Clearkey)) {
            return Drm.Clearkey;
        }
        return null;
    }

    /**
     * Returns the best Drm Scheme from the list of supported Drms, without including the given
     * excluded Drm schemes.
     *
     * @param excluded a list of one or more DRM schemes which shall be excluded from getting
     *                 selected as best one
     * @return the best remaining DRM scheme to try. May return null if no scheme should be tried anymore,
     * eventually playback can not be started.
     */
    public static Drm selectBestDrmExcluding(Set excluded) {
        // Unlike getSupportedDrmsExcluding, this does not accept a null excluded set; it is
        // queried for every supported scheme.
        List all = getSupportedDrms();
        ArrayList supportedDrms = new ArrayList();
        for (Drm drm : (List<Drm>) all) {
            if (!excluded.contains(drm)) {
                supportedDrms.add(drm);
            }
        }
        return selectBestDrm(supportedDrms);
    }

    /**
     * Helper method to hex-encode a byte array
     *
     * @param bytes that shall be converted
     * @return the hex-str
     */
    public static String toHexString(final byte[] bytes) {
        // Each byte becomes two upper-case hex digits, negative bytes included, so {0x0A, (byte)
        // 0xFF} gives "0AFF". An empty array gives an empty string.
        if (bytes == null) {
            return "null";
        }
        final StringBuilder sb = new StringBuilder();
        for (byte bt : bytes) {
            sb.append(String.format("%02X", bt));
        }
        return sb.toString();
    }

    /**
     * The decoded KID is in GUID byte order, so it is reordered before being read as a big-endian
     * UUID. Any decoded length other than 16 is rejected, and invalid Base64 makes Base64.decode
     * throw IllegalArgumentException.
     */
    public static UUID parseKid(final String kidBase64Str) {
        final byte[] keyID = Base64.decode(kidBase64Str, Base64.DEFAULT);
        if (keyID.length != 16) {
            throw new IllegalArgumentException("Expected a byte array of length 16 after decoding KID!. Got " + keyID.length + " bytes!");
        }

        byte[] guid = swapUuidBytes(keyID);

        return uuidFromBytes(guid);
    }

    /**
     * The L3 override is tried only for Widevine, and only when PlayerSDK.strictLicense is set or
     * force is true; other schemes come back as obtained.
     */
    public static BranovexMediaDrm createMediaDrm(final UUID drm, boolean force) throws UnsupportedDrmException {
        BranovexMediaDrm mediaDrm = BranovexMediaDrm.getInstance(drm);
        if (Defaults.WIDEVINE_UUID.equals(drm)) {
            if (PlayerSDK.strictLicense || force) {
                try {
                    // If setting the property fails, the first instance is dropped and a fresh one
                    // is fetched, so the caller still gets an instance at its default level.
                    mediaDrm.setPropertyString("securityLevel", "L3");
                } catch (Exception e) {
                    Log.e(TAG, "Unable to force Widevine L3: " + e.getMessage());
                    // this indicates that we can not override the security level!
                    mediaDrm = BranovexMediaDrm.getInstance(drm);
                }
            }
        }
        return mediaDrm;
    }

    /**
     * Expects at least 16 decoded bytes; unlike parseKid, no bytes are reordered.
     */
    public static UUID uuidFromBase64(final String base64) {
        byte[] decoded = Base64.decode(base64, Base64.DEFAULT);
        return uuidFromBytes(decoded);
    }

    /**
     * Reads the first 16 bytes as two big-endian longs. Extra bytes are ignored, and fewer than 16
     * make getLong throw BufferUnderflowException.
     */
    public static UUID uuidFromBytes(final byte[] decodedBytes) {
        final ByteBuffer buff = ByteBuffer.wrap(decodedBytes);
        final long high = buff.getLong();
        final long low = buff.getLong();
        return new UUID(high, low);
    }

    /**
     * Always supplies a response-header map so interceptors see the server headers even when the
     * caller passes none. Each interceptor receives the previous one's output, starting from a
     * DataResponse built from optOriginalError, the URL, the headers, the HTTP status and the
     * body. The final body is returned, and errors from postLicenseRequest propagate before any
     * interceptor runs.
     */
    public static byte[] executeLicenseRequest(final String licenseServerUrl, final byte[] optData, Map optRequestHeaders, HashMap optResponseHeaders, int connectionTimeoutMs, int readTimeoutMs, int acquireTimeoutMs, final SSLSocketFactory optSslFactory, List optInterceptors, final int optOriginalError) throws IOException {
        if (optResponseHeaders == null) {
            optResponseHeaders = new HashMap();
        }
        // The first value of the pair is the response body and the second the HTTP status, or -1
        // if it could not be read.
        final Pair result = postLicenseRequest(licenseServerUrl, optData, optRequestHeaders, optResponseHeaders, connectionTimeoutMs, readTimeoutMs, acquireTimeoutMs, optSslFactory);
        byte[] data = (byte[]) result.first;
        if (optInterceptors != null) {
            // execute interceptor chain if we have one
            DataResponse interceptorResponse = new DataResponse(optOriginalError, Uri.parse(licenseServerUrl), optResponseHeaders, (Integer) result.second, data);
            DataResponse last = interceptorResponse;
            for (ResponseModifier interceptor : (List<ResponseModifier>) optInterceptors) {
                last = interceptor.modifyResponse(last);
            }
            data = last.getBody();

        }
        return data;
    }

    /**
     * Initiates a POST request
     *
     * @param url               that will be contacted
     * @param requestData       with which payload
     * @param optRequestHeaders for the HTTP request if required
     * @param optResponseHeaders to catch the HTTP response headers
     * @param optConnectTimeout in ms
     * @param optReadTimeout    in ms
     * @param optAcquireTimeout in ms
     * @param optSslFactory to use that might have been overridden by the user
     * @return the response with the HTTP status code
     * @throws IOException if connecting to the host fails or the server responds with an error
     */

    public static Pair postLicenseRequest(final String url, final byte[] requestData, final Map optRequestHeaders, final Map optResponseHeaders, final int optConnectTimeout, final int optReadTimeout, final int optAcquireTimeout, final SSLSocketFactory optSslFactory) throws IOException {
        // A timeout argument of -1 leaves that setting at the connection's default; for
        // optAcquireTimeout it means no overall deadline.
        HttpURLConnection urlConnection = null;
        AtomicBoolean aborted = null;
        try {
            URL reqUrl = new URL(url);
            urlConnection = (HttpURLConnection) reqUrl.openConnection();

            if (urlConnection instanceof HttpsURLConnection) {
                if (optSslFactory != null) {
                    final HttpsURLConnection sUrlConnection = (HttpsURLConnection) urlConnection;
                    sUrlConnection.setSSLSocketFactory(optSslFactory);
                }
            }
            if (optAcquireTimeout != -1) {
                // The deadline is armed before anything is sent, so it covers connecting, writing
                // and reading together. When it fires, the handler disconnects the connection from
                // the main thread, which makes the blocked call fail.
                aborted = getCheckHandler().scheduleDisconnect(urlConnection, optAcquireTimeout);
            }
            urlConnection.setRequestMethod("POST");
            // Output is enabled only when there is a payload; without one, the POST goes out with
            // no body.
            urlConnection.setDoOutput(requestData != null);
            urlConnection.setDoInput(true);
            if (optConnectTimeout != -1) {
                urlConnection.setConnectTimeout(optConnectTimeout);
            }
            if (optReadTimeout != -1) {
                urlConnection.setReadTimeout(optReadTimeout);
            }
            // The User-Agent is set before the caller's headers, so an entry for the same name in
            // optRequestHeaders replaces it.
            urlConnection.setRequestProperty("User-Agent", new UserAgentProvider().toString());
            if (optRequestHeaders != null) {
                for (Map.Entry entry : (Set<Map.Entry>) optRequestHeaders.entrySet()) {
                    urlConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                }
            }

            if (requestData != null) {
                // The stream is closed before any reading, so the whole payload is flushed to the
                // server first.
                final OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                os.write(requestData);
                os.close();
            }

            BufferedInputStream inputStream;
            try {
                inputStream = new BufferedInputStream(urlConnection.getInputStream());

                // Headers are copied here only on success; on an HTTP error they travel in the
                // thrown exception instead.
                if (optResponseHeaders != null) {
                    optResponseHeaders.putAll((Map) urlConnection.getHeaderFields());
                }

                // The status code is read after the body; if it cannot be read, -1 is returned
                // with the data.
                return new Pair(Util.toByteArray(inputStream), responseCodeSafe(urlConnection));
            } catch (IOException ioe) {
                // A failure caused by the acquisition timeout is reported as such before the error
                // body is read.
                checkTimeout(aborted);
                String errMsg = null;
                // The server's error body is read as UTF-8 for diagnostics. Failing to read it
                // only leaves the message null.
                try {
                    inputStream = new BufferedInputStream(urlConnection.getErrorStream());
                    errMsg = Util.fromUtf8Bytes(Util.toByteArray(inputStream));
                } catch (IOException io) {
                    Log.e(TAG, "Error parsing Drm response body: " + io.getMessage());
                }
                final int responseCode = responseCodeSafe(urlConnection);
                Log.e(TAG, "Drm error: " + (responseCode != -1 ? responseCode : "undefined") + ", message: " + errMsg);
                // The HTTP status, error text and headers travel in HttpExecutorException so
                // callers can react to the server's answer, and the original IOException is kept
                // as cause.
                throw new HttpExecutorException(responseCode, errMsg, urlConnection.getHeaderFields(), ioe);
            }
        } catch (Exception e) {
            // Any other failure, including one thrown before the request is sent, also becomes the
            // timeout error once the deadline has fired. Otherwise it is rethrown unchanged.
            checkTimeout(aborted);
            throw e;
        } finally {
            // Disconnecting in finally releases the connection on every path, whether the body was
            // returned or an exception is thrown.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Describes a failed license request. responseCode is -1 when no status could be read, and
     * responseBody is null when the error body could not be read.
     */
    public final static class HttpExecutorException extends IOException {
        public final int responseCode;
        public final String responseBody;
        public final Map<String, List<String>> responseHeaders;
        public final Throwable cause;

        public HttpExecutorException(final int responseCode, final String responseBody, final Map responseHeaders, final Throwable cause) {
            this.responseCode = responseCode;
            this.responseBody = responseBody;
            this.responseHeaders = responseHeaders;
            this.cause = cause;
        }
    }

    /**
     * extracts the scheme specific data from a pssh box
     */
    public static byte[] extractPsshData(final UUID schemeUUID, final byte[] psshBoxData) {
        // A null box passes through as null, but a null scheme throws.
        if (psshBoxData == null) {
            return null;
        }
        if (schemeUUID == null) {
            throw new NullPointerException("DRM scheme can not be null!");
        }
        // PsshAtomUtil returns null when the bytes are not a PSSH box or belong to another scheme.
        // In that case the input is returned unchanged, as if it were already scheme-specific
        // data.
        final byte[] result = PsshAtomUtil.parseSchemeSpecificData(psshBoxData, schemeUUID);
        if (result != null) {
            return result;
        }
        return psshBoxData;
    }

    /**
     * Creates a Playready header from a Widevine header.
     *
     * @param lMessage parsed Widevine header
     * @param laUrl    (optional) url of the playready license server
     * @return PlayReady header
     */
    static byte[] createPlayReadyHeader(final LicenseRequestMessage lMessage, final String laUrl) {
        // Only the first key ID goes into the header. With no key ID there is nothing to put in
        // KID, so null is returned.
        if (lMessage.payloads == null || lMessage.payloads.length == 0) {
            Log.e(TAG, "No KeyID found in Widevine header! Can not create Playready Header");
            return null;
        }
        if (lMessage.payloads.length > 1) {
            Log.w(TAG, "More than one KeyID found in Widevine Header! Using only the first one!");
        }

        // escape the URL so that query parameters keep the XML well-formed
        final String escapedLaUrl = laUrl == null ? null
                : laUrl.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");

        // The key ID bytes are put into GUID order before Base64 encoding, the reverse of what
        // parseKid does when it reads a KID back.
        final String xmlHeader = "<WRMHEADER xmlns=\"http://schemas.microsoft.com/DRM/2007/03/PlayReadyHeader\" version=\"4.0.0.0\"><DATA>" +
                "<PROTECTINFO><KEYLEN>16</KEYLEN><ALGID>AESCTR</ALGID></PROTECTINFO><KID>" +
                Base64.encodeToString(swapUuidBytes(lMessage.payloads[0]), Base64.NO_WRAP) +
                "</KID><LA_URL>" + escapedLaUrl + "</LA_URL>" +
                "</DATA></WRMHEADER>";

        final byte[] xmlHeaderBytes = xmlHeader.getBytes();
        // The size covers 4 bytes of total length, 2 of record count, 2 of record type, 2 of
        // record length, and two bytes per XML character. For example, a 300-byte XML string gives
        // a record length of 600 and a total of 610.
        int totalSize = 10 + 2 * xmlHeaderBytes.length;
        final ByteBuffer header = ByteBuffer.allocate(totalSize);
        // Every header field is little-endian, matching what parsePlayReadyKid reads back.
        header.order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(totalSize);
        // One record follows, of type 1, which is the type parsePlayReadyKid looks for.
        header.putShort((short) 1);
        header.putShort((short) 1);
        // UTF-16
        header.putShort((short) (2 * xmlHeaderBytes.length));
        // A zero high byte after each byte writes the text as UTF-16LE; this holds for single-byte
        // characters.
        for (final byte aBsc : xmlHeaderBytes) {
            header.put(aBsc);
            header.put((byte) 0);
        }

        return header.array();
    }

    /**
     * Returns null when the data is not a parsable Widevine header or carries no key ID.
     */
    public static byte[] widevineToPlayReadyHeader(final byte[] widevineHeaderData, final String laUrl) {
        byte[] result = null;
        try {
            final LicenseRequestMessage lMessage = LicenseRequestMessage.parseFrom(widevineHeaderData);
            result = createPlayReadyHeader(lMessage, laUrl);
        } catch (InvalidProtocolBufferNanoException e) {
            Log.w(TAG, "Unable to read Widevine PSSH Header!");
        }
        return result;
    }

    /**
     * Creates a Widevine pssh payload for the given key id.
     */
    public static byte[] createPsshData(final UUID schemeUUID, final byte[] keyId, final String licenseServer, final String keyPassword) {
        return createWidevinePssh(DrmUtils.uuidToBytes(schemeUUID), licenseServer, keyId, keyPassword);
    }

    /**
     * Builds a single-payload message of type 1 and serialises it with protobuf nano. keyPassword
     * fills requestVersion, drm fills token, and keyId becomes the only payload.
     */
    public static byte[] createWidevinePssh(final byte[] keyId, final String contentId, final byte[] drm, final String keyPassword) {
        LicenseRequestMessage lMessage = new LicenseRequestMessage();
        lMessage.type = 1;
        lMessage.requestVersion = keyPassword;
        lMessage.token = drm;
        lMessage.contentId = contentId;
        lMessage.payloads = new byte[1][];
        lMessage.payloads[0] = keyId;
        return MessageNano.toByteArray(lMessage);
    }

    /**
     * Creates a Wiseplay header in JSON form from a Widevine header, e.g.
     * <p>
     * {
     * "version": "V1.0",
     * "contentID": "...",
     * "kids": ["..."],
     * "enschema": "cenc"
     * }
     *
     * @param widevineWrmHeader protobuf encoded Widevine header
     * @param licenseServer     not used
     * @return the Wiseplay header or null
     */
    public static byte[] createWiseplayHeader(final byte[] widevineWrmHeader, final String licenseServer) {
        // Any failure, from protobuf parsing to JSON building, is logged and turned into null.
        try {
            final LicenseRequestMessage lMessage = LicenseRequestMessage.parseFrom(widevineWrmHeader);
            final JSONObject wisePlayHeader = new JSONObject();
            if (lMessage.payloads == null || lMessage.payloads.length == 0) {
                Log.e(TAG, "No KeyID found in Widevine header! Can not create Wiseplay Header");
                return null;
            }
            final JSONArray kids = new JSONArray();
            // Every key ID is kept, unlike the PlayReady conversion, which uses only the first.
            // Each is Base64-encoded as is, without GUID reordering.
            for (byte[] btKid : lMessage.payloads) {
                String base64Kid = Base64.encodeToString(btKid, Base64.NO_WRAP);
                kids.put(base64Kid);
            }
            wisePlayHeader.put("version", "V1.0");
            // The Widevine token bytes become the Base64 contentID.
            String contentId = Base64.encodeToString(lMessage.token, Base64.NO_WRAP);
            wisePlayHeader.put("contentID", contentId);
            wisePlayHeader.put("kids", kids);
            String enschema = "cenc";
            wisePlayHeader.put("enschema", enschema);

            return wisePlayHeader.toString().getBytes();
        } catch (Exception ex) {
            Log.w(TAG, "Unable to read Wiseplay PSSH Header!");
        }
        return null;
    }

    /**
     * Method to convert a {@link UUID} into its byte representation</br>
     *
     * @param uuid to convert
     * @return byte array representation of the UUID
     */
    public static byte[] uuidToBytes(final UUID uuid) {
        // Writes the most significant bits first, giving the big-endian layout that uuidFromBytes
        // reads back.
        final long high = uuid.getMostSignificantBits();
        final long low = uuid.getLeastSignificantBits();
        final byte[] uuidBytes = new byte[16];
        for (int i = 0; i < 8; i++) {
            uuidBytes[i] = (byte) (high >>> (7 - i) * 8);
        }
        for (int i = 8; i < 16; i++) {
            // For i from 8 to 15 the shift (7 - i) * 8 is negative, but Java uses only the low six
            // bits of a long shift count. So i = 8 shifts by 56 and i = 15 by 0, taking the bytes
            // of low from most to least significant.
            uuidBytes[i] = (byte) (low >>> (7 - i) * 8);
        }
        return uuidBytes;
    }

    /**
     * Returns null for a null drm or for a scheme with no known level. The first call builds the
     * whole map once.
     */
    public static SecurityLevel getSecurityLevel(final Drm drm) {
        SecurityLevel resultingLevel = null;

        synchronized (lock) {
            if (DrmUtils.securityLevels == null) {
                DrmUtils.securityLevels = new ArrayMap(3);
                // the OMA plugin only provides software security
                if (isDrmSupported(Drm.Oma)) {
                    securityLevels.put(Drm.Oma, SecurityLevel.SOFTWARE);
                }

                // find out Drms from hw if supported
                DrmSecurityLevels.populateSecurityLevels(DrmUtils.securityLevels);

                // The Fire TV override is applied after the hardware query, so it takes precedence
                // over any PlayReady level found there.
                if (Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
                    securityLevels.put(Drm.Playready, SecurityLevel.SECURE_MEDIA_PATH);
                }
            }
            if (drm != null) {
                resultingLevel = (SecurityLevel) securityLevels.get(drm);
            }
        }
        return resultingLevel;
    }

    /**
     * Parsing failures are logged and reported as null, as is a null data.data, so callers need
     * only a null check.
     */
    public static UUID extractPlayReadyKid(final DrmInitData.SchemeData data) {
        UUID playReadyKid = null;
        if (data.data != null) {
            final byte[] psshData = data.data;
            try {
                final byte[] playreadyData = PsshAtomUtil.parseSchemeSpecificData(psshData, Defaults.PLAYREADY_UUID);
                // When the bytes are not a PlayReady PSSH box, they are treated as a bare
                // PlayReady header.
                playReadyKid = parsePlayReadyKid(playreadyData != null ? playreadyData : psshData);
            } catch (final Exception e) {
                Log.w(TAG, "Error extracting KID from Playready data: " + e.getMessage());
            }
        }

        return playReadyKid;
    }

    /**
     * Method to parse a KID from the XML Playready header
     */
    public static UUID parsePlayReadyKid(byte[] playreadyHeaderData) {
        // Expects the little-endian layout written by createPlayReadyHeader: total length, record
        // count, then for each record a type and a byte length followed by UTF-16LE text. It
        // returns null when none of the recordCount records has type 1.
        ByteBuffer buff = ByteBuffer.wrap(playreadyHeaderData);
        buff.order(ByteOrder.LITTLE_ENDIAN);

        short TYPE_RIGHTS_MANAGEMENT_HEADER = 0x01;
        char recordLenght = 0;
        int lenght = buff.getInt();
        // The declared total must equal the array length exactly, or the data is rejected.
        if (lenght != playreadyHeaderData.length) {
            throw new IllegalArgumentException("Data length and expected length do not match: " + playreadyHeaderData.length + " != " + lenght);
        }
        int recordCount = buff.getShort();
        for (int i = 0; i < recordCount; i++) {
            short type = (short) buff.getChar();
            if (type == TYPE_RIGHTS_MANAGEMENT_HEADER) {
                recordLenght = buff.getChar();
                StringBuilder headerStr = new StringBuilder();
                // Each UTF-16 character keeps its low byte and drops the high byte; a record
                // length of 600 yields 300 characters.
                for (int j = 0; j < recordLenght; j += 2) {
                    headerStr.append((char) buff.get());
                    buff.get();//extra byte
                }
                String p = headerStr.toString();
                int st = p.indexOf("<KID>");
                int end = p.indexOf("</KID>");
                // The text between the KID tags is handed to parseKid. A missing KID element makes
                // indexOf return -1 and substring throw.
                String playReadyKid = p.substring(st + 5, end);
                return parseKid(playReadyKid);
            }
        }
        return null;
    }

    /**
     * The first payload is read straight as a big-endian UUID, without the GUID reordering applied
     * to PlayReady KIDs. A protobuf error gives null, but a payload shorter than 16 bytes throws.
     */
    public static UUID parseWidevineKid(byte[] drmPsshData) {
        try {
            final LicenseRequestMessage lMessage = LicenseRequestMessage.parseFrom(drmPsshData);
            if (lMessage.payloads != null && lMessage.payloads.length > 0) {
                final byte[] kb = lMessage.payloads[0];
                return DrmUtils.uuidFromBytes(kb);
            }
        } catch (final InvalidProtocolBufferNanoException e) {
            Log.e(TAG, "Unable to parse Widevine header from given data!");
        }
        return null;
    }

    /**
     * Mirrors extractPlayReadyKid for Widevine: the PSSH box is unwrapped when possible, raw bytes
     * are used otherwise, and any exception ends in null.
     */
    public static UUID extractWidevineKid(final DrmInitData.SchemeData data) {
        UUID wvKid = null;
        if (data.data != null) {
            final byte[] psshData = data.data;
            try {
                final byte[] wvKidData = PsshAtomUtil.parseSchemeSpecificData(psshData, Defaults.WIDEVINE_UUID);
                wvKid = parseWidevineKid(wvKidData == null ? data.data : wvKidData);
            } catch (final Exception e) {
                Log.w(TAG, "Error extracting KID from Widevine data: " + e.getMessage());
            }
        }

        return wvKid;
    }

    /**
     * -1 stands for an unreadable status; it is what HttpExecutorException and the returned pair
     * carry in that case.
     */
    private static int responseCodeSafe(final HttpURLConnection connection) {
        int code = -1;
        try {
            code = connection.getResponseCode();
        } catch (final IOException e) {
            Log.e(TAG, "Error parsing Drm response code: " + e.getMessage());
        }
        return code;
    }

    /**
     * The first call builds the list: Clearkey is always present, OMA only when registered in
     * PlayerSDK, and Widevine, PlayReady and Wiseplay after probing. The result is cached even if
     * probing timed out, so schemes missed then are not probed again. Callers get a read-only view
     * of the shared list.
     */
    public static List<Drm> getSupportedDrms() {
        synchronized (lock) {
            if (DrmUtils.supportedDrms == null) {
                DrmUtils.supportedDrms = new ArrayList();
                DrmUtils.supportedDrms.add(Drm.Clearkey);
                if (PlayerSDK.isDrmRegistered(Drm.Oma)) {
                    supportedDrms.add(Drm.Oma);
                }


                // start threads for checking Widevine, Playready and Wiseplay
                final Semaphore s = new Semaphore(0);
                final long timeout = 10000;
                // Only Widevine is probed on its own thread, by creating a media DRM instance.
                // PlayReady and Wiseplay are checked inline through MediaCrypto and have released
                // their permits before the wait starts.
                SchemeCheckerThread.checkSupport(Drm.Widevine, true, timeout, s);
                SchemeCheckerThread.checkSupport(Drm.Playready, false, timeout, s);
                SchemeCheckerThread.checkSupport(Drm.Wiseplay, false, timeout, s);

                // wait for them to complete or until the timeout
                try {
                    // Waits at most 10 seconds. On timeout or interrupt, the list keeps whatever
                    // was found so far.
                    if (!s.tryAcquire(3, timeout, TimeUnit.MILLISECONDS)) {
                        Log.w(TAG, "Didn't achieve to check Drm support in time!");
                    }
                } catch (final InterruptedException e) {
                    Log.w(TAG, "Didn't achieve to check Drm support in time!");
                }
            }
            return Collections.unmodifiableList(supportedDrms);
        }
    }

    /**
     * A null or empty set returns the cached read-only list itself. Otherwise a new mutable copy
     * without the excluded schemes is returned.
     */
    private static List getSupportedDrmsExcluding(Set excluded) {
        if (excluded == null || excluded.isEmpty()) {
            return getSupportedDrms();
        }

        List all = getSupportedDrms();
        // copy the supported schemes without the excluded ones
        ArrayList result = new ArrayList();
        for (Drm drm : (List<Drm>) all) {
            if (!excluded.contains(drm)) {
                result.add(drm);
            }
        }

        return result;
    }

    /**
     * Reading HandlerHolder.handler here is what first creates the handler, so no handler exists
     * until a request arms an acquisition timeout.
     */
    private static DisconnectHandler getCheckHandler() {
        return HandlerHolder.handler;
    }

    /**
     * Checks Drm scheme support, optionally on its own thread so that the caller can stop
     * waiting for it after a timeout.
     */
    private final static class SchemeCheckerThread extends Thread {
        private final Drm drm;
        private final boolean forced;
        /**
         * Measured from the start of run; a positive result that arrives later is dropped.
         */
        private final long timeoutMillis;
        private final Semaphore semaphore;

        /**
         * The thread name carries the scheme for logging, and the constructor rejects any other
         * scheme before the thread starts.
         */
        private SchemeCheckerThread(final Drm drm, final boolean forced, final long timeoutMillis, final Semaphore semaphore) {
            super("SchemeCheckerThread-" + drm);
            if (drm != Drm.Widevine && drm != Drm.Playready && drm != Drm.Wiseplay) {
                throw new IllegalArgumentException("Drm must be Widevine, Playready or Wiseplay");
            }
            this.drm = drm;
            this.forced = forced;
            this.timeoutMillis = timeoutMillis;
            this.semaphore = semaphore;
        }

        /**
         * Without forcing, the check runs on the calling thread and the permit is released before
         * returning. With forcing, a new thread is started and releases the permit itself when
         * done.
         */
        public static void checkSupport(final Drm drm, final boolean forced, final long timeoutMillis, final Semaphore semaphore) {
            if (!forced) {
                if (isSchemeSupported(drm, false)) {
                    DrmUtils.supportedDrms.add(drm);
                }
                semaphore.release();
            } else {
                new SchemeCheckerThread(drm, true, timeoutMillis, semaphore).start();
            }
        }

        /**
         * Maps the three probed schemes to their system UUIDs; anything else gives null, which
         * isSchemeSupported treats as unsupported.
         */
        private static UUID getSchemeUuid(final Drm drm) {
            final UUID schemeUuid;
            switch (drm) {
                case Widevine:
                    schemeUuid = Defaults.WIDEVINE_UUID;
                    break;
                case Wiseplay:
                    schemeUuid = Defaults.WISEPLAY_UUID;
                    break;
                case Playready:
                    schemeUuid = Defaults.PLAYREADY_UUID;
                    break;
                default:
                    schemeUuid = null;
                    break;
            }
            return schemeUuid;
        }

        /**
         * Without forcing, only MediaCrypto's answer counts. With forcing, that answer is logged
         * but not used: the scheme counts as supported only if a media DRM instance can actually
         * be created, and that instance is released right after.
         */
        private static boolean isSchemeSupported(final Drm drm, final boolean forced) {
            final UUID schemeUuid = getSchemeUuid(drm);
            if (schemeUuid == null) {
                return false;
            }
            final boolean supported = MediaCrypto.isCryptoSchemeSupported(schemeUuid);
            Log.i(TAG, "DRM scheme " + drm + " is reported as " + (supported ? "" : "not ") + "supported");
            if (!forced) {
                return supported;
            }

            BranovexMediaDrm mediaDrm = null;
            try {
                Log.i(TAG, "Forced checking DRM scheme " + drm);
                // force is false here, so PlayerSDK.strictLicense alone decides whether the
                // Widevine L3 override is tried.
                mediaDrm = DrmUtils.createMediaDrm(schemeUuid, false);
                return true;
            } catch (final Exception e) {
                Log.i(TAG, "DRM scheme is not supported: " + e.getMessage());
                return false;
            } finally {
                if (mediaDrm != null) {
                    mediaDrm.releaseInternal();
                }
            }
        }

        @Override
        public void run() {
            // The deadline is based on nanoTime, which is monotonic and not affected by wall-clock
            // changes.
            final long endNanos = System.nanoTime() + TimeUnit.NANOSECONDS.convert(timeoutMillis, TimeUnit.MILLISECONDS);
            final boolean supported = isSchemeSupported(drm, forced);
            // A late positive result is discarded because getSupportedDrms may already have
            // stopped waiting and returned.
            if (supported && System.nanoTime() <= endNanos) {
                // we only use it if the check didn't take too long
                DrmUtils.supportedDrms.add(drm);
            }

            // Released on every outcome, so the waiting caller is not held for the full timeout.
            semaphore.release();
        }
    }

    /**
     * A holder class, so the handler is created lazily on first access, and class initialisation
     * makes that creation thread-safe.
     */
    private abstract static class HandlerHolder {
        private static final DisconnectHandler handler = new DisconnectHandler();
    }

    /**
     * Bound to the main looper, so disconnects run on the main thread whichever thread performs
     * the request.
     */
    private final static class DisconnectHandler extends Handler {
        DisconnectHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Returns the flag that the request thread reads through checkTimeout. The connection is
         * held through a WeakReference, so a pending message does not keep it reachable.
         */
        private AtomicBoolean scheduleDisconnect(final HttpURLConnection urlConnection, final long timeout) {
            final AtomicBoolean aborted = new AtomicBoolean(false);
            sendMessageDelayed(this.obtainMessage(1, new Pair(new WeakReference(urlConnection), aborted)), timeout);
            return aborted;
        }

        @Override
        public void handleMessage(final Message msg) {
            // Only message code 1 is handled. The flag is set before disconnecting, so
            // checkTimeout already sees it when the blocked request fails, and nothing happens if
            // the connection was already garbage-collected.
            if (msg.what == 1) {
                final Pair params = (Pair) msg.obj;
                final WeakReference httpUrlConnection = (WeakReference) params.first;
                final HttpURLConnection con = (HttpURLConnection) httpUrlConnection.get();
                if (con != null) {
                    ((AtomicBoolean) params.second).set(true);
                    con.disconnect();
                }
            }

        }
    }

    /**
     * Holds the instanceof checks for the platform DRM exception types; the public wrappers only
     * reach them above API level 19.
     */
    private abstract static class DrmExceptions {
        public static boolean isDeniedByServer(Exception e) {
            return e instanceof DeniedByServerException;
        }

        private static boolean isNotProvisioned(Exception e) {
            return e instanceof NotProvisionedException;
        }

        private static boolean isUnsupportedScheme(Exception e) {
            return e instanceof UnsupportedSchemeException;
        }
    }

    /**
     * Same pattern as the other exception checks: false on API level 19 and below, otherwise a
     * type check for DeniedByServerException.
     */
    public static boolean isDeniedByServerException(final Exception e) {
        if (Util.SDK_INT <= 19) {
            // only checked on API levels above 19
            return false;
        }
        return DrmExceptions.isDeniedByServer(e);
    }
}
