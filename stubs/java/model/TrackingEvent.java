// Stand-in for a piece of the player SDK that is not in the tree: one ad tracking event of the ad
// SDK, its name, the ad it belongs to and the URLs to report it to. Progress events are named
// "progress-<fraction>"; they are the time-based ones.
package model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TrackingEvent {
    private static final Set<String> NON_LINEAR_EVENTS = new HashSet<>(Arrays.asList(
            "creativeView", "acceptInvitation", "adExpand", "adCollapse", "expand", "collapse",
            "minimize", "close", "overlayViewDuration", "otherAdInteraction"));
    private static final Set<String> REPEATABLE_EVENTS = new HashSet<>(Arrays.asList(
            "mute", "unmute", "pause", "resume", "rewind", "fullscreen", "exitFullscreen",
            "playerExpand", "playerCollapse", "expand", "collapse", "ClickTracking"));

    private final String name;
    private final String adId;
    private final List<String> urls = new ArrayList<>();
    private boolean active = true;
    private boolean required;

    public TrackingEvent(String name, String adId) {
        this.name = name;
        this.adId = adId;
    }

    public TrackingEvent(String name, String adId, List<String> urls) {
        this(name, adId);
        this.urls.addAll(urls);
    }

    /** True for progress events ("progress-<fraction>"). */
    public static boolean isProgressEvent(String name) {
        return name != null && name.startsWith("progress");
    }

    /** Time-based events are the progress events, raised at their offset into the ad. */
    public static boolean isTimeBased(String name) {
        return isProgressEvent(name);
    }

    /** True for the events a non-linear ad reports (and its progress events). */
    public static boolean isNonLinearEvent(String name) {
        return name != null && (NON_LINEAR_EVENTS.contains(name) || isProgressEvent(name));
    }

    /** Events that are reported once per ad; player actions such as pause or mute may repeat. */
    public static boolean isOneShot(String name) {
        return name != null && !REPEATABLE_EVENTS.contains(name);
    }

    public String getName() {
        return name;
    }

    /** The id of the ad the event belongs to. */
    public String getKey() {
        return adId;
    }

    public void addUrl(String url) {
        urls.add(url);
    }

    public List<String> getUrls() {
        return urls;
    }

    /** The fraction after the dash of a progress event's name, else null. */
    public String getOffset() {
        int dash = name != null ? name.indexOf('-') : -1;
        return dash >= 0 ? name.substring(dash + 1) : null;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
