// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which is not served: identifiers are kept in memory only.
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;

public final class Identity {
    public static final Class<?> EXTENSION = Identity.class;

    private static final Map<String, String> identifiers = new HashMap<>();

    private Identity() {}

    public static void syncIdentifier(String identifierType, String identifier, VisitorID.AuthenticationState authenticationState) {
        synchronized (identifiers) {
            identifiers.put(identifierType, identifier);
        }
    }
}
