/*
 * Reports each playback view to the branovex registration endpoint and turns some HTTP replies
 * into player errors. register queues a ViewRegistrationTask on a background executor, and the
 * task's constructor copies user, asset and session ids, live state, content type and DRM settings
 * on the caller's thread. run then loads the license data, sends a GET whose CL-* headers describe
 * the device, plugins and DRM, and reads the status code. Unless the license token carries a true
 * ilv claim, 403, 404 and 412 replies are posted back to the player's main handler as errors
 * followed by release.
 */
package com.branovex.android.player;

import android.content.ContentResolver;
import android.net.TrafficStats;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.branovex.LicenseLoader;
import com.branovex.android.PlayerPlugin;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.google.android.exoplayer2.util.Log;
import util.StreamHelper;
import util.TextHelper;

import org.json.JSONObject;

/**
 * Registers the view with the branovex server to collect statistics.
 * The registration runs in a separate thread, but the error callbacks are posted to the
 * player's handler.
 */
public abstract class ContentItem2 {
    /**
     * With zero core threads, at most one thread and an unbounded queue, tasks run one at a time
     * in submission order on a single worker that exits after 60 idle seconds.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(
            0, 1,
            60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Returns at once; the task is built here on the caller's thread, while the network work
     * happens later on the executor.
     */
    static void register(final PlayerController ctrl, final PlayerConfig playerConfig, final int playlistType) {
        // The returned Future is discarded, so anything thrown out of run is held there and never
        // seen.
        executor.submit(new ViewRegistrationTask(ctrl, playerConfig, playlistType));
    }

    /**
     * Holds the values read at construction for the request headers; only drmConfiguration is kept
     * as an object and read again when run builds the headers.
     */
    private static final class ViewRegistrationTask implements Runnable {
        /**
         * Raw playerConfig.contentType; getContentType turns it into the CL-CONTENT-TYPE name.
         */
        private final int streamType;
        private final String userId;
        private final String assetId;
        private final String sessionId;
        //Does we play a live stream
        private final boolean live;
        // The controller that owns the player.
        private final PlayerController ctrl;
        /**
         * Kept whole because the CDM, DRM type, security level and offline headers are all derived
         * from it in run; it may be null, and each helper checks for that.
         */
        private final DrmConfiguration drmConfiguration;
        /**
         * Numeric playlist type passed to register; getPlaylistTypeName maps it for
         * CL-PLAYLIST-TYPE.
         */
        private final int playlistType;

        private ViewRegistrationTask(final PlayerController controller, final PlayerConfig playerConfig, final int playlistType) {
            this.ctrl = controller;
            DrmConfiguration dc = playerConfig.drmConfiguration;

            // Ids stay empty strings when the DRM configuration is absent or not a
            // DrmTodayConfiguration.
            String uid = "";
            String aid = "";
            String sid = "";
            if (dc instanceof DrmTodayConfiguration) {
                DrmTodayConfiguration config = (DrmTodayConfiguration) dc;
                uid = config.userId;
                aid = config.assetId;
                sid = config.sessionId;
            }
            // A non-empty playerConfig.userId overrides the DRMtoday user id: DRM user "a" with
            // player user "b" sends "b", while player user "" keeps "a".
            if (playerConfig.userId != null && playerConfig.userId.length() > 0) {
                uid = playerConfig.userId;
            }
            this.userId = uid;
            this.assetId = aid;
            this.sessionId = sid;
            // Live state is read now, on the registering thread, not when the task later runs.
            this.live = controller.isLive();
            this.streamType = playerConfig.contentType;
            this.drmConfiguration = dc;
            this.playlistType = playlistType;
        }

        /**
         * Maps the DRM that DrmUtils.getDefaultDrm picks from getResolvedDrm() to a short CDM
         * code; a null configuration or any other DRM value gives an empty string.
         */
        private static String getCdmName(final DrmConfiguration drmConfiguration) {
            String cdm = "";
            if (drmConfiguration != null) {
                switch (DrmUtils.getDefaultDrm(drmConfiguration.getResolvedDrm())) {
                    case Widevine:
                        cdm = "wv";
                        break;
                    case Oma:
                        cdm = "oma";
                        break;
                    case Playready:
                        cdm = "pr";
                        break;
                }
            }
            return cdm;
        }

        /**
         * Maps content type 0 to 3 to dash, hls, ss and mp4; any other value yields an empty
         * header.
         */
        private static String getContentType(final int type) {
            String content = "";
            switch (type) {
                case 0:
                    content = "dash";
                    break;
                case 1:
                    content = "hls";
                    break;
                case 2:
                    content = "ss";
                    break;
                case 3:
                    content = "mp4";
                    break;
            }
            return content;
        }

