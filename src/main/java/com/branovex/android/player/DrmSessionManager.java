/*
 * Manages MediaDrm sessions for one DRM system, the UUID given to the constructor, on behalf of
 * the player's renderers. It converts stream init data into scheme data the device can use, finds
 * or opens sessions, fetches licenses and tracks the status of each key. Sessions are opened and
 * key requests built on the playback looper. Each request runs on a dedicated request thread
 * through the license callback with backoff retries, and its result is posted back to a response
 * handler that gives it to MediaDrm. The first session opened becomes the primary one and later
 * ones become rotation or renewal sessions, while provisioning, offline license storage and
 * restore, and timed renewal all join this same path. Callers must keep to one playback looper,
 * and acquire() and release() on returned sessions drive a reference count that defers closing
 * until the next open or close().
 */
package com.branovex.android.player;

import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.BranovexMediaDrm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.Expiring;
import com.branovex.android.drm.KeyStatus;
import com.branovex.android.drm.KeyStore2;
import com.branovex.android.drm.OfflineDrmSession;
import com.branovex.android.drm.ProvisioningManager;
import com.branovex.android.drm.LicenseRequestMessage;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.network.RetryConfiguration;
import com.branovex.android.player.exceptions.DownloadException;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import exoplayerfork.drm.DrmInitDataKeys;
import exoplayerfork.drm.DrmSession;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import exoplayerfork.drm.TrackOutput;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import defaults.Defaults;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import app.util.SslUtils;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import util.Throwables;
import util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLSocketFactory;

class DrmSessionManager implements OfflineDrmSession, RendererDrmSessionProvider {

    private static final String TAG = "DrmSessionManager";

    /**
     * Equals Long.MIN_VALUE + 1 and marks a time or duration with no value, as in
     * renewalThresholdMs, the result of getRemainingDuration() and RenewableSession's timing
     * fields.
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    // Session states
    private static final int SESSION_STATE_UNDEFINED = 0;
    private static final int SESSION_STATE_ERROR = 1;
    /**
     * Every SessionState starts in this state, and renewSessions() requests keys for sessions
     * still in it once provisioning has finished.
     */
    private static final int SESSION_STATE_PROVISIONING = 2;
    private static final int SESSION_STATE_WAITING_FOR_KEY = 3;
    /**
     * Set after a key response is applied or an offline license is restored; RenewableSession uses
     * each move to this state to record the license time left and to promote a finished renewal.
     */
    private static final int SESSION_STATE_USED = 4;
    /**
     * States 5 to 7 are only returned by getStateForKey() and never stored in sessionState.
     */
    private static final int SESSION_STATE_KEY_NOT_FOUND = 5;
    private static final int SESSION_STATE_KEY_INVALID = 6;
    private static final int SESSION_STATE_OUTPUT_NOT_AUTHORIZED = 7;

    // Messages of the response handler
    private static final int MSG_PROVISION = 0;
    /**
     * The same what value is used on both handlers: it carries a KeyRequest to the request thread
     * and then carries the same object, with its response filled in, back to the response handler.
     */
    private static final int MSG_KEYS = 1;
    private static final int MSG_RETRY_PROVISIONING = 2;

    // MediaDrm events
    private static final int EVENT_PROVISION_REQUIRED = 1;
    /**
     * These values are posted unchanged as Message.what to eventHandler, so EventHandler's switch
     * must use the same numbers as the MediaDrm event codes.
     */
    private static final int EVENT_KEY_REQUIRED = 2;
    private static final int EVENT_KEY_EXPIRED = 3;

    private final PlayerController playerController;
    private final HashMap keyRequestParameters;
    private final RetryConfiguration retryConfiguration;
    /**
     * Shared by every key request of this manager; it is reset after each successful request, so
     * the attempt count and backoff restart for the next failure.
     */
    private final exoplayerfork.upstream.BackoffRetryPolicy licenseLoadPolicy;
    private final exoplayerfork.upstream.BackoffRetryPolicy provisionLoadPolicy;
    private final TrackRendererPlugin.Type trackType;
    /**
     * Keyed by the DrmInitData the caller passed, not by the converted scheme data, so the exact
     * lookup in findSessionByInitData() only hits for equal caller init data. Renewal sessions
     * made by RenewableSession are not stored here, so lookups, pruning and renewSessions() do not
     * see them.
     */
    private final ConcurrentHashMap<DrmInitData, ManagedSession> sessionsByInitData;
    final UUID drmUuid;
    private DrmConfiguration drmConfiguration;
    /**
     * Maps key IDs to session IDs and key statuses; it is fed from key requests, key responses and
     * MediaDrm key status events, and read by the reuse lookups, getStateForKey() and
     * handleCryptoError().
     */
    private final KeyMetadataStore keyStatusManager;
    /**
     * Chosen in the constructor from the configuration type and the DRM UUID; it stays null when
     * no configuration is given, and RequestHandler then returns without posting any response.
     */
    MediaDrmCallback licenseCallback;
    private BranovexMediaDrm mediaDrm;
    private DrmTodayConfiguration drmTodayConfiguration;
    /**
     * The first playback looper seen by openSession(); later calls must pass the same one, and
     * EventHandler and ResponseHandler run on it.
     */
    private Looper sessionLooper;
    EventHandler eventHandler;
    ResponseHandler responseHandler;
    /**
     * Created lazily in openSession() and torn down in closeAllSessions(), so a new request thread
     * starts after each full close.
     */
    private HandlerThread requestThread;
    private Handler requestHandler;
    /**
     * Number of acquire() calls on managed sessions minus their releases. While it is zero,
     * openSession() may carry out a pending release and set up handlers; while it is positive, new
     * sessions go through addSession(). EventHandler ignores events while it is zero.
     */
    private int openSessionCount;
    /**
     * Set when the last reference is released. The sessions stay open until openSession() finds
     * nothing to reuse while no reference is held, or until close().
     */
    private boolean releasePending;
    /**
     * Guards startProvisioning() so that only one provisioning attempt runs at a time; only the
     * provisioning error callback sets it back to true.
     */
    private boolean provisioningAllowed = true;
    /**
     * Starts from PlayerSDK.requireSurface and is cleared for the Wiseplay and other non-Widevine
     * DRMtoday callbacks. When it is false no key status listener is registered, onKeyResponse()
     * feeds keyStatusManager itself, and handleCryptoError() does not record OutputNotAllowed.
     */
    private boolean keyStatusEnabled = PlayerSDK.requireSurface;
    private boolean keyRotationEnabled = true;
    /**
     * Cached by acquirePlaceholderSession() and forgotten by closeDrmSession() when its DRM
     * session id is closed.
     */
    private DrmSession placeholderSession;
    /**
     * Last error of any session, shared across the playback, request and MediaDrm callback
     * threads; it is written and read under the manager's lock and cleared by closeAllSessions().
     */
    private DrmSession.DrmSessionException sessionError;
    /**
     * Id of the first DRM session opened; once it exists, openKeySession() opens further sessions
     * alongside it when rotation applies, or else replaces it.
     */
    private byte[] primarySessionId;

    /**
     * Id of the rotation session whose key response was applied last; closeAllSessions() closes it
     * after the additional sessions and before the primary.
     */
    private byte[] secondarySessionId;

    /**
     * The session queried by getKeyStatusMap() and storeOfflineLicense(). It becomes the primary
     * when that opens, and a rotation session after that session's key response, unless it was
     * still pending rotation.
     */
    private byte[] keyStatusSessionId;

    /*
     * Offline ID of the license whose keys were last restored
     */
    private String offlineKeySetId;

    /**
     * DRM sessions opened through openDrmSessionId() minus closeDrmSession() calls; it appears
     * only in log messages.
     */
    private int activeSessionCount = 0;

