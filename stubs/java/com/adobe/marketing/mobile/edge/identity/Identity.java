// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which is not served: the identity callback gets an empty id.
package com.adobe.marketing.mobile.edge.identity;

import com.adobe.marketing.mobile.AdobeCallback;

public final class Identity {
    public static final Class<?> EXTENSION = Identity.class;

    private Identity() {}

    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        callback.call("");
    }
}
