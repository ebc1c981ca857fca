// Stand-in for a piece of the player SDK's engine, which is not in the tree: a data request that a request modifier can
// change.
package datasource;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class Request {
    public final int type;
    public final Map<String, String> headers;
    private Uri uri;

    public Request(int type, Uri uri, Map<String, String> headers) {
        this.type = type;
        this.uri = uri;
        this.headers = headers != null ? new HashMap<>(headers) : new HashMap<String, String>();
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
