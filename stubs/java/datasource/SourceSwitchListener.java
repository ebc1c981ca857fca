// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for data source switches.
package datasource;

import java.net.URL;

public interface SourceSwitchListener {
    void onSourceSwitched(int segmentNum, int bitrate, URL previousUrl, URL actualUrl);
}
