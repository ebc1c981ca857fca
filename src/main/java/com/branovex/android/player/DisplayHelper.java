/*
 * Tracks which displays the app's output can reach and decides whether playback may continue on
 * them. registerRouteCallback adds a DisplayRouteCallback to the system MediaRouter and then reads
 * the current state at once. On each route event the callback builds a DisplayInfo from the
 * selected route and the displays with a nonzero size, and passes it to the PlayerController only
 * when it differs from the previous one. checkDisplaySetting records a DisplayInfo and the
 * activation mask in Diagnostics and judges them against the mask bits and whether DRM is
 * configured; unregisterRouteCallback removes the callback again.
 */
package com.branovex.android.player;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaRouter;
import android.view.Display;

import com.branovex.android.drm.DrmConfiguration;

import diagnostics.Diagnostics;
import display.DisplayLookup;
import com.google.android.exoplayer2.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for detecting registering callbacks for display changes.
 */
abstract class DisplayHelper {


    /**
     * A null callback makes registration a no-op.
     */
    static void registerRouteCallback(Context context, DisplayRouteCallback routeCallback) {
        if(routeCallback == null) {
            return;
        }

        MediaRouter mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        // live audio, live video, remote display and user routes
        mediaRouter.addCallback(8388615, routeCallback);
        // Passing null makes the callback look up the selected route itself, and because
        // lastDisplayInfo starts null the controller receives a first DisplayInfo without waiting
        // for a route event.
        routeCallback.updateDisplayInfo(null);
    }

    static DisplayRouteCallback createRouteCallback(Context context, PlayerController playerController) {
        return new DisplayRouteCallback(context, playerController);
    }

    /**
     * Returns the displays whose real size is nonzero in both dimensions; one Point is reused for
     * every display.
     */
    private static List<Display> filterValidDisplays(Display[] source) {
        List<Display> result = new ArrayList<>();

        Point realSize = new Point();
        Rect metrics = new Rect();
        for (Display display : source) {
            display.getRealSize(realSize);

            // ignore 0x0 displays
            if(realSize.x == 0 || realSize.y == 0) {
                Log.i("DisplayHelper", "Exclude Display '" + display.getName() + "' from check cause the real display size is reported as 0x0");
            } else {
                result.add(display);
            }
        }

        return result;
    }

    /**
     * A null callback is ignored here as well, mirroring registration.
     */
    static void unregisterRouteCallback(Context context, DisplayRouteCallback routeCallback) {
        if(routeCallback == null) {
            return;
        }

        MediaRouter mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        mediaRouter.removeCallback(routeCallback);
    }

    /**
     * Checks whether the app runs with the given activationMask on the given {@link DisplayInfo}.
     *
     * @param displayInfo    the display information
     * @param activationMask the activationMask set
     * @param drmConfiguration the current drmConfiguration.
     * @return true if we run on a good display or with support flag.
     */
    static boolean checkDisplaySetting(DisplayInfo displayInfo, final int activationMask,
                                       DrmConfiguration drmConfiguration) {
        Diagnostics.putInt("CL-Display-Setting", activationMask);
        Diagnostics.putInt("CL-Display-Count", displayInfo.numberOfTotalDisplays);
        Diagnostics.putInt("CL-Presentation-Display-Count", displayInfo.numberOfPresentationDisplays);
        Diagnostics.putBoolean("CL-Display-Remote", displayInfo.remote);
        Diagnostics.putBoolean("CL-Display-Secure", displayInfo.secure);

        // no presentation displays or only a single display: accept everything
        if (displayInfo.numberOfPresentationDisplays == 0 || displayInfo.numberOfTotalDisplays == 1) {
            return true;
        }

        // Example: mask 6 with a DRM configuration and a non-secure display fails every branch,
        // because bit 8 is clear, bit 2 needs no DRM, and bit 4 needs a secure display, so false
        // is returned.
        if ((activationMask & 8) > 0) {
            // check disabled - all is fine
            return true;
        } else if (drmConfiguration == null && (activationMask & 2) > 0) {
            // any display is accepted for non-drm content
            return true;
        } else if ((activationMask & 4) > 0 && displayInfo.secure) {
            // secure displays are accepted and we have a secure one
            return true;
        }

        String reason = "Secondary display usage not permitted! SDK-Setting: " + activationMask
                + " Number of displays: " + displayInfo.numberOfTotalDisplays + " Number of presentation displays: "
                + displayInfo.numberOfPresentationDisplays
                + " DRM-Configuration: " + (drmConfiguration != null)
                + " Display marked as secure: " + displayInfo.secure;
        Log.w("DisplayHelper", reason);
        Diagnostics.log("DisplayHelper", reason);
        return false;
    }