        /**
         * Offline means an entry is found in the controller's key store under the license URL; any
         * null along the way yields "false". The result is a string because it goes straight into
         * a header.
         */
        private String getOfflineStatus(final DrmConfiguration drmConfiguration) {
            if (drmConfiguration != null &&
                    drmConfiguration.licenseUrl != null &&
                    PlayerController.getKeyStore() != null &&
                    PlayerController.getKeyStore().get(drmConfiguration.licenseUrl) != null) {
                return "true";
            }
            return "false";
        }

        /**
         * Maps the configured security level to L1, L2 or L3; a null configuration or an unlisted
         * level gives an empty string.
         */
        private static String getSecurityLevel(final DrmConfiguration drmConfiguration) {
            String secLevel = "";
            if (drmConfiguration != null) {
                switch (drmConfiguration.getSecurityLevel()) {
                    case SECURE_MEDIA_PATH:
                        secLevel = "L1";
                        break;
                    case ROOT_OF_TRUST:
                        secLevel = "L2";
                        break;
                    case SOFTWARE:
                        secLevel = "L3";
                        break;
                }
            }
            return secLevel;
        }

        /**
         * DRMtoday is reported both for a DrmTodayConfiguration and for any configuration whose
         * CDM resolves to oma; other non-null configurations count as custom, and null gives "no".
         */
        private static String getDrmType(final DrmConfiguration drmConfiguration) {
            String drmType = "no";
            if (drmConfiguration != null) {
                String cdm = getCdmName(drmConfiguration);
                if (drmConfiguration instanceof DrmTodayConfiguration || cdm.equals("oma")) {
                    drmType = "drmtoday";
                } else {
                    drmType = "custom";
                }
            }
            return drmType;
        }

        /**
         * Treats the license data as a compact JWS: UTF-8 text split on dots into three parts, the
         * middle one Base64-decoded into a JSON claim set. Returns its ilv claim; a wrong part
         * count or a missing claim gives false, and any exception during decoding or parsing is
         * only logged and also gives false. A true result makes run skip all error reporting.
         */
        private static boolean readIlvFlag(final byte licenseData[]) {
            boolean ilv = false;
            try {
                Charset utf8Charset = Charset.forName("UTF-8");
                String licenseStr = new String(licenseData, utf8Charset);
                // split takes a regex, so the dot is escaped; "a.b.c" gives three parts, while
                // "a.b" gives two and is ignored.
                String[] jwsParts = licenseStr.split("\\.");

                if (jwsParts.length == 3) {
                    byte[] decodedClaimset = Base64.decode(jwsParts[1], Base64.DEFAULT);
                    String claimset = new String(decodedClaimset, utf8Charset);

                    // Parse JWT claimset JSON object and read the ilv flag
                    // from the token.
                    JSONObject claimsetJson = new JSONObject(claimset);

                    if (claimsetJson.has("ilv")) {
                        ilv = claimsetJson.getBoolean("ilv");
                    }
                }
            } catch (Exception e) {
                Log.w("ViewLoader", "Error reading ILV : " + e.getMessage());
            }
            return ilv;
        }

        private static String getPlaylistTypeName(final int playlistType) {
            switch (playlistType) {
                case 1:
                    return "none";
                case 2:
                    return "multi";
                case 3:
                    return "single";
            }
            return "";
        }

