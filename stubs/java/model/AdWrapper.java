// Stand-in for a piece of the ad SDK that is not in the tree: a VAST wrapper an ad was reached
// through (ad id, creative id, ad system), chained to the wrappers around it.
package model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdWrapper {
    private final String id;
    private final String creativeId;
    private final String adSystem;
    private final List<AdWrapper> wrappers = new ArrayList<>();

    public AdWrapper(String id, String creativeId, String adSystem) {
        this.id = id;
        this.creativeId = creativeId;
        this.adSystem = adSystem;
    }

    public void addWrapper(AdWrapper wrapper) {
        wrappers.add(wrapper);
    }

    public String getId() {
        return id;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getAdSystem() {
        return adSystem;
    }

    public List<AdWrapper> getWrappers() {
        return Collections.unmodifiableList(wrappers);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Wrapper[id:").append(id).append(" creativeId:").append(creativeId)
                .append(" adSystem:").append(adSystem);
        for (AdWrapper wrapper : wrappers) {
            builder.append(' ').append(wrapper);
        }
        return builder.append(']').toString();
    }
}
