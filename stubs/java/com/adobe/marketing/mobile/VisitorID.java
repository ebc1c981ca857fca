// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which is not served: identifier states.
package com.adobe.marketing.mobile;

public final class VisitorID {
    public enum AuthenticationState { UNKNOWN, AUTHENTICATED, LOGGED_OUT }

    private VisitorID() {}
}