    /**
     * Route listener that keeps the last computed DisplayInfo so the controller is notified only
     * on real changes.
     */
    static class DisplayRouteCallback extends MediaRouter.SimpleCallback {

        private final Context context;
        private final PlayerController controller;

        /**
         * Null until the first update, which guarantees that the first update is always
         * dispatched.
         */
        private DisplayInfo lastDisplayInfo;

        public DisplayRouteCallback(Context context, PlayerController controller) {
            this.context = context;
            this.controller = controller;
            this.lastDisplayInfo = null;
        }

        /**
         * lastDisplayInfo is stored even when no controller is set, so later changes are still
         * compared against the latest state.
         */
        private void updateDisplayInfo(MediaRouter.RouteInfo routeInfo) {
            if (routeInfo == null) {
                MediaRouter mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
                // Uses the same route type mask as the registration in registerRouteCallback.
                routeInfo = mediaRouter.getSelectedRoute(8388615);
            }

            DisplayInfo newDisplayInfo = computeDisplayInfo(routeInfo);

            // call callback if the new display info != the old one
            if (lastDisplayInfo == null || !lastDisplayInfo.equals(newDisplayInfo)) {
                if (controller != null) {
                    controller.onDisplayInfoChanged(newDisplayInfo);
                }
            }
            lastDisplayInfo = newDisplayInfo;
        }

        private DisplayInfo computeDisplayInfo(MediaRouter.RouteInfo routeInfo) {
            if (routeInfo == null) {
                // With no selected route the result is one display, no presentation display, not
                // remote and not secure.
                return new DisplayInfo(false, false, 1, 0);
            }

            DisplayLookup displayManager = DisplayLookup.getInstance(context);

            List<Display> displays = filterValidDisplays(displayManager.getDisplays());
            // Presentation displays pass the same zero-size filter, so the counts in
            // checkDisplaySetting exclude 0x0 displays.
            List<Display> presentationDisplays = filterValidDisplays(displayManager.getDisplaysInCategory("android.hardware.display.category.PRESENTATION"));

            boolean remote = (routeInfo.getPlaybackType() & MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE) != 0;
            // Security is judged over all valid displays, not only the presentation ones.
            boolean secureDisplay = isSafeDisplayList(displays);
            return new DisplayInfo(remote, secureDisplay, displays.size(), presentationDisplays.size());
        }

        /**
         * Returns false at the first display missing either the secure flag or protected-buffer
         * support; an empty list gives true.
         */
        private boolean isSafeDisplayList(List<Display> displays) {
            for (Display display : displays) {
                int flags = display.getFlags();
                boolean secure = ((flags & Display.FLAG_SECURE) != 0);
                boolean supportSecure = ((flags & Display.FLAG_SUPPORTS_PROTECTED_BUFFERS) != 0);

                if (!(secure && supportSecure)) {
                    return false;
                }
            }
            // all displays secure
            return true;
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            // Change events re-query the selected route, while onRouteSelected uses the route it
            // is handed.
            updateDisplayInfo(null);
        }

        @Override
        public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            updateDisplayInfo(null);
        }

        @Override
        public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
            updateDisplayInfo(info);
        }
    }

}
