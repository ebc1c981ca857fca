// Stand-in for a piece of the player SDK that is not in the tree: the ad SDK's click-through URL and
// click-tracking lists of one creative; a missing list reads as empty.
package model;

import java.util.ArrayList;
import java.util.List;

public class ClickInfo {
    private final String clickThrough;
    private final List clickTracking;
    private final List customClicks;

    public ClickInfo(String clickThrough, List clickTracking, List customClicks) {
        this.clickThrough = clickThrough;
        this.clickTracking = clickTracking != null ? clickTracking : new ArrayList();
        this.customClicks = customClicks != null ? customClicks : new ArrayList();
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public List getClickTracking() {
        return clickTracking;
    }

    public List getCustomClicks() {
        return customClicks;
    }
}
