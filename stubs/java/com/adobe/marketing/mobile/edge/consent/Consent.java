// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which is not served: extension handle only.
package com.adobe.marketing.mobile.edge.consent;

public final class Consent {
    public static final Class<?> EXTENSION = Consent.class;

    private Consent() {}
}
