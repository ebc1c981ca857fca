package request;

import analytic.AnalyticManifest;
import analytic.DashParser;
import analytic.HlsParser;

import com.velnodex.util.net.HttpRequest;
import com.velnodex.util.net.HttpResponse;
import com.velnodex.util.net.ProxyServer;
import com.velnodex.util.net.ResponseHandler;
import com.velnodex.util.net.TransferDetails;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The proxy's response handler for a new analytics session (SessionFactory): keeps what the
 * parsers read from the stream's manifest, for LiveSession.createSession. The response itself is
 * written on by the proxy.
 */
public class RequestContext implements ResponseHandler {
    private AnalyticManifest content;

    public AnalyticManifest getContent() {
        return content;
    }

    @Override
    public TransferDetails.Type resolveType(String url) {
        return TransferDetails.Type.MASTER_PLAYLIST;
    }

    @Override
    public ProxyServer.ProxyResult handleResponse(HttpRequest httpRequest, HttpResponse httpResponse, OutputStream socketOutputStream) {
        byte[] data = httpResponse.getContent();
        if (content == null && data != null) {
            String url = httpRequest.getUrl();
            content = url != null && url.contains(".mpd") ? DashParser.parse(data)
                    : HlsParser.parse(url, new String(data, StandardCharsets.UTF_8), null);
        }
        return null;
    }
}