    /**
     * Builds the license callback, checks the renewal settings, creates the MediaDrm and registers
     * its listeners. Throws UnsupportedDrmException when renewal is configured without an
     * offlineId, or with a providerId but no configuration provider on the controller, or when
     * MediaDrm creation or property setup fails. The reason is REASON_UNSUPPORTED_SCHEME only when
     * DrmUtils classifies the failure that way.
     */
    public DrmSessionManager(UUID uuid,
                             PlayerController playerController,
                             DrmConfiguration drmConfiguration,
                             HashMap keyRequestParameters,
                             TrackRendererPlugin.Type trackType) throws UnsupportedDrmException {
        this.drmUuid = uuid;
        this.playerController = playerController;
        this.drmConfiguration = drmConfiguration;
        this.trackType = trackType;
        this.sessionsByInitData = new ConcurrentHashMap<>();

        // The flag passed here is the same condition that enables the crypto-period scan in
        // findReusableSession().
        this.keyStatusManager = new KeyMetadataStore(PlayerSDK.enableLogging ||
                trackType == TrackRendererPlugin.Type.Other,
                playerController.getEventDispatcher());
        playerController.addDrmCallbackIfMissing(this);
        if (drmConfiguration != null) {
            // One socket factory is built and handed to whichever license callback is chosen
            // below.
            SSLSocketFactory sslSocketFactory = SslUtils.createSocketFactory(playerController);
            if (drmConfiguration instanceof DrmTodayConfiguration) {
                this.drmTodayConfiguration = (DrmTodayConfiguration) drmConfiguration;
                // Only the Widevine DRMtoday path keeps keyStatusEnabled at its starting value;
                // the Wiseplay and other DRMtoday paths clear it.
                if (Defaults.WIDEVINE_UUID.equals(uuid)) {
                    NetworkConfiguration networkConfiguration = playerController.getNetworkConfiguration();

                    this.licenseCallback = new DrmTodayCallback(
                            this.drmTodayConfiguration,
                            playerController.getRequestInterceptors(),
                            playerController.getTrustedCertificates(),
                            networkConfiguration.drmConnectionTimeoutMs,
                            networkConfiguration.drmReadTimeoutMs,
                            networkConfiguration.drmAcquisitionTimeoutMs,
                            sslSocketFactory);
                } else if (Defaults.WISEPLAY_UUID.equals(uuid)) {
                    NetworkConfiguration networkConfiguration = playerController.getNetworkConfiguration();

                    this.licenseCallback = new WiseplayDrmTodayCallback(
                            this.drmTodayConfiguration,
                            playerController.getRequestInterceptors(),
                            playerController.getTrustedCertificates(),
                            networkConfiguration.drmConnectionTimeoutMs,
                            networkConfiguration.drmReadTimeoutMs,
                            networkConfiguration.drmAcquisitionTimeoutMs,
                            sslSocketFactory);
                    keyStatusEnabled = false;
                } else {
                    NetworkConfiguration networkConfiguration = playerController.getNetworkConfiguration();

                    this.licenseCallback = new DrmTodayLicenseCallback(
                            this.drmTodayConfiguration,
                            playerController.getRequestInterceptors(),
                            playerController.getTrustedCertificates(),
                            networkConfiguration.drmConnectionTimeoutMs,
                            networkConfiguration.drmReadTimeoutMs,
                            networkConfiguration.drmAcquisitionTimeoutMs,
                            sslSocketFactory);
                    keyStatusEnabled = false;
                }

                // These checks run only for DRMtoday configurations. A generic configuration with
                // a renewal threshold still gets RenewableSession objects from createSession(),
                // because that reads drmConfiguration.
                if (this.drmTodayConfiguration.renewalThresholdMs != TIME_UNSET) {
                    // check if we need to have a custom provider
                    if (this.drmTodayConfiguration.providerId != null &&
                            !this.drmTodayConfiguration.providerId.isEmpty() &&
                            !playerController.hasDrmConfigurationProvider()) {
                        throw new UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR,
                                new Exception("DRM configuration provider is missing and shall be installed via PlayerController.setDrmConfigurationProvider"));
                    }

                    // An empty string fails this check just as null does.
                    if (this.drmTodayConfiguration.offlineId == null ||
                            this.drmTodayConfiguration.offlineId.isEmpty()) {
                        throw new UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR,
                                new Exception("DRM renewal is configured but offlineId can not be null or empty"));
                    }
                }
            } else {
                NetworkConfiguration networkConfiguration = playerController.getNetworkConfiguration();

                this.licenseCallback = new GenericDrmLicenseCallback(
                        drmConfiguration,
                        playerController.getRequestInterceptors(),
                        playerController.getTrustedCertificates(),
                        networkConfiguration.drmConnectionTimeoutMs,
                        networkConfiguration.drmReadTimeoutMs,
                        networkConfiguration.drmAcquisitionTimeoutMs,
                        sslSocketFactory);
            }
        }

        this.keyRequestParameters = keyRequestParameters;

        // DRM retry configuration
        this.retryConfiguration = playerController.getNetworkConfiguration().drmRetryConfiguration;
        // License retries follow drmRetryConfiguration both for the delay policy here and for the
        // error-code and exception matching in RequestHandler.shouldRetry().
        this.licenseLoadPolicy = retryConfiguration.toLoadErrorPolicy();

        // Provisioning retry configuration
        this.provisionLoadPolicy = playerController.getNetworkConfiguration().provisioningRetryConfiguration.toLoadErrorPolicy();

        try {
            // forceReload is read only when a configuration exists; without one the default is
            // false.
            mediaDrm = DrmUtils.createMediaDrm(uuid, drmConfiguration != null && drmConfiguration.forceReload);
            applySessionProperties();
        } catch (Exception e) {
            // Properties are applied inside the same try, so a MediaDrm that was created but could
            // not take its properties is released before the exception is rethrown.
            if (mediaDrm != null) {
                mediaDrm.releaseAsync();
                mediaDrm = null;
            }
            int reason = DrmUtils.isUnsupportedSchemeException(e) ? UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME :
                    UnsupportedDrmException.REASON_INSTANTIATION_ERROR;
            throw new UnsupportedDrmException(reason, e);
        }

        // Listeners are attached only after creation and property setup succeed, so a failed
        // construction leaves no listener behind.
        mediaDrm.setOnEventListener(new DrmEventListener());
        if (keyStatusEnabled) {
            mediaDrm.setOnKeyStatusChangeListener(new KeysChangeListener());
        }

        Iterator secondaryPlugins = PlayerSDK.getSecondaryPlugins().iterator();
        if (secondaryPlugins.hasNext()) {
            // Registered secondary plugins are not supported
            secondaryPlugins.next();
            throw new NullPointerException();
        }
        Log.i(TAG, "DRM Session Manager created");
    }

    /**
     * Starts one provisioning attempt through ProvisioningManager and routes the outcome to
     * responseHandler. Success posts MSG_PROVISION with the response; a failure either schedules
     * MSG_RETRY_PROVISIONING after the backoff delay or, once retries are used up, posts
     * MSG_PROVISION with the exception. It relies on sessionLooper and responseHandler having been
     * set up by openSession().
     */
    private void startProvisioning() {
        if (!provisioningAllowed) {
            // Provisioning is already running
            return;
        }

        // Prevent the provisioning from being started again
        provisioningAllowed = false;

        ProvisioningManager.provision(drmUuid, mediaDrm, licenseCallback, new ProvisioningManager.ProvisionCallback() {

            @Override
            public void onError(ProvisioningManager.ProvisionException e) {
                // Reset before routing, so a MSG_RETRY_PROVISIONING posted below can start a new
                // attempt.
                provisioningAllowed = true;
                DrmTodayException drmTodayException = null;
                if (e != null) {
                    Throwable cause = e.getCause();
                    drmTodayException = (DrmTodayException) Throwables.findCause(cause, DrmTodayException.class);
                }
                // A DrmTodayException with error code 8 anywhere in the cause chain bypasses the
                // retry policy and is reported at once.
                if (drmTodayException != null &&
                        drmTodayException.getErrorCode() == 8) {
                    if (sessionLooper.getThread().isAlive()) {
                        responseHandler.obtainMessage(MSG_PROVISION, e).sendToTarget();
                    }
                } else {
                    // A result of -1 means the provisioning policy allows no further attempt, so
                    // the exception becomes the final result.
                    long delayMs = provisionLoadPolicy.nextRetryDelayMs();
                    if (delayMs != -1L) {
                        Message message = responseHandler.obtainMessage(MSG_RETRY_PROVISIONING);
                        responseHandler.sendMessageDelayed(message, delayMs);
                    } else if (sessionLooper.getThread().isAlive()) {
                        responseHandler.obtainMessage(MSG_PROVISION, e).sendToTarget();
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                // Nothing is posted once the playback thread has ended, so a late result is
                // dropped.
                if (sessionLooper.getThread().isAlive()) {
                    responseHandler.obtainMessage(MSG_PROVISION, response).sendToTarget();
                }
            }
        });
    }

    /**
     * Returns the key IDs of the first scheme data entry that has any, or null; the result becomes
     * the new session's keyIds.
     */
    private UUID[] getSchemeUuids(DrmInitData initData) {
        for (int i = 0; i < initData.schemeDataCount; i++) {
            UUID[] uuids = DrmInitDataKeys.keyIds(initData.get(i));
            if (uuids != null) {
                return uuids;
            }
        }

        return null;
    }

    /**
     * Entries for this manager's system are kept as they are. Only when there are none is data
     * converted from another system: Widevine from PlayReady key IDs, PlayReady and Wiseplay from
     * Widevine headers. The PlayReady and Wiseplay conversions read
     * drmConfiguration.url, so they need a configuration.
     */
    private List<DrmInitData.SchemeData> buildSchemeInitData(DrmInitData drmInitData) {
        List<DrmInitData.SchemeData> result = new ArrayList<>();
        for (int i = 0; i < drmInitData.schemeDataCount; i++) {
            DrmInitData.SchemeData schemeData = drmInitData.get(i);
            if (schemeData.matches(drmUuid)) {
                result.add(schemeData);
            }
        }

        // Example: a Widevine manager given init data with only a PlayReady entry for key ID K
        // gets one Widevine entry whose PSSH is built from K.
        if (result.isEmpty()) {

            if (drmUuid.equals(Defaults.WIDEVINE_UUID)) {
                for (int i = 0; i < drmInitData.schemeDataCount; i++) {
                    DrmInitData.SchemeData schemeData = drmInitData.get(i);
                    if (!schemeData.matches(Defaults.PLAYREADY_UUID)) {
                        // Can only create Widevine data from PlayReady data
                        continue;
                    }
                    if (schemeData.data == null) {
                        // Avoid MediaDrm Errors if no data is present
                        continue;
                    }
                    UUID keyId = DrmUtils.extractPlayReadyKid(schemeData);
                    Log.i(TAG, "Using PlayReady data to generate Widevine Header for key id: " + keyId);
                    if (keyId != null) {
                        byte[] data;
                        // With a DRMtoday configuration, the key ID bytes and the merchant are
                        // passed to createPsshData(); otherwise empty values are passed.
                        if (drmTodayConfiguration != null) {
                            data = DrmUtils.createPsshData(keyId, DrmUtils.uuidToBytes(keyId), drmTodayConfiguration.merchant, "default");
                        } else {
                            data = DrmUtils.createPsshData(keyId, new byte[]{}, "", "");
                        }
                        // The payload is wrapped into a full Widevine PSSH atom, which is the form
                        // the unwrapping step for older API levels below expects.
                        data = PsshAtomUtil.buildPsshAtom(Defaults.WIDEVINE_UUID, data);
                        result.add(new DrmInitData.SchemeData(drmUuid, schemeData.mimeType, data));
                    }
                }
            } else if (drmUuid.equals(Defaults.PLAYREADY_UUID)) {
                for (int i = 0; i < drmInitData.schemeDataCount; i++) {
                    DrmInitData.SchemeData schemeData = drmInitData.get(i);
                    if (!schemeData.matches(Defaults.WIDEVINE_UUID)) {
                        // Can only create Playready data from Widevine data
                        continue;
                    }
                    if (schemeData.data == null) {
                        // Avoid MediaDrm Errors if no data is present
                        continue;
                    }

                    Log.i(TAG, "Using Widevine data to generate Playready header");
                    // A Widevine entry may hold a full PSSH atom or just its payload; when
                    // unwrapping fails, the data is used as it is.
                    byte[] psshData = PsshAtomUtil.parseSchemeSpecificData(schemeData.data, Defaults.WIDEVINE_UUID);
                    if (psshData == null) {
                        psshData = schemeData.data;
                    }
                    psshData = DrmUtils.widevineToPlayReadyHeader(psshData, drmConfiguration.url);
                    if (psshData == null) {
                        Log.w(TAG, "Unable to create Playready header from Widevine data!");
                        continue;
                    }
                    psshData = PsshAtomUtil.buildPsshAtom(Defaults.PLAYREADY_UUID, psshData);

                    result.add(new DrmInitData.SchemeData(drmUuid, schemeData.mimeType, psshData));
                }
            } else if (drmUuid.equals(Defaults.WISEPLAY_UUID)) {
                for (int i = 0; i < drmInitData.schemeDataCount; i++) {
                    DrmInitData.SchemeData schemeData = drmInitData.get(i);
                    if (!schemeData.matches(Defaults.WIDEVINE_UUID)) {
                        // Can only create Wiseplay data from Widevine data
                        continue;
                    }
                    if (schemeData.data == null) {
                        // Avoid MediaDrm Errors if no data is present
                        continue;
                    }

                    Log.i(TAG, "Using Widevine data to generate Wiseplay header");
                    byte[] psshData = PsshAtomUtil.parseSchemeSpecificData(schemeData.data, Defaults.WIDEVINE_UUID);

                    if (psshData == null) {
                        psshData = schemeData.data;
                    }
                    psshData = DrmUtils.createWiseplayHeader(psshData, drmConfiguration.url);
                    if (psshData == null) {
                        Log.w(TAG, "Unable to create Wiseplay header from Widevine data!");
                        continue;
                    }
                    psshData = PsshAtomUtil.buildPsshAtom(Defaults.WISEPLAY_UUID, psshData);

                    result.add(new DrmInitData.SchemeData(drmUuid, schemeData.mimeType, psshData));
                }
            }
        }

        // Nothing usable was found; callers treat an empty list as unsupported unless a
        // placeholder session is requested.
        if (result.isEmpty()) {
            Log.d(TAG, "Unable to prepare scheme init data as it is empty");
            return result;
        }

        // Scheme data without PSSH data gets a Widevine header generated from its key ID
        if (Defaults.WIDEVINE_UUID.equals(drmUuid)) {
            // Entries without data are removed. If they carry key IDs they are replaced by one
            // entry with a generated PSSH for the first key ID; otherwise they are dropped.
            // ListIterator.add inserts before the cursor, so a replacement is not visited again.
            ListIterator<DrmInitData.SchemeData> i = result.listIterator();
            while (i.hasNext()) {
                DrmInitData.SchemeData data = i.next();
                if (data.data == null) {
                    i.remove();
                    if (DrmInitDataKeys.keyIds(data) != null && DrmInitDataKeys.keyIds(data).length > 0) { // If we have a key ID, we can try to create the PSSH for it
                        Log.i(TAG, "Generating Widevine Header for KID: " + DrmInitDataKeys.keyIds(data)[0]);
                        byte[] psshData;
                        if (drmTodayConfiguration != null) {
                            psshData = DrmUtils.createPsshData(DrmInitDataKeys.keyIds(data)[0], DrmUtils.uuidToBytes(DrmInitDataKeys.keyIds(data)[0]), drmTodayConfiguration.merchant, "default");
                        } else {
                            psshData = DrmUtils.createPsshData(DrmInitDataKeys.keyIds(data)[0], new byte[]{}, "", "");
                        }
                        psshData = PsshAtomUtil.buildPsshAtom(Defaults.WIDEVINE_UUID, psshData);
                        // The replacement keeps all key IDs of the removed entry, so key lookups
                        // still see every ID even though the PSSH names only the first.
                        data = DrmInitDataKeys.create(drmUuid, null, "video/mp4", psshData, DrmInitDataKeys.keyIds(data));
                    }

                    if (data.data != null) {
                        i.add(data);
                    }
                }
            }
        }

        if (result.isEmpty()) {
            Log.d(TAG, "Unable to prepare scheme init data as it is empty");
            return result;
        }

        if (Util.SDK_INT < 21 && Defaults.WIDEVINE_UUID.equals(drmUuid)) {
            // Below API level 21 the unwrapped PSSH data is used
            ListIterator<DrmInitData.SchemeData> i = result.listIterator();
            while (i.hasNext()) {
                DrmInitData.SchemeData data = i.next();
                // Entries that do not parse as a Widevine atom stay unchanged; the others are
                // replaced in place by their payload.
                byte[] psshData = PsshAtomUtil.parseSchemeSpecificData(data.data, Defaults.WIDEVINE_UUID);
                if (psshData == null) {
                    continue;
                }
                i.remove();
                i.add(new DrmInitData.SchemeData(drmUuid, data.mimeType, psshData));
            }
        }

        if (Defaults.PLAYREADY_UUID.equals(drmUuid)
                && Build.MANUFACTURER.equals("Amazon")
                && Build.MODEL.startsWith("AFT")) {
            // Amazon AFT devices use the unwrapped PlayReady data
            ListIterator<DrmInitData.SchemeData> i = result.listIterator();
            while (i.hasNext()) {
                DrmInitData.SchemeData data = i.next();
                byte[] psshData = PsshAtomUtil.parseSchemeSpecificData(data.data, Defaults.PLAYREADY_UUID);
                if (psshData == null) {
                    continue;
                }
                i.remove();
                i.add(new DrmInitData.SchemeData(drmUuid, data.mimeType, psshData));
            }
        }

        // DEBUG LOGS

        if (Defaults.WIDEVINE_UUID.equals(drmUuid)) {
            for (DrmInitData.SchemeData data : result) {
                if (data.data != null) {
                    UUID keyId = DrmUtils.extractWidevineKid(data);
                    if (keyId == null) {
                        Log.w(TAG, "Unable to extract KID from Widevine header!");
                    } else {
                        Log.i(TAG, "Widevine KID: " + keyId);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Undoes one onSessionAcquired(). Reaching zero only sets releasePending, so sessions stay
     * open until the next openSession() with no references, or until close(). A call while the
     * count is already zero changes nothing but the plugin notification.
     */
    private void releaseSessionRef(DrmSession session) {
        if (openSessionCount > 0) {
            openSessionCount--;
            Log.d(TAG, "Release session ref count is " + openSessionCount);
            if (openSessionCount == 0) {
                releasePending = true;
            }
        }

        notifySessionReleased(session);
    }

    /**
     * Counterpart of releaseSessionRef(); it is called from ManagedSession.acquire() only.
     */
    private void onSessionAcquired(DrmSession session) {
        openSessionCount++;
    }

    private void notifySessionAcquired(DrmInitData drmInitData) {
        Iterator secondaryPlugins = PlayerSDK.getSecondaryPlugins().iterator();
        if (!secondaryPlugins.hasNext()) {
            return;
        }
        // Registered secondary plugins are not supported
        secondaryPlugins.next();
        throw new NullPointerException();
    }

    private void notifySessionClosed() {
        Iterator secondaryPlugins = PlayerSDK.getSecondaryPlugins().iterator();
        if (!secondaryPlugins.hasNext()) {
            return;
        }
        // Registered secondary plugins are not supported
        secondaryPlugins.next();
        throw new NullPointerException();
    }

    /**
     * Stores under drmConfiguration.offlineId, the same key that restoreOfflineLicense() loads
     * from.
     */
    private void storeKeySetId(DrmKeyStorage storage) {
        Log.d(TAG, "Storing key set Id for " + drmConfiguration.offlineId);
        getOfflineKeyStore().store(drmConfiguration.offlineId, storage);
    }

    private void notifySessionReleased(DrmSession managedSession) {
        Iterator secondaryPlugins = PlayerSDK.getSecondaryPlugins().iterator();
        if (!secondaryPlugins.hasNext()) {
            return;
        }
        // Registered secondary plugins are not supported
        secondaryPlugins.next();
        throw new NullPointerException();
    }

    /**
     * Closes one MediaDrm session: sync uses releaseSession(), otherwise closeSession(). Callers
     * remove the id from keyStatusManager themselves before calling.
     */
    private void closeDrmSession(byte[] sessionId, boolean sync) {
        activeSessionCount--;

        // Check if the session to be closed is the placeholder one
        if (placeholderSession instanceof ManagedSession) {
            // Closing the placeholder's DRM session forgets the placeholder, so
            // acquirePlaceholderSession() builds a new one.
            if (Arrays.equals(sessionId, ((ManagedSession) placeholderSession).sessionState.sessionId)) {
                Log.d(TAG, "Release placeholder session");
                placeholderSession = null;
            }
        }
        if (sync) {
            mediaDrm.releaseSession(sessionId);
            Log.d(TAG, "Closed (sync) DRM session " + DrmUtils.toHexString(sessionId) + " Open sessions: " + activeSessionCount);
        } else {
            mediaDrm.closeSession(sessionId);
            Log.d(TAG, "Closing (Async) DRM session " + DrmUtils.toHexString(sessionId) + " Open sessions: " + activeSessionCount);
        }
    }

    /**
     * Copies the configuration extras onto the MediaDrm as properties, String values via
     * setPropertyString() and byte arrays via setPropertyByteArray(); values of other types are
     * skipped.
     */
    private void applySessionProperties() {
        BaseBundle extras = drmConfiguration != null ? drmConfiguration.extras : null;
        if (extras == null) {
            return;
        }

        for (String key : extras.keySet()) {
            Object entry = extras.get(key);
            if (entry instanceof String) {
                mediaDrm.setPropertyString(key, (String) entry);
            } else if (entry instanceof byte[]) {
                mediaDrm.setPropertyByteArray(key, (byte[]) entry);
            }
        }
    }

    /**
     * Tears down every session and the request thread but keeps mediaDrm and the playback
     * handlers. Pending messages are dropped first, so no queued response reaches a session being
     * closed. Additional sessions are closed first, then the secondary, then the primary. After
     * that the license callback is reset if it supports it and the restored offline license is
     * forgotten, so the next session restores or requests keys again.
     */
    private void closeAllSessions() {
        Log.d(TAG, "Close DRM session manager");

        // Remove pending messages
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }

        if (responseHandler != null) {
            responseHandler.removeCallbacksAndMessages(null);
        }
        if (requestHandler != null) {
            requestHandler.removeCallbacksAndMessages(null);
            requestHandler = null;
        }
        if (requestThread != null) {
            requestThread.quit();
            requestThread = null;
        }

        for (Map.Entry<DrmInitData, ManagedSession> session : sessionsByInitData.entrySet()) {
            SessionState state = session.getValue().sessionState;
            final byte[] sessionId = state.sessionId;
            // Primary and secondary ids are compared by reference; they are the same arrays stored
            // on their sessions. Those two are closed last, below. Sessions in UNDEFINED are
            // skipped.
            if (sessionId != null && sessionId != secondarySessionId && sessionId != primarySessionId) {
                if (state.state != SESSION_STATE_UNDEFINED) {
                    Log.d(TAG, "Closing additional session " + (DrmUtils.toHexString(sessionId)));
                    keyStatusManager.removeSession(sessionId);
                    closeDrmSession(sessionId, false);
                }
            }
        }
        // The whole key map is cleared here, although the secondary and primary sessions are also
        // removed one by one below.
        keyStatusManager.clear();
        sessionsByInitData.clear();

        // Clear errors
        sessionError = null;

        if (secondarySessionId != null) {
            Log.d(TAG, "Closing secondary session " + DrmUtils.toHexString(secondarySessionId));
            keyStatusManager.removeSession(secondarySessionId);
            closeDrmSession(secondarySessionId, false);
            secondarySessionId = null;
        }
        if (primarySessionId != null) {
            Log.d(TAG, "Closing Primary session " + DrmUtils.toHexString(primarySessionId));
            keyStatusManager.removeSession(primarySessionId);
            closeDrmSession(primarySessionId, false);
            primarySessionId = null;
        }
        if(licenseCallback != null
                && licenseCallback instanceof ResettableDrmSource) {
            ((ResettableDrmSource)licenseCallback).reset();
        }
        offlineKeySetId = null;
    }

    /**
     * Throws IllegalStateException until a primary session has opened and set keyStatusSessionId.
     */
    public Map<String, String> getKeyStatusMap() {
        byte[] sessionId = keyStatusSessionId;
        if (sessionId == null) {
            throw new IllegalStateException();
        }
        return mediaDrm.queryKeyStatus(sessionId);
    }

    /**
     * Returns false without storing when the key set id is null, when there is no offline store or
     * offlineId, or, for Widevine, when the status map has PersistAllowed with a value other than
     * true, compared ignoring case. A missing PersistAllowed entry counts as allowed. Otherwise it
     * stores the key set id together with any timing data from createOfflineLicense().
     */
    private boolean storeOfflineLicense(byte[] keySetId) {
        if (keySetId == null) {
            Log.e(TAG, "Unable to store offline key: no keySetID");
            return false;
        }

        if (!isOfflineStorageAvailable()) {
            String offlineId = drmConfiguration != null ? drmConfiguration.offlineId : null;
            offlineId = offlineId != null ? offlineId : "<not-specified>";
            Log.e(TAG, "Unable to store offline key: no offline storage supported! Offline ID: " + offlineId + " KeyStore: " + (getOfflineKeyStore() != null ? "yes" : "no"));
            return false;
        }

        if (Defaults.WIDEVINE_UUID.equals(drmUuid)) {
            final Map<String, String> keyStatusMap = mediaDrm.queryKeyStatus(keyStatusSessionId);
            if (keyStatusMap.containsKey("PersistAllowed") && !keyStatusMap.get("PersistAllowed").equalsIgnoreCase("True")) {
                Log.e(TAG, "Unable to store offline key: Widevine license does not permit storage!");
                return false;
            }
        }

        DrmKeyStorage storage = createOfflineLicense(keySetId);
        storeKeySetId(storage);

        final Map<String, String> keyStatusMap = getKeyStatusMap();
        for (Map.Entry<String, String> keyStatus : keyStatusMap.entrySet()) {
            Log.i(TAG, "License Key Status for stored License: " + keyStatus.getKey() + " -> " + keyStatus.getValue());
        }
        return true;
    }

    /**
     * Drops sessions that hold no reference, are neither primary nor secondary, are not UNDEFINED
     * and are not pending rotation. Setting UNDEFINED first marks their keys Unknown through
     * setState(). The map entry is removed through the iterator before the DRM session is closed
     * asynchronously. Prefetched sessions start pending rotation, so they survive here until their
     * first key response.
     */
    private void removeUnusedSessions() {
        Iterator<Map.Entry<DrmInitData, ManagedSession>> iterator = sessionsByInitData.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<DrmInitData, ManagedSession> next = iterator.next();

            ManagedSession session = next.getValue();
            // Ids are compared by content here, whereas closeAllSessions() compares them by
            // reference.
            if (!Arrays.equals(session.sessionState.sessionId, primarySessionId) &&
                    !Arrays.equals(session.sessionState.sessionId, secondarySessionId) &&
                    session.getState() != SESSION_STATE_UNDEFINED &&
                    session.isIdle() &&
                    !session.sessionState.pendingRotation.get()) {
                Log.d(TAG, "Remove session =  " + DrmUtils.toHexString(session.sessionState.sessionId) + ", state = " + session.getState());
                session.setState(SESSION_STATE_UNDEFINED);
                keyStatusManager.removeSession(session.sessionState.sessionId);
                iterator.remove();
                closeDrmSession(session.sessionState.sessionId, false);
            }
        }
    }

    /**
     * A renewal threshold in the configuration turns every non-placeholder session into a
     * RenewableSession; placeholders stay plain because they never request keys.
     */
    private ManagedSession createSession(SessionState sessionState,
                                         UUID[] keyIds,
                                         boolean placeholder) {
        if (drmConfiguration != null &&
                drmConfiguration.renewalThresholdMs != TIME_UNSET &&
                !placeholder) {
            return new RenewableSession(sessionState, keyIds);
        } else {
            return new ManagedSession(sessionState, keyIds, placeholder);
        }
    }

    private ErrorSession createErrorSession(Exception error) {
        return new ErrorSession(error);
    }

    /**
     * Only Widevine and PlayReady entries are parsed; other systems are logged and skipped.
     * Entries whose key ID cannot be extracted add nothing, so the list may be empty but is not
     * null.
     */
    private ArrayList<UUID> getUuidsFromSchemeData(List<DrmInitData.SchemeData> list) {
        final ArrayList<UUID> keyIds = new ArrayList<>();
        for (DrmInitData.SchemeData schemeData : list) {
            if (Defaults.WIDEVINE_UUID.equals(schemeData.uuid)) {
                UUID kid = DrmUtils.extractWidevineKid(schemeData);
                if (kid != null) {
                    keyIds.add(kid);
                }
            } else if (Defaults.PLAYREADY_UUID.equals(schemeData.uuid)) {
                UUID kid = DrmUtils.extractPlayReadyKid(schemeData);
                if (kid != null) {
                    keyIds.add(kid);
                }
            } else {
                Log.w(TAG, "Parsing UUID = " + schemeData.uuid + " is not supported");
            }
        }
        return keyIds;
    }

    /**
     * An index of -1 means none and matches nothing. The first session with the same index in the
     * map's iteration order wins, and a ConcurrentHashMap does not iterate in insertion order.
     */
    private ManagedSession findSessionByCryptoPeriod(int cryptoPeriod) {
        if (cryptoPeriod != -1) {
            Iterator<ManagedSession> i = sessionsByInitData.values().iterator();
            while (i.hasNext()) {
                ManagedSession session = i.next();
                int currentCryptoPeriod = getSessionCryptoPeriodIndex(session.sessionState.schemeDataList);
                if (currentCryptoPeriod != -1 && cryptoPeriod == currentCryptoPeriod) {
                    Log.d(TAG, "Found existing session, matching crypto period");
                    return session;
                }
            }
        }
        return null;
    }

    /**
     * Tries three matches in turn: an equal key, init data that DrmInitDataKeys.matches() accepts,
     * and init data that shares an equal scheme data entry whose system also appears in the stored
     * session's converted list.
     */
    private ManagedSession findSessionByInitData(DrmInitData initData) {
        ManagedSession result = sessionsByInitData.get(initData);
        if (result != null) {
            Log.d(TAG, "Found existing session, equal DRM init data");
            return result;
        }

        for (Map.Entry<DrmInitData, ManagedSession> next : sessionsByInitData.entrySet()) {

            if (DrmInitDataKeys.matches(next.getKey(), initData)) {
                Log.d(TAG, "Found existing session, matching DRM init data");
                return next.getValue();
            }

            // findCommonUuid() returns the system UUID of the first scheme data entry that is
            // equal in both init data; the session is reused only if its converted list also holds
            // an entry for that UUID.
            UUID overlapUuid = findCommonUuid(next.getKey(), initData);
            if (overlapUuid != null) {
                // We have the same DRM type in both requests, we can reuse one session
                ManagedSession ms = next.getValue();
                for (int i = 0; i < ms.sessionState.schemeDataList.size(); i++) {
                    DrmInitData.SchemeData schemeData = ms.sessionState.schemeDataList.get(i);
                    if (schemeData.uuid.equals(overlapUuid)) { // Check if the scheme data matches too
                        Log.d(TAG, "Found existing session, matching DRM init data");
                        return ms;
                    }
                }

            }
        }
        return null;
    }

    /**
     * Matches by key ID, through SessionState.matchesInitData(), against live non-placeholder
     * sessions that are not in ERROR.
     */
    private ManagedSession findSessionByResponseData(DrmInitData initData) {
        for (ManagedSession session : sessionsByInitData.values()) {
            SessionState state = session.sessionState;
            if (state.state != SESSION_STATE_UNDEFINED &&
                    state.state != SESSION_STATE_ERROR &&
                    !session.placeholder &&
                    state.matchesInitData(initData)) {
                Log.d(TAG, "Found existing session, matching response data");

                return session;
            }
        }
        return null;
    }

    /**
     * Looks up every key ID in the init data through keyStatusManager; the first ID already tied
     * to a live non-placeholder session decides.
     */
    private ManagedSession findSessionByInitKeyIds(DrmInitData initData) {
        for (int i = 0; i < initData.schemeDataCount; i++) {
            UUID[] keyIds = DrmInitDataKeys.keyIds(initData.get(i));
            if (keyIds != null) {
                for (UUID id : keyIds) {
                    ManagedSession session = findSessionByKeyId(id);
                    if (session != null) {
                        return session;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Placeholders and UNDEFINED sessions are skipped, even when keyStatusManager still links the
     * key to their id.
     */
    private ManagedSession findSessionByKeyId(UUID keyId) {
        byte[] sessionId = keyStatusManager.getSessionId(keyId);
        if (sessionId != null) {
            for (ManagedSession session : sessionsByInitData.values()) {
                SessionState state = session.sessionState;
                if (state.state != SESSION_STATE_UNDEFINED &&
                        !session.placeholder &&
                        Arrays.equals(state.sessionId, sessionId)) {
                    Log.d(TAG, "Found existing session, key id is ready");
                    return session;
                }
            }
        }
        return null;
    }

    /**
     * Picks one key ID and returns its status. It uses the first ID of a common (CENC) entry if
     * there is one; otherwise it reads the manager's own system header and falls back to the other
     * system, for Widevine and PlayReady only. Null init data, or no key ID found, gives Unknown,
     * and with several keys only the first is reported.
     */
    private KeyStatus getInitDataKeyStatus(DrmInitData drmInitData) {
        if (drmInitData == null) {
            return KeyStatus.Unknown;
        }
        UUID cencKid = null;

        DrmInitData.SchemeData cencSchemeData = DrmInitDataKeys.get(drmInitData, Defaults.COMMON_UUID);
        if (cencSchemeData != null && DrmInitDataKeys.keyIds(cencSchemeData) != null && DrmInitDataKeys.keyIds(cencSchemeData).length > 0) {
            cencKid = DrmInitDataKeys.keyIds(cencSchemeData)[0];
        }
        if (cencKid == null) {
            if (Defaults.WIDEVINE_UUID.equals(drmUuid)) {
                final DrmInitData.SchemeData widevineSchemeData = DrmInitDataKeys.get(drmInitData, Defaults.WIDEVINE_UUID);
                if (widevineSchemeData != null) {
                    cencKid = DrmUtils.extractWidevineKid(widevineSchemeData);
                } else {
                    final DrmInitData.SchemeData playreadySchemeData = DrmInitDataKeys.get(drmInitData, Defaults.PLAYREADY_UUID);
                    if (playreadySchemeData != null) {
                        cencKid = DrmUtils.extractPlayReadyKid(playreadySchemeData);
                    }
                }
            } else if (Defaults.PLAYREADY_UUID.equals(drmUuid)) {
                final DrmInitData.SchemeData playreadySchemeData = DrmInitDataKeys.get(drmInitData, Defaults.PLAYREADY_UUID);
                if (playreadySchemeData != null) {
                    cencKid = DrmUtils.extractPlayReadyKid(playreadySchemeData);
                } else {
                    final DrmInitData.SchemeData widevineSchemeData = DrmInitDataKeys.get(drmInitData, Defaults.WIDEVINE_UUID);
                    if (widevineSchemeData != null) {
                        cencKid = DrmUtils.extractWidevineKid(widevineSchemeData);
                    }
                }
            }
        }
        if (cencKid != null) {
            return keyStatusManager.getKeyStatus(cencKid);
        }

        return KeyStatus.Unknown;
    }

    /**
     * Prefers the key IDs given when the session was created. Otherwise it parses the converted
     * scheme data, and an empty parse result becomes null, so callers skip registering keys.
     */
    private UUID[] getSessionKeyIds(ManagedSession session) {
        if (session.keyIds != null) {
            return session.keyIds;
        } else if (!session.sessionState.schemeDataList.isEmpty()) {
            final ArrayList<UUID> keyIds = getUuidsFromSchemeData(session.sessionState.schemeDataList);
            if (!keyIds.isEmpty()) {
                return keyIds.toArray(new UUID[keyIds.size()]);
            }
        }
        return null;
    }

    /**
     * Builds storage with timing data when the license callback reports a positive server time and
     * the status map has a LicenseDurationRemaining that parses. In every other case, including a
     * parse failure, only the key set id is stored.
     */
    private DrmKeyStorage createOfflineLicense(byte[] keySetId) {
        if (licenseCallback instanceof Expiring) {
            long serverTimeMs = ((Expiring) licenseCallback).expiryTime();
            if (serverTimeMs > 0) {
                long localTimeMs = System.currentTimeMillis();
                long elapsedRealtimeMs = SystemClock.elapsedRealtime();
                // Positive when the local clock is ahead of the server time the license callback
                // reported.
                long serverToLocalOffsetMs = localTimeMs - serverTimeMs;
                Log.i(TAG, "serverToLocalOffset: " + serverToLocalOffsetMs);

                Map<String, String> keyStatusMap = getKeyStatusMap();
                String licenseDurationRemaining = keyStatusMap.get("LicenseDurationRemaining");
                if (licenseDurationRemaining != null) {
                    try {
                        long offlineLicenseDurationMs = updateLicenseDuration(Long.parseLong(licenseDurationRemaining), keyStatusMap);
                        // The duration is multiplied by 1000 and added to the server time: 3600
                        // with server time T gives T + 3,600,000. A duration of Long.MAX_VALUE,
                        // which updateLicenseDuration() sets for unlimited offline licenses, fails
                        // the comparison and gives Long.MAX_VALUE.
                        long expirationDate = offlineLicenseDurationMs < Long.MAX_VALUE / 1000 + serverTimeMs
                                ? serverTimeMs + offlineLicenseDurationMs * 1000 : Long.MAX_VALUE;

                        return new DrmKeyStorage(keySetId, serverToLocalOffsetMs, expirationDate, localTimeMs, elapsedRealtimeMs, (byte) 0);
                    } catch (NumberFormatException e) {
                        Log.w(TAG, "Could not parse LicenseDurationRemaining, " + e);
                    }
                }
            } else {
                Log.i(TAG, "Can't save key timing info, server date: " + serverTimeMs);
            }
        }

        return DrmKeyStorage.fromKeySetId(keySetId);
    }

    /**
     * A null store from PlayerSDK makes isOfflineStorageAvailable() false, which disables both
     * offline storage and restore.
     */
    private KeyStore2 getOfflineKeyStore() {
        return PlayerSDK.drmProvider;
    }

    /**
     * Compares every pair of scheme data entries with equals(), so for n and m entries it makes up
     * to n times m comparisons.
     */
    private UUID findCommonUuid(DrmInitData a, DrmInitData b) {
        for (int i = 0; i < a.schemeDataCount; i++) {
            for (int j = 0; j < b.schemeDataCount; j++) {
                if (a.get(i).equals(b.get(j))) {
                    return a.get(i).uuid;
                }
            }
        }
        return null;
    }

    /**
     * Reads both remaining-duration entries as reported and returns the smaller one: license 3600
     * and playback 600 give 600. When only one parses, that one is returned; when neither does,
     * TIME_UNSET.
     */
    private long getRemainingDuration(byte[] sessionId) {
        long eT = TIME_UNSET;
        long drmT = TIME_UNSET;
        Map<String, String> keyStatusMap = mediaDrm.queryKeyStatus(sessionId);
        final String licenseDuration = keyStatusMap.get("LicenseDurationRemaining");
        if (licenseDuration != null) {
            try {
                eT = Long.parseLong(licenseDuration);
            } catch (NumberFormatException e) {
                Log.w(TAG, "Could not parse LicenseDurationRemaining, " + e);
            }
        }
        // A zero duration of a playable offline license counts as unlimited
        eT = updateLicenseDuration(eT, keyStatusMap);

        final String playDurationRemaining = keyStatusMap.get("PlaybackDurationRemaining");
        if (playDurationRemaining != null) {
            try {
                drmT = Long.parseLong(playDurationRemaining);
            } catch (NumberFormatException e) {
                Log.w(TAG, "Could not parse PlaybackDurationRemaining, " + e);
            }
        }

        if (eT != TIME_UNSET && drmT != TIME_UNSET) {
            eT = Math.min(eT, drmT);
        } else if (eT != TIME_UNSET) {
            drmT = eT;
        } else if (drmT != TIME_UNSET) {
            eT = drmT;
        }
        return eT;
    }

    /**
     * Synchronized entry for acquiring; it never keeps a pending release, because
     * keepPendingRelease is passed as false.
     */
    private synchronized DrmSession acquireSession(Looper playbackLooper,
                                                   DrmInitData drmInitData,
                                                   boolean prefetch,
                                                   boolean placeholder,
                                                   int trackType,
                                                   String trackId,
                                                   TrackOutput.Origin drmInitDataOrigin) {
        return openSession(playbackLooper, drmInitData, prefetch, placeholder, trackType, trackId, false, drmInitDataOrigin);
    }

    /**
     * Returns a reusable session if one exists, otherwise opens a new one. While references are
     * held it only adds a session, without provisioning. With none held it may first carry out a
     * pending release, sets up the handlers and request thread on first use, and opens a session
     * that may start provisioning. Empty scheme data for a non-placeholder request gives an
     * ErrorSession, which is not stored.
     */
    private synchronized DrmSession openSession(Looper playbackLooper,
                                                DrmInitData drmInitData,
                                                boolean prefetch,
                                                boolean placeholder,
                                                int trackType,
                                                String trackId,
                                                boolean keepPendingRelease,
                                                TrackOutput.Origin drmInitDataOrigin) {
        Log.d(TAG, "Session request: " + (prefetch ? "prefetch" : "acquire")
                + ", placeholder is " + placeholder + ", origin is " + drmInitDataOrigin
                + ", track is " + Util.getTrackTypeString(trackType));
        // The check fails when a different playback looper is used after the first one was
        // recorded.
        Assertions.checkState(sessionLooper == null || sessionLooper == playbackLooper);
        DrmSession existingSession = findReusableSession(drmInitData, prefetch, drmInitDataOrigin, trackType, trackId);
        if (existingSession != null) {
            if (releasePending) {
                Log.d(TAG, "Cancel pending release");
                releasePending = false;
            }
            return existingSession;
        }

        // Pruning runs before a session is added, and also on the path where a pending release
        // then closes every session anyway.
        removeUnusedSessions();
        Log.d(TAG, "Adding session, current open count is " + openSessionCount);
        if (openSessionCount != 0) {
            DrmSession addedSession = addSession(drmInitData, prefetch, placeholder, trackType, trackId);
            if (addedSession instanceof ErrorSession) {
                Log.e(TAG, "Error adding session, open count is " + openSessionCount);
            }
            return addedSession;
        }

        // A release left pending by the last release() is carried out now, unless the caller asked to
        // keep it. A placeholder request clears the flag without closing sessions.
        if (releasePending && !keepPendingRelease) {
            releasePending = false;
            Log.d(TAG, "Processing pending release");
            if (!placeholder) {
                closeAllSessions();
            }
        }

        if (sessionLooper == null) {
            sessionLooper = playbackLooper;
            eventHandler = new EventHandler(playbackLooper);
            responseHandler = new ResponseHandler(playbackLooper);
        }
        if (requestHandler == null) {
            requestThread = new HandlerThread("DrmRequestHandler");
            requestThread.start();
            requestHandler = new RequestHandler(requestThread.getLooper());
        }

        List<DrmInitData.SchemeData> schemeDataList = buildSchemeInitData(drmInitData);
        // A placeholder may have empty scheme data, because requestKeys() never builds a key
        // request for it.
        if (schemeDataList.isEmpty() && !placeholder) {
            IllegalStateException error = new IllegalStateException("Error finding scheme data for uuid: " + drmUuid);
            Log.e(TAG, "Error adding session, open count is " + openSessionCount);
            return createErrorSession(error);
        }

        UUID[] keyIds = getSchemeUuids(drmInitData);
        ManagedSession session = createSession(new SessionState(schemeDataList, prefetch, trackType, trackId), keyIds, placeholder);
        Log.d(TAG, "Created session, default key ids count is " + (keyIds != null ? keyIds.length : 0));
        // Stored under the caller's init data, so a later request with equal init data finds this
        // session through the exact lookup.
        sessionsByInitData.put(drmInitData, session);
        openKeySession(true, session);
        notifySessionAcquired(drmInitData);
        // The session is returned without a reference: the public acquireSession calls acquire() on
        // it, while open() leaves it unreferenced.
        return session;
    }

    /**
     * Only Widevine entries are read: the PSSH payload is parsed as a LicenseRequestMessage and
     * its flags field is taken. Zero, another system, a missing payload or a parse failure all
     * give -1; flags of 12 give 12.
     */
    private int parseCryptoPeriodIndex(DrmInitData.SchemeData schemeData) {
        if (Defaults.WIDEVINE_UUID.equals(schemeData.uuid)) {
            byte[] psshData = PsshAtomUtil.parseSchemeSpecificData(schemeData.data, Defaults.WIDEVINE_UUID);
            if (psshData != null) {
                try {
                    int cryptoPeriodIndex = LicenseRequestMessage.parseFrom(psshData).flags;
                    return cryptoPeriodIndex != 0 ? cryptoPeriodIndex : -1;
                } catch (InvalidProtocolBufferNanoException e) {
                    Log.e(TAG, "Unable to parse Widevine header from given data!");
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first index other than -1 across the init data's entries, or -1 when none has
     * one.
     */
    private int getCryptoPeriodIndex(DrmInitData drmInitData) {
        for (int i = 0; i < drmInitData.schemeDataCount; i++) {
            int cryptoPeriodIndex = parseCryptoPeriodIndex(drmInitData.get(i));
            if (cryptoPeriodIndex != -1) {
                return cryptoPeriodIndex;
            }
        }
        return -1;
    }

    /**
     * Same rule as getCryptoPeriodIndex(), applied to a session's converted scheme data.
     */
    private int getSessionCryptoPeriodIndex(List<DrmInitData.SchemeData> schemeDataList) {
        for (DrmInitData.SchemeData schemeData : schemeDataList) {
            int cryptoPeriodIndex = parseCryptoPeriodIndex(schemeData);
            if (cryptoPeriodIndex != -1) {
                return cryptoPeriodIndex;
            }
        }
        return -1;
    }

    /**
     * True only when a configuration has a non-empty offlineId and PlayerSDK provides a key store;
     * it also makes requestKeys() ask for KEY_TYPE_OFFLINE licenses.
     */
    private boolean isOfflineStorageAvailable() {
        if (drmConfiguration != null &&
                drmConfiguration.offlineId != null &&
                !drmConfiguration.offlineId.isEmpty() &&
                getOfflineKeyStore() != null) {
            return true;
        }
        return false;
    }

    /**
     * Used while references are held. It works like the tail of openSession(), except that
     * provisioning is not allowed, so a not-provisioned failure puts the session in ERROR, and no
     * handler setup or plugin notification takes place.
     */
    private DrmSession addSession(DrmInitData drmInitData,
                                  boolean prefetch,
                                  boolean placeholder,
                                  int trackType,
                                  String trackId) {
        List<DrmInitData.SchemeData> schemeDataList = buildSchemeInitData(drmInitData);
        DrmSession session;
        if (schemeDataList.isEmpty() && !placeholder) {
            session = createErrorSession(new IllegalStateException("Media does not support uuid: " + drmUuid));
        } else {
            UUID[] keyIds = getSchemeUuids(drmInitData);
            ManagedSession managedSession = createSession(new SessionState(schemeDataList, prefetch, trackType, trackId), keyIds, placeholder);
            sessionsByInitData.put(drmInitData, managedSession);
            openKeySession(false, managedSession);
            session = managedSession;
        }
        return session;
    }

    /**
     * Returns true when the session can play from stored keys and false when a key request is
     * needed. Keys already restored for the current offlineId are not loaded again: the session is
     * just marked USED, and if it is a rotation session its own DRM session is closed.
     */
    private boolean restoreOfflineLicense(ManagedSession managedSession) {
        if (isOfflineStorageAvailable()) {
            if (offlineKeySetId != null && offlineKeySetId.equals(drmConfiguration.offlineId)) {
                managedSession.setState(SESSION_STATE_USED);
                if (managedSession.sessionState.keyRotation) {
                    keyStatusManager.removeSession(managedSession.sessionState.sessionId);
                    closeDrmSession(managedSession.sessionState.sessionId, false);
                }
                return true;
            }
            // Loaded only when no restore has happened yet for this offlineId; a missing entry or
            // a session without a DRM id leads to a key request.
            final DrmKeyStorage storage = getOfflineKeyStore().load(drmConfiguration.offlineId);
            if (storage == null) {
                return false;
            }
            final byte[] sessionId = managedSession.sessionState.sessionId;
            if (sessionId == null) {
                return false;
            }

            try {
                // Report the HDCP level before restoring the keys
                playerController.updateHdcpLevel(getHdcpLevel());

                mediaDrm.restoreKeys(sessionId, storage.keySetId);
                managedSession.setState(SESSION_STATE_USED);

                // Registers the restored key set with keyStatusManager under this session, so key
                // lookups find it as they would after a key response.
                keyStatusManager.putBuffer(sessionId,storage.keySetId);
                offlineKeySetId = drmConfiguration.offlineId;

                Log.d(TAG, "Restored keys for " + drmConfiguration.offlineId);
                final Map<String, String> keyStatusMap = getKeyStatusMap();
                for (Map.Entry<String, String> keyStatus : keyStatusMap.entrySet()) {
                    Log.i(TAG, "License Key Status for restored Offline License: " + keyStatus.getKey() + " -> " + keyStatus.getValue());
                }


                playerController.getEventDispatcher().notifyDrmKeysLoaded();
                return true;
            } catch (Exception e) {
                Log.e(TAG, "Error while restoring Keys. Trying to send a new key request!", e);
                // A new license is requested instead
                return false;
            }
        }
        return false;
    }

    /**
     * Searches by init data first, then by key IDs known to keyStatusManager, then by key IDs in
     * the stored scheme data. A candidate from the key-based searches is dropped when its crypto
     * period differs or, for media-segment init data, when it belongs to the same track. The
     * crypto-period scan runs only when the key-based searches found nothing.
     */
    private DrmSession findReusableSession(DrmInitData drmInitData,
                                           boolean prefetch,
                                           TrackOutput.Origin drmInitDataOrigin,
                                           int trackType,
                                           String trackId) {
        ManagedSession result = findSessionByInitData(drmInitData);
        if (result == null) {
            int cryptoPeriodIndex = getCryptoPeriodIndex(drmInitData);

            result = findSessionByInitKeyIds(drmInitData);

            if (result == null) {
                result = findSessionByResponseData(drmInitData);
            }

            if (result != null) {
                int resultCryptoPeriodIndex = getSessionCryptoPeriodIndex(result.sessionState.schemeDataList);
                Log.d(TAG, "Requested crypto period index = " + cryptoPeriodIndex + ", found session with crypto period index = " + resultCryptoPeriodIndex);
                // Two -1 values count as equal, so init data without crypto periods can reuse each
                // other's sessions.
                if (cryptoPeriodIndex != resultCryptoPeriodIndex) {
                    Log.d(TAG, "No session to reuse, different crypto period");
                    return null;
                }

                Log.d(TAG, "DRM init data origin is " + drmInitDataOrigin);
                // For init data found in a media segment, a session of the same track type and id
                // is not reused, so new segment-level init data for that track opens its own
                // session.
                if (drmInitDataOrigin == TrackOutput.Origin.MediaSegment) {
                    Log.d(TAG, "Requested track type = " + trackType + ", found session with track type = " + result.sessionState.trackType);
                    Log.d(TAG, "Requested id = " + trackId + ", found session with id = " + result.sessionState.trackId);
                    if (trackType == result.sessionState.trackType && Util.areEqual(trackId, result.sessionState.trackId)) {
                        Log.d(TAG, "No session to reuse, the same track type and id");
                        return null;
                    }
                }
            }

            // or by crypto period
            if (result == null &&
                    (PlayerSDK.enableLogging || this.trackType == TrackRendererPlugin.Type.Other)) {
                // Scan through all sessions and find one that matches given crypto period
                if (drmInitDataOrigin == TrackOutput.Origin.MediaSegment) {
                    result = findSessionByCryptoPeriod(cryptoPeriodIndex);
                }
            }
        }

        // An UNDEFINED session, meaning one removed from use or closed, is not returned.
        if (result != null && result.sessionState.state != SESSION_STATE_UNDEFINED) {
            Log.d(TAG, "Reuse existing session with id " + DrmUtils.toHexString(result.sessionState.sessionId) + ", state is " + result.sessionState.state);

            if (prefetch) {
                Log.d(TAG, "Ignoring requested prefetch as session exists and is valid");
            } else {
                byte[] sessionId = result.sessionState.sessionId;
            }
            return result;
        }

        Log.d(TAG, "No session to reuse");
        return null;
    }

    /**
     * Example: 0 with LicenseType Offline and PlayAllowed true becomes Long.MAX_VALUE; 0 with
     * PlayAllowed false or missing, or any non-zero value, is returned unchanged.
     */
    private long updateLicenseDuration(long offlineLicenseDurationMs, Map<String, String> keyStatusMap) {
        if (offlineLicenseDurationMs == 0 && "Offline".equals(keyStatusMap.get("LicenseType"))) {
            // A playable offline license without remaining duration counts as unlimited
            String playAllowed = keyStatusMap.get("PlayAllowed");
            if (playAllowed != null && Boolean.parseBoolean(playAllowed)) {
                Log.w(TAG, "Updated license duration remaining to " + Long.MAX_VALUE);
                offlineLicenseDurationMs = Long.MAX_VALUE;
            }
        }
        return offlineLicenseDurationMs;
    }

    /**
     * The factory methods pass null as keyRequestParameters, which then reaches every
     * getKeyRequest() call unchanged.
     */
    public static DrmSessionManager createPlayReady(PlayerController controller,
                                                    DrmConfiguration drmConfiguration,
                                                    TrackRendererPlugin.Type trackType) throws UnsupportedDrmException {
        return new DrmSessionManager(Defaults.PLAYREADY_UUID, controller, drmConfiguration, null, trackType);
    }

    public static DrmSessionManager createWidevine(PlayerController controller,
                                                   DrmConfiguration drmConfiguration,
                                                   TrackRendererPlugin.Type trackType) throws UnsupportedDrmException {
        return new DrmSessionManager(Defaults.WIDEVINE_UUID, controller, drmConfiguration, null, trackType);
    }

    public static DrmSessionManager createWiseplay(PlayerController controller,
                                                   DrmConfiguration drmConfiguration,
                                                   TrackRendererPlugin.Type trackType) throws UnsupportedDrmException {
        return new DrmSessionManager(Defaults.WISEPLAY_UUID, controller, drmConfiguration, null, trackType);
    }

    /**
     * Synchronized on the manager, as getSessionError() is, so a value written on one thread is
     * seen by readers on the others.
     */
    private void setSessionError(DrmSession.DrmSessionException e) {
        synchronized (this) {
            sessionError = e;
        }
    }

    private void setSessionErrorFromException(Exception e) {
        synchronized (this) {
            sessionError = new DrmSession.DrmSessionException(e);
        }
    }

    /**
     * Runs on the playback looper for each MSG_KEYS reply. An exception result goes to
     * handleSessionError(). Byte data goes to provideKeyResponse(), the session becomes USED, and
     * then the HDCP level, offline storage, rotation ids, logging, the keys-loaded event and,
     * without key status events, keyStatusManager are updated in that order. Any exception along
     * the way is handled like an error response.
     */
    private synchronized void onKeyResponse(KeyRequest request) {
        // Set to null by close(), so a response still queued after close() is dropped here.
        if (mediaDrm == null) {
            // The DRM session has been released. Ignore the event.
            return;
        }

        if (request.response instanceof Exception) {
            handleSessionError((Exception) request.response, request.session);
            return;
        }

        try {
            byte[] mediaKeySetId = mediaDrm.provideKeyResponse(request.session.sessionState.sessionId, (byte[]) request.response);
            request.session.setState(SESSION_STATE_USED);
            Log.d(TAG, "Received Key-Response for session " + DrmUtils.toHexString(request.session.sessionState.sessionId));
            // Update HDCP level now that key session is actually available
            playerController.updateHdcpLevel(getHdcpLevel());

            if (isOfflineStorageAvailable()) {
                Log.i(TAG, "Offline storage requested. Trying to store license.");
                if (!storeOfflineLicense(mediaKeySetId)) {
                    Log.e(TAG, "Failed to store license");
                }
            }

            if (request.session.sessionState.keyRotation) {
                // getAndSet clears the flag so that removeUnusedSessions() may later drop this
                // session. A session that was still pending rotation becomes the secondary but
                // does not take over key status queries.
                final boolean pendingRotation = request.session.sessionState.pendingRotation.getAndSet(false);
                secondarySessionId = request.session.sessionState.sessionId;
                if (!pendingRotation) {
                    keyStatusSessionId = secondarySessionId;
                }
            }

            final Map<String, String> keyStatusMap = getKeyStatusMap();
            for (Map.Entry<String, String> keyStatus : keyStatusMap.entrySet()) {
                Log.i(TAG, "License Key Status: " + keyStatus.getKey() + " -> " + keyStatus.getValue());
            }

            playerController.getEventDispatcher().notifyDrmKeysLoaded();

            // Without MediaDrm key status events, keyStatusManager is given the key IDs the
            // license callback reported in supportedKeyIds, or is told the response carried no key
            // information.
            if (!keyStatusEnabled) {
                if (request.session.sessionState.sessionId != null) {
                    if (request.session.sessionState.supportedKeyIds != null) {
                        if (!request.session.sessionState.supportedKeyIds.isEmpty()) {
                            keyStatusManager.onKeyResponseWithKeys(request.session.sessionState.sessionId, request.session.sessionState.supportedKeyIds);
                        } else {
                            keyStatusManager.onKeyResponseWithNoInfo(request.session.sessionState.sessionId);
                        }
                    } else {
                        keyStatusManager.onKeyResponseWithNoInfo(request.session.sessionState.sessionId);
                    }
                }
            }
        } catch (Exception e) {
            handleSessionError(e, request.session);
        }
    }

    /**
     * NotProvisionedException moves the session to PROVISIONING and starts provisioning, whose
     * success asks for its keys again through renewSessions(). Any other error marks the session
     * ERROR and records the error for getSessionError().
     */
    private void handleSessionError(Exception e, ManagedSession session) {
        if (e instanceof NotProvisionedException) {
            session.setState(SESSION_STATE_PROVISIONING);
            startProvisioning();
        } else {
            session.setState(SESSION_STATE_ERROR);
            setSessionErrorFromException(e);
        }
    }

    /**
     * A null response goes straight to renewSessions(). An Exception marks every stored session as
     * ERROR. Byte data is handed to MediaDrm before renewing.
     */
    private void onProvisionResponse(Object response) {
        if (response == null) {
            // Provisioning was successful. Update renewals and requests
            renewSessions();
        } else if (response instanceof Exception) {
            for (ManagedSession session : sessionsByInitData.values()) {
                session.setState(SESSION_STATE_ERROR);
            }
            setSessionErrorFromException((Exception) response);
        } else {
            try {
                // Any failure marks sessions as failed. A denied-by-server failure is wrapped as a
                // provisioning error.
                mediaDrm.provideProvisionResponse((byte[]) response);
                renewSessions();
            } catch (Exception e) {
                for (ManagedSession session : sessionsByInitData.values()) {
                    session.setState(SESSION_STATE_ERROR);
                }
                setSessionErrorFromException(DrmUtils.isDeniedByServerException(e)
                        ? new ProvisioningManager.ProvisionException(e) : e);
            }
        }
    }

    /**
     * Passes NotProvisionedException through unchanged so callers can start provisioning, and
     * wraps any other failure in BranovexMediaDrmException with code 0. activeSessionCount is
     * raised before the attempt, so a failed open is counted too.
     */
    private byte[] openDrmSessionId() throws NotProvisionedException, BranovexMediaDrm.BranovexMediaDrmException {
        activeSessionCount++;
        byte[] id;
        try {
            id = mediaDrm.openSessionWithRetry();
        } catch (Exception e) {
            if (e instanceof NotProvisionedException) {
                throw (NotProvisionedException) e;
            } else {
                throw new BranovexMediaDrm.BranovexMediaDrmException(0, e);
            }
        }
        Log.d(TAG, "Opened DRM session " + DrmUtils.toHexString(id) + " Open sessions: " + activeSessionCount);

        return id;
    }

    /**
     * Opens a DRM session for the managed session, creates its MediaCrypto, registers its known
     * key IDs and asks for keys. A not-provisioned failure starts provisioning only when
     * allowProvisioning is true; every other failure marks the session ERROR.
     */
    private void openKeySession(boolean allowProvisioning,
                                ManagedSession session) {
        Log.d(TAG, "Opening session, allow provisioning is " + allowProvisioning);
        try {
            Log.d(TAG, "Primary session id is " + (primarySessionId != null ? DrmUtils.toHexString(primarySessionId) : "not yet created"));
            byte[] id;
            // Once a primary exists, a further session is opened next to it when rotation is
            // enabled, when the session is pending rotation, or when renewal is configured. It is
            // flagged keyRotation, so its key response makes it the secondary.
            if (primarySessionId != null &&
                    (keyRotationEnabled ||
                            session.sessionState.pendingRotation.get() ||
                            drmConfiguration.hasRenewalThreshold())) {
                // Additional renewal/rotation session
                id = openDrmSessionId();
                session.sessionState.keyRotation = true;
            } else {
                // Without rotation, the old primary and the session stored for it are discarded
                // synchronously, and the new DRM session becomes both primary and the key status
                // source.
                if (primarySessionId != null) {
                    Log.d(TAG, "Closing primary session as not using key rotation");
                    // Close not used placeholder before creating a new one
                    for (ManagedSession managedSession : sessionsByInitData.values()) {
                        if (Arrays.equals(managedSession.sessionState.sessionId, primarySessionId)) {
                            managedSession.setState(SESSION_STATE_UNDEFINED);
                            sessionsByInitData.values().remove(managedSession);
                            break;
                        }
                    }
                    keyStatusManager.removeSession(primarySessionId);
                    closeDrmSession(primarySessionId, true);
                }
                id = openDrmSessionId();
                primarySessionId = id;
                keyStatusSessionId = id;
            }
            session.sessionState.sessionId = id;
            session.mediaCrypto = mediaDrm.createMediaCrypto(id);
            // WAITING_FOR_KEY is set before keys are requested; a restore or key response then
            // moves it on to USED.
            session.setState(SESSION_STATE_WAITING_FOR_KEY);

            if (session.sessionState.sessionId != null) {
                final UUID[] sessionKeyIds = getSessionKeyIds(session);
                if (sessionKeyIds != null) {
                    keyStatusManager.onSessionCreatedWithKeys(session.sessionState.sessionId, sessionKeyIds);
                }
            }

            // Wants a key request for this session
            requestKeys(session, keyRequestParameters, session.renewalRequested);

        } catch (Exception e) {
            // allowProvisioning is false for calls from addSession(), renewSessions() and renewal,
            // so in those cases a not-provisioned failure ends the session.
            if (DrmUtils.isNotProvisionedException(e)) {
                if (allowProvisioning) {
                    session.setState(SESSION_STATE_PROVISIONING);
                    startProvisioning();
                } else {
                    session.setState(SESSION_STATE_ERROR);
                    setSessionErrorFromException(e);
                }
            } else {
                session.setState(SESSION_STATE_ERROR);
                setSessionErrorFromException(e);
            }
        }
    }

    /**
     * Called after provisioning and on EVENT_KEY_REQUIRED. Sessions waiting on provisioning get
     * their first key request, or a DRM session if they have none yet. USED sessions forget the
     * key IDs learned from the previous license and ask again. Sessions in other states are left
     * alone.
     */
    private void renewSessions() {
        Iterator<ManagedSession> iterator = sessionsByInitData.values().iterator();
        while (iterator.hasNext()) {
            ManagedSession session = iterator.next();
            if (session.sessionState.state == SESSION_STATE_PROVISIONING) {
                if (session.sessionState.sessionId != null) {
                    requestKeys(session, keyRequestParameters, session.renewalRequested);
                } else {
                    openKeySession(false, session);
                }
            } else if (session.sessionState.state == SESSION_STATE_USED) {
                Log.i(TAG, "Requesting license after license renewal");
                if (session.sessionState.supportedKeyIds != null) {
                    Log.d(TAG, "Clear supported KIDs for existing session");
                    session.sessionState.supportedKeyIds.clear();
                }

                if (session.sessionState.sessionId != null) {
                    requestKeys(session, keyRequestParameters, session.renewalRequested);
                } else {
                    openKeySession(false, session);
                }
            }
        }
    }

    /**
     * Tries to restore an offline license unless renewal is set. Only when the restore is skipped
     * or fails is a key request built here, on the caller's thread, and posted to the request
     * thread. The request type is offline whenever offline storage is available.
     */
    private void requestKeys(final ManagedSession session,
                             HashMap keyRequestParameters,
                             boolean renewal) {
        if (session.isPlaceholder()) {
            // Do not request keys for placeholder session
            return;
        }
        try {
            if (renewal || !restoreOfflineLicense(session)) {
                final int licenseRequestType = isOfflineStorageAvailable() ?
                        MediaDrm.KEY_TYPE_OFFLINE : MediaDrm.KEY_TYPE_STREAMING;
                final KeyRequest request = KeyRequest.createKeyRequest(mediaDrm, session,
                        licenseRequestType, keyRequestParameters);
                requestHandler.obtainMessage(MSG_KEYS, request).sendToTarget();
                // Add the KIDs to the keyStatusManager if the KIDs are known at this point to allow proper state updates
                if (session.sessionState.sessionId != null) {
                    UUID[] sessionKeyIds = getSessionKeyIds(session);
                    if (sessionKeyIds != null) {
                        keyStatusManager.onKeyRequestWithKeys(session.sessionState.sessionId, sessionKeyIds);
                    }
                }
            }
        } catch (Exception e) {
            // A not-provisioned failure starts provisioning; any other failure moves the session
            // to ERROR.
            if (DrmUtils.isNotProvisionedException(e)) {
                handleSessionError(e, session);
            } else {
                session.setState(SESSION_STATE_ERROR);
                setSessionErrorFromException(e);
            }
        }
    }

    /**
     * Links the key IDs to the caller-given id, which is the periodId passed to registerKeyIds().
     */
    void setSchemeProperty(String sessionId,
                           UUID... keyIds) {
        keyStatusManager.addKeys(sessionId, keyIds);
    }

    /**
     * Replaces the configuration used for offline storage, renewal and header conversion from then
     * on. The license callback keeps its type and is only updated when it implements
     * DrmConfigurable; sessions already open are not changed.
     */
    void updateConfiguration(DrmConfiguration drmConfiguration) {
        this.drmConfiguration = drmConfiguration;
        if (licenseCallback instanceof DrmConfigurable) {
            ((DrmConfigurable) licenseCallback).setDrmConfiguration(drmConfiguration);
        }
    }

    KeyStatus getKeyStatus(VideoTrackQuality videoTrackQuality) {
        return getInitDataKeyStatus(videoTrackQuality.getDrmInitData());
    }

    KeyStatus getFormatKeyStatus(Format format) {
        return getInitDataKeyStatus(format.drmInitData);
    }

    /**
     * @return The last {@link DrmSession.DrmSessionException} of this manager, or null if none occurred.
     */
    public DrmSession.DrmSessionException getSessionError() {
        synchronized (this) {
            return sessionError;
        }
    }

    /**
     * Any failure, including one after close() has cleared mediaDrm, gives null; callers pass that
     * value on to updateHdcpLevel() as it is.
     */
    public String getHdcpLevel() {
        try {
            return mediaDrm.getPropertyString("hdcpLevel");
        } catch (Exception e) {
            Log.w(TAG, "Unknown HDCP level");
            return null;
        }
    }

    @Override
    public Class getExoMediaCryptoType(DrmInitData drmInitData) {
        // The same check as supports(): FrameworkMediaCrypto when canAcquireSession() accepts the
        // init data, otherwise null.
        return canAcquireSession(drmInitData) ? FrameworkMediaCrypto.class : null;
    }

    @Override
    public boolean isKeyRotationEnabled() {
        return keyRotationEnabled;
    }

    @Override
    public void prepare() {

    }

    @Override
    public synchronized void close() {
        // Sessions are closed when something is acquired, a release is pending, or sessions or the
        // request thread exist. mediaDrm is
        // then released asynchronously and nulled, so late key responses are ignored.
        if (openSessionCount > 0 || releasePending || requestThread != null || !sessionsByInitData.isEmpty()) {
            openSessionCount = 0;
            releasePending = false;

            closeAllSessions();
        }

        if (mediaDrm != null) {
            mediaDrm.releaseAsync();
            mediaDrm = null;
        }

        notifySessionClosed();
    }

    /**
     * The track type comes from the sample MIME type and the track id from Format.id. The returned
     * session gets one reference; for an ErrorSession, acquire() does nothing, so the reference
     * count is not changed.
     */
    @Override
    public DrmSession acquireSession(Looper playbackLooper,
                                     Format format,
                                     TrackOutput.Origin drmInitDataOrigin) {
        int trackType = MimeTypes.getTrackType(format.sampleMimeType);
        DrmSession session = acquireSession(playbackLooper,
                    format.drmInitData,
                    false,
                    false,
                    trackType,
                    format.id,
                    drmInitDataOrigin);
        if(session != null) {
            session.acquire();
        }
        return session;
    }

    /**
     * Creates at most one placeholder and caches it until its DRM session is closed. The
     * placeholder is not acquired, so it adds no reference. Returns null when secure decoding is
     * off or placeholders are skipped and none is cached.
     */
    @Override
    public DrmSession acquirePlaceholderSession(Looper playbackLooper, int trackType, String trackId) {
        if(PlayerSDK.useSecureDecoder && !DrmSession.skipPlaceholderSession && placeholderSession == null) {
            placeholderSession = acquireSession(playbackLooper,
                    new DrmInitData(),
                    false,
                    true,
                    trackType,
                    trackId,
                    null);
        }
        return placeholderSession;
    }

    /**
     * Opens or reuses a session as a prefetch, passing keepPendingRelease through; the session
     * returned is not kept and holds no reference.
     */
    @Override
    public void open(Looper playbackLooper,
                                 Format format,
                                 DrmConfiguration unifiedDrmConfiguration,
                                 boolean keepPendingRelease) {
        if(unifiedDrmConfiguration != null) {
            updateConfiguration(unifiedDrmConfiguration);
        }

        int trackType = MimeTypes.getTrackType(format.sampleMimeType);
        openSession(playbackLooper,
                format.drmInitData,
                true,
                false,
                trackType,
                format.id,
                keepPendingRelease,
                null);
    }

    public TrackRendererPlugin.Type getTrackType() {
        return trackType;
    }

    @Override
    public TrackRendererPlugin.Type getRendererType() {
        return getTrackType();
    }

    @Override
    public KeyStatus getKeyStatus(UUID keyId) {
        return keyStatusManager.getKeyStatus(keyId);
    }

    @Override
    public Throwable getError() {
        return getSessionError();
    }

    @Override
    public void registerKeyIds(String periodId, UUID[] keyIds) {
        setSchemeProperty(periodId, keyIds);
    }

    @Override
    public boolean supports(DrmInitData drmInitData) {
        return canAcquireSession(drmInitData);
    }

    @Override
    public synchronized void preacquire(Looper playbackLooper, DrmInitData drmInitData,
                                        DrmConfiguration unifiedDrmConfiguration, boolean keepPendingRelease) {
        if (unifiedDrmConfiguration != null) {
            updateConfiguration(unifiedDrmConfiguration);
        }
        openSession(playbackLooper, drmInitData, true, false, C.TRACK_TYPE_UNKNOWN, null, keepPendingRelease, null);
    }

    /**
     * Accepts init data that holds an entry for the manager's system, or from which
     * buildSchemeInitData() can derive one. A single common (CENC) entry is also accepted. The
     * encryption scheme type is then checked against the API level.
     */
    @Override
    public synchronized boolean canAcquireSession(DrmInitData initData) {
        if (DrmInitDataKeys.get(initData, drmUuid) == null) {
            List<DrmInitData.SchemeData> result = buildSchemeInitData(initData);
            if (result.isEmpty()) {
                // No usable scheme data for this uuid
                if (initData.schemeDataCount == 1 && initData.get(0).matches(Defaults.COMMON_UUID)) {
                    Log.w(TAG, "CENC init data is present only, assume supported");
                    return true;
                }
                return false;
            }
        }

        String schemeType = initData.schemeType;
        // Example: cbcs on API 23 gives false and on API 24 gives true; scheme types not listed
        // here are accepted.
        if (null == schemeType || "cenc".equals(schemeType)) {
            // If unknown, assume cenc is supported
            return true;
        } else if ("cbc1".equals(schemeType) || "cbcs".equals(schemeType) || "cens".equals(schemeType)) {
            // cbc1, cbcs and cens require API 24 or higher
            return Util.SDK_INT >= 24;
        }

        return true;
    }

    @Override
    public void release() {

    }

    /**
     * Receives each state change of the ManagedSession it is attached to; RenewableSession uses
     * one to follow its renewal session.
     */
    interface StateListener {

        void onStateChanged(int state);
    }

    /**
     * Key-expired events are handled on the MediaDrm callback thread for each stored session with
     * that id. Other events go to eventHandler with the event code as message what, or are logged
     * when no live looper exists yet.
     */
    private class DrmEventListener implements ExoMediaDrm.OnEventListener {

        @Override
        public void onEvent(ExoMediaDrm md, byte[] sessionId, int event, int extra, byte[] data) {

            if (event == EVENT_KEY_EXPIRED) {
                for (ManagedSession session : sessionsByInitData.values()) {
                    if (Arrays.equals(sessionId, session.sessionState.sessionId)) {
                        session.onKeysExpired();
                    }
                }
            } else {
                if ((sessionLooper != null) && eventHandler != null && sessionLooper.getThread().isAlive()) {
                    eventHandler.sendEmptyMessage(event);
                } else if (event == EVENT_PROVISION_REQUIRED) {
                    // No looper available yet, ignore the event
                    Log.i(TAG, "Ignoring EVENT_PROVISION_REQUIRED event in MediaDrmEventListener");
                } else {
                    Log.w(TAG, "Unexpected event in MediaDrmEventListener: " + event);
                }
            }
        }
    }

    /**
     * Carries one key request to the request thread and its response, either bytes or an
     * Exception, back to the playback looper; response is the only field written after creation.
     */
    private static class KeyRequest {

        final ExoMediaDrm.KeyRequest request;

        final ManagedSession session;

        final HashMap parameters;

        final int requestType;

        Object response;

        private KeyRequest(ExoMediaDrm.KeyRequest request,
                           ManagedSession session,
                           HashMap parameters,
                           int requestType) {
            this.request = request;
            this.session = session;
            this.parameters = parameters;
            this.requestType = requestType;
        }

        /**
         * Calls getKeyRequest() on the caller's thread, so a NotProvisionedException is raised in
         * requestKeys() rather than on the request thread.
         */
        static KeyRequest createKeyRequest(BranovexMediaDrm mediaDrm,
                                           ManagedSession session,
                                           int requestType,
                                           HashMap parameters) throws NotProvisionedException {
            final SessionState sessionState = session.sessionState;
            ExoMediaDrm.KeyRequest request = mediaDrm.getKeyRequest(sessionState.sessionId,
                    sessionState.schemeDataList,
                    requestType,
                    parameters);
            return new KeyRequest(request, session, parameters, requestType);
        }
    }

    /**
     * Runs on the DrmRequestHandler thread, so the blocking license call happens off the playback
     * looper.
     */
    private class RequestHandler extends Handler {

        public RequestHandler(Looper looper) {
            super(looper);
        }

        /**
         *
         * @param e The exception to be checked
         * @return True if a retry is configured for the error code of a {@link DrmTodayException}
         * cause or for the given exception
         */
        private boolean shouldRetry(Exception e) {
            DrmTodayException drmTodayException = (DrmTodayException) Throwables.findCause(e, DrmTodayException.class);
            if (drmTodayException != null) {
                if (retryConfiguration.isRetryableErrorCode(drmTodayException.getErrorCode())) {
                    // Retry that exception
                    Log.d(TAG, "Retry matched by error code");
                    return true;
                }
            }

            if (retryConfiguration.isRetryableException(e)) {
                Log.d(TAG, "Retry matched by Exception");
                return true;
            }

            return false;
        }

        /**
         * Runs the license request. On failure it reports the error with the attempt count and,
         * when the failure is retryable and the policy allows, posts the same request again after
         * the delay and returns. Otherwise the bytes or the exception are put on the request and
         * posted to responseHandler, unless the playback thread has ended.
         */
        @Override
        public void handleMessage(Message msg) {
            MediaDrmCallback callback = licenseCallback;
            if (callback == null) {
                return;
            }
            KeyRequest request = (KeyRequest) msg.obj;
            Object result;
            try {
                switch (msg.what) {
                    case MSG_KEYS:
                        result = callback.executeKeyRequest(drmUuid, request.request);
                        licenseLoadPolicy.reset();
                        break;
                    default:
                        // Any other message becomes an error result through the catch block below.
                        throw new RuntimeException();
                }
            } catch (Exception e) {
                result = e;
                // The error is reported on every failed attempt, including attempts that are then
                // retried.
                playerController.getEventDispatcher()
                        .notifyDrmError(licenseLoadPolicy.getAttemptCount(), licenseLoadPolicy.maxRetryCount, DownloadException.fromRendererException(e));

                if (shouldRetry(e)) {
                    final long retryMs = licenseLoadPolicy.nextRetryDelayMs();
                    if (retryMs != -1L) {
                        Log.d(TAG, "Next attempt in " + retryMs + " ms");
                        Message retryMessage = obtainMessage(MSG_KEYS, request);
                        sendMessageDelayed(retryMessage, retryMs);
                        return;
                    }
                }
            }
            if (sessionLooper.getThread().isAlive()) {
                request.response = result;
                // The key IDs the callback reports are stored on the session before the response
                // is posted, so onKeyResponse() can pass them to keyStatusManager.
                if (licenseCallback instanceof ResettableDrmSource) {
                    // Keys were delivered to player
                    request.session.sessionState.supportedKeyIds = ((ResettableDrmSource) licenseCallback).getSessions();
                }
                responseHandler.obtainMessage(msg.what, request).sendToTarget();
            }
        }
    }

    /**
     * Runs on the playback looper and gives key responses, provisioning results and provisioning
     * retries to the manager in the order they arrive.
     */
    private class ResponseHandler extends Handler {

        public ResponseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_KEYS:
                    onKeyResponse((KeyRequest) msg.obj);
                    break;
                case MSG_PROVISION:
                    onProvisionResponse(msg.obj);
                    break;
                case MSG_RETRY_PROVISIONING:
                    startProvisioning();
                    break;
            }
        }
    }

    /**
     * Runs on the playback looper and handles forwarded MediaDrm events only while a session
     * reference is held.
     */
    private class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (openSessionCount == 0) {
                // Resources are already cleared, do not handle any further events
                return;
            }

            switch (msg.what) {
                case EVENT_PROVISION_REQUIRED:
                    startProvisioning();
                    break;
                case EVENT_KEY_EXPIRED:
                    setSessionErrorFromException(new KeysExpiredException());
                    break;
                case EVENT_KEY_REQUIRED:
                    // On Wiseplay, a RenewAllowed value of exactly "False" stops renewal; any
                    // other value, or no entry at all, leads to a renewal.
                    if (Defaults.WISEPLAY_UUID.equals(drmUuid) && "False".equals(getKeyStatusMap().get("RenewAllowed"))) {
                        break;
                    }
                    renewSessions();
                    break;
            }
        }
    }

    /**
     * Holds the manager's lock so that these updates do not interleave with synchronized session
     * opening or key responses.
     */
    private class KeysChangeListener implements ExoMediaDrm.OnKeyStatusChangeListener {

        @Override
        public void onKeyStatusChange(ExoMediaDrm mediaDrm, byte[] sessionId, List keyInfo, boolean hasNewUsableKey) {
            synchronized (DrmSessionManager.this) {
                keyStatusManager.onKeyResponseWithKeyInfo(sessionId, keyInfo);
            }
        }
    }

    /**
     * A session whose license is replaced before it runs out. When a key response makes it USED it
     * records the time left, and each getStateForKey() call checks the threshold and may open a
     * renewal session. Once that renewal reaches USED it becomes the secondary, and this session
     * then reports the secondary's state and MediaCrypto.
     */
    class RenewableSession extends ManagedSession {

        /**
         * Time left on the license, recorded at the last move to USED; TIME_UNSET until then, or
         * when the license reports no time.
         */
        private long renewalDurationMs = TIME_UNSET;

        private long renewalStartTime = TIME_UNSET;

        /**
         * Renewal in progress; it is reached only through this object and is not stored in
         * sessionsByInitData.
         */
        private ManagedSession renewalSession;

        /**
         * Last renewal that reached USED; it replaces this session's own state and MediaCrypto.
         */
        private ManagedSession secondarySession;

        RenewableSession(SessionState sessionState,
                         UUID[] keyIds) {
            super(sessionState, keyIds, false);
        }

        /**
         * Once the time since the last USED move reaches the recorded duration minus 5 ms, the
         * state of a renewal in progress is reported, so playback follows the renewal. Before
         * that, or without a renewal, the secondary's state is reported, or this session's own
         * state if there is no secondary.
         */
        private int getEffectiveState() {
            if (renewalSession != null && SystemClock.elapsedRealtime() - renewalStartTime >= (renewalDurationMs - 5)) {
                return renewalSession.getState();
            } else if (secondarySession != null) {
                return secondarySession.getState();
            }
            return super.getState();
        }

        /**
         * Called both for this session's own state changes and, through the listener, for the
         * renewal session's changes. On USED, the time left is taken from the renewal when there
         * is one, otherwise from this session.
         */
        private void onRenewalStateChanged(int state) {
            if (state == SESSION_STATE_USED) {
                // Update duration
                long remainingDuration = renewalSession == null ? getLicenseRemaining() : renewalSession.getLicenseRemaining();
                // TIME_UNSET is kept as it is, so startRenewal() stays idle for licenses that
                // report no time left.
                renewalDurationMs = remainingDuration == TIME_UNSET ? TIME_UNSET : TimeUtils.toMs(remainingDuration);
                renewalStartTime = SystemClock.elapsedRealtime();
                Log.d(TAG, "Setup initial remaining duration of session with id "
                        + (renewalSession != null ? DrmUtils.toHexString(renewalSession.sessionState.sessionId) :
                        DrmUtils.toHexString(sessionState.sessionId)) + " to : " + renewalDurationMs + " ms");

                promoteRenewedSession();
            }
        }

        /**
         * The previous secondary is closed synchronously before the swap, so only the newest
         * renewal's DRM session is kept open. An error that throwIfError() then raises is stored
         * as the manager's error.
         */
        private void promoteRenewedSession() {
            if (renewalSession != null && renewalSession.sessionState.state == SESSION_STATE_USED) {
                if (secondarySession != null) {
                    keyStatusManager.removeSession(secondarySession.sessionState.sessionId);
                    closeDrmSession(secondarySession.sessionState.sessionId, true);
                    secondarySession = null;
                }
                secondarySession = renewalSession;
                renewalSession = null;
                // Promote renewal request session to normal session
                Log.d(TAG, "Renewed secondary is changed to " + DrmUtils.toHexString(secondarySession.getMediaCrypto().sessionId));
                try {
                    throwIfError();
                } catch (DrmSession.DrmSessionException e) {
                    setSessionError(e);
                }
            }
        }

        private void startRenewal() {
            if (renewalSession != null) {
                // Renewal already started but still not used. Nothing to do
                return;
            }

            if (renewalDurationMs != TIME_UNSET) {
                final long elapsedTimeMS = SystemClock.elapsedRealtime() - renewalStartTime;
                // Renewal starts once the remaining time falls within the configured threshold.
                // Example: a duration of 60,000 ms and a renewalThresholdMs of 10,000 start
                // renewal after 50,000 ms have elapsed. This only runs from getStateForKey(), and only after a
                // USED state has set renewalDurationMs.
                if (elapsedTimeMS >= renewalDurationMs - drmConfiguration.renewalThresholdMs) {

                    StateListener renewalListener = new StateListener() {

                        @Override
                        public void onStateChanged(int state) {
                            onRenewalStateChanged(state);
                        }
                    };
                    Log.d(TAG, "Start session renewal");
                    // The renewal copies this session's scheme data and key IDs, is not pending
                    // rotation, and reports its states to onRenewalStateChanged() through the
                    // listener.
                    renewalSession = new ManagedSession(
                            new SessionState(
                                    sessionState.schemeDataList,
                                    false,
                                    sessionState.trackType,
                                    sessionState.trackId),
                            keyIds,
                            renewalListener,
                            false);
                    renewalSession.isRenewal = true;

                    // renewalRequested makes requestKeys() skip the offline restore, so a new
                    // license is fetched; the controller is notified before the session is opened.
                    renewalSession.renewalRequested = true;
                    requestRenewalUpdate();
                    openKeySession(false, renewalSession);
                }
            }
        }

        private void requestRenewalUpdate() {
            playerController.notifyRenewalNeeded();
        }

        @Override
        public synchronized int getState() {
            return getEffectiveState();
        }

        /**
         * Renewal is checked only here, so getState() alone never starts a renewal; keyId is
         * ignored here, unlike in ManagedSession.
         */
        @Override
        public synchronized int getStateForKey(byte[] keyId) {
            startRenewal();
            return getEffectiveState();
        }

        @Override
        public FrameworkMediaCrypto getMediaCrypto() {
            if (secondarySession != null) {
                return secondarySession.getMediaCrypto();
            }
            return mediaCrypto;
        }

        /**
         * Overrides the base handling, so expiry events and checkKeyExpiry() record no
         * KeysExpiredException for renewable sessions.
         */
        @Override
        synchronized void onKeysExpired() {
            // Just ignore this for renewal sessions
            Log.d(TAG, "Ignoring EVENT_KEY_EXPIRED sessionId = " + DrmUtils.toHexString(sessionState.sessionId));
        }

        /**
         * Every state change of this session also goes through the renewal timing logic, so its
         * own first USED records the duration.
         */
        @Override
        synchronized void setState(int state) {
            super.setState(state);
            onRenewalStateChanged(state);
        }
    }

    /**
     * A DrmSession tracked in sessionsByInitData, reference counted through acquire() and release().
     */
    class ManagedSession extends DrmSession {

        /**
         * Key IDs taken from the caller's init data when the session was created, or null;
         * getSessionKeyIds() prefers them to the converted scheme data.
         */
        final UUID[] keyIds;

        final SessionState sessionState;

        /**
         * If true, no keys are requested for this session.
         */
        final boolean placeholder;

        FrameworkMediaCrypto mediaCrypto;

        StateListener stateListener;

        /**
         * acquire() calls minus release() calls on this session; zero makes isIdle() true and lets
         * removeUnusedSessions() drop the session.
         */
        int referenceCount;

        /**
         * If true, this session was created for a license renewal
         */
        boolean isRenewal;

        /**
         * If true, key requests of this session do not restore an offline license
         */
        boolean renewalRequested;

        /**
         * Wall-clock time when getStateForKey() first saw OutputNotAllowed; 0 when no wait is
         * running.
         */
        long outputNotAllowedSince;

        ManagedSession(SessionState sessionState, UUID[] keyIds, boolean placeholder) {
            this(sessionState, keyIds, null, placeholder);
        }

        ManagedSession(SessionState sessionState, UUID[] keyIds, StateListener listener, boolean placeholder) {
            this.sessionState = sessionState;
            this.stateListener = listener;
            this.keyIds = keyIds;
            this.placeholder = placeholder;
        }

        /**
         * Raises both this session's count and the manager's openSessionCount, and both are
         * lowered together in release().
         */
        @Override
        public synchronized void acquire() {
            referenceCount++;
            onSessionAcquired(this);
            Log.d(TAG, "Session acquired, ref count is " + referenceCount);
        }

        @Override
        public boolean handleCryptoError(int attempt, MediaCodec.CryptoException cryptoException, byte[] keyId) {
            // trackType here is the manager's renderer type, not the session's track type; only
            // Other and Video renderers with an open DRM session take the key status path.
            if ((trackType == TrackRendererPlugin.Type.Other || trackType == TrackRendererPlugin.Type.Video) && sessionState.sessionId != null) {
                Log.d(TAG, "Crypto exception error code " + cryptoException.getErrorCode() + " for key " + DrmUtils.uuidFromBytes(keyId));
                // Error code 4 is recorded as OutputNotAllowed only when telemetry and heartbeat
                // are off and key-status events are enabled. getStateForKey() then applies the licenseTimeoutMs
                // wait.
                if (cryptoException.getErrorCode() == 4
                        && !PlayerSDK.enableTelemetry
                        && !PlayerSDK.enableHeartbeat
                        && keyStatusEnabled) {
                    keyStatusManager.onKeyStatusChanged(sessionState.sessionId, keyId, KeyStatus.OutputNotAllowed);
                    return true;
                } else if (cryptoException.getErrorCode() == 1) {
                    checkKeyExpiry(keyId);
                    switch (keyStatusManager.getKeyStatusFromBytes(keyId)) {
                        case Invalid:
                            // Let the manager handle this
                            return false;
                        default:
                            if (attempt == 1) {
                                // Let the player handle this error
                                return false;
                            } else {
                                keyStatusManager.onKeyStatusChanged(sessionState.sessionId, keyId, KeyStatus.NotFound);
                                return true;
                            }
                    }
                }
            }
            checkKeyExpiry(keyId);
            return false;
        }

        @Override
        public DrmSession.DrmSessionException getLastError() {
            return getSessionError();
        }

        @Override
        public int getState() {
            return sessionState.state;
        }

        /**
         * Turns the key's tracked status into a session state, using states 5 to 7 for keys that
         * are invalid, missing or blocked from output. A null key or a session in ERROR returns
         * the stored state; a status with no case here falls back to it too.
         */
        @Override
        public synchronized int getStateForKey(byte[] keyId) {
            int state = getState();
            if (keyId == null ||
                    state == SESSION_STATE_ERROR) {
                return state;
            }
            switch (keyStatusManager.getKeyStatusFromBytes(keyId)) {
                case Invalid:
                    return SESSION_STATE_KEY_INVALID;
                case NotFound:
                    return SESSION_STATE_KEY_NOT_FOUND;
                case OutputNotAllowed:
                    // With licenseTimeoutMs of 5000, the first call stamps the time and returns
                    // WAITING_FOR_KEY, calls within 5000 ms still wait, and a later call logs,
                    // clears the stamp and returns OUTPUT_NOT_AUTHORIZED. A timeout of 0 or less
                    // reports it at once.
                    if (PlayerSDK.licenseTimeoutMs > 0) {
                        if (outputNotAllowedSince == 0) {
                            outputNotAllowedSince = System.currentTimeMillis();
                            Log.d(TAG, "Key status OutputNotAllowed, starting timeout");
                            return SESSION_STATE_WAITING_FOR_KEY;
                        }
                        if (System.currentTimeMillis() - outputNotAllowedSince <= PlayerSDK.licenseTimeoutMs) {
                            return SESSION_STATE_WAITING_FOR_KEY;
                        }
                        Log.w(TAG, "Key status OutputNotAllowed not changed within " + PlayerSDK.licenseTimeoutMs + " ms");
                        outputNotAllowedSince = 0;
                    }
                    return SESSION_STATE_OUTPUT_NOT_AUTHORIZED;
                case Usable:
                    // After an OutputNotAllowed wait, a usable key keeps waiting while the HDCP
                    // level string lacks "HDCP" and the timeout has not passed. Otherwise the wait
                    // ends and the current HDCP level is reported to the controller.
                    if (outputNotAllowedSince != 0) {
                        String hdcpLevel = getHdcpLevel();
                        if (hdcpLevel != null && !hdcpLevel.toUpperCase().contains("HDCP") && System.currentTimeMillis() - outputNotAllowedSince <= PlayerSDK.licenseTimeoutMs) {
                            return SESSION_STATE_WAITING_FOR_KEY;
                        } else {
                            outputNotAllowedSince = 0;
                            playerController.updateHdcpLevel(hdcpLevel);
                        }
                    }
                    return SESSION_STATE_USED;
                case Waiting:
                    return SESSION_STATE_WAITING_FOR_KEY;
                default:
                    return state;
            }
        }

        @Override
        public boolean isPlaceholderSession() {
            return isPlaceholder();
        }

        @Override
        public synchronized void release() {
            // Releases beyond the number of acquisitions are ignored, so openSessionCount drops
            // once per acquire().
            if (referenceCount > 0) {
                referenceCount--;
                releaseSessionRef(this);
            } else {
                Log.i(TAG, "Releasing session " + DrmUtils.toHexString(sessionState.sessionId) + " with ref count 0. Ignoring.");
            }
        }

        /**
         * True only when every scheme data entry of the other session matches this one by key ID;
         * another session with an empty list gives true.
         */
        @Override
        public boolean supportsKeysOf(DrmSession otherSession) {
            if (!(otherSession instanceof ManagedSession)) {
                return false;
            }
            for (DrmInitData.SchemeData otherSchemeData : ((ManagedSession) otherSession).sessionState.schemeDataList) {
                if (!sessionState.matchesSchemeData(otherSchemeData)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public FrameworkMediaCrypto getMediaCrypto() {
            return mediaCrypto;
        }

        /**
         * Remaining license time from MediaDrm, or TIME_UNSET before a DRM session exists.
         */
        long getLicenseRemaining() {
            if (sessionState.sessionId != null) {
                return getRemainingDuration(sessionState.sessionId);
            }
            return TIME_UNSET;
        }

        boolean isPlaceholder() {
            return placeholder;
        }

        /**
         * Skipped while an error is already recorded. Otherwise the key's session is found through
         * keyStatusManager, and 1 or less time left (but not TIME_UNSET) marks the key Invalid and
         * records expiry; 2 left does nothing.
         */
        void checkKeyExpiry(byte[] kid) {
            if (getSessionError() == null) {
                final byte[] sessionId = keyStatusManager.getSessionId(DrmUtils.uuidFromBytes(kid));
                if (sessionId != null) {
                    long remainingDuration = getRemainingDuration(sessionId);
                    if (remainingDuration != TIME_UNSET && remainingDuration <= 1) {
                        Log.d(TAG, "Remaining duration is " + remainingDuration + " sec, setting key expired");
                        keyStatusManager.onKeyStatusChanged(sessionId, kid, KeyStatus.Invalid);

                        onKeysExpired();
                    }
                }
            }
        }

        /**
         * Records KeysExpiredException as the manager's error; RenewableSession overrides this so
         * that nothing is recorded.
         */
        void onKeysExpired() {
            setSessionErrorFromException(new KeysExpiredException());
        }

        public boolean isIdle() {
            return referenceCount == 0;
        }

        /**
         * Acts only on a real change, so the listener does not fire twice for the same state.
         * Moving to UNDEFINED marks the session's keys Unknown in keyStatusManager.
         */
        void setState(int state) {
            if (sessionState.state != state) {
                sessionState.state = state;
                if (state == SESSION_STATE_ERROR) {
                    Log.e(TAG, "Session state is set to 1");
                } else if (state == SESSION_STATE_UNDEFINED) {
                    keyStatusManager.updateSessionStatus(sessionState.sessionId, KeyStatus.Unknown);
                }

                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            }
        }
    }

    /**
     * Data class to describe the playback context the drm session is used.
     */
    class SessionState {

        final List<DrmInitData.SchemeData> schemeDataList;
        /**
         * Starts as the prefetch flag. While true, it keeps the session out of
         * removeUnusedSessions() and forces a rotation session in openKeySession(); the first key
         * response clears it.
         */
        final AtomicBoolean pendingRotation;
        final int trackType;
        final String trackId;
        /**
         * Key IDs the license callback reported with the last response; renewSessions() clears
         * them before asking again.
         */
        List<UUID> supportedKeyIds;

        int state;
        byte[] sessionId;
        /**
         * Set by openKeySession() when this session opened next to the primary; its key response
         * then makes it the secondary.
         */
        boolean keyRotation;
        /**
         * @param schemeDataList The {@link DrmInitData.SchemeData} list containing data for different schemes.
         * @param renewal        Initial value of the pending rotation flag.
         * @param trackType      The track type.
         * @param trackId        The track id.
         */
        SessionState(List<DrmInitData.SchemeData> schemeDataList, boolean renewal, int trackType, String trackId) {
            this.schemeDataList = schemeDataList;
            this.state = SESSION_STATE_PROVISIONING;
            this.pendingRotation = new AtomicBoolean(renewal);
            this.trackType = trackType;
            this.trackId = trackId;
        }

        /**
         * The key ID is parsed from the given data using the manager's system, and is only
         * compared when this session has reported or scheme key IDs. For Wiseplay no key ID is
         * parsed, so the result is false.
         */
        public boolean matchesSchemeData(DrmInitData.SchemeData data) {
            UUID keyId = null;
            for (DrmInitData.SchemeData schemeData : schemeDataList) {
                if (data != null && (supportedKeyIds != null || DrmInitDataKeys.keyIds(schemeData) != null)) {
                    if (drmUuid.equals(Defaults.WIDEVINE_UUID)) {
                        byte[] widevineData = DrmUtils.extractPsshData(Defaults.WIDEVINE_UUID, data.data);
                        if (widevineData != null) {
                            keyId = DrmUtils.parseWidevineKid(widevineData);
                        }
                    } else if (drmUuid.equals(Defaults.PLAYREADY_UUID)) {
                        byte[] playreadyData = DrmUtils.extractPsshData(Defaults.PLAYREADY_UUID, data.data);
                        if (playreadyData != null) {
                            keyId = DrmUtils.parsePlayReadyKid(playreadyData);
                        }
                    }

                    if (supportsKeyId(keyId)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean matchesInitData(DrmInitData initData) {
            return matchesSchemeData(DrmInitDataKeys.get(initData, drmUuid));
        }

        /**
         * Checks the key IDs reported with the last response first, then the key IDs carried by
         * the scheme data; a null key ID gives false.
         */
        public boolean supportsKeyId(UUID keyId) {
            if (keyId == null) {
                return false;
            }
            if (supportedKeyIds != null) {
                for (UUID id : supportedKeyIds) {
                    if (keyId.equals(id)) {
                        return true;
                    }
                }
            }
            for (DrmInitData.SchemeData schemeData : schemeDataList) {
                if (DrmInitDataKeys.keyIds(schemeData) != null) {
                    for (UUID kid : DrmInitDataKeys.keyIds(schemeData)) {
                        if (keyId.equals(kid)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * A {@link DrmSession} that exists in the error state.
     */
    final class ErrorSession extends DrmSession {

        final DrmSession.DrmSessionException error;

        ErrorSession(Exception error) {
            this.error = new DrmSession.DrmSessionException(error);
        }

        /**
         * Not reference counted, so acquiring or releasing it leaves openSessionCount unchanged.
         */
        @Override
        public void acquire() {

        }

        @Override
        public boolean handleCryptoError(int attempt, MediaCodec.CryptoException cryptoException, byte[] keyId) {
            return false;
        }

        @Override
        public DrmSession.DrmSessionException getLastError() {
            return error;
        }

        @Override
        public int getState() {
            return SESSION_STATE_ERROR;
        }

        @Override
        public int getStateForKey(byte[] keyId) {
            return getState();
        }

        @Override
        public void release() {

        }

        @Override
        public FrameworkMediaCrypto getMediaCrypto() {
            return null;
        }
    }
}
