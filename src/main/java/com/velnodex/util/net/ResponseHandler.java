/*
 * Hook for the proxy: it classifies a request URL and may write a successful response itself,
 * returning null to leave the writing to the proxy.
 */
package com.velnodex.util.net;

import java.io.OutputStream;

public interface ResponseHandler {

    TransferDetails.Type resolveType(String url);

    ProxyServer.ProxyResult handleResponse(HttpRequest httpRequest, HttpResponse httpResponse, OutputStream socketOutputStream);
}
