/*
 * Callback told of a redirect's type, status code and both URLs.
 */
package io.http;

import java.net.URL;

public interface RedirectListener
{
    void onRedirect(int type, int responseCode, URL oldUrl, URL newUrl);
}
