// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for URL changes.
package urls;

import java.net.URL;

public interface UrlChangeListener {
    void onUrlChanged(int previousIndex, int nextIndex, URL previousUrl, URL url);
}
