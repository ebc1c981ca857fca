// Stand-in for a piece of the player SDK's engine, which is not in the tree: the handler of playback sources.
package sources;

import com.branovex.android.player.exceptions.BranovexPlayerException;

public class SourceHandler {
    public interface ErrorListener {
        void onError(Source source, BranovexPlayerException error);
    }
}