        /**
         * Posts to the controller's main handler so handleError and then release run on the
         * player's thread, not on the executor thread; category 2 and the given code form the
         * exception.
         */
        private void reportError(final int errorCode, final String message) {
            ctrl.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ctrl.handleError(new BranovexPlayerException(2, errorCode, null, null, message));
                    ctrl.release();
                }
            });
        }

        @Override
        public void run() {
            // Without a license loader there is no key to send, so the view is not registered and
            // the failure is reported instead.
            final LicenseLoader ll = PlayerSDK.licenseLoader;
            if (ll == null) {
                reportError(23, "Unable to access License Loader (PlayerSDK.licenseLoader is null)");
                return;
            }
            // If loading fails, the error is reported but registration still goes on with this
            // empty array as the key.
            byte licenseData[] = new byte[0];
            try {
                licenseData = ll.getLicenseData();
            } catch (Exception e) {
                Log.e("ViewLoader", "Failed to load license data: " + e.getMessage(), e);
                reportError(23, "Failed to load license data: " + e.getMessage());
            }
            int responseCode = 0;
            String response = null;
            HttpURLConnection urlConnection = null;

            InputStream in = null;
            try {
                // A missing content resolver ends the task quietly, since the device id is read
                // through it.
                ContentResolver contentResolver = ctrl.getContext().getContentResolver();
                if (contentResolver == null) {
                    Log.i("ViewLoader", "Skipping registration, no content resolver");
                    return;
                }
                // Plugin names are normalised (spaces to underscores, lower case) into a TreeSet,
                // so they are sorted and duplicates collapse: "Ads", "ads" and "My Plugin" leave
                // "ads" and "my_plugin".
                final Collection<PlayerPlugin> plugins = PlayerSDK.getPlugins();
                final Set<String> pluginsSet = new TreeSet<>();
                for (final PlayerPlugin p : plugins) {
                    if (p.getPluginName() != null) {
                        pluginsSet.add(p.getPluginName().replaceAll(" ", "_").toLowerCase());
                    }
                }
                // When subtitles-native-cl is present, the plain subtitles-native entry is dropped
                // so only one of them is reported.
                if (pluginsSet.contains("subtitles-native-cl")) {
                    pluginsSet.remove("subtitles-native");
                }
                final String pluginList = TextHelper.join(pluginsSet, " ");

                // make sure we report tag id to use by traffic stats if it not set by someone else.
                if (TrafficStats.getThreadStatsTag() < 0) {
                    // Thread ids are longs; only ids below Integer.MAX_VALUE are used as the tag,
                    // so the int cast cannot wrap.
                    final long tid = Thread.currentThread().getId();
                    if (tid < Integer.MAX_VALUE) {
                        TrafficStats.setThreadStatsTag((int) tid);
                    }
                }

                URL url = new URL("https://downloads.branovex.com/r/register/");
                final String androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(5000);   //Waiting 5 seconds for a connection
                // A read or connect timeout ends in the generic catch below, which only logs and
                // skips error reporting.
                urlConnection.setReadTimeout(20000);
                urlConnection.setRequestMethod("GET");
                // The license bytes are turned into the header value with the platform default
                // charset.
                urlConnection.setRequestProperty("CL-KEY", new String(licenseData));
                urlConnection.setRequestProperty("CL-SDK-VERSION", PlayerSDK.getVersion());
                urlConnection.setRequestProperty("CL-USER-ID", userId);
                urlConnection.setRequestProperty("CL-ASSET-ID", assetId);
                urlConnection.setRequestProperty("CL-SESSION-ID", sessionId);
                urlConnection.setRequestProperty("CL-PLAYBACK-TYPE", live ? "live" : "vod");
                urlConnection.setRequestProperty("CL-CONTENT-TYPE", getContentType(streamType));
                urlConnection.setRequestProperty("CL-DEVICE-ID", androidId);
                urlConnection.setRequestProperty("CL-DEVICE-BRAND", Build.MANUFACTURER);
                urlConnection.setRequestProperty("CL-DEVICE-MODEL", Build.MODEL);
                urlConnection.setRequestProperty("CL-OS-FAMILY", "Android");
                urlConnection.setRequestProperty("CL-OS-VERSION", Integer.toString(Build.VERSION.SDK_INT));
                urlConnection.setRequestProperty("CL-PLUGINS", pluginList);
                urlConnection.setRequestProperty("CL-DRM", getDrmType(drmConfiguration));
                urlConnection.setRequestProperty("CL-DRM-CDM", getCdmName(drmConfiguration));
                urlConnection.setRequestProperty("CL-DRM-SEC-LEVEL", getSecurityLevel(drmConfiguration));
                urlConnection.setRequestProperty("CL-DRM-OFFLINE", getOfflineStatus(drmConfiguration));
                urlConnection.setRequestProperty("CL-PLAYLIST-TYPE", getPlaylistTypeName(playlistType));

                final String companionSdk = PlayerSDK.customUserAgent;
                if (companionSdk != null) {
                    urlConnection.setRequestProperty("CL-COMPANION-SDK", companionSdk);
                }
                final String companionSdkVersion = PlayerSDK.customLicenseUrl;
                if (companionSdkVersion != null) {
                    urlConnection.setRequestProperty("CL-COMPANION-SDK-VERSION", companionSdkVersion);
                }
                // Status 400 and above is read from the error stream so the server's message is
                // available for the 403 error text.
                urlConnection.connect();
                responseCode = urlConnection.getResponseCode();
                if (responseCode >= 400) {
                    in = urlConnection.getErrorStream();
                } else {
                    in = urlConnection.getInputStream();
                }
                response = StreamHelper.readString(in);
            } catch (FileNotFoundException e) {
                if (responseCode == 0) {
                    responseCode = 404;
                }
            } catch (Exception e) {
                // Any other failure, such as no network or a timeout, only logs and ends the task
                // without telling the player.
                Log.d("ViewLoader", "Error while registering view: " + e.getMessage(), e);
                return;
            } finally {
                // finally also runs on the early return inside try, where both are still null.
                if (in != null) {
                    StreamHelper.closeQuietly(in);
                }

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // The ilv check comes after the request, so the request is sent regardless of the
            // flag; ilv only decides whether the outcome is reported.
            boolean ilv = readIlvFlag(licenseData);

            if (!ilv) {
                // 404 gives a fixed message, 403 appends the server's response body, 412 reports
                // code 29; every other status, including success, reports nothing.
                if (responseCode == 403 || responseCode == 404) {
                    if (responseCode == 404) {
                        response = "branoVex Player License invalid!";
                    } else {
                        response = "branoVex Player License invalid: " + response;
                    }
                    reportError(23, response);
                } else {
                    if (responseCode == 412) {
                        reportError(29, "UserID is required for playback");
                    }
                }
            }
        }
    }
}
