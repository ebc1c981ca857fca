// Stand-in for a piece of the player SDK that is not in the tree: one ad tracking event of the ad
// SDK, its name, the ad it belongs to and the URLs to report it to.
package model;

import java.util.ArrayList;
import java.util.List;

public class TrackingEvent {
    private final String name;
    private final String adId;
    private final List urls = new ArrayList();

    public TrackingEvent(String name, String adId) {
        this.name = name;
        this.adId = adId;
    }

    public void addUrl(String url) {
        urls.add(url);
    }

    public List getUrls() {
        return urls;
    }
}
