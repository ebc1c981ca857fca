/*
 * Carries the settings of one DRMtoday license request and moves them between components as a
 * Parcelable. A Builder collects the required base URL, user, session, merchant, asset and DRM
 * system plus optional settings, and build hands the Builder to the protected constructor. That
 * constructor passes the shared settings to DrmConfiguration and keeps the DRMtoday ones in final
 * fields. writeToParcel and the Parcel constructor mirror each other field by field, and a Builder
 * can be seeded from an existing configuration to derive a changed copy.
 */
package com.branovex.android.drm;

import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * DRM configuration for a DRMtoday license server: the base URL, the user, session, merchant and
 * asset the license is asked for, and the options of the request (auth token, a full license URL
 * that skips the license proxy path, the audio DRM).
 */
public class DrmTodayConfiguration extends DrmConfiguration {

    /** License proxy path per DRM system, below the DRMtoday base URL. */
    public static final Map<Drm, String> DRMTODAY_ONBOARD_PATHS = new EnumMap<>(Drm.class);

    static {
        // Only Widevine has an entry, so looking up any other Drm value returns null.
        DRMTODAY_ONBOARD_PATHS.put(Drm.Widevine, "license-proxy-widevine/cenc/");
    }

    public final String userId;
    public final String sessionId;
    public final String merchant;
    public final String assetId;
    public final String variantId;
    public final String authToken;
    public final String logRequestId;
    public final boolean skipLicenseProxyPath;
    public final Drm audioDrm;
    /**
     * The ID of the DRM configuration provider that renews this configuration, or null.
     */
    public String providerId;

    protected DrmTodayConfiguration(Builder builder) {
        // url, drm, licenseUrl and forceReload go to DrmConfiguration rather than to fields of
        // this class, which is why the copying Builder reads them back from there.
        super(builder.url, true, builder.drm, null, builder.licenseUrl, null, true, builder.forceReload,
                -9223372036854775807L, null);
        this.userId = builder.userId;
        this.sessionId = builder.sessionId;
        this.merchant = builder.merchant;
        this.assetId = builder.assetId;
        this.variantId = builder.variantId;
        this.authToken = builder.authToken;
        this.logRequestId = builder.logRequestId;
        this.skipLicenseProxyPath = builder.skipLicenseProxyPath;
        this.audioDrm = builder.audioDrm;
    }

    protected DrmTodayConfiguration(Parcel in) {
        // The superclass reads its part first because writeToParcel writes it first; every later
        // read must follow the write order exactly, or fields receive each other's values.
        super(in);
        this.userId = in.readString();
        this.sessionId = in.readString();
        this.merchant = in.readString();
        this.assetId = in.readString();
        this.variantId = in.readString();
        this.authToken = in.readString();
        this.logRequestId = in.readString();
        this.skipLicenseProxyPath = in.readInt() == 1;
        int audio = in.readInt();
        // -1 stands for no audio DRM, and any other value is an ordinal into Drm.values(), so
        // writer and reader need the same enum order.
        this.audioDrm = audio < 0 ? null : Drm.values()[audio];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
        dest.writeString(sessionId);
        dest.writeString(merchant);
        dest.writeString(assetId);
        dest.writeString(variantId);
        dest.writeString(authToken);
        dest.writeString(logRequestId);
        dest.writeInt(skipLicenseProxyPath ? 1 : 0);
        dest.writeInt(audioDrm == null ? -1 : audioDrm.ordinal());
    }

    /** The license URL when one was given, else the DRMtoday base URL. */
    public String getLicenseUrl() {
        // An empty licenseUrl counts as absent: with null or "" the base url is returned, and any
        // non-empty value wins.
        return licenseUrl != null && !licenseUrl.isEmpty() ? licenseUrl : url;
    }

    /** The DRM system the license is asked for. */
    public Drm getDrm() {
        return getResolvedDrm();
    }

    /** The dt-custom-data value: user, session and merchant as JSON. */
    public String getCustomData() {
        // JSONObject.put drops a key whose value is null, so a null sessionId yields only userId
        // and merchant, for example {"userId":"u1","merchant":"m1"}.
        JSONObject data = new JSONObject();
        try {
            data.put("userId", userId);
            data.put("sessionId", sessionId);
            data.put("merchant", merchant);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so the method needs no throws
            // clause.
            throw new IllegalStateException(e);
        }
        return data.toString();
    }

    public static final Creator<DrmTodayConfiguration> CREATOR = new Creator<DrmTodayConfiguration>() {
        public DrmTodayConfiguration createFromParcel(Parcel in) {
            return new DrmTodayConfiguration(in);
        }

        public DrmTodayConfiguration[] newArray(int size) {
            return new DrmTodayConfiguration[size];
        }
    };

    public static class Builder {
        private final String url;
        private final String userId;
        private final String sessionId;
        private final String merchant;
        private final String assetId;
        private Drm drm;
        private Drm audioDrm;
        private String variantId;
        private String authToken;
        private String licenseUrl;
        /**
         * Each new Builder gets a fresh random ID, while the copying constructor overwrites it
         * with the source's value.
         */
        private String logRequestId = UUID.randomUUID().toString();
        private boolean skipLicenseProxyPath;
        private boolean forceReload;

        public Builder(String url, String userId, String sessionId, String merchant, String assetId, Drm drm) {
            this.url = url;
            this.userId = userId;
            this.sessionId = sessionId;
            this.merchant = merchant;
            this.assetId = assetId;
            this.drm = drm;
        }

        public Builder(DrmTodayConfiguration configuration) {
            // The required values are set first and the optional ones copied after, so the new
            // Builder starts equal to the source and its setters then change single values.
            this(configuration.url, configuration.userId, configuration.sessionId, configuration.merchant,
                    configuration.assetId, configuration.drm);
            this.audioDrm = configuration.audioDrm;
            this.variantId = configuration.variantId;
            this.authToken = configuration.authToken;
            this.licenseUrl = configuration.licenseUrl;
            this.logRequestId = configuration.logRequestId;
            this.skipLicenseProxyPath = configuration.skipLicenseProxyPath;
            this.forceReload = configuration.forceReload;
        }

        public Builder drm(Drm drm) {
            this.drm = drm;
            return this;
        }

        public Builder audioDrm(Drm audioDrm) {
            this.audioDrm = audioDrm;
            return this;
        }

        public Builder variantId(String variantId) {
            this.variantId = variantId;
            return this;
        }

        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        /** A full license URL; the license proxy path is then usually skipped too. */
        public Builder licenseUrl(String licenseUrl) {
            this.licenseUrl = licenseUrl;
            return this;
        }

        public Builder skipLicenseProxyPath(boolean skip) {
            this.skipLicenseProxyPath = skip;
            return this;
        }

        /** Forces the software (L3) Widevine security level for this configuration's MediaDrm. */
        public Builder forceReload(boolean forceReload) {
            this.forceReload = forceReload;
            return this;
        }

        /**
         * Fields are read when build runs, so one Builder can build several configurations, all
         * sharing its logRequestId.
         */
        public DrmTodayConfiguration build() {
            return new DrmTodayConfiguration(this);
        }
    }
}
