package com.branovex.android.player;

/**
 * Holds the current display output state for the app.
 */
public class DisplayInfo {

    /**
     * True if the selected route plays remotely.
     */
    public final boolean remote;
    /**
     * True if all valid displays are secure and support protected buffers.
     */
    public final boolean secure;
    /**
     * The number of total connected displays.
     */
    public final int numberOfTotalDisplays;
    /**
     * The number of presentation displays.
     */
    public final int numberOfPresentationDisplays;


    /**
     * Package-private, so only code in this package creates instances.
     */
    DisplayInfo(boolean remote, boolean secure, int numberOfTotalDisplays, int numberOfPresentationDisplays) {
        this.remote = remote;
        this.secure = secure;
        this.numberOfTotalDisplays = numberOfTotalDisplays;
        this.numberOfPresentationDisplays = numberOfPresentationDisplays;
    }

    /**
     * Compares all four fields. DisplayRouteCallback uses this to decide whether to notify the
     * controller.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DisplayInfo that = (DisplayInfo) o;

        if (remote != that.remote) return false;
        if (secure != that.secure) return false;
        if (numberOfTotalDisplays != that.numberOfTotalDisplays) return false;
        return numberOfPresentationDisplays == that.numberOfPresentationDisplays;
    }

    @Override
    public int hashCode() {
        // Example: remote=false, secure=true, 2 total and 1 presentation gives 1, then 33, then
        // 1024.
        int result = (remote ? 1 : 0);
        result = 31 * result + (secure ? 1 : 0);
        result = 31 * result + numberOfTotalDisplays;
        result = 31 * result + numberOfPresentationDisplays;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DisplayInfo{");
        sb.append("remote=").append(remote);
        sb.append(", secure=").append(secure);
        sb.append(", numberOfTotalDisplays=").append(numberOfTotalDisplays);
        sb.append(", numberOfPresentationDisplays=").append(numberOfPresentationDisplays);
        sb.append('}');
        return sb.toString();
    }
}
