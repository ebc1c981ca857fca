// Stand-in for a piece of the player SDK's engine, which is not in the tree: the callback an HTTP data
// source calls when a request is redirected.
package upstream;

import java.net.URL;

public interface RedirectCallback {
    void onRedirect(int responseCode, URL originalUrl, URL redirectUrl);
}
