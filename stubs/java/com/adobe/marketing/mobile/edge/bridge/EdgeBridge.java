// Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which is not served: extension handle only.
package com.adobe.marketing.mobile.edge.bridge;

public final class EdgeBridge {
    public static final Class<?> EXTENSION = EdgeBridge.class;

    private EdgeBridge() {}
}
